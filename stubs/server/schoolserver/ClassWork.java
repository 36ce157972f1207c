/*
 * Part of the school server stand-in (see SchoolServer): class work, homework, daily activities, SMS and mail.
 * Seed tables: ClassWorks (worksid, EmployeeID, SectionID, SubjectName, Assigndate, Works, Attachment),
 * HomeWorks (workid, EmployeeID, SectionID, SubjectName, Assigndate, SubmissionDate, Task, Works, Attachment),
 * TeacherPeriods (EmployeeID, Day, Periods, SectionID, subjectid, RoomName, Chapter; no SectionID = free period),
 * DailyReports (EmployeeID, Date, Approved, ActivitySelf, ActivityAllocated, Activities [Periods, SchoolClassID,
 * SectionID, SchoolSubjectID, Activity]), Admins (EmployeeID, EmpName), SmsBalance (SchoolMasterID, Balance),
 * SentSMS and SentMails (what was sent). Attachments are files that the app put by FTP under /EPLUSMobile/Eplus/;
 * the listings give their URL on this server. Files under stubs/files (beside the seed) are copied into the
 * file folder at start, as attachments of the seed rows.
 */
package schoolserver;

import static schoolserver.SchoolServer.nextId;
import static schoolserver.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;

class ClassWork {
    static final String FOLDER = "EPLUSMobile/Eplus/";
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("y-M-d");

    static void register(SchoolServer s) throws IOException {
        Files.createDirectories(s.files.resolve(FOLDER));

        s.on("GetClassWorkDetails", q -> classWorks(s, q.get("EmployeeID")));
        s.on("AddClassWork", q -> {
            String date = date(q.get("AssignDate"));
            for (JsonObject w : s.rows("ClassWorks", "EmployeeID", q.get("EmployeeID"))) {
                if (text(w, "SectionID").equals(q.get("SectionID")) && text(w, "SubjectName").equals(q.get("SubjectName"))
                        && text(w, "Assigndate").equals(date) && text(w, "Works").equals(q.get("Work"))) return "Exists";
            }
            if (!attached(s, q.get("Attachment"))) return "FileNotFound";
            JsonObject w = new JsonObject();
            w.addProperty("worksid", nextId(s.table("ClassWorks"), "worksid"));
            w.addProperty("EmployeeID", q.get("EmployeeID"));
            w.addProperty("SectionID", Integer.valueOf(q.get("SectionID")));
            w.addProperty("SubjectName", q.get("SubjectName"));
            w.addProperty("Assigndate", date);
            w.addProperty("Works", q.get("Work"));
            w.addProperty("Attachment", q.get("Attachment"));
            s.table("ClassWorks").add(w);
            return "Saved";
        });
        s.on("UpdateClassWork", q -> {
            JsonObject w = own(s, "ClassWorks", "worksid", q);
            if (w != null) w.addProperty("Works", q.get("Work"));
            return classWorks(s, q.get("EmployeeID"));
        });
        s.on("DeleteClassWork", q -> {
            s.table("ClassWorks").remove(own(s, "ClassWorks", "worksid", q));
            return classWorks(s, q.get("EmployeeID"));
        });

        s.on("GetHomeWorkDetails", q -> homeWorks(s, q.get("EmployeeID")));
        s.on("AddHomeWork", q -> {
            String date = date(q.get("SubmissionDate"));
            for (JsonObject w : s.rows("HomeWorks", "EmployeeID", q.get("EmployeeID"))) {
                if (text(w, "SectionID").equals(q.get("SectionID")) && text(w, "SubjectName").equals(q.get("SubjectName"))
                        && text(w, "SubmissionDate").equals(date) && text(w, "Works").equals(q.get("Work"))) return "Exists";
            }
            if (!attached(s, q.get("Attachment"))) return "FileNotFound";
            JsonObject w = new JsonObject();
            w.addProperty("workid", nextId(s.table("HomeWorks"), "workid"));
            w.addProperty("EmployeeID", q.get("EmployeeID"));
            w.addProperty("SectionID", Integer.valueOf(q.get("SectionID")));
            w.addProperty("SubjectName", q.get("SubjectName"));
            w.addProperty("Assigndate", LocalDate.now().toString());
            w.addProperty("SubmissionDate", date);
            w.addProperty("Task", q.get("Task"));
            w.addProperty("Works", q.get("Work"));
            w.addProperty("Attachment", q.get("Attachment"));
            s.table("HomeWorks").add(w);
            return "Saved";
        });
        s.on("UpdateHomeWork", q -> {
            JsonObject w = own(s, "HomeWorks", "workid", q);
            if (w != null) {
                w.addProperty("Works", q.get("Work"));
                w.addProperty("SubmissionDate", date(q.get("SubmissionDate")));
            }
            return homeWorks(s, q.get("EmployeeID"));
        });
        s.on("DeleteHomeWork", q -> {
            s.table("HomeWorks").remove(own(s, "HomeWorks", "workid", q));
            return homeWorks(s, q.get("EmployeeID"));
        });

        s.on("GetDailyActivities", q -> dailyActivities(s, q.get("EmployeeID"), date(q.get("Date"))));
        s.on("SaveDailyReport", q -> {
            String date = date(q.get("Date"));
            JsonObject report = report(s, q.get("EmployeeID"), date);
            if (report == null) {
                report = new JsonObject();
                report.addProperty("EmployeeID", q.get("EmployeeID"));
                report.addProperty("Date", date);
                report.addProperty("Approved", 0);
                s.table("DailyReports").add(report);
            }
            report.addProperty("ActivitySelf", q.get("ActivitySelf"));
            report.addProperty("ActivityAllocated", q.get("ActivityAllocated"));
            JsonArray activities = new JsonArray();
            for (String entry : q.get("DailyActivity").split("\\$")) {
                String[] f = entry.split("@", 5);
                if (f.length < 5) continue;
                JsonObject a = new JsonObject();
                a.addProperty("Periods", f[0]);
                a.addProperty("SchoolClassID", f[1]);
                a.addProperty("SectionID", f[2]);
                a.addProperty("SchoolSubjectID", f[3]);
                a.addProperty("Activity", f[4]);
                activities.add(a);
            }
            report.add("Activities", activities);
            return dailyActivities(s, q.get("EmployeeID"), date);
        });

        s.on("SendMail", q -> {
            Set<String> sections = new LinkedHashSet<>();
            for (JsonObject t : s.rows("TeacherSubjects", "EmployeeID", q.get("EmployeeID"))) sections.add(text(t, "SectionID"));
            List<JsonObject> out = new ArrayList<>();
            switch (q.get("Type")) {
                case "Admin":
                    return SchoolServer.list(SchoolServer.pick(all(s, "Admins"), "EmployeeID", "EmpName"));
                case "Class":
                    for (String id : sections) {
                        JsonObject c = new JsonObject();
                        c.addProperty("ID", id);
                        c.add("ClassSection", s.row("Sections", "SectionID", id).get("Class"));
                        out.add(c);
                    }
                    break;
                case "Student":
                    for (String id : sections) {
                        for (JsonObject st : s.rows("Students", "SectionID", id)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("StudID", text(st, "StudID"));
                            o.add("StudName", st.get("Name"));
                            o.addProperty("Email", text(st, "Email"));
                            o.addProperty("MobileNo", text(st, "Phone"));
                            out.add(o);
                        }
                    }
                    break;
                default:
                    break;
            }
            return SchoolServer.list(out);
        });
        s.on("SendSMSToClassGrouporStudent", q -> {
            List<JsonObject> receivers = "Class".equals(q.get("Type")) ? s.rows("Students", "SectionID", q.get("ReceiverID"))
                    : s.rows("Students", "StudID", q.get("ReceiverID"));
            if (receivers.isEmpty() || q.get("Message") == null || q.get("Message").isEmpty()) return "Failed";
            JsonObject balance = s.row("SmsBalance", "SchoolMasterID", q.get("SchoolMasterID"));
            if (balance == null || balance.get("Balance").getAsInt() < receivers.size()) return "Nosmsbal";
            balance.addProperty("Balance", balance.get("Balance").getAsInt() - receivers.size());
            JsonObject sms = copy(q, "EmployeeID", "Type", "SchoolMasterID", "SenderName", "ReceiverID", "ReceiverName", "Message");
            JsonArray numbers = new JsonArray();
            for (JsonObject r : receivers) numbers.add(text(r, "Phone"));
            sms.add("MobileNos", numbers);
            sms.addProperty("Date", LocalDate.now().toString());
            s.table("SentSMS").add(sms);
            return "Success";
        });
        s.on("SendMailToAdminorStudent", q -> {
            if (!attached(s, q.get("Attachment"))) return "FileNotFound";
            JsonObject mail = copy(q, "EmployeeID", "Type", "SchoolMasterID", "SenderName", "ReceiverID", "ReceiverName",
                    "Email", "Subject", "Message", "Attachment");
            mail.addProperty("Date", LocalDate.now().toString());
            s.table("SentMails").add(mail);
            return "Success";
        });
    }

    private static String classWorks(SchoolServer s, String employeeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(s.rows("ClassWorks", "EmployeeID", employeeId), "Assigndate", "worksid")) {
            JsonObject o = new JsonObject();
            o.addProperty("SNo", out.size() + 1);
            o.add("Assigndate", w.get("Assigndate"));
            o.add("worksid", w.get("worksid"));
            o.add("ClassName", s.row("Sections", "SectionID", text(w, "SectionID")).get("Class"));
            o.add("Works", w.get("Works"));
            o.add("subject", w.get("SubjectName"));
            o.add("attachment", w.get("Attachment"));
            o.addProperty("AttachmentPath", attachmentPath(s, text(w, "Attachment")));
            out.add(o);
        }
        return SchoolServer.list(out);
    }

    private static String homeWorks(SchoolServer s, String employeeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : newestFirst(s.rows("HomeWorks", "EmployeeID", employeeId), "Assigndate", "workid")) {
            JsonObject o = new JsonObject();
            o.addProperty("SNo", out.size() + 1);
            o.add("Assigndate", w.get("Assigndate"));
            o.add("workid", w.get("workid"));
            o.add("ClassName", s.row("Sections", "SectionID", text(w, "SectionID")).get("Class"));
            o.addProperty("Task", "Task : " + text(w, "Task"));
            o.add("Works", w.get("Works"));
            o.add("Subject", w.get("SubjectName"));
            o.add("SubmissionDate", w.get("SubmissionDate"));
            o.add("Attachment", w.get("Attachment"));
            o.addProperty("AttachmentPath", attachmentPath(s, text(w, "Attachment")));
            out.add(o);
        }
        return SchoolServer.list(out);
    }

    /** The teacher's periods on the date's weekday, with what the day's report holds for each. */
    private static String dailyActivities(SchoolServer s, String employeeId, String date) {
        String day = LocalDate.parse(date).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        JsonObject report = report(s, employeeId, date);
        List<JsonObject> periods = new ArrayList<>();
        for (JsonObject p : s.rows("TeacherPeriods", "EmployeeID", employeeId)) if (text(p, "Day").equals(day)) periods.add(p);
        periods.sort(Comparator.comparingInt(p -> p.get("Periods").getAsInt()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : periods) {
            JsonObject section = p.has("SectionID") ? s.row("Sections", "SectionID", text(p, "SectionID")) : null;
            JsonObject subject = p.has("subjectid") ? s.row("Subjects", "subjectid", text(p, "subjectid")) : null;
            JsonObject o = new JsonObject();
            o.addProperty("Class", section == null ? "" : text(section, "Class"));
            o.addProperty("SectionID", section == null ? "" : text(section, "SectionID"));
            o.addProperty("SchoolClassID", section == null ? "" : text(section, "SchoolClassID"));
            o.addProperty("RoomName", text(p, "RoomName"));
            o.addProperty("SubjectName", subject == null ? "" : text(subject, "subjectname"));
            o.addProperty("Chapter", text(p, "Chapter"));
            String activity = "";
            if (report != null) {
                for (JsonElement a : report.getAsJsonArray("Activities")) {
                    if (text(a.getAsJsonObject(), "Periods").equals(text(p, "Periods"))) activity = text(a.getAsJsonObject(), "Activity");
                }
            }
            o.addProperty("Activity", activity);
            o.addProperty("ActivitySelf", report == null ? "" : text(report, "ActivitySelf"));
            o.addProperty("Approved", report == null ? 0 : report.get("Approved").getAsInt());
            o.addProperty("ActivityAllocated", report == null ? "" : text(report, "ActivityAllocated"));
            o.addProperty("Periods", text(p, "Periods"));
            o.addProperty("SchoolSubjectID", subject == null ? "" : text(subject, "subjectid"));
            out.add(o);
        }
        return SchoolServer.list(out);
    }

    private static JsonObject report(SchoolServer s, String employeeId, String date) {
        for (JsonObject r : s.rows("DailyReports", "EmployeeID", employeeId)) if (text(r, "Date").equals(date)) return r;
        return null;
    }

    /** The row with the id in the WorkID parameter, if it belongs to the asking employee. */
    private static JsonObject own(SchoolServer s, String table, String idField, Map<String, String> q) {
        JsonObject w = s.row(table, idField, q.get("WorkID"));
        return w != null && text(w, "EmployeeID").equals(q.get("EmployeeID")) ? w : null;
    }

    /** True when no file is named, or the named file was uploaded. */
    private static boolean attached(SchoolServer s, String name) {
        return name == null || name.isEmpty() || Files.isRegularFile(s.files.resolve(FOLDER + name));
    }

    private static String attachmentPath(SchoolServer s, String name) {
        return name.isEmpty() ? "No Attachment" : s.url("files/" + FOLDER + name);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String dateField, String idField) {
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, dateField)).thenComparingInt(r -> r.get(idField).getAsInt()));
        Collections.reverse(rows);
        return rows;
    }

    private static List<JsonObject> all(SchoolServer s, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject copy(Map<String, String> q, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, q.getOrDefault(k, ""));
        return o;
    }

    /** The app sends dates as yyyy-M-d; the server keeps them as yyyy-MM-dd. */
    private static String date(String appDate) {
        return LocalDate.parse(appDate, APP_DATE).toString();
    }

}

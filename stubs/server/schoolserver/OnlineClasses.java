/*
 * Part of the school server stand-in (see SchoolServer): online attendance, meetings, scheduling, online homework and assignment review.
 * Seed tables: OnlineMeetings (OMID, EmployeeID, SectionID, subjectid, MeetingName, Topic, MeetingDate "yyyy-MM-dd HH:mm",
 * Duration in minutes, MeetingType, MeetingLink, MeetingID, Password), OnlineMeetingAttendance (OMID, StudID, Present 1/0,
 * LoginTime, LogoutTime), OnlineHomework (OAID, EmployeeID, SchoolClassID, SectionID, SubjectID, AssignmentName,
 * SubmissionDate and CreatedDate "yyyy-MM-dd", Q1..Q10) and OnlineHomeworkAnswers (OAID, StudID, A1..A10, SubmittedOn,
 * Remarks, ReviewedOn). A meeting's status comes from its time and duration against this machine's clock; only meetings
 * that have started count for attendance.
 */
package schoolserver;

import static schoolserver.SchoolServer.nextId;
import static schoolserver.SchoolServer.text;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;

class OnlineClasses {
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    static void register(SchoolServer s) {
        // ---- online attendance: month -> classes -> students -> one student's meetings ----

        s.on("AcademicMonthYear", q -> {
            List<JsonObject> out = new ArrayList<>();
            JsonObject staff = s.row("Employees", "SchoolMasterID", q.get("SchoolMasterID"));
            if (staff == null || !staff.has("AcaFrom1")) return SchoolServer.NO_DATA;
            YearMonth to = YearMonth.from(LocalDate.parse(staff.get("AcaTo1").getAsString()));
            for (YearMonth m = YearMonth.from(LocalDate.parse(staff.get("AcaFrom1").getAsString())); !m.isAfter(to); m = m.plusMonths(1)) {
                JsonObject row = new JsonObject();
                row.addProperty("MonthName", m.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
                row.addProperty("MonthValue", m.getMonthValue() + "/" + m.getYear());
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("AllClassesMonthAttendance", q -> {
            int month = monthNumber(q.get("Month"));
            List<JsonObject> out = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            for (JsonObject taught : s.rows("TeacherSubjects", "EmployeeID", q.get("EmployeeID"))) {
                String sectionId = taught.get("SectionID").getAsString();
                List<JsonObject> meetings = heldMeetings(s, sectionId, month);
                if (!seen.add(sectionId) || meetings.isEmpty()) continue;
                List<JsonObject> students = s.rows("Students", "SectionID", sectionId);
                int present = 0;
                for (JsonObject meeting : meetings)
                    for (JsonObject student : students) present += presence(s, meeting, student);
                JsonObject section = s.row("Sections", "SectionID", sectionId);
                JsonObject row = new JsonObject();
                row.add("Class", section.get("Class"));
                row.add("SectionID", section.get("SectionID"));
                row.addProperty("Strength", students.size());
                row.addProperty("Meetings", meetings.size());
                row.addProperty("Att%", percent(present, meetings.size() * students.size()));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("SectionMonthAttendance", q -> {
            List<JsonObject> meetings = heldMeetings(s, q.get("SectionID"), Integer.parseInt(q.get("Month")));
            if (meetings.isEmpty()) return SchoolServer.NO_DATA;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject student : s.rows("Students", "SectionID", q.get("SectionID"))) {
                int present = 0;
                for (JsonObject meeting : meetings) present += presence(s, meeting, student);
                JsonObject row = new JsonObject();
                row.add("StudID", student.get("StudID"));
                row.add("Name", student.get("Name"));
                row.add("LoginName", student.get("LoginName"));
                row.addProperty("Meetings", meetings.size());
                row.addProperty("AttCount", present);
                row.addProperty("Att%", percent(present, meetings.size()));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("StudentMonthAttendance", q -> {
            JsonObject student = s.row("Students", "StudID", q.get("StudID"));
            if (student == null) return SchoolServer.NO_DATA;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject meeting : heldMeetings(s, student.get("SectionID").getAsString(), Integer.parseInt(q.get("Month")))) {
                int present = presence(s, meeting, student);
                JsonObject row = new JsonObject();
                row.add("MeetingID", meeting.get("OMID"));
                row.addProperty("MeetingDateTime", start(meeting).format(DateTimeFormatter.ofPattern("ddMMMyyyy hh:mm a", Locale.ENGLISH)));
                row.add("MeetingName", meeting.get("MeetingName"));
                row.add("ConductedBy", s.row("Employees", "UserID", meeting.get("EmployeeID").getAsString()).get("EmployeeName"));
                row.add("SubjectName", subject(s, meeting).get("subjectname"));
                row.add("Topic", meeting.get("Topic"));
                row.add("MeetingDuration", meeting.get("Duration"));
                row.add("MeetingLink", meeting.get("MeetingLink"));
                row.addProperty("Status", present == 1 ? "Present" : "Absent");
                row.addProperty("Present", present);
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        // ---- attendance correction ----

        s.on("GetEmployeeOnlineMeetingsList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject meeting : s.rows("OnlineMeetings", "EmployeeID", q.get("EmployeeID"))) {
                if (start(meeting).isAfter(LocalDateTime.now())) continue;
                JsonObject row = new JsonObject();
                row.addProperty("Sno", out.size() + 1);
                row.add("OMID", meeting.get("OMID"));
                row.add("MeetingName", meeting.get("MeetingName"));
                row.add("SubjectName", subject(s, meeting).get("subjectname"));
                row.add("SectionID", meeting.get("SectionID"));
                row.add("SchoolClassid", s.row("Sections", "SectionID", meeting.get("SectionID").getAsString()).get("SchoolClassID"));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetSectionWiseOnlineAttendance", q -> {
            JsonObject meeting = s.row("OnlineMeetings", "OMID", q.get("MeetingID"));
            if (meeting == null || !meeting.get("SectionID").getAsString().equals(q.get("SectionID"))) return SchoolServer.NO_DATA;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject student : s.rows("Students", "SectionID", q.get("SectionID"))) {
                JsonObject row = new JsonObject();
                row.add("Studid", student.get("StudID"));
                row.add("Name", student.get("Name"));
                row.add("Loginname", student.get("LoginName"));
                row.addProperty("Attendance", presence(s, meeting, student));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        // Attendance: "<StudID>/<1 present, 0 absent>$" for each student of the meeting's section.
        s.on("SaveStudentOnlineAttendance", q -> {
            JsonObject meeting = s.row("OnlineMeetings", "OMID", q.get("MeetingID"));
            if (meeting == null || !meeting.get("SectionID").getAsString().equals(q.get("SectionID"))) return "Failed";
            // A refused correction changes nothing: every student is checked before any mark is kept.
            String[] marks = q.get("Attendance").split("\\$");
            for (String mark : marks) {
                JsonObject student = s.row("Students", "StudID", mark.split("/")[0]);
                if (!mark.isEmpty() && (student == null || !student.get("SectionID").equals(meeting.get("SectionID")))) return "Failed";
            }
            for (String mark : marks) {
                if (mark.isEmpty()) continue;
                String[] parts = mark.split("/");
                JsonObject student = s.row("Students", "StudID", parts[0]);
                JsonObject row = attendance(s, meeting, student);
                if (row == null) {
                    row = new JsonObject();
                    row.add("OMID", meeting.get("OMID"));
                    row.add("StudID", student.get("StudID"));
                    s.table("OnlineMeetingAttendance").add(row);
                }
                row.addProperty("Present", Integer.parseInt(parts[1]));
            }
            return "Success";
        });

        // ---- meetings ----

        s.on("GetEmployeeMeetingDetails", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject meeting : s.rows("OnlineMeetings", "EmployeeID", q.get("EmployeeID"))) {
                List<JsonObject> students = s.rows("Students", "SectionID", meeting.get("SectionID").getAsString());
                int present = 0;
                for (JsonObject student : students) present += presence(s, meeting, student);
                LocalDateTime now = LocalDateTime.now();
                JsonObject row = new JsonObject();
                row.add("OMID", meeting.get("OMID"));
                row.add("MeetingName", meeting.get("MeetingName"));
                row.addProperty("MeetingDatetime", start(meeting).format(SHOWN));
                row.add("Topic", meeting.get("Topic"));
                row.addProperty("Duration", meeting.get("Duration").getAsString());
                row.add("SubjectName", subject(s, meeting).get("subjectname"));
                row.addProperty("Attendees", present + "/" + students.size());
                row.addProperty("Status", now.isBefore(start(meeting)) ? "Yet To Start"
                        : now.isBefore(start(meeting).plusMinutes(meeting.get("Duration").getAsInt())) ? "Ongoing" : "Completed");
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetAttendancebyOMID", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : s.rows("OnlineMeetingAttendance", "OMID", q.get("OMID"))) {
                if (row.get("Present").getAsInt() != 1) continue;
                JsonObject one = new JsonObject();
                one.add("Student", s.row("Students", "StudID", row.get("StudID").getAsString()).get("Name"));
                one.add("LoginTime", row.get("LoginTime"));
                one.add("LogoutTime", row.get("LogoutTime"));
                out.add(one);
            }
            return SchoolServer.list(out);
        });

        // Duration comes in fives of minutes ("9" is 45 minutes); MeetingType 1 ZOOM, 2 GMEET, 3 WINDOWS, 4 OTHERS.
        s.on("SaveOnlineSchedule", q -> {
            JsonObject section = s.row("Sections", "SectionID", q.get("SectionID"));
            JsonObject subject = s.row("Subjects", "subjectid", q.get("SubjectID"));
            if (section == null || subject == null || q.get("Topic").trim().isEmpty() || q.get("Duration").isEmpty()) return "Failed";
            LocalDateTime start = LocalDateTime.parse(q.get("MeetingDate"), STORED);
            JsonObject meeting = new JsonObject();
            meeting.addProperty("OMID", nextId(s.table("OnlineMeetings"), "OMID"));
            meeting.addProperty("EmployeeID", q.get("EmployeeID"));
            meeting.add("SectionID", section.get("SectionID"));
            meeting.add("subjectid", subject.get("subjectid"));
            meeting.addProperty("MeetingName", subject.get("subjectname").getAsString() + " " + section.get("Class").getAsString()
                    + " " + start.format(DateTimeFormatter.ofPattern("dd MMM HH:mm", Locale.ENGLISH)));
            meeting.addProperty("Topic", q.get("Topic"));
            meeting.addProperty("MeetingDate", start.format(STORED));
            meeting.addProperty("Duration", Integer.parseInt(q.get("Duration")) * 5);
            meeting.addProperty("MeetingType", q.get("MeetingType"));
            meeting.addProperty("MeetingLink", q.get("MeetingLink"));
            meeting.addProperty("MeetingID", q.get("MeetingID"));
            meeting.addProperty("Password", q.get("Password"));
            s.table("OnlineMeetings").add(meeting);
            return "Success";
        });

        // ---- online homework ----

        s.on("GetOnlineHomework", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject hw : s.rows("OnlineHomework", "EmployeeID", q.get("EmployeeID"))) {
                JsonObject row = new JsonObject();
                row.add("OAID", hw.get("OAID"));
                row.add("AssignmentName", hw.get("AssignmentName"));
                row.add("Class", s.row("Sections", "SectionID", hw.get("SectionID").getAsString()).get("Class"));
                row.add("SubjectID", hw.get("SubjectID"));
                row.add("SubjectName", s.row("Subjects", "subjectid", hw.get("SubjectID").getAsString()).get("subjectname"));
                row.addProperty("SubmissionDate", LocalDate.parse(hw.get("SubmissionDate").getAsString()).format(DAY));
                for (int n = 1; n <= 10; n++) row.addProperty("Q" + n, text(hw, "Q" + n));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        // OAID "" adds a homework; an existing OAID of the same teacher is updated.
        s.on("AddOnlineHomeWork", q -> {
            JsonObject section = s.row("Sections", "SectionID", q.get("SectionID"));
            if (section == null || s.row("Subjects", "subjectid", q.get("SubjectID")) == null
                    || q.get("AssignmentName").trim().isEmpty() || q.get("SubmissionDate").isEmpty()) return "Failed";
            JsonObject hw;
            if (q.get("OAID").isEmpty()) {
                hw = new JsonObject();
                hw.addProperty("OAID", nextId(s.table("OnlineHomework"), "OAID"));
                hw.addProperty("EmployeeID", q.get("EmployeeID"));
                hw.addProperty("CreatedDate", LocalDate.now().toString());
                s.table("OnlineHomework").add(hw);
            } else {
                hw = s.row("OnlineHomework", "OAID", q.get("OAID"));
                if (hw == null || !hw.get("EmployeeID").getAsString().equals(q.get("EmployeeID"))) return "Failed";
            }
            hw.add("SchoolClassID", section.get("SchoolClassID"));
            hw.add("SectionID", section.get("SectionID"));
            hw.addProperty("SubjectID", Integer.parseInt(q.get("SubjectID")));
            hw.addProperty("AssignmentName", q.get("AssignmentName"));
            hw.addProperty("SubmissionDate", LocalDate.parse(q.get("SubmissionDate")).toString());
            for (int n = 1; n <= 10; n++) hw.addProperty("Q" + n, q.getOrDefault("Q" + n, ""));
            return "Saved";
        });

        // ---- assignment review ----

        s.on("GetOnlineAssignmentbyStaff", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject hw : s.rows("OnlineHomework", "EmployeeID", q.get("EmployeeID"))) {
                JsonObject row = new JsonObject();
                row.add("Assignment", hw.get("AssignmentName"));
                row.add("OAID", hw.get("OAID"));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        // Status: "Not Submitted", "Submitted" or, once remarked, "Assignment Reviwed" (the spelling the app tests).
        s.on("GetStudentListbyAssignment", q -> {
            JsonObject hw = s.row("OnlineHomework", "OAID", q.get("OAID"));
            if (hw == null) return SchoolServer.NO_DATA;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject student : s.rows("Students", "SectionID", hw.get("SectionID").getAsString())) {
                JsonObject answer = answer(s, hw, student.get("StudID").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("AssCreatedDate", day(text(hw, "CreatedDate")));
                row.add("AssignmentName", hw.get("AssignmentName"));
                row.add("LoginName", student.get("LoginName"));
                row.add("OAID", hw.get("OAID"));
                row.addProperty("Remarks", answer == null ? "" : text(answer, "Remarks"));
                row.addProperty("ReviewedOn", answer == null ? "" : day(text(answer, "ReviewedOn")));
                row.addProperty("Status", answer == null ? "Not Submitted" : text(answer, "Remarks").isEmpty() ? "Submitted" : "Assignment Reviwed");
                row.addProperty("StudID", student.get("StudID").getAsString());
                row.addProperty("StudSubmissionDate", answer == null ? "" : day(text(answer, "SubmittedOn")));
                row.add("StudentName", student.get("Name"));
                row.add("SubjectName", s.row("Subjects", "subjectid", hw.get("SubjectID").getAsString()).get("subjectname"));
                row.addProperty("SubmissionDate", day(text(hw, "SubmissionDate")));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        // One student's answers; Status "Not Submitted", "Submitted" or, once remarked, "Teacher Review Received".
        s.on("OnlineAssignmentDetails", q -> {
            JsonObject hw = s.row("OnlineHomework", "OAID", q.get("OAID"));
            if (hw == null) return SchoolServer.NO_DATA;
            JsonObject answer = answer(s, hw, q.get("StudID"));
            JsonObject row = new JsonObject();
            for (int n = 1; n <= 10; n++) {
                row.addProperty("Q" + n, text(hw, "Q" + n));
                row.addProperty("A" + n, answer == null ? "" : text(answer, "A" + n));
            }
            row.addProperty("Status", answer == null ? "Not Submitted" : text(answer, "Remarks").isEmpty() ? "Submitted" : "Teacher Review Received");
            return SchoolServer.list(List.of(row));
        });

        s.on("SaveTeacherAssignmentRemarks", q -> {
            JsonObject hw = s.row("OnlineHomework", "OAID", q.get("OAID"));
            JsonObject answer = hw == null ? null : answer(s, hw, q.get("StudID"));
            if (answer == null || q.get("Remarks").trim().isEmpty()) return "Failed";
            answer.addProperty("Remarks", q.get("Remarks"));
            answer.addProperty("ReviewedOn", LocalDate.now().toString());
            return "Success";
        });
    }

    private static LocalDateTime start(JsonObject meeting) {
        return LocalDateTime.parse(meeting.get("MeetingDate").getAsString(), STORED);
    }

    /** The meetings of a section in a month (1-12) that have started by now, in time order. */
    private static List<JsonObject> heldMeetings(SchoolServer s, String sectionId, int month) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject meeting : s.rows("OnlineMeetings", "SectionID", sectionId))
            if (start(meeting).getMonthValue() == month && !start(meeting).isAfter(LocalDateTime.now())) out.add(meeting);
        out.sort(Comparator.comparing(OnlineClasses::start));
        return out;
    }

    /** A month given by its English name, e.g. "November", as 1-12. */
    private static int monthNumber(String name) {
        for (int m = 1; m <= 12; m++)
            if (java.time.Month.of(m).getDisplayName(TextStyle.FULL, Locale.ENGLISH).equalsIgnoreCase(name.trim())) return m;
        return 0;
    }

    private static JsonObject attendance(SchoolServer s, JsonObject meeting, JsonObject student) {
        for (JsonObject row : s.rows("OnlineMeetingAttendance", "OMID", meeting.get("OMID").getAsString()))
            if (row.get("StudID").getAsString().equals(student.get("StudID").getAsString())) return row;
        return null;
    }

    /** 1 when the student attended the meeting, else 0. */
    private static int presence(SchoolServer s, JsonObject meeting, JsonObject student) {
        JsonObject row = attendance(s, meeting, student);
        return row != null && row.get("Present").getAsInt() == 1 ? 1 : 0;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(100f * part / whole);
    }

    private static JsonObject subject(SchoolServer s, JsonObject meeting) {
        return s.row("Subjects", "subjectid", meeting.get("subjectid").getAsString());
    }

    private static JsonObject answer(SchoolServer s, JsonObject hw, String studId) {
        for (JsonObject row : s.rows("OnlineHomeworkAnswers", "OAID", hw.get("OAID").getAsString()))
            if (row.get("StudID").getAsString().equals(studId)) return row;
        return null;
    }

    /** A field's text, "" when missing or null. */

    /** A stored "yyyy-MM-dd" date as the app shows it ("dd MMM yyyy"), "" when unset. */
    private static String day(String stored) {
        return stored.isEmpty() ? "" : LocalDate.parse(stored).format(DAY);
    }
}

/*
 * Part of the school server stand-in (see SchoolServer): class attendance (regular and special) and incident reporting.
 * Seed tables: AttendanceSettings (SchoolAcaID, SchoolClassID, DisplayAttendance, DisplayTestMarks: whether a class
 * takes special attendance), AttendanceTimings (SchoolAcaID, TimeID, TimeName: the timings of special attendance).
 * Kept data: StudentAttendance (AttendanceID, EmployeeID, SchoolClassID, SectionID, StudID, AttDate yyyy-MM-dd,
 * TimeID: 0 for regular attendance, Attendance: the status code, UpdateID: how often the mark was changed) and
 * Incidents (IncidentID, EmployeeID, StudID, SectionID, IncidentDate yyyy-MM-dd, IncidentType, IncidentDetails,
 * ActionTaken, Inform_Parent, Inform_Principal, SMS_Principal). Sundays are holidays.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ClassAttendance {
    /** The app sends attendance dates unpadded, e.g. 2026/12/1. */
    private static final DateTimeFormatter ATT_DATE = DateTimeFormatter.ofPattern("yyyy/M/d");
    /** The incident date, e.g. 2026-12-1. */
    private static final DateTimeFormatter INCIDENT_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    static void register(SchoolServer s) {
        s.on("GetSpecialAttendanceandTestSettings", q -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : s.rows("AttendanceSettings", "SchoolClassID", q.get("SchoolClassID"))) {
                if (row.get("SchoolAcaID").getAsString().equals(q.get("SchoolAcaID"))) found.add(row);
            }
            return SchoolServer.list(SchoolServer.pick(found, "DisplayTestMarks", "DisplayAttendance"));
        });

        s.on("GetTimeNamesByAcaID", q -> SchoolServer.list(SchoolServer.pick(
                s.rows("AttendanceTimings", "SchoolAcaID", q.get("SchoolAcaID")), "TimeID", "TimeName")));

        s.on("GetAttendanceStudentList", q -> attendance(s, q.get("SectionID"), date(q.get("AttDate")), 0));

        s.on("GetSpecialAttendanceStudentList", q ->
                attendance(s, q.get("SectionID"), date(q.get("AttDate")), Integer.parseInt(q.get("TimeID"))));

        s.on("SaveStudentAttendance", q -> {
            LocalDate day = date(q.get("AttDate"));
            save(s, q.get("EmployeeID"), q.get("SchoolClassID"), q.get("SectionID"), day, 0, q.get("Attendance"));
            return attendance(s, q.get("SectionID"), day, 0);
        });

        s.on("SaveSpecialStudentAttendance", q -> {
            LocalDate day = date(q.get("AttDate"));
            int timeId = Integer.parseInt(q.get("TimeID"));
            String classId = s.row("Sections", "SectionID", q.get("SectionID")).get("SchoolClassID").getAsString();
            save(s, q.get("EmployeeID"), classId, q.get("SectionID"), day, timeId, q.get("Attendance"));
            return attendance(s, q.get("SectionID"), day, timeId);
        });

        s.on("GetIncidentStudentList", q -> {
            Set<String> sections = new LinkedHashSet<>();
            for (JsonObject taught : s.rows("TeacherSubjects", "EmployeeID", q.get("EmployeeID"))) {
                sections.add(taught.get("SectionID").getAsString());
            }
            List<JsonObject> out = new ArrayList<>();
            for (String sectionId : sections) {
                JsonObject section = s.row("Sections", "SectionID", sectionId);
                for (JsonObject student : s.students(sectionId)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("StudID", student.get("StudID").getAsString());
                    row.add("StudName", student.get("Name"));
                    row.add("schoolclassid", section.get("SchoolClassID"));
                    row.add("sectionid", section.get("SectionID"));
                    out.add(row);
                }
            }
            return SchoolServer.list(out);
        });

        s.on("SaveIncidentDetails", q -> {
            JsonObject student = s.row("Students", "StudID", q.get("StudentID"));
            if (student == null) return "Student not found";
            JsonObject incident = new JsonObject();
            incident.addProperty("IncidentID", s.table("Incidents").size() + 1);
            incident.addProperty("EmployeeID", q.get("EmployeeID"));
            incident.add("StudID", student.get("StudID"));
            incident.add("SectionID", student.get("SectionID"));
            incident.addProperty("IncidentDate", LocalDate.parse(q.get("IncidentDate"), INCIDENT_DATE).toString());
            for (String field : new String[] {"IncidentType", "IncidentDetails", "ActionTaken"}) {
                incident.addProperty(field, q.get(field));
            }
            for (String flag : new String[] {"Inform_Parent", "Inform_Principal", "SMS_Principal"}) {
                incident.addProperty(flag, Integer.parseInt(q.get(flag)));
            }
            s.table("Incidents").add(incident);
            return "Success";
        });
    }

    private static LocalDate date(String attDate) {
        return LocalDate.parse(attDate, ATT_DATE);
    }

    /** The kept mark of a student for a day and timing, or null. */
    private static JsonObject mark(SchoolServer s, String studId, LocalDate day, int timeId) {
        for (JsonObject row : s.rows("StudentAttendance", "StudID", studId)) {
            if (row.get("AttDate").getAsString().equals(day.toString()) && row.get("TimeID").getAsInt() == timeId) return row;
        }
        return null;
    }

    /**
     * The section's students with their marks for the day and timing: AttendanceID 0 (and Present) where nothing is
     * kept yet. Message is "H" on a holiday.
     */
    private static String attendance(SchoolServer s, String sectionId, LocalDate day, int timeId) {
        String message = day.getDayOfWeek() == DayOfWeek.SUNDAY ? "H" : "";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject student : s.students(sectionId)) {
            JsonObject kept = mark(s, student.get("StudID").getAsString(), day, timeId);
            JsonObject row = new JsonObject();
            row.addProperty("StudID", student.get("StudID").getAsString());
            row.add("LoginName", student.get("LoginName"));
            row.add("StudentName", student.get("Name"));
            row.addProperty("Attendance", kept == null ? 0 : kept.get("Attendance").getAsInt());
            row.addProperty("AttendanceID", kept == null ? 0 : kept.get("AttendanceID").getAsInt());
            row.addProperty("UpdateID", kept == null ? 0 : kept.get("UpdateID").getAsInt());
            row.addProperty("Message", message);
            out.add(row);
        }
        return SchoolServer.list(out);
    }

    /** Keeps the marks of "StudID/code/AttendanceID/UpdateID$..."; a code of "null" (never set) is left out. */
    private static void save(SchoolServer s, String employeeId, String classId, String sectionId, LocalDate day,
                             int timeId, String attendance) {
        for (String record : attendance.split("\\$")) {
            if (record.isEmpty()) continue;
            String[] parts = record.split("/");
            if (parts[1].equals("null")) continue;
            JsonObject kept = mark(s, parts[0], day, timeId);
            if (kept == null) {
                kept = new JsonObject();
                kept.addProperty("AttendanceID", SchoolServer.nextId(s.table("StudentAttendance"), "AttendanceID"));
                kept.addProperty("SchoolClassID", classId);
                kept.addProperty("SectionID", sectionId);
                kept.addProperty("StudID", parts[0]);
                kept.addProperty("AttDate", day.toString());
                kept.addProperty("TimeID", timeId);
                kept.addProperty("UpdateID", 0);
                s.table("StudentAttendance").add(kept);
            } else {
                kept.addProperty("UpdateID", kept.get("UpdateID").getAsInt() + 1);
            }
            kept.addProperty("EmployeeID", employeeId);
            kept.addProperty("Attendance", Integer.parseInt(parts[1]));
        }
    }
}

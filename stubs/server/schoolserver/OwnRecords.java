/*
 * Part of the school server stand-in (see SchoolServer): the teacher's own records: timetable, own attendance, leave, exams, library, transport, gallery.
 * Seed tables: Timetable (EmployeeID, WeekDays, Order, Periods, PeriodTiming, SectionID, subjectid, RoomName) and
 * TimetableBreaks (Order, Periods, PeriodTiming, SubjectName), which every teaching day holds; StaffAttendance
 * (EmployeeID, AttDate, Attendence) one row a working day; LeaveBalances (employeeid, Name, CB_AL, CB_CL, CB_ML) and
 * LeaveRequests; Exams (examid, SectionID, subjectid, Date, Time, ExamType); LibraryIssues; TransportRoutes (DriverID
 * is an employee) and StaffTransport (EmployeeID, RouteID, SubRouteName, Pickup, Drop); PhotoFolders and Photos
 * (file names under the files folder, where small PNGs are written at start); SchoolGPS (SchoolMasterID, Lat, Long,
 * Radius, BSSID) and StaffAttendanceMarks, where marking one's own attendance is kept.
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;

import javax.imageio.ImageIO;

class OwnRecords {
    static void register(SchoolServer s) {
        writePhotos(s);

        s.on("TT", q -> {
            List<JsonObject> out = new ArrayList<>();
            Set<String> days = new LinkedHashSet<>();
            for (JsonObject period : s.rows("Timetable", "EmployeeID", q.get("EmployeeID"))) {
                JsonObject row = SchoolServer.pick(List.of(period), "Order", "WeekDays", "Periods", "PeriodTiming", "RoomName").get(0);
                row.add("SubjectName", s.row("Subjects", "subjectid", period.get("subjectid").getAsString()).get("subjectname"));
                row.add("ClassName", s.row("Sections", "SectionID", period.get("SectionID").getAsString()).get("Class"));
                out.add(row);
                days.add(period.get("WeekDays").getAsString());
            }
            for (String day : days) {
                for (JsonElement b : s.table("TimetableBreaks")) {
                    JsonObject row = b.getAsJsonObject().deepCopy();
                    row.addProperty("WeekDays", day);
                    out.add(row);
                }
            }
            out.sort(Comparator.comparing((JsonObject r) -> DayOfWeek.valueOf(r.get("WeekDays").getAsString().toUpperCase(Locale.ENGLISH)))
                    .thenComparingInt(r -> r.get("Order").getAsInt()));
            return SchoolServer.list(out);
        });

        s.on("Attendance", q -> {
            Map<LocalDate, List<String>> months = new TreeMap<>();
            for (JsonObject day : s.rows("StaffAttendance", "EmployeeID", q.get("EmployeeID"))) {
                LocalDate month = LocalDate.parse(day.get("AttDate").getAsString()).withDayOfMonth(1);
                months.computeIfAbsent(month, m -> new ArrayList<>()).add(day.get("Attendence").getAsString());
            }
            List<JsonObject> out = new ArrayList<>();
            months.forEach((month, marks) -> {
                int present = Collections.frequency(marks, "Present");
                int half = Collections.frequency(marks, "HalfDay");
                JsonObject row = new JsonObject();
                row.addProperty("Months", month.getMonthValue());
                row.addProperty("Years", String.valueOf(month.getYear()));
                row.addProperty("Month", month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + "/" + month.getYear());
                row.addProperty("WorkingDays", String.valueOf(marks.size()));
                row.addProperty("PresentDays", String.valueOf(present));
                row.addProperty("HalfDays", String.valueOf(half));
                row.addProperty("Absentdays", String.valueOf(Collections.frequency(marks, "Absent")));
                row.addProperty("Average", String.format(Locale.ENGLISH, "%.2f%%", (present + half / 2.0) * 100 / marks.size()));
                out.add(row);
            });
            return SchoolServer.list(out);
        });

        s.on("Attendance_detail", q -> {
            DateTimeFormatter monthday = DateTimeFormatter.ofPattern("EEEE,ddMMMyyyy", Locale.ENGLISH);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject day : s.rows("StaffAttendance", "EmployeeID", q.get("EmployeeID"))) {
                LocalDate date = LocalDate.parse(day.get("AttDate").getAsString());
                if (date.getMonthValue() != Integer.parseInt(q.get("Month")) || date.getYear() != Integer.parseInt(q.get("Year")))
                    continue;
                JsonObject row = new JsonObject();
                row.addProperty("Monthday", monthday.format(date));
                row.add("Attendence", day.get("Attendence"));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetStaffLeaveStatus", q -> {
            JsonObject balance = s.row("LeaveBalances", "employeeid", q.get("EmployeeID"));
            if (balance == null) return SchoolServer.NO_DATA;
            JsonObject row = balance.deepCopy();
            row.addProperty("CBTotal", row.get("CB_AL").getAsDouble() + row.get("CB_CL").getAsDouble() + row.get("CB_ML").getAsDouble());
            return SchoolServer.list(List.of(row));
        });

        s.on("SaveLeaveRequest", q -> {
            if (s.row("Employees", "UserID", q.get("EmployeeID")) == null) return "Failed";
            DateTimeFormatter sent = DateTimeFormatter.ofPattern("yyyy-M-d");
            JsonObject request = new JsonObject();
            request.addProperty("EmployeeID", q.get("EmployeeID"));
            request.addProperty("FromDate", LocalDate.parse(q.get("FromDate"), sent).toString());
            request.addProperty("ToDate", LocalDate.parse(q.get("ToDate"), sent).toString());
            request.addProperty("Reason", q.get("Reason"));
            request.addProperty("LeaveType", q.get("LeaveType"));
            request.addProperty("EmergencyContactNo", q.get("EmergencyContactNo"));
            request.addProperty("Status", "Pending");
            s.table("LeaveRequests").add(request);
            return "Success";
        });

        s.on("Exam", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject exam : examsOf(s, q.get("EmployeeID"))) {
                JsonObject row = SchoolServer.pick(List.of(exam), "examid", "Date", "Time", "ExamType").get(0);
                row.add("Class", s.row("Sections", "SectionID", exam.get("SectionID").getAsString()).get("Class"));
                row.add("SubjectName", s.row("Subjects", "subjectid", exam.get("subjectid").getAsString()).get("subjectname"));
                out.add(row);
            }
            out.sort(Comparator.comparingInt(r -> r.get("examid").getAsInt()));
            return SchoolServer.list(out);
        });

        s.on("Library", q -> SchoolServer.list(SchoolServer.pick(s.rows("LibraryIssues", "EmployeeID", q.get("EmployeeID")),
                "SNo", "BEID", "BookID", "BarCodeID", "BookName", "Author", "IssueDate", "DueDate")));

        s.on("Transport", q -> {
            JsonObject stop = s.row("StaffTransport", "EmployeeID", q.get("EmployeeID"));
            if (stop == null) return "[{\"Column1\":\"No Transport\"}]";
            JsonObject route = s.row("TransportRoutes", "RouteID", stop.get("RouteID").getAsString());
            JsonObject driver = s.row("Employees", "UserID", route.get("DriverID").getAsString());
            JsonObject row = SchoolServer.pick(List.of(route), "RouteName", "RegistrationNo", "Helper", "HelperNo", "InsuranceNo",
                    "InsuranceValid", "DriverLicenseNo", "LicenseValidTill").get(0);
            row.add("Driver", driver.get("Name"));
            row.add("DriverNo", driver.get("MobileNo"));
            row.add("SubRouteName", stop.get("SubRouteName"));
            row.add("Pickup", stop.get("Pickup"));
            row.add("Drop", stop.get("Drop"));
            return SchoolServer.list(List.of(row));
        });

        s.on("GetPhotoGallery", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("StudID"));
            if (user == null) return SchoolServer.NO_DATA;
            return SchoolServer.list(SchoolServer.pick(s.rows("PhotoFolders", "SchoolMasterID", user.get("SchoolMasterID").getAsString()),
                    "PGID", "EventName", "Date"));
        });

        s.on("GetPhotoList", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject photo : s.rows("Photos", "PGID", q.get("PGID"))) {
                JsonObject row = new JsonObject();
                row.addProperty("ImagePath", s.url("files/" + photo.get("ImagePath").getAsString()));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("SchoolGPSData", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("EmployeeID"));
            if (user == null) return SchoolServer.NO_DATA;
            return SchoolServer.list(SchoolServer.pick(s.rows("SchoolGPS", "SchoolMasterID", user.get("SchoolMasterID").getAsString()),
                    "Lat", "Long", "Radius", "BSSID"));
        });

        s.on("SaveAttendance", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("EmployeeID"));
            if (user == null) return "Failed";
            double lat = Double.parseDouble(q.get("Lat")), lon = Double.parseDouble(q.get("Long"));
            LocalDateTime now = LocalDateTime.now();
            JsonObject mark = new JsonObject();
            mark.addProperty("EmployeeID", q.get("EmployeeID"));
            mark.addProperty("AttDate", now.toLocalDate().toString());
            mark.addProperty("AttTime", now.toLocalTime().withNano(0).toString());
            mark.addProperty("Lat", lat);
            mark.addProperty("Long", lon);
            mark.addProperty("BSSID", q.get("BSSID"));
            mark.addProperty("Status", q.get("Status"));
            s.table("StaffAttendanceMarks").add(mark);
            return "Success";
        });
    }

    /** Writes each gallery photo as a small PNG of one colour into the files folder. */
    private static void writePhotos(SchoolServer s) {
        int n = 0;
        for (JsonElement e : s.table("Photos")) {
            Path file = s.files.resolve(e.getAsJsonObject().get("ImagePath").getAsString());
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            int colour = java.awt.Color.HSBtoRGB(n++ * 0.29f, 0.6f, 0.85f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, colour);
            try {
                Files.createDirectories(file.getParent());
                ImageIO.write(image, "png", file.toFile());
            } catch (java.io.IOException ex) {
                throw new java.io.UncheckedIOException(ex);
            }
        }
    }

    /** The exams of the classes and subjects that a teacher teaches. */
    static List<JsonObject> examsOf(SchoolServer s, String employeeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject taught : s.rows("TeacherSubjects", "EmployeeID", employeeId)) {
            for (JsonObject exam : s.rows("Exams", "SectionID", taught.get("SectionID").getAsString())) {
                if (exam.get("subjectid").equals(taught.get("subjectid"))) out.add(exam);
            }
        }
        return out;
    }
}

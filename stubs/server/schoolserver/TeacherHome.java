/*
 * Part of the school server stand-in (see SchoolServer): the teacher's home: messages, notices, calendar, password and new-alert counts.
 * Seed tables: Messages (EntryId, EmployeeID = the receiver, Alerttype SMS or Mail, DateAndTime "dd/MM/yyyy hh:mm a",
 * SenderName, PhotoPath, SubjectHeader, Message, Attachment = a file name or ""), Notices (NID, SchoolMasterID,
 * AnnouncementTitle, AnnouncementDate, date "yyyy-MM-dd", FileName = a file name or ""), Holidays (SchoolMasterID,
 * Month, Name, Datefrom1 and "Date to" "dd MMM yyyy", Eventtype, H), in date order.
 * Attachments are files of the files folder, copied at start from stubs/files; listings give their URL there.
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class TeacherHome {
    static void register(SchoolServer s) {
        s.on("Alerts", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : s.rows("Messages", "EmployeeID", q.get("EmployeeID"))) {
                JsonObject message = row.deepCopy();
                String file = row.get("Attachment").getAsString();
                message.addProperty("AttachmentPath", file.isEmpty() ? "" : s.url("files/" + file));
                out.add(message);
            }
            return SchoolServer.list(out);
        });

        s.on("Notices", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("EmployeeID"));
            if (user == null) return SchoolServer.NO_DATA;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject row : s.rows("Notices", "SchoolMasterID", user.get("SchoolMasterID").getAsString())) {
                JsonObject notice = row.deepCopy();
                String file = row.get("FileName").getAsString();
                notice.addProperty("FileName", file.isEmpty() ? "" : s.url("files/" + file));
                out.add(notice);
            }
            return SchoolServer.list(out);
        });

        s.on("Calendar", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("EmployeeID"));
            if (user == null) return SchoolServer.NO_DATA;
            return SchoolServer.list(s.rows("Holidays", "SchoolMasterID", user.get("SchoolMasterID").getAsString()));
        });

        s.on("New_Password", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("EmployeeID"));
            String result;
            if (user == null || !user.get("LoginName").getAsString().equals(q.get("LoginID"))) {
                result = "Password not changed: unknown login";
            } else {
                user.addProperty("Password", q.get("NewPassword"));
                result = "SUCCESS";
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Column1", result);
            return SchoolServer.list(List.of(answer));
        });

        // The counts of what came after the ids the app last saw: SMS alerts after AlertID, mails after MailID,
        // notices after NotificationID, homework after HWID, class work after CWID and exams after ExamID,
        // joined by "$". Teachers are given no homework or class work, so those two stay 0.
        s.on("NewInputs", q -> {
            JsonObject user = s.row("Employees", "UserID", q.get("EmployeeID"));
            if (user == null) return SchoolServer.NO_DATA;
            List<JsonObject> messages = s.rows("Messages", "EmployeeID", q.get("EmployeeID"));
            int sms = countAfter(rowsOf(messages, "Alerttype", "SMS"), "EntryId", q.get("AlertID"));
            int mails = countAfter(rowsOf(messages, "Alerttype", "Mail"), "EntryId", q.get("MailID"));
            int notices = countAfter(s.rows("Notices", "SchoolMasterID", user.get("SchoolMasterID").getAsString()),
                    "NID", q.get("NotificationID"));
            int exams = countAfter(OwnRecords.examsOf(s, q.get("EmployeeID")), "examid", q.get("ExamID"));
            JsonObject answer = new JsonObject();
            answer.addProperty("outpustatus", sms + "$" + mails + "$" + notices + "$0$0$" + exams);
            return SchoolServer.list(List.of(answer));
        });
    }

    private static List<JsonObject> rowsOf(List<JsonObject> rows, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) if (row.get(field).getAsString().equals(value)) out.add(row);
        return out;
    }

    private static int countAfter(List<JsonObject> rows, String idField, String lastSeen) {
        int last = lastSeen == null || lastSeen.isEmpty() ? 0 : Integer.parseInt(lastSeen);
        int count = 0;
        for (JsonObject row : rows) if (row.get(idField).getAsInt() > last) count++;
        return count;
    }
}

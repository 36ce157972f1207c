/*
 * Part of the school server stand-in (see SchoolServer): the school's classes, sections, subjects and students,
 * which many screens share. Seed tables: Sections (SectionID, SchoolClassID, Class), Subjects (subjectid,
 * subjectname), TeacherSubjects (EmployeeID, SectionID, subjectid), Students (StudID, Name, RollNo, SectionID,
 * LoginName, Gender, FatherName, Phone).
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class School {
    static void register(SchoolServer s) {
        s.on("GetClassesandSubjects", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject taught : s.rows("TeacherSubjects", "EmployeeID", q.get("EmployeeID"))) {
                JsonObject section = s.row("Sections", "SectionID", taught.get("SectionID").getAsString());
                JsonObject subject = s.row("Subjects", "subjectid", taught.get("subjectid").getAsString());
                JsonObject row = new JsonObject();
                row.add("Class", section.get("Class"));
                row.add("SchoolClassID", section.get("SchoolClassID"));
                row.add("SectionID", section.get("SectionID"));
                row.add("subjectid", subject.get("subjectid"));
                row.add("subjectname", subject.get("subjectname"));
                out.add(row);
            }
            return SchoolServer.list(out);
        });
    }
}

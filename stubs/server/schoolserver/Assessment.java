/*
 * Part of the school server stand-in (see SchoolServer): marks, co-scholastic grades, discipline, remarks and qualitative assessment.
 * Seed tables: Evaluations (EPID, SchoolClassID, EvaluationName, Type; MaxMark for "Special" tests),
 * ScholasticSubGroups (EPID, TotalMaxMark, SubGroupName1..6 as "name@max"; rows with SectionID and SubjectID are
 * the maxima a teacher saved), Terms (SchoolClassID, EvaluationPeriod), CoScholasticSubjects (SubjectId,
 * SubjectName, SchoolClassID), CoScholasticGrades and DisciplineGrades (SchoolClassID, GradeName),
 * QualitativeHeads (Key, DisplayName). Saved rows go to ScholasticMarks, TestMarks, TestMaxMarks,
 * NonScholasticGrades, Discipline, ClassTeacherRemarks and QualitativeAssessment.
 */
package schoolserver;

import static schoolserver.SchoolServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps no state of its own: every handler reads and changes the tables of the SchoolServer passed
 * to register, so one save is seen by the next query.
 */
class Assessment {
    /**
     * The six sub-group columns, in slot order: GROUPS[k] pairs with MaxMark part k + 1 and with
     * field k + 2 of a marks record.
     */
    static final String[] GROUPS = {"SubGroupName1", "SubGroupName2", "SubGroupName3", "SubGroupName4", "SubGroupName5",
            "SubGroupName6"};

    /**
     * Binds each request name to a handler that reads the query parameters from q and answers with
     * a string: a list of rows, NO_DATA, "Success" or "Failed".
     */
    static void register(SchoolServer s) {
        s.on("GetEvaluationNamesNew", q -> SchoolServer.list(SchoolServer.pick(
                s.rows("Evaluations", "SchoolClassID", q.get("SchoolClassID")), "EvaluationName", "Type", "EPID")));

        s.on("GetScholasticSubGroups", q -> {
            JsonObject pattern = pattern(s, q.get("EPID"), q.get("SectionID"), q.get("SubjectID"));
            // With no pattern row for the evaluation, the reply is NO_DATA rather than an empty
            // list.
            return pattern == null ? SchoolServer.NO_DATA
                    : SchoolServer.list(SchoolServer.pick(List.of(pattern), "TotalMaxMark", "SubGroupName1",
                    "SubGroupName2", "SubGroupName3", "SubGroupName4", "SubGroupName5", "SubGroupName6"));
        });

        s.on("GetScholasticMarks", q -> {
            List<JsonObject> out = new ArrayList<>();
            // One row per student of the section, even when nothing is saved yet; unsaved marks
            // and sub-groups come back as empty strings.
            for (JsonObject student : s.students(q.get("SectionID"))) {
                JsonObject saved = saved(s, "ScholasticMarks", q.get("SectionID"), "EPID", q.get("EPID"),
                        q.get("SubjectID"), student);
                JsonObject row = markRow(student, saved == null ? "" : text(saved, "MarksScored"));
                for (String g : GROUPS) row.addProperty(g, saved == null ? "" : text(saved, g));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("SaveScholasticMarks", q -> {
            JsonObject pattern = pattern(s, q.get("EPID"), q.get("SectionID"), q.get("SubjectID"));
            // The limit -1 keeps empty parts, so "100/40/40/20///" still gives seven parts: the
            // total maximum, then one per sub-group.
            String[] max = q.get("MaxMark").split("/", -1);
            // Each record needs eight fields: student id, total mark, then six sub-group marks.
            List<String[]> records = records(q.get("Marks"), 8);
            // Every check runs before anything is written, so a bad request leaves the tables as
            // they were.
            if (pattern == null || max.length != 7 || records == null || !inSection(s, q.get("SectionID"), records)) {
                return "Failed";
            }
            // A pattern without SectionID is the evaluation's shared row; it is copied and the
            // copy is tied to this section and subject. pattern() then prefers the copy, so the
            // new maxima reach only this class and subject.
            if (!pattern.has("SectionID")) {
                pattern = pattern.deepCopy();
                pattern.addProperty("SectionID", Integer.parseInt(q.get("SectionID")));
                pattern.addProperty("SubjectID", Integer.parseInt(q.get("SubjectID")));
                s.table("ScholasticSubGroups").add(pattern);
            }
            // name() drops the old maximum; for example "Total@80" with max[0] = "100" becomes
            // "Total@100".
            pattern.addProperty("TotalMaxMark", name(text(pattern, "TotalMaxMark")) + "@" + max[0]);
            for (int k = 0; k < 6; k++) {
                String group = text(pattern, GROUPS[k]);
                // An empty sub-group stays empty, so max[k + 1] is dropped for groups the
                // evaluation does not have.
                if (!group.isEmpty()) pattern.addProperty(GROUPS[k], name(group) + "@" + max[k + 1]);
            }
            for (String[] r : records) {
                // keep finds the student's existing row or adds one, so saving again overwrites
                // instead of duplicating.
                JsonObject row = keep(s, "ScholasticMarks", q.get("SectionID"), "EPID", q.get("EPID"), q.get("SubjectID"), r[0]);
                row.addProperty("MarksScored", r[1]);
                // Slots of sub-groups the evaluation does not have come as "0" and are kept empty.
                for (int k = 0; k < 6; k++) {
                    row.addProperty(GROUPS[k], text(pattern, GROUPS[k]).isEmpty() ? "" : r[k + 2]);
                }
            }
            return "Success";
        });

        s.on("GetStudentTestMarks", q -> {
            // This endpoint spells its section parameter "Sectionid". With a null student id, find
            // returns the sheet's single maximum row.
            JsonObject max = find(s, "TestMaxMarks", q.get("Sectionid"), "CTMS", q.get("CTMS"), q.get("SubjectID"), null);
            JsonObject evaluation = s.row("Evaluations", "EPID", q.get("CTMS"));
            // Order of precedence: the maximum saved for this section and subject, then the
            // evaluation's MaxMark (the evaluation's EPID equals CTMS), then an empty string.
            String maxMark = max != null ? text(max, "MaxMark") : evaluation == null ? "" : text(evaluation, "MaxMark");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject student : s.students(q.get("Sectionid"))) {
                JsonObject saved = saved(s, "TestMarks", q.get("Sectionid"), "CTMS", q.get("CTMS"), q.get("SubjectID"), student);
                JsonObject row = markRow(student, saved == null ? "" : text(saved, "MarksScored"));
                // The test's maximum mark travels in the first sub-group slot.
                for (String g : GROUPS) row.addProperty(g, g.equals(GROUPS[0]) ? maxMark : "");
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("SaveStudentTestMarks", q -> {
            List<String[]> records = records(q.get("Marks"), 2);
            if (records == null || !inSection(s, q.get("Sectionid"), records)) return "Failed";
            // The maximum is written even when the records list is empty, as an empty list passes
            // inSection.
            keep(s, "TestMaxMarks", q.get("Sectionid"), "CTMS", q.get("CTMS"), q.get("SubjectID"), null)
                    .addProperty("MaxMark", q.get("MaxMark"));
            for (String[] r : records) {
                keep(s, "TestMarks", q.get("Sectionid"), "CTMS", q.get("CTMS"), q.get("SubjectID"), r[0])
                        .addProperty("MarksScored", r[1]);
            }
            return "Success";
        });

        s.on("GetTermsByClassWise", q -> SchoolServer.list(SchoolServer.pick(
                s.rows("Terms", "SchoolClassID", q.get("SchoolClassID")), "EvaluationPeriod")));

        s.on("GetNonScholasticSubjectsByClassWise", q -> SchoolServer.list(SchoolServer.pick(
                s.rows("CoScholasticSubjects", "SchoolClassID", q.get("SchoolClassID")), "SubjectId", "SubjectName")));

        s.on("GetCoScholasticGradesByClassWise", q -> SchoolServer.list(SchoolServer.pick(
                s.rows("CoScholasticGrades", "SchoolClassID", q.get("SchoolClassID")), "GradeName")));

        s.on("GetNonScholasticStudentGrade", q -> nonScholastic(s, q));

        s.on("SaveNonScholasticGrades", q -> {
            List<String[]> records = records(q.get("NSGrade"), 3);
            if (records == null || !inSection(s, q.get("SectionID"), records)) return "Failed";
            // One sheet per section, term and subject: id 0 opens a new one.
            int id = sheet(s, q);
            // Only used when the section, term and subject have no rows yet; every row saved in
            // this call then shares the new id.
            if (id == 0) id = SchoolServer.nextId(s.table("NonScholasticGrades"), "ID");
            for (String[] r : records) {
                JsonObject row = keep(s, "NonScholasticGrades", q.get("SectionID"), "Term", q.get("Term"), q.get("NSPID"), r[0]);
                row.addProperty("ID", id);
                row.addProperty("Grade", r[1].trim());
                row.addProperty("Remarks", r[2].trim());
            }
            // Answers with the whole sheet, so the caller learns the sheet id just assigned.
            return nonScholastic(s, q);
        });

        s.on("GetGradesByClassWise", q -> SchoolServer.list(SchoolServer.pick(
                s.rows("DisciplineGrades", "SchoolClassID", q.get("SchoolClassID")), "GradeName")));

        s.on("GetDisplineGrade", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject student : s.students(q.get("SectionID"))) {
                JsonObject saved = saved(s, "Discipline", q.get("SectionID"), "Term", q.get("Term"), null, student);
                JsonObject row = new JsonObject();
                row.add("LoginName", student.get("LoginName"));
                row.addProperty("StudID", student.get("StudID").getAsString());
                row.add("Name", student.get("Name"));
                // Fields of both forms are always present; the ones not saved stay empty.
                for (String f : new String[] {"MarksScored", "Remarks", "Attendance", "Sincerity", "Behaviour", "Values"}) {
                    row.addProperty(f, saved == null ? "" : text(saved, f));
                }
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("SaveDiscipline", q -> {
            // The class's first grade tells the two forms apart, as it does on the screen:
            // marks "StudID/0/mark/remarks/@", grades "StudID/attendance/sincerity/behaviour/values@".
            List<JsonObject> grades = s.rows("DisciplineGrades", "SchoolClassID", q.get("SchoolClassID"));
            if (grades.isEmpty()) return "Failed";
            // A grade such as "10" or "7.5" matches, so the class grades discipline by marks; a
            // grade such as "A" does not, and the attribute grades are used.
            boolean marks = text(grades.get(0), "GradeName").matches("^[0-9]\\d*(\\.\\d+)?$");
            // Marks records need four fields and grade records five; the trailing "/" before "@"
            // adds an empty field that is not read.
            List<String[]> records = records(q.get("Discipline"), marks ? 4 : 5);
            if (records == null || !inSection(s, q.get("SectionID"), records)) return "Failed";
            for (String[] r : records) {
                JsonObject row = keep(s, "Discipline", q.get("SectionID"), "Term", q.get("Term"), null, r[0]);
                if (marks) {
                    // In the marks form, field 1 is skipped and only the mark and the remarks are
                    // kept.
                    row.addProperty("MarksScored", r[2].trim());
                    row.addProperty("Remarks", r[3].trim());
                } else {
                    row.addProperty("Attendance", r[1].trim());
                    row.addProperty("Sincerity", r[2].trim());
                    row.addProperty("Behaviour", r[3].trim());
                    row.addProperty("Values", r[4].trim());
                }
            }
            return "Success";
        });

        s.on("GetClassTeacherRemarks", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject student : s.students(q.get("SectionID"))) {
                JsonObject saved = saved(s, "ClassTeacherRemarks", q.get("SectionID"), "Term", q.get("Term"), null, student);
                JsonObject row = new JsonObject();
                row.addProperty("StudId", student.get("StudID").getAsString());
                row.add("Name", student.get("Name"));
                row.addProperty("Remarks", saved == null ? "" : text(saved, "Remarks"));
                // A status or reason that was never saved is answered as 0.
                row.addProperty("ResultStatus", saved == null || !saved.has("ResultStatus") ? 0 : saved.get("ResultStatus").getAsInt());
                row.addProperty("ReasonforDetention", saved == null || !saved.has("ReasonforDetention") ? 0
                        : saved.get("ReasonforDetention").getAsInt());
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("SaveClassTeacherRemarks", q -> {
            // "StudId/remarks/status/reason@": status 1 promoted, 2 detained; reason 0 none, 1-5.
            // The id leads and status and reason end each record, so a "/" inside a remark stays in it.
            List<String[]> records = new ArrayList<>();
            for (String record : q.get("Remarks").split("@")) {
                if (record.isEmpty()) continue;
                // For example "12/Good/ neat/2/3" splits into five fields: the remark becomes
                // "Good/ neat", the status is "2" and the reason is "3".
                String[] f = record.split("/", -1);
                // Fewer than four fields leave no room for id, remark, status and reason, and the
                // whole request fails before anything is written.
                if (f.length < 4) return "Failed";
                records.add(new String[] {f[0], String.join("/", List.of(f).subList(1, f.length - 2)).trim(),
                        f[f.length - 2], f[f.length - 1]});
            }
            // Checked only after every record has been parsed, so a bad record anywhere keeps all
            // of them from being saved.
            if (!inSection(s, q.get("SectionID"), records)) return "Failed";
            for (String[] r : records) {
                JsonObject row = keep(s, "ClassTeacherRemarks", q.get("SectionID"), "Term", q.get("Term"), null, r[0]);
                row.addProperty("Remarks", r[1]);
                // Promotion is decided only with the last term's remarks.
                if ("Yes".equals(q.get("Status"))) {
                    // A status of "2" is stored as ResultStatus 1 together with its reason; any
                    // other status is stored as 0 with reason 0. When Status is not "Yes", the
                    // values already stored are left as they are.
                    row.addProperty("ResultStatus", r[2].equals("2") ? 1 : 0);
                    row.addProperty("ReasonforDetention", r[2].equals("2") ? Integer.parseInt(r[3]) : 0);
                }
            }
            return "Success";
        });

        s.on("GetStudentQA", q -> {
            JsonObject student = s.row("Students", "StudID", q.get("StudID"));
            // A student who is unknown, or who belongs to another section, gets NO_DATA.
            if (student == null || !text(student, "SectionID").equals(q.get("SectionID"))) return SchoolServer.NO_DATA;
            JsonObject saved = qa(s, q);
            List<JsonObject> out = new ArrayList<>();
            // Rows follow the order of the heads table; each head's Key names the field of the
            // saved assessment that holds its comment.
            for (JsonElement e : s.table("QualitativeHeads")) {
                JsonObject head = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("DisplayName", head.get("DisplayName"));
                // Gson stores a null here as JsonNull, so a head without a saved comment still
                // appears, with a null Comment.
                row.add("Comment", saved == null ? null : saved.get(text(head, "Key")));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("SaveStudentQA", q -> {
            JsonObject student = s.row("Students", "StudID", q.get("StudID"));
            if (student == null || !text(student, "SectionID").equals(q.get("SectionID"))) return SchoolServer.NO_DATA;
            JsonObject row = qa(s, q);
            // One assessment per student, section and term; the first save creates it.
            if (row == null) {
                row = new JsonObject();
                row.addProperty("StudID", q.get("StudID"));
                row.addProperty("SectionID", q.get("SectionID"));
                row.addProperty("TermID", q.get("TermID"));
                s.table("QualitativeAssessment").add(row);
            }
            for (JsonElement e : s.table("QualitativeHeads")) {
                String key = text(e.getAsJsonObject(), "Key");
                // Every head is written on each save; a head that is missing from the query is
                // stored as JsonNull.
                row.addProperty(key, q.get(key));
            }
            row.addProperty("EmployeeID", q.get("EmployeeID"));
            return "Success";
        });
    }

    /** The sub-groups of an evaluation: the maxima saved for the section and subject, else the evaluation's own. */
    private static JsonObject pattern(SchoolServer s, String epid, String sectionId, String subjectId) {
        JsonObject fallback = null;
        // The shared row is remembered but the scan goes on: a row matching both section and
        // subject wins at once, and when several shared rows exist, the last one is used.
        for (JsonObject row : s.rows("ScholasticSubGroups", "EPID", epid)) {
            if (!row.has("SectionID")) fallback = row;
            else if (text(row, "SectionID").equals(sectionId) && text(row, "SubjectID").equals(subjectId)) return row;
        }
        return fallback;
    }

    private static String nonScholastic(SchoolServer s, Map<String, String> q) {
        // Every row carries the sheet id, which is 0 until the sheet is first saved.
        int id = sheet(s, q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject student : s.students(q.get("SectionID"))) {
            JsonObject saved = saved(s, "NonScholasticGrades", q.get("SectionID"), "Term", q.get("Term"), q.get("NSPID"), student);
            JsonObject row = new JsonObject();
            row.addProperty("ID", id);
            row.addProperty("StudID", student.get("StudID").getAsString());
            row.add("StudentName", student.get("Name"));
            row.add("LoginName", student.get("LoginName"));
            row.addProperty("Grade", saved == null ? "" : text(saved, "Grade"));
            row.addProperty("Remarks", saved == null ? "" : text(saved, "Remarks"));
            out.add(row);
        }
        return SchoolServer.list(out);
    }

    /** The id of the saved grade sheet of a section, term and co-scholastic subject, or 0. */
    private static int sheet(SchoolServer s, Map<String, String> q) {
        JsonObject saved = find(s, "NonScholasticGrades", q.get("SectionID"), "Term", q.get("Term"), q.get("NSPID"), null);
        // Rows in NonScholasticGrades are written only by the save handler, which always sets ID,
        // so the first matching row has one.
        return saved == null ? 0 : saved.get("ID").getAsInt();
    }

    private static JsonObject qa(SchoolServer s, Map<String, String> q) {
        for (JsonObject row : s.rows("QualitativeAssessment", "StudID", q.get("StudID"))) {
            if (text(row, "SectionID").equals(q.get("SectionID")) && text(row, "TermID").equals(q.get("TermID"))) return row;
        }
        return null;
    }

    /** The section's students in roll-number order. */

    private static JsonObject markRow(JsonObject student, String marks) {
        JsonObject row = new JsonObject();
        row.addProperty("StudID", student.get("StudID").getAsString());
        row.add("Regno", student.get("LoginName"));
        row.add("StudentName", student.get("Name"));
        row.addProperty("MarksScored", marks);
        return row;
    }

    /** The row saved for a student, in a table keyed by section, a second key (evaluation or term) and an optional subject. */
    private static JsonObject saved(SchoolServer s, String table, String sectionId, String key, String value,
                                    String subjectId, JsonObject student) {
        // The key columns are compared through text(), the same way for every table.
        return find(s, table, sectionId, key, value, subjectId, student.get("StudID").getAsString());
    }

    /** The same, by student id; the sheet's first row when the id is null. */
    private static JsonObject find(SchoolServer s, String table, String sectionId, String key, String value,
                                   String subjectId, String studId) {
        // A linear scan of the section's rows that returns the first row matching every key given;
        // a null subject or student id leaves that column out of the match.
        for (JsonObject row : s.rows(table, "SectionID", sectionId)) {
            if (text(row, key).equals(value) && (subjectId == null || text(row, "SubjectID").equals(subjectId))
                    && (studId == null || text(row, "StudID").equals(studId))) return row;
        }
        return null;
    }

    /** The saved row for these keys, added when there is none yet. */
    private static JsonObject keep(SchoolServer s, String table, String sectionId, String key, String value,
                                   String subjectId, String studId) {
        JsonObject row = find(s, table, sectionId, key, value, subjectId, studId);
        // The new row holds only its key columns; the caller adds the values.
        if (row == null) {
            row = new JsonObject();
            row.addProperty("SectionID", sectionId);
            row.addProperty(key, value);
            if (subjectId != null) row.addProperty("SubjectID", subjectId);
            if (studId != null) row.addProperty("StudID", studId);
            s.table(table).add(row);
        }
        return row;
    }

    /** Splits "a/b/...@a/b/...@" into records of at least the given number of fields; null when one is short. */
    private static List<String[]> records(String encoded, int fields) {
        List<String[]> out = new ArrayList<>();
        // A missing parameter gives null, which the callers answer with "Failed".
        if (encoded == null) return null;
        // split drops trailing empty strings and the check below skips empty records, so a final
        // "@" or a doubled "@@" adds no record.
        for (String record : encoded.split("@")) {
            if (record.isEmpty()) continue;
            // The limit -1 keeps trailing empty fields, so "12/80/" has three fields.
            String[] f = record.split("/", -1);
            // Extra fields are allowed; only records that are too short are rejected.
            if (f.length < fields) return null;
            out.add(f);
        }
        return out;
    }

    private static boolean inSection(SchoolServer s, String sectionId, List<String[]> records) {
        // Field 0 of every record must be a student of this section. An empty list passes.
        for (String[] r : records) {
            JsonObject student = s.row("Students", "StudID", r[0]);
            if (student == null || !text(student, "SectionID").equals(sectionId)) return false;
        }
        return true;
    }

    private static String name(String nameAndMax) {
        // Takes the part before the first '@'; a name without '@' comes back unchanged.
        int at = nameAndMax.indexOf('@');
        return at < 0 ? nameAndMax : nameAndMax.substring(0, at);
    }

}

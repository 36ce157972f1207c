/*
 * Part of the school server stand-in (see SchoolServer): practice quizzes and quiz performance.
 * Seed tables: QuizTopics (TopicID, TopicName, SchoolClassID, SubjectID), QuizQuestions, the question bank
 * (QuestionID, TopicID, Difficulty Easy/Medium/Challenging, QuestionName, Option1-4, Answer, Explanation,
 * QuestionImagePath), Quizzes (QuizID, QuizCode, QuizTitle, SectionID, SubjectID, EmployeeID, QCount, Duration,
 * Topics, Type, StartDate, EndDate, QuestionIDs) and QuizAttempts (ASDID, QuizID, StudID, AttemptedOn,
 * TimeDuration, Answers: QuestionID -> the answer given). An attempt's marks are the percentage of its answers
 * that match the bank's.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

class Quiz {
    static final String DATE = "yyyy-MM-dd HH:mm:ss.SSS";

    static void register(SchoolServer s) {
        Random random = new Random();

        s.on("GetQuizSubjectTopics", q -> {
            String type = q.get("QuestionType");
            int wanted = Integer.parseInt(q.get("QuestionCount"));
            JsonObject section = s.row("Sections", "SectionID", q.get("SectionID"));
            List<JsonObject> out = new ArrayList<>();
            int total = 0;
            if (section != null) {
                for (JsonObject topic : s.rows("QuizTopics", "SubjectID", q.get("SubjectID"))) {
                    if (!topic.get("SchoolClassID").equals(section.get("SchoolClassID"))) continue;
                    int count = questions(s, topic.get("TopicID").getAsString(), type).size();
                    if (count == 0) continue;
                    total += count;
                    JsonObject row = new JsonObject();
                    row.addProperty("Message", "Success");
                    row.add("TopicID", topic.get("TopicID"));
                    row.add("TopicName", topic.get("TopicName"));
                    row.addProperty("Count", count);
                    out.add(row);
                }
            }
            if (total < wanted) {
                JsonObject row = new JsonObject();
                row.addProperty("Message", String.format("The question bank holds %d %s questions for this class "
                        + "and subject, fewer than the %d asked for", total, type, wanted));
                return SchoolServer.list(List.of(row));
            }
            return SchoolServer.list(out);
        });

        s.on("SavePracticeQuizDetails", q -> {
            JsonObject section = s.row("Sections", "SectionID", q.get("SectionID"));
            JsonObject subject = s.row("Subjects", "subjectid", q.get("SubjectID"));
            int count = Integer.parseInt(q.get("QCount"));
            List<JsonObject> pool = new ArrayList<>();
            for (String topic : q.get("Topics").split(",")) pool.addAll(questions(s, topic, q.get("Type")));
            Date start = date(q.get("StartDate")), end = date(q.get("EndDate"));
            if (section == null || subject == null || pool.size() < count || start == null || end == null
                    || !end.after(start)) {
                JsonObject failed = new JsonObject();
                failed.addProperty("RESULT", "Failed");
                return SchoolServer.list(List.of(failed));
            }
            Collections.shuffle(pool, random);
            List<JsonObject> chosen = pool.subList(0, count);
            chosen.sort(Comparator.comparingInt(o -> o.get("QuestionID").getAsInt()));

            int quizId = SchoolServer.nextId(s.table("Quizzes"), "QuizID");
            JsonObject quiz = new JsonObject();
            quiz.addProperty("QuizID", quizId);
            quiz.addProperty("QuizCode", "PQ" + quizId);
            quiz.addProperty("QuizTitle", String.format("Practice quiz %d: %s, %s", quizId,
                    subject.get("subjectname").getAsString(), section.get("Class").getAsString()));
            quiz.addProperty("SectionID", section.get("SectionID").getAsInt());
            quiz.addProperty("SubjectID", subject.get("subjectid").getAsInt());
            quiz.addProperty("EmployeeID", q.get("EmployeeID"));
            quiz.addProperty("QCount", count);
            quiz.addProperty("Duration", Integer.parseInt(q.get("Duration")));
            quiz.addProperty("Topics", q.get("Topics"));
            quiz.addProperty("Type", q.get("Type"));
            quiz.addProperty("StartDate", q.get("StartDate"));
            quiz.addProperty("EndDate", q.get("EndDate"));
            JsonArray ids = new JsonArray();
            chosen.forEach(question -> ids.add(question.get("QuestionID")));
            quiz.add("QuestionIDs", ids);
            s.table("Quizzes").add(quiz);

            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < chosen.size(); i++) {
                JsonObject row = SchoolServer.pick(List.of(chosen.get(i)), "QuestionID", "QuestionName", "Option1",
                        "Option2", "Option3", "Option4", "Answer", "Explanation", "QuestionImagePath").get(0);
                row.addProperty("RESULT", "Success");
                row.addProperty("Sno", i + 1);
                row.add("QuizID", quiz.get("QuizID"));
                row.add("QuizTitle", quiz.get("QuizTitle"));
                row.add("MaxMarks", quiz.get("QCount"));
                row.add("MaxDuration", quiz.get("Duration"));
                row.add("ValidTo", quiz.get("EndDate"));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetQuizListforEmployee", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject quiz : s.rows("Quizzes", "EmployeeID", q.get("EmployeeID"))) {
                JsonObject row = SchoolServer.pick(List.of(quiz), "QuizID", "QuizCode", "QuizTitle").get(0);
                row.add("Subject", s.row("Subjects", "subjectid", quiz.get("SubjectID").getAsString()).get("subjectname"));
                row.addProperty("Deployedon", quiz.get("StartDate").getAsString().substring(0, 16));
                row.addProperty("ValidTill", quiz.get("EndDate").getAsString().substring(0, 16));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetOverallQuizPerformance", q -> {
            JsonObject quiz = s.row("Quizzes", "QuizID", q.get("QuizID"));
            if (quiz == null) return SchoolServer.NO_DATA;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject student : s.rows("Students", "SectionID", quiz.get("SectionID").getAsString())) {
                List<Double> marks = new ArrayList<>();
                for (JsonObject attempt : attempts(s, quiz, student.get("StudID").getAsString())) marks.add(marks(s, quiz, attempt));
                JsonObject row = new JsonObject();
                row.addProperty("StudID", student.get("StudID").getAsString());
                row.add("Name", student.get("Name"));
                row.addProperty("Attempts", String.valueOf(marks.size()));
                row.addProperty("AvgScore", Math.round(marks.stream().mapToDouble(Double::doubleValue).average().orElse(0)));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetIndividualQuizResults", q -> {
            JsonObject quiz = s.row("Quizzes", "QuizID", q.get("QuizID"));
            if (quiz == null) return SchoolServer.NO_DATA;
            double schoolAvg = s.rows("QuizAttempts", "QuizID", q.get("QuizID")).stream()
                    .mapToDouble(attempt -> marks(s, quiz, attempt)).average().orElse(0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject attempt : attempts(s, quiz, q.get("StudID"))) {
                JsonObject row = SchoolServer.pick(List.of(attempt), "ASDID", "TimeDuration", "AttemptedOn").get(0);
                row.addProperty("MarksScored", marks(s, quiz, attempt));
                row.addProperty("SchoolAvg", Math.round(schoolAvg * 100) / 100.0);
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetUserQuizResponse", q -> {
            JsonObject attempt = s.row("QuizAttempts", "ASDID", q.get("ASDID"));
            if (attempt == null) return "[]";
            JsonObject quiz = s.row("Quizzes", "QuizID", attempt.get("QuizID").getAsString());
            JsonObject answers = attempt.getAsJsonObject("Answers");
            JsonArray out = new JsonArray();
            int sno = 0;
            for (JsonElement id : quiz.getAsJsonArray("QuestionIDs")) {
                JsonObject question = s.row("QuizQuestions", "QuestionID", id.getAsString());
                String given = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : "NR";
                JsonObject row = new JsonObject();
                row.addProperty("Sno", ++sno);
                row.add("QuestionID", question.get("QuestionID"));
                row.add("Question", question.get("QuestionName"));
                row.add("QuestionsImage", question.get("QuestionImagePath"));
                row.addProperty("YourAnswer", given);
                row.add("CorrectAnswer", question.get("Answer"));
                row.add("Explanation", question.get("Explanation"));
                row.addProperty("Response", given.equals("NR") ? 0 : given.equals(question.get("Answer").getAsString()) ? 2 : 1);
                row.addProperty("MarksScored", marks(s, quiz, attempt));
                row.add("TimeDuration", attempt.get("TimeDuration"));
                row.add("AttemptedOn", attempt.get("AttemptedOn"));
                row.add("quizID", quiz.get("QuizID"));
                out.add(row);
            }
            return SchoolServer.GSON.toJson(out);
        });
    }

    /** The bank's questions of a topic at a difficulty; "Any" takes every difficulty. */
    static List<JsonObject> questions(SchoolServer s, String topicId, String difficulty) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject question : s.rows("QuizQuestions", "TopicID", topicId.trim())) {
            if ("Any".equals(difficulty) || question.get("Difficulty").getAsString().equals(difficulty)) out.add(question);
        }
        return out;
    }

    /** A student's attempts at a quiz, oldest first. */
    static List<JsonObject> attempts(SchoolServer s, JsonObject quiz, String studId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject attempt : s.rows("QuizAttempts", "QuizID", quiz.get("QuizID").getAsString())) {
            if (attempt.get("StudID").getAsString().equals(studId)) out.add(attempt);
        }
        out.sort(Comparator.comparing(o -> o.get("AttemptedOn").getAsString()));
        return out;
    }

    /** The percentage of the quiz's questions that the attempt answered as the bank does. */
    static double marks(SchoolServer s, JsonObject quiz, JsonObject attempt) {
        JsonArray ids = quiz.getAsJsonArray("QuestionIDs");
        JsonObject answers = attempt.getAsJsonObject("Answers");
        int right = 0;
        for (JsonElement id : ids) {
            JsonObject question = s.row("QuizQuestions", "QuestionID", id.getAsString());
            if (answers.has(id.getAsString()) && answers.get(id.getAsString()).equals(question.get("Answer"))) right++;
        }
        return Math.round(right * 10000.0 / ids.size()) / 100.0;
    }

    static Date date(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
            format.setLenient(false);
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

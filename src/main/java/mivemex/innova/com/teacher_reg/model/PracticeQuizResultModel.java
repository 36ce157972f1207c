/*
 * Carries one question row of a practice quiz result as parsed by Gson. Quiz-level values (ID,
 * title, type, limits, validity) sit beside question-level ones (text, four options, answer,
 * explanation). Each field is bound to its exact, case-sensitive JSON key by @SerializedName. The
 * accessors are plain field reads and writes with no validation, so any Integer here is null when
 * its key is absent.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PracticeQuizResultModel {

    /**
     * The answer is a String, not an option index, so how it relates to option1 through option4
     * depends on the payload text. Nothing here compares them.
     */
    @SerializedName("Answer")
    @Expose
    private String answer;
    @SerializedName("DG")
    @Expose
    private Integer dg;
    @SerializedName("Explanation")
    @Expose
    private String explanation;
    @SerializedName("GroupID")
    @Expose
    private Integer groupID;
    /**
     * MaxDuration, MaxMarks and QuestionTime are boxed Integers. A fractional JSON number such as
     * 2.5 makes Gson throw during parsing rather than truncate, and an absent key gives null.
     */
    @SerializedName("MaxDuration")
    @Expose
    private Integer maxDuration;
    @SerializedName("MaxMarks")
    @Expose
    private Integer maxMarks;
    /**
     * The options are four separate fields rather than an array. Gson ignores any payload key
     * without a matching field, such as "Option5", and leaves unsent options null.
     */
    @SerializedName("Option1")
    @Expose
    private String option1;
    @SerializedName("Option2")
    @Expose
    private String option2;
    @SerializedName("Option3")
    @Expose
    private String option3;
    @SerializedName("Option4")
    @Expose
    private String option4;
    @SerializedName("QRT")
    @Expose
    private String qrt;
    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;
    @SerializedName("QuestionImagePath")
    @Expose
    private String questionImagePath;
    @SerializedName("QuestionName")
    @Expose
    private String questionName;
    @SerializedName("QuestionTime")
    @Expose
    private Integer questionTime;
    @SerializedName("QuestionType")
    @Expose
    private String questionType;
    /**
     * QuizID, QuizTitle, QuizType and ValidTo describe the quiz, yet they are carried on every
     * question row. Nothing here checks that they match across the rows of one result.
     */
    @SerializedName("QuizID")
    @Expose
    private Integer quizID;
    @SerializedName("QuizTitle")
    @Expose
    private String quizTitle;
    @SerializedName("QuizType")
    @Expose
    private Integer quizType;
    /**
     * The "RESULT" key is all upper case, and Gson matches keys case-sensitively, so a payload
     * sending "Result" would leave this field null.
     */
    @SerializedName("RESULT")
    @Expose
    private String result;
    /**
     * Sno is an Integer and may be null, so code that sorts rows by it must handle null.
     */
    @SerializedName("Sno")
    @Expose
    private Integer sno;
    /**
     * ValidTo stays as the raw date text from the payload; no parsing or time-zone handling
     * happens here.
     */
    @SerializedName("ValidTo")
    @Expose
    private String validTo;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getQuizID() {
        return quizID;
    }

    public void setQuizID(Integer quizID) {
        this.quizID = quizID;
    }

    public Integer getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(Integer maxMarks) {
        this.maxMarks = maxMarks;
    }

    public Integer getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(Integer maxDuration) {
        this.maxDuration = maxDuration;
    }

    public Integer getQuizType() {
        return quizType;
    }

    public void setQuizType(Integer quizType) {
        this.quizType = quizType;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public Integer getQuestionID() {
        return questionID;
    }

    public void setQuestionID(Integer questionID) {
        this.questionID = questionID;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQrt() {
        return qrt;
    }

    public void setQrt(String qrt) {
        this.qrt = qrt;
    }

    public Integer getDg() {
        return dg;
    }

    public void setDg(Integer dg) {
        this.dg = dg;
    }

    public Integer getGroupID() {
        return groupID;
    }

    public void setGroupID(Integer groupID) {
        this.groupID = groupID;
    }

    public String getQuestionImagePath() {
        return questionImagePath;
    }

    public void setQuestionImagePath(String questionImagePath) {
        this.questionImagePath = questionImagePath;
    }

    public Integer getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(Integer questionTime) {
        this.questionTime = questionTime;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}

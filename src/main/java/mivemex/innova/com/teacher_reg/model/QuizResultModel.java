/*
 * Holds one row of a quiz attempt result as parsed by Gson. Attempt-level totals (marks, duration,
 * attempted and not-attempted counts, attempt date) sit beside per-question details (question,
 * correct and chosen answers, explanation, images). Fields bind to JSON through their exact
 * @SerializedName keys, and the accessors simply read and write them without checks.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResultModel {

    @SerializedName("Chaptername")
    @Expose
    private String chaptername;
    /**
     * This is a Double rather than an Integer, so fractional scores such as 7.5 parse. A missing
     * key leaves null, and unboxing to double without a check throws NullPointerException.
     */
    @SerializedName("MarksScored")
    @Expose
    private Double marksScored;
    /**
     * TimeDuration is kept as text, so any arithmetic on it requires the caller to parse it first.
     */
    @SerializedName("TimeDuration")
    @Expose
    private String timeDuration;
    @SerializedName("AttemptedOn")
    @Expose
    private String attemptedOn;
    /**
     * Attempted and NotAttempted are separate counts taken from the payload; nothing here checks
     * that they add up to any total.
     */
    @SerializedName("Attempted")
    @Expose
    private Integer attempted;
    @SerializedName("NotAttempted")
    @Expose
    private Integer notAttempted;
    @SerializedName("Sno")
    @Expose
    private Integer sno;
    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;
    /**
     * Response is a primitive int, unlike the boxed fields around it. Gson leaves a primitive at
     * its default when the key is absent or null, so this reads 0 in both cases, and 0 cannot be
     * told apart from a missing value.
     */
    @SerializedName("Response")
    @Expose
    private int response;
    @SerializedName("Question")
    @Expose
    private String question;
    /**
     * CorrectAnswer and YourAnswer are separate strings; whether they match is not computed here.
     */
    @SerializedName("CorrectAnswer")
    @Expose
    private String correctAnswer;
    @SerializedName("YourAnswer")
    @Expose
    private String yourAnswer;
    @SerializedName("QuestionType")
    @Expose
    private String questionType;
    @SerializedName("Explanation")
    @Expose
    private String explanation;
    @SerializedName("QuestionsImage")
    @Expose
    private String questionsImage;
    /**
     * This is typed as Object, so Gson picks the Java type from the JSON itself: a string gives
     * String, a number gives Double, an object gives a map, an array gives a list, and null gives
     * null. Callers must check the type before casting.
     */
    @SerializedName("CorrectOptionImage")
    @Expose
    private Object correctOptionImage;
    @SerializedName("YourOptionImage")
    @Expose
    private Object yourOptionImage;
    /**
     * The key here is lowercase "quizID", unlike "QuizID" in the other models. Because Gson
     * matches keys case-sensitively, a payload using "QuizID" leaves this field null.
     */
    @SerializedName("quizID")
    @Expose
    private Integer quizID;

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public Double getMarksScored() {
        return marksScored;
    }

    public void setMarksScored(Double marksScored) {
        this.marksScored = marksScored;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public String getAttemptedOn() {
        return attemptedOn;
    }

    public void setAttemptedOn(String attemptedOn) {
        this.attemptedOn = attemptedOn;
    }

    public Integer getAttempted() {
        return attempted;
    }

    public void setAttempted(Integer attempted) {
        this.attempted = attempted;
    }

    public Integer getNotAttempted() {
        return notAttempted;
    }

    public void setNotAttempted(Integer notAttempted) {
        this.notAttempted = notAttempted;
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

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getYourAnswer() {
        return yourAnswer;
    }

    public void setYourAnswer(String yourAnswer) {
        this.yourAnswer = yourAnswer;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getQuestionsImage() {
        return questionsImage;
    }

    public void setQuestionsImage(String questionsImage) {
        this.questionsImage = questionsImage;
    }

    public Object getCorrectOptionImage() {
        return correctOptionImage;
    }

    public void setCorrectOptionImage(Object correctOptionImage) {
        this.correctOptionImage = correctOptionImage;
    }

    public Object getYourOptionImage() {
        return yourOptionImage;
    }

    public void setYourOptionImage(Object yourOptionImage) {
        this.yourOptionImage = yourOptionImage;
    }

    public Integer getQuizID() {
        return quizID;
    }

    public void setQuizID(Integer quizID) {
        this.quizID = quizID;
    }

}

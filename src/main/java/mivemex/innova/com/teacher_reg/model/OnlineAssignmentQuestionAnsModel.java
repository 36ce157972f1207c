/*
 * Holds one question of an online assignment together with the student's answer data, mapped by
 * Gson to and from JSON through @SerializedName. Its number fields mix primitive int and boxed
 * Integer, which changes what a missing key leaves behind. Selected answers are kept as a list,
 * while a written answer sits in its own string.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlineAssignmentQuestionAnsModel {
    /**
     * Boxed, unlike questionID, so a missing Sno gives null and unboxing it throws a
     * NullPointerException.
     */
    @SerializedName("Sno")
    @Expose
    private Integer sno;
    /**
     * Primitive int, so an absent or null QuestionID leaves 0, which cannot be told apart from a
     * real id of 0.
     */
    @SerializedName("QuestionID")
    @Expose
    private int questionID;
    @SerializedName("QuestionType")
    @Expose
    private String questionType;
    @SerializedName("QuestionName")
    @Expose
    private String questionName;
    @SerializedName("TimeTaken")
    @Expose
    private String timeTaken;
    /**
     * Also primitive: an absent QuestionTime reads as 0, whereas TimeTaken is text and stays null.
     */
    @SerializedName("QuestionTime")
    @Expose
    private int questionTime;
    @SerializedName("QuestionImagePath")
    @Expose
    private String questionImagePath;
    @SerializedName("GroupID")
    @Expose
    private Integer groupID;
    @SerializedName("DG")
    @Expose
    private Integer dG;
    @SerializedName("QRT")
    @Expose
    private String qRT;
    /**
     * Gson binds this by the key SelectedAnswerSet, not by the field name, so renaming the field
     * does not affect parsing.
     */
    @SerializedName("SelectedAnswerSet")
    @Expose
    private ArrayList<String> answerList;
    @SerializedName("AssignmentAnswer")
    @Expose
    private String assignmentAnswer;

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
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

    public String getQRT() {
        return qRT;
    }

    public void setQRT(String qRT) {
        this.qRT = qRT;
    }

    public Integer getDG() {
        return dG;
    }

    public void setDG(Integer dG) {
        this.dG = dG;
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

    public int getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(int questionTime) {
        this.questionTime = questionTime;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public ArrayList<String> getSelectedAnswerList() {
        return answerList;
    }

    /**
     * Stores the caller's list itself without copying, so later changes to that list show up here
     * and in anything serialized from this object.
     */
    public void setSelectedAnswerList(ArrayList<String> selectedAnswerList) {
        this.answerList = selectedAnswerList;
    }

    public String getAssignmentAnswer() {
        return assignmentAnswer;
    }

    public void setAssignmentAnswer(String assignmentAnswer) {
        this.assignmentAnswer = assignmentAnswer;
    }

}

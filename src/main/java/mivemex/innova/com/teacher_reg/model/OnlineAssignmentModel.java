/*
 * Read-only Gson model of one assignment: its id, name, class, subject and submission date, plus
 * ten fixed question slots.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an online assignment with up to ten questions, Q1 to Q10.
 */
public class OnlineAssignmentModel {
    /**
     * OAID and SubjectID are Integers, so a missing key yields null rather than 0.
     */
    @SerializedName("OAID")
    @Expose
    private Integer oaid;
    @SerializedName("AssignmentName")
    @Expose
    private String assignmentName;
    /**
     * The value of the Class key is held in _class because class is a reserved word in Java.
     */
    @SerializedName("Class")
    @Expose
    private String _class;
    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    /**
     * SubmissionDate stays the string as received; no date parsing happens here.
     */
    @SerializedName("SubmissionDate")
    @Expose
    private String submissionDate;
    /**
     * An assignment with fewer questions leaves the later slots null.
     */
    @SerializedName("Q1")
    @Expose
    private String q1;
    @SerializedName("Q2")
    @Expose
    private String q2;
    @SerializedName("Q3")
    @Expose
    private String q3;
    @SerializedName("Q4")
    @Expose
    private String q4;
    @SerializedName("Q5")
    @Expose
    private String q5;
    @SerializedName("Q6")
    @Expose
    private String q6;
    @SerializedName("Q7")
    @Expose
    private String q7;
    @SerializedName("Q8")
    @Expose
    private String q8;
    @SerializedName("Q9")
    @Expose
    private String q9;
    @SerializedName("Q10")
    @Expose
    private String q10;

    public Integer getOaid() {
        return oaid;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    /**
     * Named getClass_ because getClass is a final method of Object and cannot be declared here.
     */
    public String getClass_() {
        return _class;
    }

    public Integer getSubjectID() {
        return subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public String getQ1() {
        return q1;
    }

    public String getQ2() {
        return q2;
    }

    public String getQ3() {
        return q3;
    }

    public String getQ4() {
        return q4;
    }

    public String getQ5() {
        return q5;
    }

    public String getQ6() {
        return q6;
    }

    public String getQ7() {
        return q7;
    }

    public String getQ8() {
        return q8;
    }

    public String getQ9() {
        return q9;
    }

    public String getQ10() {
        return q10;
    }
}

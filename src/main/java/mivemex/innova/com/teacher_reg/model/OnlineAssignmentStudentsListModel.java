/*
 * Holds one row of a student-by-student assignment listing as read from JSON by Gson. Each field
 * is bound to its JSON key by @SerializedName, and the getters and setters only read and write
 * those fields. Gson sets fields directly by reflection, so the setters do not run during parsing
 * and no value is checked or converted.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentStudentsListModel {

    /**
     * AssCreatedDate, ReviewedOn, StudSubmissionDate and SubmissionDate are all kept as raw
     * strings. Whatever text format the payload uses reaches callers unchanged, so any comparison
     * or sorting by date must parse them first.
     */
    @SerializedName("AssCreatedDate")
    @Expose
    private String assCreatedDate;
    @SerializedName("AssignmentName")
    @Expose
    private String assignmentName;
    @SerializedName("LoginName")
    @Expose
    private String loginName;
    /**
     * This is a boxed Integer, so a missing or null "OAID" key leaves null rather than 0. Unboxing
     * it into an int without a check throws NullPointerException.
     */
    @SerializedName("OAID")
    @Expose
    private Integer oaid;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    @SerializedName("ReviewedOn")
    @Expose
    private String reviewedOn;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * StudID arrives as a String, not a number, so leading zeros or non-digit characters in the
     * payload are preserved, and equality checks must use equals.
     */
    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("StudSubmissionDate")
    @Expose
    private String studSubmissionDate;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("SubmissionDate")
    @Expose
    private String submissionDate;

    public Integer getOaid() {
        return oaid;
    }

    public void setOaid(Integer oaid) {
        this.oaid = oaid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getStudID() {
        return studID;
    }

    public void setStudID(String studID) {
        this.studID = studID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public String getAssCreatedDate() {
        return assCreatedDate;
    }

    public void setAssCreatedDate(String assCreatedDate) {
        this.assCreatedDate = assCreatedDate;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getStudSubmissionDate() {
        return studSubmissionDate;
    }

    public void setStudSubmissionDate(String studSubmissionDate) {
        this.studSubmissionDate = studSubmissionDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReviewedOn() {
        return reviewedOn;
    }

    public void setReviewedOn(String reviewedOn) {
        this.reviewedOn = reviewedOn;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}

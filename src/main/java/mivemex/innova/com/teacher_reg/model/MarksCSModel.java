/*
 * Gson model of one student row for a co-scholastic subject; identity fields are read-only, while
 * grade and remarks are writable so the edited object carries the teacher's entries.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a student's co-scholastic grade and remarks; ID is the batch id sent back on save.
 */
public class MarksCSModel {
    /**
     * ID is an Integer, null if the key is absent, while StudID is kept as a string.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("LoginName")
    @Expose
    private String loginName;
    @SerializedName("Grade")
    @Expose
    private String grade;
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    public Integer getID() {
        return iD;
    }

    public String getStudID() {
        return studID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * setGrade and setRemarks overwrite the parsed values in place, and the getters then return
     * the edits.
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}

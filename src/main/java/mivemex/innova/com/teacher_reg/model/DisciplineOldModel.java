/*
 * Holds one student's discipline entry that Gson parses from JSON. Each field is exposed through a
 * getter and setter that do no checking, and any absent key leaves its field null.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisciplineOldModel {

@SerializedName("LoginName")
    @Expose
    private String loginName;
/**
 * StudID and StudId1 are distinct keys; Gson matches names case-sensitively, so each fills its own
 * field.
 */
@SerializedName("StudID")
    @Expose
    private String studID;
@SerializedName("StudId1")
    @Expose
    private String studId1;
@SerializedName("Name")
    @Expose
    private String name;
/**
 * MarksScored is a String while MaximumMarks is a Double, so a score must be parsed before it can
 * be compared with or divided by the maximum.
 */
@SerializedName("MarksScored")
    @Expose
    private String marksScored;
@SerializedName("MaximumMarks")
    @Expose
    private Double maximumMarks;
@SerializedName("Remarks")
    @Expose
    private String remarks;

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

    public String getStudId1() {
        return studId1;
    }

    public void setStudId1(String studId1) {
        this.studId1 = studId1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarksScored() {
        return marksScored;
    }

    public void setMarksScored(String marksScored) {
        this.marksScored = marksScored;
    }

    public Double getMaximumMarks() {
        return maximumMarks;
    }

    public void setMaximumMarks(Double maximumMarks) {
        this.maximumMarks = maximumMarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}

/*
 * Holds one student entry of an incident student list as Gson maps it from JSON, keyed by the name
 * in each @SerializedName, with plain getters and setters and no logic of its own.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IncidentStudentListModel {

    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("StudName")
    @Expose
    private String studName;

    /**
     * Kept apart from studName because StudName and StudentName are separate keys; whichever key a
     * response lacks leaves its field null.
     */
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    /**
     * Boxed Integer, so an absent or null schoolclassid stays null rather than 0.
     */
    @SerializedName("schoolclassid")
    @Expose
    private Integer schoolclassid;
    @SerializedName("sectionid")
    @Expose
    private Integer sectionid;

    public String getStudID() {
        return studID;
    }

    public void setStudID(String studID) {
        this.studID = studID;
    }

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Integer getSchoolclassid() {
        return schoolclassid;
    }

    public void setSchoolclassid(Integer schoolclassid) {
        this.schoolclassid = schoolclassid;
    }

    public Integer getSectionid() {
        return sectionid;
    }

    public void setSectionid(Integer sectionid) {
        this.sectionid = sectionid;
    }

}

/*
 * Holds one class's month-wise online attendance summary as Gson maps it from JSON: meeting count,
 * attendance percentage, class name, section id and strength.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MonthWiseOnlineAttendanceModel {
    @SerializedName("Meetings")
    @Expose
    private Integer meetings;
    @SerializedName("Att%")
    @Expose
    private Integer att;
    /**
     * Named _class because class is a Java keyword.
     */
    @SerializedName("Class")
    @Expose
    private String _class;
    @SerializedName("SectionID")
    @Expose
    private Integer sectionID;
    @SerializedName("Strength")
    @Expose
    private Integer strength;

    /**
     * The trailing underscore keeps clear of Object.getClass(), which is final and cannot be
     * overridden.
     */
    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public Integer getSectionID() {
        return sectionID;
    }

    public void setSectionID(Integer sectionID) {
        this.sectionID = sectionID;
    }

    public Integer getStrength() {
        return strength;
    }

    public void setStrength(Integer strength) {
        this.strength = strength;
    }

    public Integer getMeetings() {
        return meetings;
    }

    public void setMeetings(Integer meetings) {
        this.meetings = meetings;
    }

    public Integer getAtt() {
        return att;
    }

    public void setAtt(Integer att) {
        this.att = att;
    }
}

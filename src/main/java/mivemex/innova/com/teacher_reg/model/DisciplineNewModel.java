/*
 * Holds one student's discipline row as parsed by Gson: the identity fields are read-only and the
 * four grade fields are writable, so edits replace the received grades in the same object.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a student's discipline grades; the setters hold the teacher's edits.
 */
public class DisciplineNewModel {
    /**
     * StudID is kept as a string; Gson leaves any field null whose key is missing.
     */
    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("LoginName")
    @Expose
    private String loginName;
    @SerializedName("Attendance")
    @Expose
    private String attendance;
    @SerializedName("Sincerity")
    @Expose
    private String sincerity;
    @SerializedName("Behaviour")
    @Expose
    private String behaviour;
    @SerializedName("Values")
    @Expose
    private String values;

    public String getStudID() {
        return studID;
    }

    public String getName() {
        return name;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getAttendance() {
        return attendance;
    }

    /**
     * Each grade setter overwrites the parsed value, so the matching getter afterwards returns the
     * edit rather than the received grade.
     */
    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getSincerity() {
        return sincerity;
    }

    public void setSincerity(String sincerity) {
        this.sincerity = sincerity;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(String behaviour) {
        this.behaviour = behaviour;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}

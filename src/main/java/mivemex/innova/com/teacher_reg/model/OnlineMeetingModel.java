/*
 * Gson model of one online meeting; every field is read-only except Clickable, which the setter
 * changes after parsing.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a teacher's online meeting; Clickable is set by the app once the meeting shows
 * as completed.
 */
public class OnlineMeetingModel {
    /**
     * OMID is an Integer and stays null if the key is absent.
     */
    @SerializedName("OMID")
    @Expose
    private Integer omid;
    @SerializedName("MeetingName")
    @Expose
    private String meetingName;
    /**
     * MeetingDatetime and Duration are kept as the strings received, with no parsing.
     */
    @SerializedName("MeetingDatetime")
    @Expose
    private String meetingDatetime;
    @SerializedName("Topic")
    @Expose
    private String topic;
    @SerializedName("Duration")
    @Expose
    private String duration;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("Attendees")
    @Expose
    private String attendees;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * A primitive boolean, so Clickable is false when the key is missing from the JSON, until
     * setClickable changes it.
     */
    @SerializedName("Clickable")
    @Expose
    private boolean clickable;

    public Integer getOmid() {
        return omid;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingDatetime() {
        return meetingDatetime;
    }

    public String getTopic() {
        return topic;
    }

    public String getDuration() {
        return duration;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getAttendees() {
        return attendees;
    }

    public String getStatus() {
        return status;
    }

    public boolean getClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}

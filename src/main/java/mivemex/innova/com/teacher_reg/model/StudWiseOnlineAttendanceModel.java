/*
 * Holds one online meeting row: its ID, time, name, who conducted it, subject, topic, duration,
 * link, status and a presence value. Gson fills each field from its @SerializedName key by
 * reflection. The accessors are plain reads and writes with no checks.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudWiseOnlineAttendanceModel {

    @SerializedName("MeetingID")
    @Expose
    private Integer meetingID;

    /**
     * MeetingDateTime stays as the raw text from the payload, so its date and time are not split
     * or parsed here.
     */
    @SerializedName("MeetingDateTime")
    @Expose
    private String meetingDateTime;
    @SerializedName("MeetingName")
    @Expose
    private String meetingName;
    @SerializedName("ConductedBy")
    @Expose
    private String conductedBy;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("Topic")
    @Expose
    private String topic;
    /**
     * MeetingDuration is an Integer with no unit stated in this code, and a missing key gives
     * null.
     */
    @SerializedName("MeetingDuration")
    @Expose
    private Integer meetingDuration;
    /**
     * The link is stored as a plain string with no format check, so callers opening it must first
     * confirm it is a usable URL.
     */
    @SerializedName("MeetingLink")
    @Expose
    private String meetingLink;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Present is a boxed Integer, not a boolean. It holds whatever number the payload sends, or
     * null if the key is absent, and unboxing it without a check throws NullPointerException.
     */
    @SerializedName("Present")
    @Expose
    private Integer present;

    public Integer getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(Integer meetingID) {
        this.meetingID = meetingID;
    }

    public String getMeetingDateTime() {
        return meetingDateTime;
    }

    public void setMeetingDateTime(String meetingDateTime) {
        this.meetingDateTime = meetingDateTime;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getConductedBy() {
        return conductedBy;
    }

    public void setConductedBy(String conductedBy) {
        this.conductedBy = conductedBy;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Integer getMeetingDuration() {
        return meetingDuration;
    }

    public void setMeetingDuration(Integer meetingDuration) {
        this.meetingDuration = meetingDuration;
    }

    public String getMeetingLink() {
        return meetingLink;
    }

    public void setMeetingLink(String meetingLink) {
        this.meetingLink = meetingLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getPresent() {
        return present;
    }

    public void setPresent(Integer present) {
        this.present = present;
    }

}

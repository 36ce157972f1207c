/*
 * Holds one meeting row, with its number, ID, name, subject, section and class, as mapped by Gson
 * through the @SerializedName keys. The setters and getters only store and return values.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveAttendanceMeetingsModel {
    /**
     * Every numeric field is a boxed Integer, so an absent key leaves null. When an instance is
     * written back to JSON, Gson's default settings omit null fields instead of writing them.
     */
    @SerializedName("Sno")
    @Expose
    private Integer sno;
    @SerializedName("OMID")
    @Expose
    private Integer oMID;
    @SerializedName("MeetingName")
    @Expose
    private String meetingName;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("SectionID")
    @Expose
    private Integer sectionID;
    /**
     * The JSON key is "SchoolClassid" with a lowercase "id", and Gson needs that exact spelling.
     */
    @SerializedName("SchoolClassid")
    @Expose
    private Integer schoolClassid;

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public Integer getOMID() {
        return oMID;
    }

    public void setOMID(Integer oMID) {
        this.oMID = oMID;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Integer getSectionID() {
        return sectionID;
    }

    public void setSectionID(Integer sectionID) {
        this.sectionID = sectionID;
    }

    public Integer getSchoolClassid() {
        return schoolClassid;
    }

    public void setSchoolClassid(Integer schoolClassid) {
        this.schoolClassid = schoolClassid;
    }


}

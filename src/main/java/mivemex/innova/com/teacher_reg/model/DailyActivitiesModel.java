/*
 * Holds one row of daily activity data that Gson fills from JSON. Each field's @SerializedName
 * gives its exact, case-sensitive JSON key, and @Expose keeps the field in when Gson is set to
 * skip unannotated fields. The getters and setters pass values through without checks, so any key
 * missing from the JSON leaves its field null.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyActivitiesModel {

/**
 * Named _class because class is a reserved word in Java; the JSON key is still Class.
 */
@SerializedName("Class")
@Expose
private String _class;
    /**
     * The section, class and subject IDs and the periods value are kept as Strings, not numbers,
     * so callers must parse them before any arithmetic or numeric comparison.
     */
    @SerializedName("SectionID")
    @Expose
    private String sectionID;
    @SerializedName("SchoolClassID")
    @Expose
    private String schoolClassID;
@SerializedName("RoomName")
@Expose
private String roomName;
@SerializedName("SubjectName")
@Expose
private String subjectName;
    @SerializedName("Chapter")
    @Expose
    private String chapter;
@SerializedName("Activity")
@Expose
private String activity;
@SerializedName("ActivitySelf")
@Expose
private String activitySelf;
/**
 * Approved is the only Integer field here; unboxing it to int throws NullPointerException when the
 * key was absent or null in the JSON.
 */
@SerializedName("Approved")
@Expose
private Integer approved;
@SerializedName("ActivityAllocated")
@Expose
private String activityAllocated;
    @SerializedName("Periods")
    @Expose
    private String periods;
    @SerializedName("SchoolSubjectID")
    @Expose
    private String schoolSubjectID;

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getSchoolClassID() {
        return schoolClassID;
    }

    public void setSchoolClassID(String schoolClassID) {
        this.schoolClassID = schoolClassID;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }


    public String getSchoolSubjectID() {
        return schoolSubjectID;
    }

    public void setSchoolSubjectID(String schoolSubjectID) {
        this.schoolSubjectID = schoolSubjectID;
    }
/**
* 
* @return
* The Class
*/
public String getClass_() {
// The accessor is named getClass_ because a no-argument getClass returning String would clash with
// the final Object.getClass.
return _class;
}

/**
* 
* @param _class
* The Class
*/
public void setClass_(String _class) {
this._class = _class;
}

/**
* 
* @return
* The RoomName
*/
public String getRoomName() {
return roomName;
}

/**
* 
* @param roomName
* The RoomName
*/
public void setRoomName(String roomName) {
this.roomName = roomName;
}

/**
* 
* @return
* The SubjectName
*/
public String getSubjectName() {
return subjectName;
}

/**
* 
* @param subjectName
* The SubjectName
*/
public void setSubjectName(String subjectName) {
this.subjectName = subjectName;
}

/**
* 
* @return
* The Activity
*/
public String getActivity() {
return activity;
}

/**
* 
* @param activity
* The Activity
*/
public void setActivity(String activity) {
this.activity = activity;
}

/**
* 
* @return
* The ActivitySelf
*/
public String getActivitySelf() {
return activitySelf;
}

/**
* 
* @param activitySelf
* The ActivitySelf
*/
public void setActivitySelf(String activitySelf) {
this.activitySelf = activitySelf;
}

/**
* 
* @return
* The Approved
*/
public Integer getApproved() {
return approved;
}

/**
* 
* @param approved
* The Approved
*/
public void setApproved(Integer approved) {
this.approved = approved;
}

/**
* 
* @return
* The ActivityAllocated
*/
public String getActivityAllocated() {
return activityAllocated;
}

/**
* 
* @param activityAllocated
* The ActivityAllocated
*/
public void setActivityAllocated(String activityAllocated) {
this.activityAllocated = activityAllocated;
}

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
}

/*
 * A read-only pair that Gson fills. timeID is a boxed Integer, so a reply without TimeID leaves it
 * null rather than 0.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named attendance timing of the academic year.
 */
public class SpecialAttendanceTimingModel {
    @SerializedName("TimeID")
    @Expose
    private Integer timeID;
    @SerializedName("TimeName")
    @Expose
    private String timeName;

    public Integer getTimeID() {
        return timeID;
    }

    public String getTimeName() {
        return timeName;
    }
}

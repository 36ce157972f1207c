/*
 * Holds two display settings, for test marks and attendance, read from JSON by Gson.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecialAttenandTestSettingsModel {

    /**
     * Both settings are Strings, not booleans, so callers must compare against the exact text the
     * payload sends. A missing key gives null.
     */
    @SerializedName("DisplayTestMarks")
    @Expose
    private String displayTestMarks;
    @SerializedName("DisplayAttendance")
    @Expose
    private String displayAttendance;

    public String getDisplayAttendance() {
        return displayAttendance;
    }

    public void setDisplayAttendance(String displayAttendance) {
        this.displayAttendance = displayAttendance;
    }

    public String getDisplayTestMarks() {
        return displayTestMarks;
    }

    public void setDisplayTestMarks(String displayTestMarks) {
        this.displayTestMarks = displayTestMarks;
    }
}

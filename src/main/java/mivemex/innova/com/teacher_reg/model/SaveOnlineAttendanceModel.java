/*
 * Gson fills these fields from the JSON keys named in @SerializedName. Only the attendance mark
 * has a setter, so a screen can change the mark on a parsed record while the student's ID, name
 * and login name stay as received.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student's online attendance for correction; Attendance 1 is present.
 */
public class SaveOnlineAttendanceModel {
    @SerializedName("Studid")
    @Expose
    private String studid;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Loginname")
    @Expose
    private String loginname;
    /**
     * A boxed Integer, so it stays null when the reply has no Attendance key.
     */
    @SerializedName("Attendance")
    @Expose
    private Integer attendance;

    public String getStudid() {
        return studid;
    }

    public String getName() {
        return name;
    }

    public String getLoginname() {
        return loginname;
    }

    public Integer getAttendance() {
        return attendance;
    }

    public void setAttendance(Integer attendance) {
        this.attendance = attendance;
    }
}

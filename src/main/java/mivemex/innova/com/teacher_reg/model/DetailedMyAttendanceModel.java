/*
 * Holds one day of attendance parsed from JSON, with both the day and its attendance value kept as
 * Strings; the Attendence key must match the JSON spelling exactly.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DetailedMyAttendanceModel {

@SerializedName("Monthday")
    @Expose
    private String monthday;
@SerializedName("Attendence")
    @Expose
    private String attendence;

    public String getMonthday() {
        return monthday;
    }

    public void setMonthday(String monthday) {
        this.monthday = monthday;
    }

    public String getAttendence() {
        return attendence;
    }

    public void setAttendence(String attendence) {
        this.attendence = attendence;
    }
}

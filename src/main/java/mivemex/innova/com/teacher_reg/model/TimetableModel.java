/*
 * Holds one timetable slot as parsed by Gson: a sort order, the weekday, the period label and
 * timing, and the subject, class and room. Fields bind through their @SerializedName keys, and the
 * accessors only read and write them.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimetableModel {

    /**
     * Order is the only number here and may be null when its key is absent, so sorting slots by it
     * needs a null-safe comparator.
     */
    @SerializedName("Order")
    @Expose
    private Integer order;
    @SerializedName("WeekDays")
    @Expose
    private String weekDays;
    /**
     * Periods and PeriodTiming are plain text, so a period's start and end times are not parsed or
     * compared here.
     */
    @SerializedName("Periods")
    @Expose
    private String periods;
    @SerializedName("PeriodTiming")
    @Expose
    private String periodTiming;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("RoomName")
    @Expose
    private String roomName;

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getPeriodTiming() {
        return periodTiming;
    }

    public void setPeriodTiming(String periodTiming) {
        this.periodTiming = periodTiming;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

}

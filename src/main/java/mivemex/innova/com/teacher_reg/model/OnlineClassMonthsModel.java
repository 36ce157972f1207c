package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A month of the academic year; MonthValue carries the month and year.
 */
public class OnlineClassMonthsModel {
    @SerializedName("MonthName")
    @Expose
    private String monthName;
    @SerializedName("MonthValue")
    @Expose
    private String monthValue;

    public String getMonthName() {
        return monthName;
    }

    public String getMonthValue() {
        return monthValue;
    }
}

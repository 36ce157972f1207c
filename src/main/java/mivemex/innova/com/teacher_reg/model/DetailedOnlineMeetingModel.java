package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's login and logout in an online meeting; Color is a colour resource id set by
 * the app.
 */
public class DetailedOnlineMeetingModel {
    @SerializedName("Student")
    @Expose
    private String student;
    @SerializedName("LoginTime")
    @Expose
    private String loginTime;
    @SerializedName("LogoutTime")
    @Expose
    private String logoutTime;
    @SerializedName("Color")
    @Expose
    private Integer color;

    public String getStudent() {
        return student;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getLogoutTime() {
        return logoutTime;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}

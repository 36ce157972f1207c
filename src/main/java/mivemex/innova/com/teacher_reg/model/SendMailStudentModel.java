/*
 * A read-only record that Gson fills from the keys in @SerializedName. With no setters, each field
 * keeps the parsed value, or null when the reply lacks its key.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student a mail or SMS can be sent to.
 */
public class SendMailStudentModel {
    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("StudName")
    @Expose
    private String studName;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;

    public String getStudID() {
        return studID;
    }

    public String getStudName() {
        return studName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }
}

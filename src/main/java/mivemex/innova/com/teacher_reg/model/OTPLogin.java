/*
 * Carries the school id, mobile number and message of an OTP login exchange, each bound to its
 * JSON key by @SerializedName.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPLogin {

    @SerializedName("SchoolMasterID")
    @Expose
    private String schoolMasterID;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    /**
     * Each of the three fields is filled only when its own key is present, so callers check each
     * one for null separately.
     */
    @SerializedName("Message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSchoolMasterID() {
        return schoolMasterID;
    }

    public void setSchoolMasterID(String schoolMasterID) {
        this.schoolMasterID = schoolMasterID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

}

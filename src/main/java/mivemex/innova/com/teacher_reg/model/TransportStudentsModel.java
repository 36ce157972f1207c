/*
 * Gson fills one object per element of the route's student list. After parsing, only the present
 * mark can change, through setCurrentStatus; the other fields stay as received.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student on the driver's route; CurrentStatus is the app's present mark.
 */
public class TransportStudentsModel {
    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("Phoneno")
    @Expose
    private String phoneno;
    @SerializedName("Photo")
    @Expose
    private String photo;
    /**
     * A primitive boolean, so Gson leaves it false when the key is absent or its value is null.
     * Unlike the boxed fields in the other models, it can never be null.
     */
    @SerializedName("CurrentStatus")
    @Expose
    private boolean currentStatus;

    public String getStudID() {
        return studID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(boolean currentStatus) {
        this.currentStatus = currentStatus;
    }
}

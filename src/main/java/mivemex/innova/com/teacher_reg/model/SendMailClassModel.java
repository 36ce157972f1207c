package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A class section a mail or SMS can be sent to.
 */
public class SendMailClassModel {
    @SerializedName("ID")
    @Expose
    private String iD;
    @SerializedName("ClassSection")
    @Expose
    private String classSection;

    public String getID() {
        return iD;
    }

    public String getClassSection() {
        return classSection;
    }
}

/*
 * Wraps a single status string that Gson reads from the JSON key outpustatus, spelled exactly as
 * written there.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewAlert {

    @SerializedName("outpustatus")
    @Expose
    private String outpustatus;

    public String getOutpustatus() {
        return outpustatus;
    }

    public void setOutpustatus(String outpustatus) {
        this.outpustatus = outpustatus;
    }

}

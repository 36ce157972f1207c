/*
 * Holds one evaluation entry, its name, type and EPID, as Gson reads it from JSON.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarksEvaluationNameModel {
    @SerializedName("EvaluationName")
    @Expose
    private String evaluationName;
    @SerializedName("Type")
    @Expose
    private String type;
    /**
     * Boxed Integer, so an absent EPID makes getEPID return null rather than 0.
     */
    @SerializedName("EPID")
    @Expose
    private Integer ePID;

    public Integer getEPID() {
        return ePID;
    }

    public void setEPID(Integer ePID) {
        this.ePID = ePID;
    }

    public String getEvaluationName() {
        return evaluationName;
    }

    public void setEvaluationName(String evaluationName) {
        this.evaluationName = evaluationName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

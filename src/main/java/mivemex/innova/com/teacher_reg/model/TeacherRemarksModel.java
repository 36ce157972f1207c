/*
 * Gson fills these fields from the reply. The remarks, result status and detention reason have
 * setters, so a form can edit them on the parsed objects. studId and name have no setters and stay
 * as received to identify the student.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a class teacher's remarks on a student; ResultStatus 0 is promoted, 1 detained.
 */
public class TeacherRemarksModel {
    @SerializedName("StudId")
    @Expose
    private String studId;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Remarks")
    @Expose
    private String remarks;
    /**
     * A boxed Integer, so an unset status is null and is distinct from 0.
     */
    @SerializedName("ResultStatus")
    @Expose
    private Integer resultStatus;
    /**
     * Held as a boxed Integer code rather than text; it is null when the reply omits it.
     */
    @SerializedName("ReasonforDetention")
    @Expose
    private Integer reasonforDetention;

    public String getStudId() {
        return studId;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(Integer resultStatus) {
        this.resultStatus = resultStatus;
    }

    public Integer getReasonforDetention() {
        return reasonforDetention;
    }

    public void setReasonforDetention(Integer reasonforDetention) {
        this.reasonforDetention = reasonforDetention;
    }
}

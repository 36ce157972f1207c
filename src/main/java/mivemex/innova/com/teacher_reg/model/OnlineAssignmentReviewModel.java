/*
 * Holds one online assignment's text and its OAID as Gson reads them from JSON.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineAssignmentReviewModel {

    @SerializedName("Assignment")
    @Expose
    private String assignment;
    /**
     * Boxed Integer, so an absent OAID gives null rather than 0.
     */
    @SerializedName("OAID")
    @Expose
    private Integer oaid;

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public Integer getOaid() {
        return oaid;
    }

    public void setOaid(Integer oaid) {
        this.oaid = oaid;
    }
}

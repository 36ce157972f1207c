/*
 * Read-only Gson model of one submission, where question Qn and answer An share the same number n.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student's submitted online assignment: questions Q1 to Q10, answers A1 to A10 and the status.
 */
public class OnlineAssignmentDetailsModel {
    /**
     * Each question and answer is its own field bound to its own key, so a submission with fewer
     * questions leaves the later Qn and An fields null.
     */
    @SerializedName("Q1")
    @Expose
    private String q1;
    @SerializedName("A1")
    @Expose
    private String a1;
    @SerializedName("Q2")
    @Expose
    private String q2;
    @SerializedName("A2")
    @Expose
    private String a2;
    @SerializedName("Q3")
    @Expose
    private String q3;
    @SerializedName("A3")
    @Expose
    private String a3;
    @SerializedName("Q4")
    @Expose
    private String q4;
    @SerializedName("A4")
    @Expose
    private String a4;
    @SerializedName("Q5")
    @Expose
    private String q5;
    @SerializedName("A5")
    @Expose
    private String a5;
    @SerializedName("Q6")
    @Expose
    private String q6;
    @SerializedName("A6")
    @Expose
    private String a6;
    @SerializedName("Q7")
    @Expose
    private String q7;
    @SerializedName("A7")
    @Expose
    private String a7;
    @SerializedName("Q8")
    @Expose
    private String q8;
    @SerializedName("A8")
    @Expose
    private String a8;
    @SerializedName("Q9")
    @Expose
    private String q9;
    @SerializedName("A9")
    @Expose
    private String a9;
    @SerializedName("Q10")
    @Expose
    private String q10;
    @SerializedName("A10")
    @Expose
    private String a10;
    /**
     * Status is kept as the raw string from the reply; nothing here interprets it.
     */
    @SerializedName("Status")
    @Expose
    private String status;

    /**
     * Getters come in pairs, getQn then getAn, following the field order.
     */
    public String getQ1() {
        return q1;
    }

    public String getA1() {
        return a1;
    }

    public String getQ2() {
        return q2;
    }

    public String getA2() {
        return a2;
    }

    public String getQ3() {
        return q3;
    }

    public String getA3() {
        return a3;
    }

    public String getQ4() {
        return q4;
    }

    public String getA4() {
        return a4;
    }

    public String getQ5() {
        return q5;
    }

    public String getA5() {
        return a5;
    }

    public String getQ6() {
        return q6;
    }

    public String getA6() {
        return a6;
    }

    public String getQ7() {
        return q7;
    }

    public String getA7() {
        return a7;
    }

    public String getQ8() {
        return q8;
    }

    public String getA8() {
        return a8;
    }

    public String getQ9() {
        return q9;
    }

    public String getA9() {
        return a9;
    }

    /**
     * Q10 and A10 are the last slots; Gson ignores any JSON keys beyond them, since no field is
     * bound to those keys.
     */
    public String getQ10() {
        return q10;
    }

    public String getA10() {
        return a10;
    }

    public String getStatus() {
        return status;
    }
}

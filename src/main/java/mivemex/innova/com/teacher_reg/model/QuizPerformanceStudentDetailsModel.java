/*
 * Read-only Gson model of one student's quiz totals, keyed by StudID.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A student's overall quiz performance: attempts and average score.
 */
public class QuizPerformanceStudentDetailsModel {
    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Attempts arrives as a string, while AvgScore is an Integer that stays null when the key is
     * missing.
     */
    @SerializedName("Attempts")
    @Expose
    private String attempts;
    @SerializedName("AvgScore")
    @Expose
    private Integer avgScore;

    public String getStudID() {
        return studID;
    }

    public String getName() {
        return name;
    }

    public String getAttempts() {
        return attempts;
    }

    public Integer getAvgScore() {
        return avgScore;
    }
}

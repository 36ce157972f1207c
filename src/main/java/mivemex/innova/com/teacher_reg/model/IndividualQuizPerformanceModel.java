/*
 * Carries one quiz attempt's results as Gson reads them from JSON, each field bound to the key in
 * its @SerializedName; the accessors only read or replace the stored value and convert nothing.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IndividualQuizPerformanceModel {

    @SerializedName("ASDID")
    @Expose
    private Integer aSDID;
    @SerializedName("ChapterID")
    @Expose
    private Integer chapterID;
    /**
     * TimeDuration and TimeDuration1 are distinct keys filled independently; both stay as raw
     * text, so any arithmetic on them needs parsing by the caller.
     */
    @SerializedName("TimeDuration")
    @Expose
    private String timeDuration;
    /**
     * Double, so a score such as 7.5 keeps its fraction; an absent key leaves null, which throws a
     * NullPointerException if unboxed.
     */
    @SerializedName("MarksScored")
    @Expose
    private Double marksScored;
    @SerializedName("TimeDuration1")
    @Expose
    private String timeDuration1;
    @SerializedName("SchoolAvg")
    @Expose
    private Double schoolAvg;
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    @SerializedName("AttemptedOn")
    @Expose
    private String attemptedOn;

    public Integer getASDID() {
        return aSDID;
    }

    public void setASDID(Integer aSDID) {
        this.aSDID = aSDID;
    }

    public Integer getChapterID() {
        return chapterID;
    }

    public void setChapterID(Integer chapterID) {
        this.chapterID = chapterID;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public Double getMarksScored() {
        return marksScored;
    }

    public void setMarksScored(Double marksScored) {
        this.marksScored = marksScored;
    }

    public String getTimeDuration1() {
        return timeDuration1;
    }

    public void setTimeDuration1(String timeDuration1) {
        this.timeDuration1 = timeDuration1;
    }

    public Double getSchoolAvg() {
        return schoolAvg;
    }

    public void setSchoolAvg(Double schoolAvg) {
        this.schoolAvg = schoolAvg;
    }

    public String getAttemptedOn() {
        return attemptedOn;
    }

    public void setAttemptedOn(String attemptedOn) {
        this.attemptedOn = attemptedOn;
    }

}

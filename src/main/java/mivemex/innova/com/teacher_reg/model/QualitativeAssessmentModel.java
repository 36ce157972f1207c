/*
 * Gson model pairing a fixed heading with an editable comment; setComment replaces the parsed
 * comment in place, and getComment then returns the edit.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One qualitative assessment heading and the comment written for a student.
 */
public class QualitativeAssessmentModel {
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    @SerializedName("Comment")
    @Expose
    private String comment;

    public String getDisplayName() {
        return displayName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

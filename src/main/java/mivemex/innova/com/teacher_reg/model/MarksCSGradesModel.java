package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A co-scholastic grade name of a class.
 */
public class MarksCSGradesModel {
    @SerializedName("GradeName")
    @Expose
    private String gradeName;

    public String getGradeName() {
        return gradeName;
    }
}

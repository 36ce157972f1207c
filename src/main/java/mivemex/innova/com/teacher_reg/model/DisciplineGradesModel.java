package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A grade name offered for discipline entries of a class.
 */
public class DisciplineGradesModel {
    @SerializedName("GradeName")
    @Expose
    private String gradeName;

    public String getGradeName() {
        return gradeName;
    }
}

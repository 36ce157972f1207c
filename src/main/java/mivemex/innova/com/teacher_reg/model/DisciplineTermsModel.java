/*
 * Wraps a single JSON value, the EvaluationPeriod string, which Gson maps into the field by its
 * exact key.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DisciplineTermsModel {

@SerializedName("EvaluationPeriod")
    @Expose
    private String evaluationPeriod;

    public String getEvaluationPeriod() {
        return evaluationPeriod;
    }

    public void setEvaluationPeriod(String evaluationPeriod) {
        this.evaluationPeriod = evaluationPeriod;
    }
}

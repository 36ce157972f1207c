/*
 * Holds a sub-route name and a numeric value under the JSON key "Column1", both mapped by Gson
 * through @SerializedName.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransportRouteModel {
    /**
     * Column1 is a boxed Integer, so it is null when the key is absent.
     */
    @SerializedName("Column1")
    @Expose
    private Integer column1;
    @SerializedName("SubRouteName")
    @Expose
    private String subRouteName;

    public String getSubRouteName() {
        return subRouteName;
    }

    public void setSubRouteName(String subRouteName) {
        this.subRouteName = subRouteName;
    }

    public Integer getColumn1() {
        return column1;
    }

    public void setColumn1(Integer column1) {
        this.column1 = column1;
    }


}

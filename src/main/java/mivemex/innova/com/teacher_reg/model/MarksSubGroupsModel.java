/*
 * Holds the column setup of a marks sheet as Gson reads it: a total maximum mark and up to six
 * sub-group names. The first three names are typed String while the last three are typed Object,
 * so their runtime type depends on the JSON each time it is parsed.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarksSubGroupsModel {
    /**
     * Kept as text; parse it before computing with it.
     */
    @SerializedName("TotalMaxMark")
    @Expose
    private String totalMaxMark;
    @SerializedName("SubGroupName1")
    @Expose
    private String subGroupName1;
    @SerializedName("SubGroupName2")
    @Expose
    private String subGroupName2;
    @SerializedName("SubGroupName3")
    @Expose
    private String subGroupName3;
    /**
     * For an Object field Gson stores a String for a JSON string, a Double for a number, a map for
     * an object and null for null, so callers must check the type before casting.
     */
    @SerializedName("SubGroupName4")
    @Expose
    private Object subGroupName4;
    @SerializedName("SubGroupName5")
    @Expose
    private Object subGroupName5;
    @SerializedName("SubGroupName6")
    @Expose
    private Object subGroupName6;

    public String getTotalMaxMark() {
        return totalMaxMark;
    }

    public void setTotalMaxMark(String totalMaxMark) {
        this.totalMaxMark = totalMaxMark;
    }

    public String getSubGroupName1() {
        return subGroupName1;
    }

    public void setSubGroupName1(String subGroupName1) {
        this.subGroupName1 = subGroupName1;
    }

    public String getSubGroupName2() {
        return subGroupName2;
    }

    public void setSubGroupName2(String subGroupName2) {
        this.subGroupName2 = subGroupName2;
    }

    public String getSubGroupName3() {
        return subGroupName3;
    }

    public void setSubGroupName3(String subGroupName3) {
        this.subGroupName3 = subGroupName3;
    }

    public Object getSubGroupName4() {
        return subGroupName4;
    }

    public void setSubGroupName4(Object subGroupName4) {
        this.subGroupName4 = subGroupName4;
    }

    public Object getSubGroupName5() {
        return subGroupName5;
    }

    public void setSubGroupName5(Object subGroupName5) {
        this.subGroupName5 = subGroupName5;
    }

    public Object getSubGroupName6() {
        return subGroupName6;
    }

    public void setSubGroupName6(Object subGroupName6) {
        this.subGroupName6 = subGroupName6;
    }

}

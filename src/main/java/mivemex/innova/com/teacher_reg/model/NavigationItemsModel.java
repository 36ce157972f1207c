/*
 * Holds one navigation entry as Gson reads it: whether it applies, the page it refers to, its
 * MAPID and a new flag, all passed through unchanged.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavigationItemsModel {
    /**
     * Boxed Integer, so an absent flag reads as null, not 0.
     */
    @SerializedName("Applicable")
    @Expose
    private Integer applicable;
    @SerializedName("PageReference")
    @Expose
    private String pageReference;
    @SerializedName("MAPID")
    @Expose
    private Integer mAPID;
    /**
     * The key New maps to isNew because new is a Java keyword.
     */
    @SerializedName("New")
    @Expose
    private Integer isNew;
    public Integer getMAPID() {
        return mAPID;
    }
    public void setMAPID(Integer mAPID) {
        this.mAPID = mAPID;
    }
    public Integer getApplicable() {
        return applicable;
    }
    public void setApplicable(Integer applicable) {
        this.applicable = applicable;
    }
    public String getPageReference() {
        return pageReference;
    }
    public void setPageReference(String pageReference) {
        this.pageReference = pageReference;
    }
    public Integer getIsNew() {
        return isNew;
    }
    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }
}

/*
 * Holds one employee's leave balances as Gson maps them from JSON: an id, a name, four per-type
 * Double balances and a total.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LeaveCountModel {
    @SerializedName("employeeid")
    @Expose
    private String employeeid;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Boxed Double, so a missing balance stays null and must be checked before it is unboxed for
     * arithmetic.
     */
    @SerializedName("CB_EL")
    @Expose
    private Double cBEL;
    @SerializedName("CB_CL")
    @Expose
    private Double cBCL;
    @SerializedName("CB_ML")
    @Expose
    private Double cBML;
    @SerializedName("CB_AL")
    @Expose
    private Double cBAL;
    /**
     * Taken as sent under CBTotal; nothing here sums the four balances, so changing one through
     * its setter leaves this total unchanged.
     */
    @SerializedName("CBTotal")
    @Expose
    private Double cBTotal;

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getCBEL() {
        return cBEL;
    }

    public void setCBEL(Double cBEL) {
        this.cBEL = cBEL;
    }

    public Double getCBCL() {
        return cBCL;
    }

    public void setCBCL(Double cBCL) {
        this.cBCL = cBCL;
    }

    public Double getCBML() {
        return cBML;
    }

    public void setCBML(Double cBML) {
        this.cBML = cBML;
    }

    public Double getCBAL() {
        return cBAL;
    }

    public void setCBAL(Double cBAL) {
        this.cBAL = cBAL;
    }

    public Double getCBTotal() {
        return cBTotal;
    }

    public void setCBTotal(Double cBTotal) {
        this.cBTotal = cBTotal;
    }
}

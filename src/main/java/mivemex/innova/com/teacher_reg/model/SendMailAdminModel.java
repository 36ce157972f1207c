/*
 * Carries an employee ID and name mapped between JSON and Java by Gson through the two
 * @SerializedName keys. Both are plain strings, kept as sent.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMailAdminModel {

    @SerializedName("EmployeeID")
    @Expose
    private String employeeID;
    @SerializedName("EmpName")
    @Expose
    private String empName;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

}

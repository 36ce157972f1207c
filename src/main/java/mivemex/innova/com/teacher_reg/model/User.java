/*
 * Gson fills one object from a login or authentication reply. The class has only getters, so every
 * value stays as parsed, and any key a reply lacks leaves its field null. The numeric values
 * (appVersion, userTypeID, classTeacher, schoolAcaID, tEACHERSSMS and zoomAccount) are boxed
 * Integers, so callers must check for null before unboxing them.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the login and authentication reply; teachers and drivers (UserTypeID 16) fill
 * different fields.
 */
public class User {
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Password")
    @Expose
    private String password;
    /**
     * A boxed Integer that is null when the reply has no AppVersion key, so unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("AppVersion")
    @Expose
    private Integer appVersion;
    /**
     * A test such as getUserTypeID() == 16 unboxes the value and throws when it is null;
     * Integer.valueOf(16).equals(getUserTypeID()) is false instead.
     */
    @SerializedName("UserTypeID")
    @Expose
    private Integer userTypeID;
    @SerializedName("UserID")
    @Expose
    private String userID;
    @SerializedName("LoginName")
    @Expose
    private String loginName;
    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    @SerializedName("Logo")
    @Expose
    private String logo;
    @SerializedName("SchoolMasterID")
    @Expose
    private String schoolMasterID;
    @SerializedName("Photopath")
    @Expose
    private String photopath;
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;
    @SerializedName("ClassTeacher")
    @Expose
    private Integer classTeacher;
    @SerializedName("ClassName")
    @Expose
    private String className;
    /**
     * The two from/to pairs are separate strings that the class never parses, so their format is
     * whatever the server sends.
     */
    @SerializedName("AcaFrom")
    @Expose
    private String acaFrom;
    @SerializedName("AcaTO")
    @Expose
    private String acaTO;
    @SerializedName("AcaFrom1")
    @Expose
    private String acaFrom1;
    @SerializedName("AcaTo1")
    @Expose
    private String acaTo1;
    @SerializedName("EmpMobileNo")
    @Expose
    private String empMobileNo;
    @SerializedName("EmpEmail")
    @Expose
    private String empEmail;
    @SerializedName("EmpAddress")
    @Expose
    private String empAddress;
    @SerializedName("EvaluationPattern")
    @Expose
    private String evaluationPattern;
    /**
     * Boxed, so it is null when the key is absent.
     */
    @SerializedName("SchoolAcaID")
    @Expose
    private Integer schoolAcaID;
    /**
     * The JSON key is all capitals, and the field and getter keep that spelling; Gson matches only
     * the exact key TEACHERSSMS.
     */
    @SerializedName("TEACHERSSMS")
    @Expose
    private Integer tEACHERSSMS;
    @SerializedName("ZoomAccount")
    @Expose
    private Integer zoomAccount;
    /**
     * Name, MobileNo and Address are keys separate from EmployeeName, EmpMobileNo and EmpAddress.
     * Gson fills each field only from its own key, so a reply that carries one key of a pair does
     * not fill the other.
     */
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("EmpPhoto")
    @Expose
    private String empPhoto;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("RouteName")
    @Expose
    private String routeName;

    public String getMessage() {
        return message;
    }

    public String getPassword() {
        return password;
    }

    public Integer getAppVersion() {
        return appVersion;
    }

    public Integer getUserTypeID() {
        return userTypeID;
    }

    public String getUserID() {
        return userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getLogo() {
        return logo;
    }

    public String getSchoolMasterID() {
        return schoolMasterID;
    }

    public String getPhotopath() {
        return photopath;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public Integer getClassTeacher() {
        return classTeacher;
    }

    public String getClassName() {
        return className;
    }

    public String getAcaFrom() {
        return acaFrom;
    }

    public String getAcaTO() {
        return acaTO;
    }

    public String getAcaFrom1() {
        return acaFrom1;
    }

    public String getAcaTo1() {
        return acaTo1;
    }

    public String getEmpMobileNo() {
        return empMobileNo;
    }

    public String getEmpEmail() {
        return empEmail;
    }

    public String getEmpAddress() {
        return empAddress;
    }

    public String getEvaluationPattern() {
        return evaluationPattern;
    }

    public Integer getSchoolAcaID() {
        return schoolAcaID;
    }

    public Integer getTEACHERSSMS() {
        return tEACHERSSMS;
    }

    public Integer getZoomAccount() {
        return zoomAccount;
    }

    public String getName() {
        return name;
    }

    public String getEmpPhoto() {
        return empPhoto;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public String getRouteName() {
        return routeName;
    }
}

/*
 * A read-only record that Gson fills from the route reply. It holds the route and sub-route names,
 * the bus registration and insurance, the driver and helper with their numbers and licence, and
 * the pickup and drop values. Every field is a String with a getter and no setter, so values stay
 * exactly as the server sent them, and any key the reply leaves out is null.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a route's bus, driver, helper and timings.
 */
public class Transportation {
    @SerializedName("RouteName")
    @Expose
    private String routeName;
    @SerializedName("SubRouteName")
    @Expose
    private String subRouteName;
    @SerializedName("RegistrationNo")
    @Expose
    private String registrationNo;
    @SerializedName("Driver")
    @Expose
    private String driver;
    @SerializedName("DriverNo")
    @Expose
    private String driverNo;
    @SerializedName("Helper")
    @Expose
    private String helper;
    @SerializedName("HelperNo")
    @Expose
    private String helperNo;
    @SerializedName("InsuranceNo")
    @Expose
    private String insuranceNo;
    /**
     * Kept as text. The class never parses it as a date, so any formatting or comparison falls to
     * the caller.
     */
    @SerializedName("InsuranceValid")
    @Expose
    private String insuranceValid;
    @SerializedName("DriverLicenseNo")
    @Expose
    private String driverLicenseNo;
    @SerializedName("LicenseValidTill")
    @Expose
    private String licenseValidTill;
    @SerializedName("Pickup")
    @Expose
    private String pickup;
    /**
     * Mapped from the JSON key Drop and, like pickup, kept as plain text.
     */
    @SerializedName("Drop")
    @Expose
    private String drop;

    public String getRouteName() {
        return routeName;
    }

    public String getSubRouteName() {
        return subRouteName;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getDriver() {
        return driver;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public String getHelper() {
        return helper;
    }

    public String getHelperNo() {
        return helperNo;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public String getInsuranceValid() {
        return insuranceValid;
    }

    public String getDriverLicenseNo() {
        return driverLicenseNo;
    }

    public String getLicenseValidTill() {
        return licenseValidTill;
    }

    public String getPickup() {
        return pickup;
    }

    public String getDrop() {
        return drop;
    }
}

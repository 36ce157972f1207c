package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school position for the teacher's own attendance: a point with a radius in metres, and the
 * BSSID of the school's Wi-Fi access point.
 */
public class SchoolGPSDataModel {

    @SerializedName("Lat")
    @Expose
    private Double lat;
    @SerializedName("Long")
    @Expose
    private Double longi;
    @SerializedName("Radius")
    @Expose
    private Integer radius;
    @SerializedName("BSSID")
    @Expose
    private String bSSID;

    public Double getLat() {
        return lat;
    }

    public Double getLongi() {
        return longi;
    }

    public Integer getRadius() {
        return radius;
    }

    public String getBSSID() {
        return bSSID;
    }

}

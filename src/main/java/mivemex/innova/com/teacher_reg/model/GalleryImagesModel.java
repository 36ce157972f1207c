/*
 * Gson model of one image path whose folder fields can be filled in after parsing through the
 * setters.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One gallery image; the app tags it with its folder's PGID, event name and date.
 */
public class GalleryImagesModel {
    @SerializedName("ImagePath")
    @Expose
    private String imagePath;
    @SerializedName("CustomPGID")
    @Expose
    private Integer customPGID;
    @SerializedName("EventName")
    @Expose
    private String eventName;
    @SerializedName("EventDate")
    @Expose
    private String eventDate;

    public String getImagePath() {
        return imagePath;
    }

    public void setCustomPGID(Integer customPGID) {
        this.customPGID = customPGID;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * The event name and date setters replace whatever Gson read under EventName and EventDate, so
     * later getters return the set values.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }
}

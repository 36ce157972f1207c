/*
 * Read-only Gson model of one gallery folder: its PGID number, event name and date as received.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A photo gallery folder (event).
 */
public class GalleryFoldersModel {
    /**
     * An Integer rather than an int, so a missing PGID stays null.
     */
    @SerializedName("PGID")
    @Expose
    private Integer pGID;
    @SerializedName("EventName")
    @Expose
    private String eventName;
    @SerializedName("Date")
    @Expose
    private String date;

    public Integer getPGID() {
        return pGID;
    }

    public String getEventName() {
        return eventName;
    }

    public String getDate() {
        return date;
    }
}

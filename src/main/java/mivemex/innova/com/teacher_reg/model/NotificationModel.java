/*
 * Holds one notification or announcement entry with its source, status, title, count, file name,
 * dates, school id and NID, plus a toString for logging. No field carries a serialization
 * annotation, so under Gson's default naming each JSON key must match the field name exactly, for
 * example AnnouncementTitle. Every value except NID is kept as text.
 */
package mivemex.innova.com.teacher_reg.model;

import androidx.annotation.NonNull;

public class NotificationModel {
    private String Source;

    private String Status;

    private String AnnouncementTitle;

    /**
     * A count stored as text; callers parse it before comparing it numerically.
     */
    private String Count;

    private String FileName;

    private String CreatedOn;

    private String AnnouncementDate;

    /**
     * Lowercase date sits beside CreatedOn and AnnouncementDate as its own value; setting one does
     * not change the others.
     */
    private String date;

    private String SchoolMasterID;

    /**
     * Boxed Integer, so an unset NID stays null.
     */
    private Integer NID;

    public String getSource ()
    {
        return Source;
    }

    public void setSource (String Source)
    {
        this.Source = Source;
    }

    public String getStatus ()
    {
        return Status;
    }

    public void setStatus (String Status)
    {
        this.Status = Status;
    }

    public String getAnnouncementTitle ()
    {
        return AnnouncementTitle;
    }

    public void setAnnouncementTitle (String AnnouncementTitle)
    {
        this.AnnouncementTitle = AnnouncementTitle;
    }

    public String getCount ()
    {
        return Count;
    }

    public void setCount (String Count)
    {
        this.Count = Count;
    }

    public String getFileName ()
    {
        return FileName;
    }

    public void setFileName (String FileName)
    {
        this.FileName = FileName;
    }

    public String getCreatedOn ()
    {
        return CreatedOn;
    }

    public void setCreatedOn (String CreatedOn)
    {
        this.CreatedOn = CreatedOn;
    }

    public String getAnnouncementDate ()
    {
        return AnnouncementDate;
    }

    public void setAnnouncementDate (String AnnouncementDate)
    {
        this.AnnouncementDate = AnnouncementDate;
    }

    public String getDate ()
    {
        return date;
    }

    public void setDate (String date)
    {
        this.date = date;
    }

    public String getSchoolMasterID ()
    {
        return SchoolMasterID;
    }

    public void setSchoolMasterID (String SchoolMasterID)
    {
        this.SchoolMasterID = SchoolMasterID;
    }

    public Integer getNID ()
    {
        return NID;
    }

    public void setNID (Integer NID)
    {
        this.NID = NID;
    }

    @NonNull
    @Override
    public String toString()
    {
        return "ClassPojo [Source = "+Source+", Status = "+Status+", AnnouncementTitle = "+AnnouncementTitle+", Count = "+Count+", FileName = "+FileName+", CreatedOn = "+CreatedOn+", AnnouncementDate = "+AnnouncementDate+", date = "+date+", SchoolMasterID = "+SchoolMasterID+", NID = "+NID+"]";
    }
}

package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a holiday or event; every field is boxed or a String, so any of them may be null.
 */
public class Holiday {

@SerializedName("ID")
@Expose
private Integer iD;
@SerializedName("DateFrom")
@Expose
private String dateFrom;
/**
 * The key contains a space, "Date to", and only SerializedName can bind it.
 */
@SerializedName("Date to")
@Expose
private String dateTo;
@SerializedName("Activity")
@Expose
private String activity;
@SerializedName("Eventtype")
@Expose
private Integer eventtype;
@SerializedName("Name")
@Expose
private String name;
@SerializedName("NoofDays")
@Expose
private Integer noofDays;
/**
 * The single-letter key "H" binds to the field h as it stands.
 */
@SerializedName("H")
@Expose
private String h;
@SerializedName("Datefrom1")
@Expose
private String datefrom1;
@SerializedName("Datefrom2")
@Expose
private String datefrom2;
@SerializedName("Report")
@Expose
private String report;
@SerializedName("Day")
@Expose
private String day;
@SerializedName("Month")
@Expose
private String month;

/**
* 
* @return
* The ID
*/
public Integer getID() {
return iD;
}

/**
* 
* @param iD
* The ID
*/
public void setID(Integer iD) {
this.iD = iD;
}

/**
* 
* @return
* The DateFrom
*/
public String getDateFrom() {
return dateFrom;
}

/**
* 
* @param dateFrom
* The DateFrom
*/
public void setDateFrom(String dateFrom) {
this.dateFrom = dateFrom;
}

/**
* 
* @return
* The Date to
*/
public String getDateTo() {
return dateTo;
}

/**
* 
* @param dateTo
* The Date to
*/
public void setDateTo(String dateTo) {
this.dateTo = dateTo;
}

/**
* 
* @return
* The Activity
*/
public String getActivity() {
return activity;
}

/**
* 
* @param activity
* The Activity
*/
public void setActivity(String activity) {
this.activity = activity;
}

/**
* 
* @return
* The Eventtype
*/
public Integer getEventtype() {
return eventtype;
}

/**
* 
* @param eventtype
* The Eventtype
*/
public void setEventtype(Integer eventtype) {
this.eventtype = eventtype;
}

/**
* 
* @return
* The Name
*/
public String getName() {
return name;
}

/**
* 
* @param name
* The Name
*/
public void setName(String name) {
this.name = name;
}

/**
* 
* @return
* The NoofDays
*/
public Integer getNoofDays() {
return noofDays;
}

/**
* 
* @param noofDays
* The NoofDays
*/
public void setNoofDays(Integer noofDays) {
this.noofDays = noofDays;
}

/**
* 
* @return
* The H
*/
public String getH() {
return h;
}

/**
* 
* @param h
* The H
*/
public void setH(String h) {
this.h = h;
}

/**
* 
* @return
* The Datefrom1
*/
public String getDatefrom1() {
return datefrom1;
}

/**
* 
* @param datefrom1
* The Datefrom1
*/
public void setDatefrom1(String datefrom1) {
this.datefrom1 = datefrom1;
}

/**
* 
* @return
* The Datefrom2
*/
public String getDatefrom2() {
return datefrom2;
}

/**
* 
* @param datefrom2
* The Datefrom2
*/
public void setDatefrom2(String datefrom2) {
this.datefrom2 = datefrom2;
}

/**
 * 
 * @return
 * The Report
 */
public String getReport() {
return report;
}

/**
 * 
 * @param report
 * The Report
 */
public void setReport(String report) {
this.report = report;
}
/**
* 
* @return
* The Day
*/
public String getDay() {
return day;
}

/**
* 
* @param day
* The Day
*/
public void setDay(String day) {
this.day = day;
}

/**
* 
* @return
* The Month
*/
public String getMonth() {
return month;
}

/**
* 
* @param month
* The Month
*/
public void setMonth(String month) {
this.month = month;
}

}

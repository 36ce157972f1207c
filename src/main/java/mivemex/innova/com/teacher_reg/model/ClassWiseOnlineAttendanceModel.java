package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of per-student online attendance totals; all numbers are boxed and may be null.
 */
public class ClassWiseOnlineAttendanceModel {

@SerializedName("StudID")
@Expose
private String studID;
@SerializedName("Name")
@Expose
private String name;
@SerializedName("LoginName")
@Expose
private String loginName;
@SerializedName("Meetings")
@Expose
private Integer meetings;
@SerializedName("AttCount")
@Expose
private Integer attCount;
/**
 * The JSON key "Att%" is not a legal Java name, so SerializedName maps it onto the att field.
 */
@SerializedName("Att%")
@Expose
private Integer att;

/**
* 
* @return
* The StudID
*/
public String getStudID() {
return studID;
}

/**
* 
* @param studID
* The StudID
*/
public void setStudID(String studID) {
this.studID = studID;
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
* The LoginName
*/
public String getLoginName() {
return loginName;
}

/**
* 
* @param loginName
* The LoginName
*/
public void setLoginName(String loginName) {
this.loginName = loginName;
}

/**
* 
* @return
* The Meetings
*/
public Integer getMeetings() {
return meetings;
}

/**
* 
* @param meetings
* The Meetings
*/
public void setMeetings(Integer meetings) {
this.meetings = meetings;
}

/**
* 
* @return
* The AttCount
*/
public Integer getAttCount() {
return attCount;
}

/**
* 
* @param attCount
* The AttCount
*/
public void setAttCount(Integer attCount) {
this.attCount = attCount;
}

/**
* 
* @return
* The Att
*/
public Integer getAtt() {
return att;
}

/**
* 
* @param att
* The Att
*/
public void setAtt(Integer att) {
this.att = att;
}

}

package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one student's attendance row; the field names in the JSON must match each
 * SerializedName exactly, or the field stays null.
 */
public class AttendanceModel {

@SerializedName("StudID")
@Expose
private String studID;
@SerializedName("LoginName")
@Expose
private String loginName;
/**
 * Boxed Integer, so a missing or null JSON value stays null; unboxing it to int would throw.
 */
@SerializedName("Attendance")
@Expose
private Integer attendance;
@SerializedName("StudentName")
@Expose
private String studentName;
@SerializedName("AttendanceID")
@Expose
private Integer attendanceID;
/**
 * Message and UpdateID sit beside the student fields, so one type carries both the list rows and
 * the reply to an update.
 */
@SerializedName("Message")
@Expose
private String message;
@SerializedName("UpdateID")
@Expose
private Integer updateID;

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
* The StudentName
*/
public String getStudentName() {
return studentName;
}

/**
* 
* @param studentName
* The StudentName
*/
public void setStudentName(String studentName) {
this.studentName = studentName;
}

/**
* 
* @return
* The Attendance
*/
public Integer getAttendance() {
return attendance;
}

/**
* 
* @param attendance
* The Attendance
*/
public void setAttendance(Integer attendance) {
this.attendance = attendance;
}

/**
* 
* @return
* The AttendanceID
*/
public Integer getAttendanceID() {
return attendanceID;
}

/**
* 
* @param attendanceID
* The AttendanceID
*/
public void setAttendanceID(Integer attendanceID) {
this.attendanceID = attendanceID;
}

/**
* 
* @return
* The Message
*/
public String getMessage() {
return message;
}

/**
* 
* @param message
* The Message
*/
public void setMessage(String message) {
this.message = message;
}

/**
* 
* @return
* The UpdateID
*/
public Integer getUpdateID() {
return updateID;
}

/**
* 
* @param updateID
* The UpdateID
*/
public void setUpdateID(Integer updateID) {
this.updateID = updateID;
}

}

package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an exam entry; Date and Time stay as raw Strings.
 */
public class ExamsModel {

@SerializedName("examid")
@Expose
private Integer examid;
@SerializedName("Date")
@Expose
private String date;
/**
 * Named _class with getClass_ because Object.getClass cannot be overridden.
 */
@SerializedName("Class")
@Expose
private String _class;
@SerializedName("SubjectName")
@Expose
private String subjectName;
@SerializedName("Time")
@Expose
private String time;
@SerializedName("ExamType")
@Expose
private String examType;

/**
* 
* @return
* The examid
*/
public Integer getExamid() {
return examid;
}

/**
* 
* @param examid
* The examid
*/
public void setExamid(Integer examid) {
this.examid = examid;
}

/**
* 
* @return
* The SubjectName
*/
public String getSubjectName() {
return subjectName;
}

/**
* 
* @param subjectName
* The SubjectName
*/
public void setSubjectName(String subjectName) {
this.subjectName = subjectName;
}


/**
* 
* @return
* The Class
*/
public String getClass_() {
return _class;
}

/**
* 
* @param _class
* The Class
*/
public void setClass_(String _class) {
this._class = _class;
}


/**
* 
* @return
* The date
*/
public String getDate() {
return date;
}

/**
* 
* @param date
* The date
*/
public void setDate(String date) {
this.date = date;
}

/**
* 
* @return
* The Time
*/
public String getTime() {
return time;
}

/**
* 
* @param time
* The Time
*/
public void setTime(String time) {
this.time = time;
}

/**
* 
* @return
* The ExamType
*/
public String getExamType() {
return examType;
}

/**
* 
* @param examType
* The ExamType
*/
public void setExamType(String examType) {
this.examType = examType;
}

}

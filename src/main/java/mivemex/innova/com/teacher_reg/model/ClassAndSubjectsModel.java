package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model pairing a class with a subject; the keys mix case ("Class" versus "subjectid"), and
 * Gson matches them case-sensitively.
 */
public class ClassAndSubjectsModel {

/**
 * The field is named _class and read through getClass_ because getClass is final on Object and
 * cannot be declared here.
 */
@SerializedName("Class")
@Expose
private String _class;
@SerializedName("SchoolClassID")
@Expose
private Integer schoolClassID;
@SerializedName("SectionID")
@Expose
private Integer sectionID;
@SerializedName("subjectid")
@Expose
private Integer subjectid;
@SerializedName("subjectname")
@Expose
private String subjectname;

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
* The SchoolClassID
*/
public Integer getSchoolClassID() {
return schoolClassID;
}

/**
* 
* @param schoolClassID
* The SchoolClassID
*/
public void setSchoolClassID(Integer schoolClassID) {
this.schoolClassID = schoolClassID;
}

/**
* 
* @return
* The SectionID
*/
public Integer getSectionID() {
return sectionID;
}

/**
* 
* @param sectionID
* The SectionID
*/
public void setSectionID(Integer sectionID) {
this.sectionID = sectionID;
}

/**
* 
* @return
* The subjectid
*/
public Integer getSubjectid() {
return subjectid;
}

/**
* 
* @param subjectid
* The subjectid
*/
public void setSubjectid(Integer subjectid) {
this.subjectid = subjectid;
}

/**
* 
* @return
* The subjectname
*/
public String getSubjectname() {
return subjectname;
}

/**
* 
* @param subjectname
* The subjectname
*/
public void setSubjectname(String subjectname) {
this.subjectname = subjectname;
}

}

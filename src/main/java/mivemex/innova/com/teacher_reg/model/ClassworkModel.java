package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one classwork entry; dates come as raw Strings and are never parsed here.
 */
public class ClassworkModel {

@SerializedName("SNo")
@Expose
private Integer sNo;
@SerializedName("Assigndate")
@Expose
private String assigndate;
/**
 * Key is "worksid", while HomeworkModel uses "workid"; the two must not be swapped.
 */
@SerializedName("worksid")
@Expose
private Integer worksid;
@SerializedName("ClassName")
@Expose
private String className;
@SerializedName("Works")
@Expose
private String works;
@SerializedName("subject")
@Expose
private String subject;
/**
 * Both "attachment" and "AttachmentPath" are kept, and each maps through its own key.
 */
@SerializedName("attachment")
@Expose
private String attachment;
@SerializedName("AttachmentPath")
@Expose
private String attachmentPath;

/**
* 
* @return
* The SNo
*/
public Integer getSNo() {
return sNo;
}

/**
* 
* @param sNo
* The SNo
*/
public void setSNo(Integer sNo) {
this.sNo = sNo;
}

/**
* 
* @return
* The Assigndate
*/
public String getAssigndate() {
return assigndate;
}

/**
* 
* @param assigndate
* The Assigndate
*/
public void setAssigndate(String assigndate) {
this.assigndate = assigndate;
}

/**
* 
* @return
* The worksid
*/
public Integer getWorksid() {
return worksid;
}

/**
* 
* @param worksid
* The worksid
*/
public void setWorksid(Integer worksid) {
this.worksid = worksid;
}

/**
* 
* @return
* The ClassName
*/
public String getClassName() {
return className;
}

/**
* 
* @param className
* The ClassName
*/
public void setClassName(String className) {
this.className = className;
}

/**
* 
* @return
* The Works
*/
public String getWorks() {
return works;
}

/**
* 
* @param works
* The Works
*/
public void setWorks(String works) {
this.works = works;
}

/**
* 
* @return
* The subject
*/
public String getSubject() {
return subject;
}

/**
* 
* @param subject
* The subject
*/
public void setSubject(String subject) {
this.subject = subject;
}

/**
* 
* @return
* The attachment
*/
public String getAttachment() {
return attachment;
}

/**
* 
* @param attachment
* The attachment
*/
public void setAttachment(String attachment) {
this.attachment = attachment;
}

/**
* 
* @return
* The AttachmentPath
*/
public String getAttachmentPath() {
return attachmentPath;
}

/**
* 
* @param attachmentPath
* The AttachmentPath
*/
public void setAttachmentPath(String attachmentPath) {
this.attachmentPath = attachmentPath;
}

}

package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a homework entry; it uses the "workid" key and capitalised "Attachment", unlike
 * ClassworkModel.
 */
public class HomeworkModel {

@SerializedName("SNo")
@Expose
private Integer sNo;
@SerializedName("Assigndate")
@Expose
private String assigndate;
@SerializedName("workid")
@Expose
private Integer workid;
@SerializedName("ClassName")
@Expose
private String className;
@SerializedName("Task")
@Expose
private String task;
@SerializedName("Works")
@Expose
private String works;
@SerializedName("Subject")
@Expose
private String subject;
@SerializedName("SubmissionDate")
@Expose
private String submissionDate;
@SerializedName("Attachment")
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
* The workid
*/
public Integer getWorkid() {
return workid;
}

/**
* 
* @param workid
* The workid
*/
public void setWorkid(Integer workid) {
this.workid = workid;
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
* The Task
*/
public String getTask() {
return task;
}

/**
* 
* @param task
* The Task
*/
public void setTask(String task) {
this.task = task;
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
* The Subject
*/
public String getSubject() {
return subject;
}

/**
* 
* @param subject
* The Subject
*/
public void setSubject(String subject) {
this.subject = subject;
}

/**
* 
* @return
* The SubmissionDate
*/
public String getSubmissionDate() {
return submissionDate;
}

/**
* 
* @param submissionDate
* The SubmissionDate
*/
public void setSubmissionDate(String submissionDate) {
this.submissionDate = submissionDate;
}

/**
* 
* @return
* The Attachment
*/
public String getAttachment() {
return attachment;
}

/**
* 
* @param attachment
* The Attachment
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

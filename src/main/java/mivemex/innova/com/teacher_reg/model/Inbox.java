package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one inbox message; all fields may be null when absent from the JSON.
 */
public class Inbox {

@SerializedName("SNo")
@Expose
private Integer sNo;
@SerializedName("EntryId")
@Expose
private Integer entryId;
@SerializedName("DateAndTime")
@Expose
private String dateAndTime;
@SerializedName("Alerttype")
@Expose
private String alerttype;
@SerializedName("SenderId")
@Expose
private String senderId;
@SerializedName("PhotoPath")
@Expose
private String photoPath;
@SerializedName("SenderName")
@Expose
private String senderName;
@SerializedName("SubjectHeader")
@Expose
private String subjectHeader;
@SerializedName("Message")
@Expose
private String message;
@SerializedName("Attachment")
@Expose
private String attachment;
@SerializedName("AttachmentPath")
@Expose
private String attachmentPath;
/**
 * Typed as Object, so Gson fills it with whatever JSON type arrives (null, string, number, map);
 * callers must check the type before casting.
 */
@SerializedName("Template_id")
@Expose
private Object templateId;
/**
 * "TempalteName" keeps the JSON key's spelling and must stay spelled that way to bind; it is also
 * an untyped Object.
 */
@SerializedName("TempalteName")
@Expose
private Object tempalteName;
@SerializedName("UserType")
@Expose
private String userType;
/**
 * Boxed Integer that is null when the key is absent, so check it before unboxing.
 */
@SerializedName("ReadMessages")
@Expose
private Integer readMessages;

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
* The EntryId
*/
public Integer getEntryId() {
return entryId;
}

/**
* 
* @param entryId
* The EntryId
*/
public void setEntryId(Integer entryId) {
this.entryId = entryId;
}

/**
* 
* @return
* The DateAndTime
*/
public String getDateAndTime() {
return dateAndTime;
}

/**
* 
* @param dateAndTime
* The DateAndTime
*/
public void setDateAndTime(String dateAndTime) {
this.dateAndTime = dateAndTime;
}

/**
* 
* @return
* The Alerttype
*/
public String getAlerttype() {
return alerttype;
}

/**
* 
* @param alerttype
* The Alerttype
*/
public void setAlerttype(String alerttype) {
this.alerttype = alerttype;
}

/**
* 
* @return
* The SenderId
*/
public String getSenderId() {
return senderId;
}

/**
* 
* @param senderId
* The SenderId
*/
public void setSenderId(String senderId) {
this.senderId = senderId;
}

/**
* 
* @return
* The PhotoPath
*/
public String getPhotoPath() {
return photoPath;
}

/**
* 
* @param photoPath
* The PhotoPath
*/
public void setPhotoPath(String photoPath) {
this.photoPath = photoPath;
}

/**
* 
* @return
* The SenderName
*/
public String getSenderName() {
return senderName;
}

/**
* 
* @param senderName
* The SenderName
*/
public void setSenderName(String senderName) {
this.senderName = senderName;
}

/**
* 
* @return
* The SubjectHeader
*/
public String getSubjectHeader() {
return subjectHeader;
}

/**
* 
* @param subjectHeader
* The SubjectHeader
*/
public void setSubjectHeader(String subjectHeader) {
this.subjectHeader = subjectHeader;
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

/**
* 
* @return
* The templateId
*/
public Object getTemplateId() {
return templateId;
}

/**
* 
* @param templateId
* The Template_id
*/
public void setTemplateId(Object templateId) {
this.templateId = templateId;
}

/**
* 
* @return
* The tempalteName
*/
public Object getTempalteName() {
return tempalteName;
}

/**
* 
* @param tempalteName
* The TempalteName
*/
public void setTempalteName(Object tempalteName) {
this.tempalteName = tempalteName;
}

/**
* 
* @return
* The userType
*/
public String getUserType() {
return userType;
}

/**
* 
* @param userType
* The UserType
*/
public void setUserType(String userType) {
this.userType = userType;
}

/**
* 
* @return
* The readMessages
*/
public Integer getReadMessages() {
return readMessages;
}

/**
* 
* @param readMessages
* The ReadMessages
*/
public void setReadMessages(Integer readMessages) {
this.readMessages = readMessages;
}

}

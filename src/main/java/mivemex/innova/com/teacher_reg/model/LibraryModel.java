/*
 * Represents one library book record returned as JSON and bound by Gson field by field through
 * @SerializedName, with getters and setters that store and return values unchanged.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LibraryModel {

    /**
     * String rather than number; Gson still reads a JSON number under SNo as its text, so 3
     * becomes "3".
     */
    @SerializedName("SNo")
    @Expose
    private String sNo;
    @SerializedName("BarCodeID")
    @Expose
    private String barCodeID;
    @SerializedName("BookName")
    @Expose
    private String bookName;
    @SerializedName("Author")
    @Expose
    private String author;
    /**
     * Issue and due dates stay as the server's strings, with no parsing or validation here.
     */
    @SerializedName("IssueDate")
    @Expose
    private String issueDate;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    /**
     * The one numeric id kept as Integer; a null or absent BEID leaves null.
     */
    @SerializedName("BEID")
    @Expose
    private Integer bEID;
    @SerializedName("BookID")
    @Expose
    private String bookID;
    /**
     * Gson matches keys case-sensitively, so Duedates and DueDate are two separate entries filling
     * two separate fields.
     */
    @SerializedName("Duedates")
    @Expose
    private String duedates;

    public String getSNo() {
        return sNo;
    }

    public void setSNo(String sNo) {
        this.sNo = sNo;
    }

    public String getBarCodeID() {
        return barCodeID;
    }

    public void setBarCodeID(String barCodeID) {
        this.barCodeID = barCodeID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public Integer getBEID() {
        return bEID;
    }

    public void setBEID(Integer bEID) {
        this.bEID = bEID;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getDuedates() {
        return duedates;
    }

    public void setDuedates(String duedates) {
        this.duedates = duedates;
    }

}

/*
 * Holds one student's marks row as Gson reads it from JSON: identity fields, a score and up to six
 * sub-group values under SubGroupName1 to SubGroupName6. Each field is filled only when its key is
 * present, and every field is a String, so missing keys leave null and any arithmetic on marks
 * needs the caller to parse the text first.
 */
package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarksModel {
    /**
     * Gson reads a JSON number under StudID as its text, so a numeric id still lands here as a
     * String.
     */
    @SerializedName("StudID")
    @Expose
    private String studID;
    @SerializedName("Regno")
    @Expose
    private String regno;
    @SerializedName("StudentName")
    @Expose
    private String studentName;
    /**
     * Text, not a number; a value such as "45.5" has to be parsed before use, and a non-numeric
     * value would fail that parse.
     */
    @SerializedName("MarksScored")
    @Expose
    private String marksScored;
    /**
     * The six numbered fields are independent slots, each filled from its own numbered key;
     * nothing ties them to a count, so slots a response does not send simply stay null.
     */
    @SerializedName("SubGroupName1")
    @Expose
    private String subGroupName1;
    @SerializedName("SubGroupName2")
    @Expose
    private String subGroupName2;
    @SerializedName("SubGroupName3")
    @Expose
    private String subGroupName3;
    @SerializedName("SubGroupName4")
    @Expose
    private String subGroupName4;
    @SerializedName("SubGroupName5")
    @Expose
    private String subGroupName5;
    @SerializedName("SubGroupName6")
    @Expose
    private String subGroupName6;

    public String getStudID() {
        return studID;
    }

    public void setStudID(String studID) {
        this.studID = studID;
    }

    public String getRegno() {
        return regno;
    }

    public void setRegno(String regno) {
        this.regno = regno;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getMarksScored() {
        return marksScored;
    }

    public void setMarksScored(String marksScored) {
        this.marksScored = marksScored;
    }

    public String getSubGroupName1() {
        return subGroupName1;
    }

    public void setSubGroupName1(String subGroupName1) {
        this.subGroupName1 = subGroupName1;
    }

    public String getSubGroupName2() {
        return subGroupName2;
    }

    public void setSubGroupName2(String subGroupName2) {
        this.subGroupName2 = subGroupName2;
    }

    public String getSubGroupName3() {
        return subGroupName3;
    }

    public void setSubGroupName3(String subGroupName3) {
        this.subGroupName3 = subGroupName3;
    }

    public String getSubGroupName4() {
        return subGroupName4;
    }

    public void setSubGroupName4(String subGroupName4) {
        this.subGroupName4 = subGroupName4;
    }

    public String getSubGroupName5() {
        return subGroupName5;
    }

    public void setSubGroupName5(String subGroupName5) {
        this.subGroupName5 = subGroupName5;
    }

    public String getSubGroupName6() {
        return subGroupName6;
    }

    public void setSubGroupName6(String subGroupName6) {
        this.subGroupName6 = subGroupName6;
    }
}

package mivemex.innova.com.teacher_reg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a password change; Column1 holds "SUCCESS" or the failure message.
 */
public class ChangePasswordModel {
    @SerializedName("Column1")
    @Expose
    private String column1;

    public String getColumn1() {
        return column1;
    }
}

/*
 * Declares one no-argument void method, saveTeacherRemarks, that implementing classes must
 * provide.
 */
package mivemex.innova.com.teacher_reg.interfaces;

public interface RemarksInterface {
    void saveTeacherRemarks();
}

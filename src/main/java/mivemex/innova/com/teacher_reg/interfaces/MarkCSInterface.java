/*
 * Declares one no-argument void method, saveNSGrade, that implementing classes must provide.
 */
package mivemex.innova.com.teacher_reg.interfaces;

public interface MarkCSInterface {
    void saveNSGrade();
}

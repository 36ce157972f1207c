/*
 * Declares one no-argument void method, saveDisciplineMarks, that implementing classes must
 * provide.
 */
package mivemex.innova.com.teacher_reg.interfaces;

public interface DisciplineOldInterface {
    void saveDisciplineMarks();
}

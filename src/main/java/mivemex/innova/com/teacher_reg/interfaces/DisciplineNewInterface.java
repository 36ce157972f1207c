/*
 * Declares one no-argument void method, saveDisciplineGrades, for implementers to supply.
 */
package mivemex.innova.com.teacher_reg.interfaces;

public interface DisciplineNewInterface {
    void saveDisciplineGrades();
}

/*
 * Declares one no-argument void method, sendMarks, that implementing classes must provide.
 */
package mivemex.innova.com.teacher_reg.interfaces;

public interface MarksStudentNameInterface {
    void sendMarks();
}

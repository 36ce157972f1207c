/*
 * Declares moveToResultPage, which receives the student list as one String rather than a
 * collection.
 */
package mivemex.innova.com.teacher_reg.interfaces;

public interface PracticeQuizReviewInterface {
    void moveToResultPage(String studentList);
}

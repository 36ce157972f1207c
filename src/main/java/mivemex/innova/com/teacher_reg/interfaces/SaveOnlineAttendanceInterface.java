/*
 * Declares updateAttendanceList, which takes a list position and an attendance type, both as ints.
 */
package mivemex.innova.com.teacher_reg.interfaces;

public interface SaveOnlineAttendanceInterface {
    void updateAttendanceList(int position, int attendanceType);
}

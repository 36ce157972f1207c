/*
 * Part of the school server stand-in (see SchoolServer): the teacher's home: messages, notices, calendar, password and new-alert counts.
 */
package schoolserver;

class TeacherHome {
    static void register(SchoolServer s) {
    }
}

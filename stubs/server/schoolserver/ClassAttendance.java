/*
 * Part of the school server stand-in (see SchoolServer): class attendance (regular and special) and incident reporting.
 */
package schoolserver;

class ClassAttendance {
    static void register(SchoolServer s) {
    }
}

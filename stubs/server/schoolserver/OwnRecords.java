/*
 * Part of the school server stand-in (see SchoolServer): the teacher's own records: timetable, own attendance, leave, exams, library, transport, gallery.
 */
package schoolserver;

class OwnRecords {
    static void register(SchoolServer s) {
    }
}

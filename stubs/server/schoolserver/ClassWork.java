/*
 * Part of the school server stand-in (see SchoolServer): class work, homework, daily activities, SMS and mail.
 */
package schoolserver;

class ClassWork {
    static void register(SchoolServer s) {
    }
}

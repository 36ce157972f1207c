/*
 * Part of the school server stand-in (see SchoolServer): online attendance, meetings, scheduling, online homework and assignment review.
 */
package schoolserver;

class OnlineClasses {
    static void register(SchoolServer s) {
    }
}

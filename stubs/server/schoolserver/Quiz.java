/*
 * Part of the school server stand-in (see SchoolServer): practice quizzes and quiz performance.
 */
package schoolserver;

class Quiz {
    static void register(SchoolServer s) {
    }
}

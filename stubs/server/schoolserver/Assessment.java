/*
 * Part of the school server stand-in (see SchoolServer): marks, co-scholastic grades, discipline, remarks and qualitative assessment.
 */
package schoolserver;

class Assessment {
    static void register(SchoolServer s) {
    }
}

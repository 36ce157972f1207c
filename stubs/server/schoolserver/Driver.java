/*
 * Part of the school server stand-in (see SchoolServer): the driver's route, bus attendance and GPS tracking.
 */
package schoolserver;

class Driver {
    static void register(SchoolServer s) {
    }
}

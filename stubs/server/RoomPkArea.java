/*
 * Part of the stand-in for the app's own server (see StubServer): the room's red/blue PK, the lucky egg (rocket) and the room boss.
 */
package server;

final class RoomPkArea {

    private RoomPkArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

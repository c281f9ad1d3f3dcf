/*
 * Part of the stand-in for the app's own server (see StubServer): the room's extras: seat charm counting, room backgrounds, the room's bag, the contribution ranking.
 */
package server;

final class RoomExtrasArea {

    private RoomExtrasArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

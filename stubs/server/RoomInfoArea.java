/*
 * Part of the stand-in for the app's own server (see StubServer): what the room and a profile ask for by themselves: keyword faces, the Q&A game's details, the gift wall,
 * red-packet bills, combo gifts and the events anyone may delete.
 */
package server;

final class RoomInfoArea {

    private RoomInfoArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

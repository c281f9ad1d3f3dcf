/*
 * Part of the stand-in for the app's own server (see StubServer): the room's own admin buttons: broadcasts sent from a room, the room card, following a room, kicking out, the
 * room's black list, taking someone off a seat, the public screen switch, the room's admins and members.
 */
package server;

final class RoomAdminArea {

    private RoomAdminArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

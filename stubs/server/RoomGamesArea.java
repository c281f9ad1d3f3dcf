/*
 * Part of the stand-in for the app's own server (see StubServer): the room's games: mora in the room and the room's game list (bottle, survivor, paid games).
 */
package server;

final class RoomGamesArea {

    private RoomGamesArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

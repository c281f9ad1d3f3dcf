/*
 * Part of the stand-in for the app's own server (see StubServer): rooms and mic seats (/room/..., /userroom/...).
 * Add endpoints in routes() with StubServer.route(path, handler) and keep this area's state in static fields
 * here, cleared in reset().
 */
package server;

final class RoomsArea {

    private RoomsArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

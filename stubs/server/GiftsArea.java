/*
 * Part of the stand-in for the app's own server (see StubServer): gifts (/gift/..., /giftwall/...).
 * Add endpoints in routes() with StubServer.route(path, handler) and keep this area's state in static fields
 * here, cleared in reset().
 */
package server;

final class GiftsArea {

    private GiftsArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

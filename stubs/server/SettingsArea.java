/*
 * Part of the stand-in for the app's own server (see StubServer): the user's settings and relations (/client/get/configure, /fans/..., /user/acc/block ...).
 * Add endpoints in routes() with StubServer.route(path, handler) and keep this area's state in static fields
 * here, cleared in reset().
 */
package server;

final class SettingsArea {

    private SettingsArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

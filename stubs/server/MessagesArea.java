/*
 * Part of the stand-in for the app's own server (see StubServer): private messages and chat extras (/privateChat/..., /fans/fans/msg ...).
 * Add endpoints in routes() with StubServer.route(path, handler) and keep this area's state in static fields
 * here, cleared in reset().
 */
package server;

final class MessagesArea {

    private MessagesArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

/*
 * Part of the stand-in for the app's own server (see StubServer): what the app calls by itself: the anchor/agency data, faces and stickers, the heartbeat, the first start
 * after sign-up, push tokens and icons.
 */
package server;

final class AppCallsArea {

    private AppCallsArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

/*
 * Part of the stand-in for the app's own server (see StubServer): the wallet and bills (/purse/query, /billrecord/..., /chargeprod/..., /withDraw/...).
 * Add endpoints in routes() with StubServer.route(path, handler) and keep this area's state in static fields
 * here, cleared in reset().
 */
package server;

final class WalletArea {

    private WalletArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

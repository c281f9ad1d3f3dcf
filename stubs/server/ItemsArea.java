/*
 * Part of the stand-in for the app's own server (see StubServer): a user's items: titles, profile cards, page shading, medal details, keepsake targets, sharing headwear or a
 * car, reports and bans.
 */
package server;

final class ItemsArea {

    private ItemsArea() {
    }

    static void routes() {
    }

    static void reset() {
    }
}

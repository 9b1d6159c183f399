package stub.server;

/**
 * The stub shop server's actions for this area of the app.
 */
class ShopActions {

    static void register(ShopServer server) {
    }
}

package stub.server;

/**
 * The stub shop server's actions for this area of the app.
 */
class HomeActions {

    static void register(ShopServer server) {
    }
}

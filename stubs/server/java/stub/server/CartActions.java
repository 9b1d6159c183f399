package stub.server;

/**
 * The stub shop server's actions for this area of the app.
 */
class CartActions {

    static void register(ShopServer server) {
    }
}

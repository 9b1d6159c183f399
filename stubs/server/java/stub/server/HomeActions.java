package stub.server;

/**
 * The stub shop server's actions for the home page.
 */
class HomeActions {

    static void register(final ShopServer server) {
        server.on("getEPortalHomeInfoV4", request -> server.data().getAsJsonObject("home").deepCopy());
    }
}

package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub shop server's actions for this area of the app: the about-us text, the albums, and the
 * app's newest version (its package is served under download/).
 */
class NewsActions {

    static void register(final ShopServer server) {
        server.on("getAboutUs", request -> {
            JsonObject answer = new JsonObject();
            answer.add("introduction", news(server).get("aboutUs"));
            return answer;
        });
        server.on("getTheAlbumV2", request -> {
            String albumId = request.require("albumId");
            for (JsonElement album : news(server).getAsJsonArray("albums")) {
                if (album.getAsJsonObject().get("albumId").getAsString().equals(albumId)) {
                    JsonObject answer = new JsonObject();
                    answer.add("album", album.deepCopy());
                    return answer;
                }
            }
            throw new ShopServer.Refusal("专辑不存在");
        });
        server.on("getVersion", request -> {
            JsonObject latest = news(server).getAsJsonObject("version");
            JsonObject answer = new JsonObject();
            answer.addProperty("newVersion", newer(latest.get("versionName").getAsString(), request.require("version"))
                    ? latest.get("versionCode").getAsString() : "0");
            answer.add("downloadurl", latest.get("downloadurl"));
            return answer;
        });
    }

    private static JsonObject news(ShopServer server) {
        return server.data().getAsJsonObject("news");
    }

    /** Whether version name a (such as 1.10) comes after b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}

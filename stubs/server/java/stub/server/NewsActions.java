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

    /** Whether the version name (such as 1.10) comes after the other. */
    private static boolean newer(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (part != otherPart) {
                return part > otherPart;
            }
        }
        return false;
    }
}

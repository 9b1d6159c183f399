package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stub shop server's actions for the mall's categories, its deals and the user's avatar.
 */
class ShopActions {

    static void register(final ShopServer server) {
        final JsonObject shop = server.data().getAsJsonObject("shop");

        server.on("mall_getcategorylist", request -> {
            JsonObject answer = new JsonObject();
            answer.add("cateslist", shop.getAsJsonArray("categories").deepCopy());
            return answer;
        });

        server.on("mall_getminutedealslist", request -> deals(shop, request.require("operating"),
                request.require("sorttype"), request.param("sort"), request.param("currentPage")));

        server.on("changeUserImg", request -> {
            JsonObject user = server.user(request.require("userId"));
            byte[] image = request.files.get("userImg");
            if (image == null || image.length == 0) {
                throw new ShopServer.Refusal("请选择图片");
            }
            String path = "/img/upload/user" + user.get("userid").getAsString() + "_" + System.nanoTime() + ".jpg";
            server.uploads.put(path, image);
            user.addProperty("userImg", "{base}" + path);
            return new JsonObject();
        });
    }

    /** One page of the deals of that type, sorted by the key (sales, releasetime, popularity). */
    static JsonObject deals(JsonObject shop, String type, String sortType, String sort, String currentPage)
            throws ShopServer.Refusal {
        final String key = "sales".equals(sortType) ? "soldAmount" : sortType;
        if (!"popularity".equals(key) && !"releasetime".equals(key) && !"soldAmount".equals(key)) {
            throw new ShopServer.Refusal("不支持的排序 " + sortType);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement deal : shop.getAsJsonArray("deals")) {
            if (type.equals(deal.getAsJsonObject().get("type").getAsString())) {
                list.add(deal.getAsJsonObject());
            }
        }
        Comparator<JsonObject> order = Comparator.comparing(deal -> deal.get(key).getAsString(),
                "releasetime".equals(key) ? Comparator.<String>naturalOrder()
                        : Comparator.<String>comparingDouble(Double::parseDouble));
        list.sort("asc".equals(sort) ? order : order.reversed());

        int size = shop.get("pageSize").getAsInt();
        int page = currentPage == null ? 1 : Math.max(1, Integer.parseInt(currentPage));
        JsonArray actlist = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            actlist.add(list.get(i).deepCopy());
        }
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("currentPage", page);
        pageinfo.addProperty("totalPages", Math.max(1, (list.size() + size - 1) / size));
        pageinfo.addProperty("totalRecords", list.size());
        JsonObject answer = new JsonObject();
        answer.add("actlist", actlist);
        answer.add("pageinfo", pageinfo);
        return answer;
    }
}

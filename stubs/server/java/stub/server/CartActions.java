package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stub shop server's cart: rows per user ("cart" of the data, keyed by user id), each a goods
 * with its quantity and spec (spec_1 to spec_4 are sent empty where the goods has no such spec);
 * state 1 is out of stock. Rows are listed a page at a time, edited
 * and deleted; mall_addOrderV3 takes the ordered rows out.
 */
class CartActions {

    static void register(final ShopServer server) {
        server.on("mall_getShoppingCart", request -> {
            server.user(request.require("user_id"));
            JsonArray rows = rows(server, request.param("user_id"));
            int size = Integer.parseInt(request.require("pageRecords"));
            int from = (Integer.parseInt(request.require("currentPage")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
                JsonObject row = rows.get(i).getAsJsonObject().deepCopy();
                for (int n = 1; n <= 4; n++) {
                    if (!row.getAsJsonObject("specs").has("spec_" + n)) {
                        row.getAsJsonObject("specs").addProperty("spec_" + n, "");
                    }
                }
                page.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("goodsList", page);
            return answer;
        });
        server.on("mall_usedShoppiungCart", request -> {
            server.user(request.require("user_id"));
            JsonArray rows = rows(server, request.param("user_id"));
            JsonObject row = find(rows, request.require("goodsId"), request.require("spec_id"));
            if ("delete".equals(request.param("operating"))) {
                rows.remove(row);
            } else if ("edit".equals(request.param("operating"))) {
                int number = Integer.parseInt(request.require("good_num"));
                if (number < 1 || number > 99) {
                    throw new ShopServer.Refusal("数量须在1到99之间");
                }
                if (row.get("state").getAsInt() == 1) {
                    throw new ShopServer.Refusal("该商品暂时缺货");
                }
                row.addProperty("goodsNum", number);
            } else {
                throw new ShopServer.Refusal("未知的操作");
            }
            return new JsonObject();
        });
    }

    /** The cart rows of the user. */
    static JsonArray rows(ShopServer server, String userid) {
        JsonObject carts = server.data().getAsJsonObject("cart");
        if (!carts.has(userid)) {
            carts.add(userid, new JsonArray());
        }
        return carts.getAsJsonArray(userid);
    }

    /** The row of the goods and spec ("0" or none: the goods without spec), refused when absent. */
    static JsonObject find(JsonArray rows, String goodsId, String specId) throws ShopServer.Refusal {
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject specs = row.getAsJsonObject("specs");
            String rowSpec = specs.has("spec_id") ? specs.get("spec_id").getAsString() : "0";
            if (row.get("id").getAsString().equals(goodsId)
                    && rowSpec.equals(specId == null || specId.isEmpty() ? "0" : specId)) {
                return row;
            }
        }
        throw new ShopServer.Refusal("购物车中没有该商品");
    }
}

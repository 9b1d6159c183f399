/*
 * Registers the hotel actions on the server; each handler reads its parameters through require or
 * param, works on the "hotel" object of the server's data, and answers a JsonObject or throws
 * ShopServer.Refusal with a message. The handlers keep the object fetched at registration and
 * change it in place, so orders added by reserve_hotel or cancelled by unorder show at once in
 * room, orderlist and orderinfo. Free rooms are never stored: free recounts them from the orders
 * on each call, skipping cancelled ones. Prices are worked out once, at booking, by dealPrice.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The stub shop server's hotel actions. State "hotel": hotels (with their rooms: total is the
 * count of rooms of that type, attr the priced extras) and orders. An order holds what was
 * booked, with the room's price and the order's price at booking; its hotel, room and points are
 * worked out from the room. Status 0 is unpaid, the only status that can be cancelled (to 3).
 */
class HotelActions {

    /**
     * Indexed by an order's status, 0 to 3, to give the label that orderlist sends.
     */
    private static final String[] TRADE_STATUS = {"未付款", "已付款", "已完成", "已取消"};
    private static final int CANCELLED = 3;

    static void register(final ShopServer server) {
        // Fetched once here and shared by every handler below.
        final JsonObject state = server.data().getAsJsonObject("hotel");

        server.on("hotelinfo", request -> {
            // The copy lets the rooms be dropped from the answer without removing them from the
            // stored hotel.
            JsonObject hotel = hotel(state, request.require("id")).deepCopy();
            hotel.remove("rooms");
            JsonObject answer = new JsonObject();
            answer.add("info", hotel);
            return answer;
        });

        server.on("room", request -> {
            String begin = request.require("btime");
            String end = request.require("etime");
            JsonArray list = new JsonArray();
            for (JsonElement element : hotel(state, request.require("id")).getAsJsonArray("rooms")) {
                JsonObject room = element.getAsJsonObject().deepCopy();
                // Each room copy gets its free count for the dates under "room" and loses "total";
                // equal dates count as the one night of btime.
                room.addProperty("room", free(state, room, begin, end));
                room.remove("total");
                list.add(room);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });

        server.on("reserve_hotel", request -> {
            server.user(request.require("userId"));
            JsonObject room = room(state, request.require("productId"));
            String occupy = request.require("occupyDate");
            String depart = request.require("departDate");
            int count = Integer.parseInt(request.require("orderCount"));
            int people = Integer.parseInt(request.require("people"));
            // The dates are compared as text, which orders them correctly only because
            // LocalDate.parse in free and dealPrice accepts just the yyyy-MM-dd form. Equal dates
            // are refused here, unlike in free.
            if (occupy.compareTo(depart) >= 0) {
                throw new ShopServer.Refusal("离店日期须晚于入住日期");
            }
            // The count must fit the fewest free rooms over the whole stay: with total 5, 2 booked
            // on one night and 4 on another, at most 1 can be booked.
            if (count < 1 || count > free(state, room, occupy, depart)) {
                throw new ShopServer.Refusal("该房型在所选日期房间不足");
            }
            // For example 2 rooms with maxPeople 3 allow up to 6 people.
            if (people > count * room.get("maxPeople").getAsInt()) {
                throw new ShopServer.Refusal("入住人数超过了房间可住人数");
            }
            String attrs = request.param("attr");
            JsonArray extras = new JsonArray();
            // A missing or empty attr gives no extras; each name goes through attr, which refuses
            // a name the room lacks before anything is stored.
            for (String name : attrs == null || attrs.isEmpty() ? new String[0] : attrs.split(",")) {
                attr(room, name);
                extras.add(name);
            }
            JsonArray orders = state.getAsJsonArray("orders");
            // The new id is the highest existing id plus one, parsed from the stored strings; with
            // no orders it is "1".
            int id = 0;
            for (JsonElement order : orders) {
                id = Math.max(id, order.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(id + 1));
            order.addProperty("userId", request.param("userId"));
            order.addProperty("roomId", request.param("productId"));
            order.addProperty("status", 0);
            order.addProperty("occupyDate", occupy);
            order.addProperty("departDate", depart);
            order.addProperty("orderCount", count);
            order.addProperty("reachTime", request.require("reachTime"));
            order.addProperty("leaveTime", request.require("LeaveTime"));
            order.addProperty("people", people);
            order.add("attr", extras);
            // dealPrice reads attr, occupyDate, departDate and orderCount from the order, so these
            // must be set before this line.
            order.addProperty("dealPrice", dealPrice(order, room));
            // The room's price at booking is kept, so orderinfo shows it even if the room's price
            // later changes.
            order.add("userPrice", room.get("userPrice"));
            order.addProperty("contacts", request.require("contacts"));
            JsonArray names = new JsonArray();
            // Names are split on commas as sent, without trimming.
            for (String name : request.require("names").split(",")) {
                names.add(name);
            }
            order.add("names", names);
            order.addProperty("phone", request.require("phone"));
            // This fixed-width form sorts as text in time order, which the sort in orderlist
            // depends on.
            order.addProperty("createtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            // The order is added only after every check passed, so a refusal leaves the orders
            // unchanged.
            orders.add(order);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", order.get("id").getAsString());
            return answer;
        });

        server.on("orderlist", request -> {
            String userId = request.require("userId");
            // tradeStatus "0" lists the unpaid orders; any other value lists all the others,
            // cancelled ones included.
            boolean unpaid = "0".equals(request.require("tradeStatus"));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement element : state.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                if (order.get("userId").getAsString().equals(userId) && (order.get("status").getAsInt() == 0) == unpaid) {
                    // Room, hotel name, points and image are looked up now, so they follow the
                    // current room data, not the data at booking.
                    JsonObject room = room(state, order.get("roomId").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("id", order.get("id"));
                    row.add("nameCh", hotelOf(state, room).get("nameCh"));
                    row.add("dealPrice", order.get("dealPrice"));
                    row.add("integral", room.get("integral"));
                    row.addProperty("ordercount", order.get("orderCount").getAsString());
                    row.add("createtime", order.get("createtime"));
                    row.add("houseImg", room.get("img"));
                    row.add("status", order.get("status"));
                    row.addProperty("tradeStatus", TRADE_STATUS[order.get("status").getAsInt()]);
                    rows.add(row);
                }
            }
            // Newest first.
            rows.sort((a, b) -> b.get("createtime").getAsString().compareTo(a.get("createtime").getAsString()));
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });

        server.on("orderinfo", request -> {
            // Any order is found by id alone; the user is not checked here.
            JsonObject order = order(state, request.require("id"));
            JsonObject room = room(state, order.get("roomId").getAsString());
            JsonObject info = new JsonObject();
            info.add("status", order.get("status"));
            info.add("orderId", order.get("id"));
            info.add("entityName", hotelOf(state, room).get("nameCh"));
            info.add("createtime", order.get("createtime"));
            info.add("names", order.get("names"));
            info.add("name", order.get("contacts"));
            info.add("dealPrice", order.get("dealPrice"));
            info.add("integral", room.get("integral"));
            info.addProperty("ordercount", order.get("orderCount").getAsString());
            info.add("housename", room.get("name"));
            info.add("userPrice", order.get("userPrice"));
            JsonArray extras = new JsonArray();
            // Each extra is given as the room's current entry of that name, with its current
            // value, while dealPrice stays the price at booking.
            for (JsonElement name : order.getAsJsonArray("attr")) {
                extras.add(attr(room, name.getAsString()));
            }
            info.add("serverlist", extras);
            JsonObject answer = new JsonObject();
            answer.add("info", info);
            return answer;
        });

        server.on("unorder", request -> {
            JsonObject order = order(state, request.require("id"));
            // Only unpaid orders can be cancelled; once cancelled, free no longer counts the
            // order's rooms as booked.
            if (order.get("status").getAsInt() != 0) {
                throw new ShopServer.Refusal("该订单不能取消");
            }
            order.addProperty("status", CANCELLED);
            return new JsonObject();
        });
    }

    private static JsonObject hotel(JsonObject state, String id) throws ShopServer.Refusal {
        for (JsonElement hotel : state.getAsJsonArray("hotels")) {
            if (hotel.getAsJsonObject().get("id").getAsString().equals(id)) {
                return hotel.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal("酒店不存在");
    }

    private static JsonObject hotelOf(JsonObject state, JsonObject room) throws ShopServer.Refusal {
        for (JsonElement hotel : state.getAsJsonArray("hotels")) {
            // contains compares JSON values, so the first hotel holding a room equal in content to
            // this one is taken.
            if (hotel.getAsJsonObject().getAsJsonArray("rooms").contains(room)) {
                return hotel.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal("酒店不存在");
    }

    /**
     * Room ids are searched across all hotels and the first match wins.
     */
    private static JsonObject room(JsonObject state, String id) throws ShopServer.Refusal {
        for (JsonElement hotel : state.getAsJsonArray("hotels")) {
            for (JsonElement room : hotel.getAsJsonObject().getAsJsonArray("rooms")) {
                if (room.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return room.getAsJsonObject();
                }
            }
        }
        throw new ShopServer.Refusal("房间不存在");
    }

    private static JsonObject order(JsonObject state, String id) throws ShopServer.Refusal {
        for (JsonElement order : state.getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(id)) {
                return order.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal("订单不存在");
    }

    /** The room's priced extra of that name. */
    private static JsonObject attr(JsonObject room, String name) throws ShopServer.Refusal {
        for (JsonElement attr : room.getAsJsonArray("attr")) {
            if (attr.getAsJsonObject().get("name").getAsString().equals(name)) {
                return attr.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal("该房型没有这项服务");
    }

    /** Rooms of the type free on every night from begin to end (one night when they are equal). */
    private static int free(JsonObject state, JsonObject room, String begin, String end) {
        LocalDate from = LocalDate.parse(begin);
        // When end is not after begin, the single night starting at begin is checked.
        LocalDate to = end.compareTo(begin) > 0 ? LocalDate.parse(end) : from.plusDays(1);
        // Starts at the room total and keeps the lowest free count over all nights.
        int free = room.get("total").getAsInt();
        for (LocalDate night = from; night.isBefore(to); night = night.plusDays(1)) {
            int booked = 0;
            for (JsonElement element : state.getAsJsonArray("orders")) {
                JsonObject order = element.getAsJsonObject();
                // An order takes a night when occupyDate is on or before it and departDate after
                // it, so the departure night is free again. Ids are compared as JSON values.
                if (order.get("roomId").equals(room.get("id")) && order.get("status").getAsInt() != CANCELLED
                        && !night.isBefore(LocalDate.parse(order.get("occupyDate").getAsString()))
                        && night.isBefore(LocalDate.parse(order.get("departDate").getAsString()))) {
                    booked += order.get("orderCount").getAsInt();
                }
            }
            free = Math.min(free, room.get("total").getAsInt() - booked);
        }
        // Kept from going below zero.
        return Math.max(0, free);
    }

    /** Nights × rooms × (room price + the extras' prices), as "0.00". */
    private static String dealPrice(JsonObject order, JsonObject room) throws ShopServer.Refusal {
        // For example userPrice 200 with one extra of value 30, 2 nights and 2 rooms gives 2 × 2 ×
        // 230 = "920.00".
        double night = room.get("userPrice").getAsDouble();
        for (JsonElement name : order.getAsJsonArray("attr")) {
            night += attr(room, name.getAsString()).get("value").getAsDouble();
        }
        // Counts nights, the departure day not included.
        long nights = ChronoUnit.DAYS.between(LocalDate.parse(order.get("occupyDate").getAsString()),
                LocalDate.parse(order.get("departDate").getAsString()));
        // Locale.ROOT keeps the decimal point a dot whatever the machine's locale.
        return String.format(Locale.ROOT, "%.2f", nights * order.get("orderCount").getAsInt() * night);
    }
}

// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** api_type Shop: goods and orders. */
class ShopApi implements Api {
    @Override
    public Object call(String method, Params p, Store s) {
        switch (method) {
            case "goodsList":
                return goodsList(p, s);
            case "goodsDetail":
                return goods(s, p.needNum("id")).deepCopy();
            case "orderManage":
                return orderManage(p, s);
            default:
                throw new ApiError(404, "未知接口 Shop/" + method);
        }
    }

    private static JsonObject goods(Store s, int id) {
        for (JsonObject g : s.goods) if (g.get("id").getAsInt() == id) return g;
        throw new ApiError(404, "商品不存在");
    }

    /** page, page_size -> the goods on show (GoodsBean, without goods_images). */
    private Object goodsList(Params p, Store s) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject g : s.goods) {
            if (!"1".equals(g.get("is_show").getAsString())) continue;
            JsonObject o = g.deepCopy();
            o.remove("goods_images");
            shown.add(o);
        }
        return Store.page(shown, p.num("page", 1), p.num("page_size", 10));
    }

    /**
     * status (the option chosen in the cart: 1 points, 3 or 2 price; the order starts unpaid
     * whichever it is), uid, order_goods ([{"goodsId","count"}] as JSON text), province,
     * address_detail, mobile, nickname -> stores an unpaid order; replies {id, order_number}.
     */
    private Object orderManage(Params p, Store s) {
        Store.User u = s.needUser(p);
        JsonArray items = p.array("order_goods");
        if (items == null || items.size() == 0) throw new ApiError(400, "请选择商品");
        Store.Order order = new Store.Order();
        order.goods = new JsonArray();
        for (JsonElement e : items) {
            if (!e.isJsonObject()) throw new ApiError(400, "参数错误 order_goods");
            Params item = new Params(e.getAsJsonObject());
            JsonObject g = goods(s, item.needNum("goodsId"));
            int count = item.needNum("count");
            if (count < 1) throw new ApiError(400, "商品数量错误");
            if (g.has("overplus_quantity") && count > g.get("overplus_quantity").getAsInt()) {
                throw new ApiError(400, "库存不足: " + g.get("goods_title").getAsString());
            }
            JsonObject line = new JsonObject();
            line.add("goods_id", g.get("id"));
            line.add("goods_title", g.get("goods_title"));
            line.add("price", g.get("price"));
            line.add("score", g.get("score"));
            line.addProperty("count", count);
            order.goods.add(line);
            order.total_price += count * g.get("price").getAsDouble();
            order.total_score += count * g.get("score").getAsInt();
        }
        order.id = s.orders.size() + 1;
        order.order_number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", order.id);
        order.uid = u.uid;
        order.status = 0;
        order.province = p.need("province");
        order.address_detail = p.need("address_detail");
        order.mobile = p.need("mobile");
        order.nickname = p.need("nickname");
        order.addtime = Store.now();
        s.orders.add(order);
        JsonObject o = new JsonObject();
        o.addProperty("id", order.id);
        o.addProperty("order_number", order.order_number);
        return o;
    }
}

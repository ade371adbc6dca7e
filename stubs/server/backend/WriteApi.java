// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** api_type Write: login, nearby places, Alipay order signing. */
class WriteApi implements Api {
    /** Server secret for order signatures. */
    static final String PAY_SECRET = "backend-pay-secret";

    @Override
    public Object call(String method, Params p, Store s) {
        switch (method) {
            case "UserLogin":
                return userLogin(p, s);
            case "nearbyList":
                return nearbyList(p, s);
            case "getAlipaySign":
                return getAlipaySign(p, s);
            default:
                throw new ApiError(404, "未知接口 Write/" + method);
        }
    }

    /**
     * logintype 1: username (mobile or account_no) + password. logintype 2: username = mobile +
     * sms_code; finds the account of that mobile or creates it (user_type as sent, else "2").
     */
    private Object userLogin(Params p, Store s) {
        int loginType = p.needNum("logintype");
        String username = p.need("username");
        if (loginType == 1) {
            String password = p.need("password");
            for (Store.User u : s.users) {
                if ((username.equals(u.mobile) || username.equals(u.account_no)) && password.equals(u.password)) {
                    return s.userOut(u);
                }
            }
            throw new ApiError(401, "账号或密码错误");
        }
        if (loginType == 2) {
            s.checkSms(username, p.need("sms_code"));
            Store.User u = s.userByMobile(username);
            if (u == null) u = s.newUser(username, p.has("user_type") ? p.str("user_type") : "2");
            return s.userOut(u);
        }
        throw new ApiError(400, "登录类型错误");
    }

    /** citycode -> the places of that city (NearbyBean); is_first only matters to the app. */
    private Object nearbyList(Params p, Store s) {
        String citycode = p.need("citycode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : s.places) if (citycode.equals(place.get("citycode").getAsString())) found.add(place);
        return Store.page(found, 1, 0);
    }

    /**
     * Signs the eleven order fields AlipayPresenter sends, sorted by name as k=v&k=v, with
     * HMAC-SHA256 under the server secret (hex). The order out_trade_no must exist and be unpaid.
     */
    private Object getAlipaySign(Params p, Store s) {
        String orderNumber = p.need("out_trade_no");
        Store.Order order = null;
        for (Store.Order o : s.orders) if (o.order_number.equals(orderNumber)) order = o;
        if (order == null) throw new ApiError(404, "订单不存在");
        if (order.status != 0) throw new ApiError(400, "订单已支付");
        Map<String, String> fields = new TreeMap<>();
        for (String k : new String[]{"timestamp", "charset", "method", "sign_type", "version", "timeout_express",
                "product_code", "total_amount", "subject", "body", "out_trade_no"}) {
            fields.put(k, p.need(k));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"charset", "method", "out_trade_no", "sign_type", "timestamp", "version"}) {
            o.addProperty(k, fields.get(k));
        }
        o.addProperty("sign", Store.hex(Store.hmac("HmacSHA256", PAY_SECRET, text.toString())));
        return o;
    }
}

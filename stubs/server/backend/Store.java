// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * All server state, in memory, loaded from stubs/server/seed.json (working dir = project dir).
 * Seed strings "/files/NAME" name the files GET /files/NAME serves; they are made absolute on load.
 * Every access runs under the Store.class lock (BackendServer takes it).
 */
public class Store {
    static final String BASE = "http://127.0.0.1:18080";
    static final String SEED = "stubs/server/seed.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User {
        String uid, account_no, mobile, password, nickname, user_type, logourl, company_name, email, status;
        int score;
    }

    /** Field names of IntegralListBean. */
    static class ScoreLog {
        String id, uid, to_uid, mobile, remark, addip;
        int type, type_biz, score_change, score_old, score;
        long addtime;
    }

    static class Prize {
        String id, activity_id, prize_name, prize_img, prize_type, status;
        int prize_number, prize_overplus;
    }

    static class Code {
        String id, gamble_code, isused;
    }

    /** Times are epoch seconds as text, "" for no bound; gamble_times_limit -100 = no limit. */
    static class Lottery {
        String id, uid, activity_no, activity_name, addtime, start_time, end_time, is_needcode, qrcode_img_url, status;
        int win_percent, gamble_times_limit;
        List<Prize> prizes = new ArrayList<>();
        List<Code> codes = new ArrayList<>();
    }

    /** One draw: field names of GambleRecord / ActAwardBean. */
    static class Record {
        String id, activity_id, seq_id, uid, account_no, iswin, prizeid, prize_name, receive_status, gamble_code,
                date, mobile, realname, addr;
        int send_status;
    }

    static class Order {
        int id, status, total_score;
        double total_price;
        String order_number, uid, province, address_detail, mobile, nickname, addtime;
        JsonArray goods;
    }

    static class Seed {
        List<User> users;
        List<ScoreLog> score_logs;
        List<JsonObject> media, goods, places, versions;
        List<Lottery> lotteries;
        List<Record> records;
    }

    private static Store current;

    static synchronized Store get() {
        if (current == null) current = load();
        return current;
    }

    static synchronized void reset() {
        current = load();
    }

    List<User> users;
    List<ScoreLog> scoreLogs;
    List<JsonObject> media, goods, places, versions;
    List<Lottery> lotteries;
    List<Record> records;
    final List<Order> orders = new ArrayList<>();
    final Set<String> seedFiles = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, byte[]> generated = new HashMap<>();
    /** mobile -> {code, expiry millis} */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, Integer> lastIds = new HashMap<>();
    final Random random = new Random();

    private static Store load() {
        JsonElement tree;
        try (Reader r = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            tree = JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + SEED + " (run from the project dir)", e);
        }
        Store s = new Store();
        tree = s.absolutise(tree);
        Seed seed = GSON.fromJson(tree, Seed.class);
        s.users = seed.users;
        s.scoreLogs = seed.score_logs;
        s.media = seed.media;
        s.goods = seed.goods;
        s.places = seed.places;
        s.versions = seed.versions;
        s.lotteries = seed.lotteries;
        s.records = seed.records;
        int image = 0;
        for (JsonObject g : s.goods) {
            for (JsonElement e : g.getAsJsonArray("goods_images")) {
                e.getAsJsonObject().addProperty("id", ++image);
                e.getAsJsonObject().add("goods_id", g.get("id"));
            }
        }
        for (User u : s.users) s.seen("user", u.uid);
        for (ScoreLog l : s.scoreLogs) s.seen("log", l.id);
        for (Lottery l : s.lotteries) {
            s.seen("lottery", l.id);
            for (Prize p : l.prizes) {
                s.seen("prize", p.id);
                p.activity_id = l.id;
            }
            for (Code c : l.codes) s.seen("code", c.id);
        }
        for (Record r : s.records) s.seen("record", r.id);
        return s;
    }

    /** Replaces "/files/x" by its absolute URL and remembers x as a served file. */
    private JsonElement absolutise(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolutise(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolutise(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
            seedFiles.add(e.getAsString().substring("/files/".length()));
            return new JsonPrimitive(BASE + e.getAsString());
        }
        return e;
    }

    private void seen(String kind, String id) {
        lastIds.merge(kind, Integer.parseInt(id), Math::max);
    }

    String nextId(String kind) {
        return String.valueOf(lastIds.merge(kind, 1, Integer::sum));
    }

    // ---- users and SMS codes

    User user(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    User needUser(Params p) {
        User u = user(p.need("uid"));
        if (u == null) throw new ApiError(404, "用户不存在");
        return u;
    }

    User userByMobile(String mobile) {
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** A new account; mobile null for an anonymous one. */
    User newUser(String mobile, String userType) {
        User u = new User();
        u.uid = nextId("user");
        u.account_no = "8800" + u.uid;
        u.mobile = mobile;
        u.nickname = mobile == null ? "游客" + u.uid : "用户" + mobile.substring(mobile.length() - 4);
        u.user_type = userType;
        u.status = "1";
        users.add(u);
        return u;
    }

    /** The user as UserInfoBean; the password only says whether one is set. */
    JsonObject userOut(User u) {
        JsonObject o = GSON.toJsonTree(u).getAsJsonObject();
        o.addProperty("password", u.password == null || u.password.isEmpty() ? "" : "******");
        return o;
    }

    static String checkMobile(String mobile) {
        if (!mobile.matches("1[3-9]\\d{9}")) throw new ApiError(400, "手机号格式错误");
        return mobile;
    }

    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(checkMobile(mobile), new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** Checks and uses up the code last sent to mobile. */
    void checkSms(String mobile, String code) {
        String[] sent = smsCodes.get(mobile);
        if (sent == null || !sent[0].equals(code)) throw new ApiError(401, "验证码错误");
        smsCodes.remove(mobile);
        if (Long.parseLong(sent[1]) < System.currentTimeMillis()) throw new ApiError(401, "验证码已过期");
    }

    // ---- lotteries

    Lottery lottery(String id, String activityNo) {
        for (Lottery l : lotteries) {
            if (id != null && !id.isEmpty() ? l.id.equals(id) : l.activity_no.equals(activityNo)) return l;
        }
        throw new ApiError(404, "活动不存在");
    }

    List<Record> records(Lottery l) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) if (r.activity_id.equals(l.id)) out.add(r);
        return out;
    }

    /** The activity as AwardInfoBean / ActivityGoods (user_type is the owner's, a number). */
    JsonObject info(Lottery l) {
        User owner = user(l.uid);
        List<Record> rs = records(l);
        int wins = 0;
        for (Record r : rs) if ("1".equals(r.iswin)) wins++;
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("uid", l.uid);
        o.addProperty("account_no", owner == null ? "" : owner.account_no);
        o.addProperty("user_type", owner == null ? 0 : Integer.parseInt(owner.user_type));
        o.addProperty("activity_no", l.activity_no);
        o.addProperty("activity_name", l.activity_name);
        o.addProperty("addtime", l.addtime);
        o.addProperty("start_time", l.start_time);
        o.addProperty("end_time", l.end_time);
        o.addProperty("is_needcode", l.is_needcode);
        o.addProperty("qrcode_img_url", l.qrcode_img_url == null ? "" : l.qrcode_img_url);
        o.addProperty("win_percent", String.valueOf(l.win_percent));
        o.addProperty("gamble_times_limit", String.valueOf(l.gamble_times_limit));
        o.addProperty("gamble_times_used", String.valueOf(rs.size()));
        o.addProperty("gamble_record_num", String.valueOf(rs.size()));
        o.addProperty("gamble_win_num", String.valueOf(wins));
        o.addProperty("gamble_code_num", String.valueOf(l.codes.size()));
        o.addProperty("prize_type_num", String.valueOf(l.prizes.size()));
        o.addProperty("status", l.status);
        return o;
    }

    /** A prize as AddAwardBean / PrizeList / ActAwardBean. */
    JsonObject prizeOut(Lottery l, Prize p) {
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
        o.addProperty("prize_id", p.id);
        o.addProperty("activity_no", l.activity_no);
        return o;
    }

    /** The reply of gambledetail: fits both AwardListBean and GoodsDetailBean. */
    JsonObject detail(Lottery l) {
        JsonObject o = new JsonObject();
        o.add("activity", info(l));
        JsonArray prizes = new JsonArray();
        for (Prize p : l.prizes) prizes.add(prizeOut(l, p));
        o.add("prize_list", prizes);
        return o;
    }

    // ---- shared helpers

    /** One page of ListWrapperBean; size <= 0 means everything on one page. */
    static JsonObject page(List<?> all, int page, int size) {
        if (size <= 0) size = Math.max(all.size(), 1);
        if (page < 1) page = 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(GSON.toJsonTree(all.get(i)));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("page", page);
        o.addProperty("page_size", size);
        o.addProperty("total_page", Math.max(1, (all.size() + size - 1) / size));
        o.addProperty("total_record", all.size());
        return o;
    }

    static long sec() {
        return System.currentTimeMillis() / 1000;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String md5Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(String alg, String key, String data) {
        try {
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), alg));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files

    /** An uploaded file, or a file the seed names (images made on the fly), or null. */
    byte[] file(String name) {
        if (uploads.containsKey(name)) return uploads.get(name);
        if (!seedFiles.contains(name)) return null;
        return generated.computeIfAbsent(name, n -> n.matches("(?i).*\\.(png|jpe?g)") ? png(n)
                : ("placeholder file " + n + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid PNG whose colour follows the name. */
    private static byte[] png(String name) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

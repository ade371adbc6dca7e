// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** api_type Gamble: lotteries (organiser and player side) and SMS codes. */
class GambleApi implements Api {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    @Override
    public Object call(String method, Params p, Store s) {
        // gambledetail needs no method of its own: it passes the activity found by find to
        // Store.detail. Any other name gives a 404 that carries the method.
        switch (method) {
            case "sendsmscode":
                return sendsmscode(p, s);
            case "mygamble":
                return mygamble(p, s);
            case "gambledetail":
                return s.detail(find(p, s));
            case "gambleinfo":
                return gambleinfo(p, s);
            case "addgamblecode":
                return addgamblecode(p, s);
            case "winmod":
                return winmod(p, s);
            case "gamble":
                return gamble(p, s);
            case "fetchprize":
                return fetchprize(p, s);
            case "mygamblejoined":
                return mygamblejoined(p, s);
            case "creategamble":
                return creategamble(p, s);
            case "modifygamble":
                return modifygamble(p, s);
            default:
                throw new ApiError(404, "未知接口 Gamble/" + method);
        }
    }

    /** The activity named by id, activity_id or activity_no. */
    private static Store.Lottery find(Params p, Store s) {
        // The lookup order is id, then activity_id, then activity_no. Only activity_no is read
        // with need; the two ids are read only when present.
        if (p.has("id")) return s.lottery(p.str("id"), null);
        if (p.has("activity_id")) return s.lottery(p.str("activity_id"), null);
        return s.lottery(null, p.need("activity_no"));
    }

    /** The activity, which the uid sent must own. */
    private static Store.Lottery owned(Params p, Store s) {
        // The activity is resolved before the user, so a request naming an unknown activity fails
        // on that before the uid is checked.
        Store.Lottery l = find(p, s);
        if (!l.uid.equals(s.needUser(p).uid)) throw new ApiError(403, "无权操作该活动");
        return l;
    }

    /**
     * Inserting each record at index 0 reverses the list. Records are appended as they are made,
     * so [r1, r2, r3] comes out as [r3, r2, r1], newest first.
     */
    private static List<Store.Record> newestFirst(List<Store.Record> rs) {
        List<Store.Record> out = new ArrayList<>();
        for (Store.Record r : rs) out.add(0, r);
        return out;
    }

    /** mobile -> keeps a new 6-digit code for it (printed, not sent). */
    private Object sendsmscode(Params p, Store s) {
        // Store.sendSms keeps the code. The reply only has the shape of a gateway answer: result
        // 0, a msgid taken from System.nanoTime and an empty custid.
        s.sendSms(p.need("mobile"));
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("msgid", String.valueOf(System.nanoTime()));
        o.addProperty("custid", "");
        return o;
    }

    /** uid -> the activities that user created, newest first (AwardInfoBean). */
    private Object mygamble(Params p, Store s) {
        Store.User u = s.needUser(p);
        List<JsonObject> mine = new ArrayList<>();
        // creategamble appends each activity to s.lotteries, so inserting at index 0 lists the
        // user's activities newest first.
        for (Store.Lottery l : s.lotteries) if (l.uid.equals(u.uid)) mine.add(0, s.info(l));
        // Here page_size defaults to 0, while mygamblejoined uses 10. What each value means is
        // decided by Store.page.
        return Store.page(mine, p.num("page", 1), p.num("page_size", 0));
    }

    /** activity_no (or id), query_type 1 prizes, 2 winners, 3 players, 4 codes (ActAwardBean). */
    private Object gambleinfo(Params p, Store s) {
        Store.Lottery l = find(p, s);
        List<Object> out = new ArrayList<>();
        // query_type is required. Any value other than 1 to 4 gives a 400.
        switch (p.needNum("query_type")) {
            case 1:
                for (Store.Prize prize : l.prizes) out.add(s.prizeOut(l, prize));
                break;
            case 2:
                // Of the activity's records, newest first, only winning draws (iswin "1") are
                // kept.
                for (Store.Record r : newestFirst(s.records(l))) if ("1".equals(r.iswin)) out.add(r);
                break;
            case 3:
                out.addAll(newestFirst(s.records(l)));
                break;
            case 4:
                // Codes appear in the order they were added, used ones included.
                for (Store.Code c : l.codes) out.add(code(l, c));
                break;
            default:
                throw new ApiError(400, "参数错误 query_type");
        }
        return Store.page(out, p.num("page", 1), p.num("page_size", 0));
    }

    /**
     * Gson turns the Code into JSON, and the owning activity's id is added to its fields.
     */
    private static JsonObject code(Store.Lottery l, Store.Code c) {
        JsonObject o = Store.GSON.toJsonTree(c).getAsJsonObject();
        o.addProperty("activity_id", l.id);
        return o;
    }

    /** activity_id, uid (owner), gamblecode_num 1..1000 -> that many new unique 8-character codes. */
    private Object addgamblecode(Params p, Store s) {
        Store.Lottery l = owned(p, s);
        int n = p.needNum("gamblecode_num");
        // The count is checked before any code is generated, so a refused request adds nothing.
        if (n < 1 || n > 1000) throw new ApiError(400, "抽奖码数量应为 1-1000");
        Set<String> used = new HashSet<>();
        // The set starts with the codes of every activity, so a new code cannot clash with any
        // code already held. A code repeated within this batch is also rejected by used.add, and
        // the loop then draws again.
        for (Store.Lottery x : s.lotteries) for (Store.Code c : x.codes) used.add(c.gamble_code);
        List<JsonObject> added = new ArrayList<>();
        while (added.size() < n) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(CODE_CHARS.charAt(s.random.nextInt(CODE_CHARS.length())));
            if (!used.add(sb.toString())) continue;
            Store.Code c = new Store.Code();
            c.id = s.nextId("code");
            c.gamble_code = sb.toString();
            // A code stays "0" (unused) until gamble accepts it and sets it to "1".
            c.isused = "0";
            l.codes.add(c);
            added.add(code(l, c));
        }
        // All the new codes go back as page 1 with page_size 0.
        return Store.page(added, 1, 0);
    }

    /** gr_id (a winning record) -> marks the prize delivered (send_status 1). */
    private Object winmod(Params p, Store s) {
        // The gr_id is searched for among the records of every activity.
        String id = p.need("gr_id");
        for (Store.Record r : s.records) {
            if (r.id.equals(id)) {
                if (!"1".equals(r.iswin)) throw new ApiError(400, "该记录未中奖");
                if (r.send_status == 1) throw new ApiError(400, "奖品已派送");
                r.send_status = 1;
                // A null result becomes the reply's data, so the client gets status 200 with data
                // null.
                return null;
            }
        }
        throw new ApiError(404, "中奖记录不存在");
    }

    /**
     * activity_id, seq_id, uid (none: an anonymous account is made and returned), gamble_code
     * (when the activity needs one): checks status, dates, draw limit and code, then wins with
     * chance 1/win_percent a prize among those left (weighted by what is left) and records the draw.
     */
    private Object gamble(Params p, Store s) {
        Store.Lottery l = find(p, s);
        long now = Store.sec();
        // The checks run in a fixed order: status, start time, end time, draw limit. The times are
        // epoch seconds kept as strings, and "" means no bound.
        if (!"1".equals(l.status)) throw new ApiError(400, "活动已关闭");
        if (!l.start_time.isEmpty() && now < Long.parseLong(l.start_time)) throw new ApiError(400, "活动未开始");
        if (!l.end_time.isEmpty() && now > Long.parseLong(l.end_time)) throw new ApiError(400, "活动已结束");
        // -100 means no limit. Otherwise the limit counts every record of the activity. With a
        // limit of 3 and 3 records, the fourth draw is refused.
        if (l.gamble_times_limit != -100 && s.records(l).size() >= l.gamble_times_limit) {
            throw new ApiError(400, "抽奖次数已用完");
        }
        Store.User user = p.has("uid") ? s.needUser(p) : null;
        // Without a seq_id, one is built from the activity id, the uid and the current second.
        // Activity "5", user "12" and second 1700000000 give "5121700000000", so a second draw by
        // the same user in the same second without a seq_id is refused with 409.
        String seq = p.has("seq_id") ? p.str("seq_id") : l.id + (user == null ? "" : user.uid) + now;
        for (Store.Record r : s.records) if (seq.equals(r.seq_id)) throw new ApiError(409, "重复提交");
        Store.Code code = null;
        // A code is asked for unless is_needcode is exactly "0". The match ignores case, and the
        // code is marked used before the prize is drawn.
        if (!"0".equals(l.is_needcode)) {
            String sent = p.need("gamble_code");
            for (Store.Code c : l.codes) if (c.gamble_code.equalsIgnoreCase(sent)) code = c;
            if (code == null) throw new ApiError(400, "抽奖码无效");
            if ("1".equals(code.isused)) throw new ApiError(400, "抽奖码已使用");
            code.isused = "1";
        }
        // The anonymous account is made only after every check has passed, so a refused draw
        // creates no user.
        if (user == null) user = s.newUser(null, "2");
        Store.Prize won = null;
        int left = 0;
        // left is the sum of the prizes still on hand, with negative counts taken as 0.
        for (Store.Prize prize : l.prizes) left += Math.max(0, prize.prize_overplus);
        // nextInt(win_percent) == 0 wins with chance 1/win_percent: 4 gives 25%. A value below 1
        // is treated as 1, which always wins while prizes are left. The draw is tried only when
        // left > 0, so nextInt(left) never gets 0.
        if (left > 0 && s.random.nextInt(Math.max(1, l.win_percent)) == 0) {
            // This is a weighted pick. With remaining counts [2, 0, 3], left is 5. A pick of 3
            // becomes 1 after the first prize, stays 1 after the second, and reaches -2 at the
            // third, which is won. Because pick < left, some prize always brings it below 0.
            int pick = s.random.nextInt(left);
            for (Store.Prize prize : l.prizes) {
                pick -= Math.max(0, prize.prize_overplus);
                if (pick < 0) {
                    won = prize;
                    break;
                }
            }
            won.prize_overplus--;
        }
        Store.Record r = new Store.Record();
        r.id = s.nextId("record");
        r.activity_id = l.id;
        r.seq_id = seq;
        r.uid = user.uid;
        r.account_no = user.account_no;
        // A new record starts unclaimed (receive_status "0") and undelivered (send_status 0).
        // fetchprize and winmod move these on.
        r.iswin = won == null ? "0" : "1";
        r.prizeid = won == null ? "" : won.id;
        r.prize_name = won == null ? "" : won.prize_name;
        r.receive_status = "0";
        r.send_status = 0;
        r.gamble_code = code == null ? "" : code.gamble_code;
        r.date = Store.now();
        s.records.add(r);
        JsonObject o = new JsonObject();
        o.addProperty("is_win", won == null ? 0 : 1);
        o.addProperty("prize_id", r.prizeid);
        o.addProperty("prize_name", r.prize_name);
        o.addProperty("prize_img", won == null || won.prize_img == null ? "" : won.prize_img);
        o.addProperty("uid", user.uid);
        o.addProperty("account_no", user.account_no);
        o.addProperty("seq_id", seq);
        return o;
    }

    /**
     * uid, activity_id, seq_id (else the user's latest unclaimed win there), mobile, sms_code,
     * realname, addr (none needed when the organiser's user_type is 1, offline) -> claimed.
     */
    private Object fetchprize(Params p, Store s) {
        // The record with this activity and seq_id is taken, the last one if several match. A
        // missing seq_id matches nothing, and the search then falls back to the user's latest
        // unclaimed win in the activity.
        Store.User u = s.needUser(p);
        Store.Lottery l = s.lottery(p.need("activity_id"), null);
        Store.Record r = null;
        for (Store.Record x : s.records) if (x.activity_id.equals(l.id) && x.seq_id.equals(p.str("seq_id"))) r = x;
        if (r == null) {
            for (Store.Record x : s.records) {
                if (x.activity_id.equals(l.id) && x.uid.equals(u.uid) && "1".equals(x.iswin) && "0".equals(x.receive_status)) r = x;
            }
        }
        if (r == null) throw new ApiError(404, "中奖记录不存在");
        // A record found by seq_id may belong to someone else, is perhaps not a win, or may
        // already be claimed. Each case is refused here.
        if (!r.uid.equals(u.uid)) throw new ApiError(403, "不是本人的中奖记录");
        if (!"1".equals(r.iswin)) throw new ApiError(400, "未中奖");
        if ("1".equals(r.receive_status)) throw new ApiError(400, "奖品已领取");
        Store.User owner = s.user(l.uid);
        // When the organiser's user_type is "1", the claim needs no contact details or SMS check.
        // If the organiser cannot be found, they are required as for any other organiser.
        if (owner == null || !"1".equals(owner.user_type)) {
            p.need("realname");
            p.need("addr");
            s.checkSms(p.need("mobile"), p.need("sms_code"));
        }
        // The fields are stored even when not required, in which case they may be null.
        r.mobile = p.str("mobile");
        r.realname = p.str("realname");
        r.addr = p.str("addr");
        r.receive_status = "1";
        JsonObject o = new JsonObject();
        o.addProperty("is_got", 1);
        return o;
    }

    /** uid, page, page_size -> the user's draws, newest first (JoinActItemBean); no uid: empty. */
    private Object mygamblejoined(Params p, Store s) {
        List<JsonObject> out = new ArrayList<>();
        // With no uid, an empty list is paged.
        if (p.has("uid")) {
            Store.User u = s.needUser(p);
            for (Store.Record r : s.records) {
                if (!r.uid.equals(u.uid)) continue;
                Store.Lottery l = s.lottery(r.activity_id, null);
                Store.User owner = s.user(l.uid);
                JsonObject o = new JsonObject();
                o.addProperty("id", r.id);
                o.addProperty("seq_id", r.seq_id);
                o.addProperty("activity_id", r.activity_id);
                o.addProperty("activity_name", l.activity_name);
                o.addProperty("qrcode_img_url", l.qrcode_img_url == null ? "" : l.qrcode_img_url);
                // This is the organiser's user_type as a number, or 0 when the organiser cannot be
                // found.
                o.addProperty("user_type", owner == null ? 0 : Integer.parseInt(owner.user_type));
                o.addProperty("iswin", r.iswin);
                o.addProperty("prizeid", r.prizeid);
                o.addProperty("prize_name", r.prize_name);
                o.addProperty("receive_status", r.receive_status);
                out.add(0, o);
            }
        }
        return Store.page(out, p.num("page", 1), p.num("page_size", 10));
    }

    /**
     * uid (none: an anonymous account is made), win_percent, gamble_times_limit (-100 = none),
     * is_needcode, start_time, end_time, qrcode_img_url, prize_list (AddAwardBean list) -> the new
     * activity, reply as ActivityCreateBean (id = the activity's id) plus activity_no.
     */
    private Object creategamble(Params p, Store s) {
        Store.User u = p.has("uid") ? s.needUser(p) : null;
        Store.Lottery l = new Store.Lottery();
        // These defaults stand wherever a field is not sent. win_percent, though, is required on
        // create by the needNum below, while modifygamble keeps the old value.
        l.win_percent = 0;
        l.gamble_times_limit = -100;
        l.is_needcode = "0";
        l.start_time = "";
        l.end_time = "";
        l.qrcode_img_url = "";
        // Every check (needNum, setFields, checkPrizes) runs before a user, id or activity is
        // made. A refused request therefore leaves the store as it was.
        p.needNum("win_percent");
        setFields(l, p);
        checkPrizes(l, p);
        if (u == null) u = s.newUser(null, "2");
        l.id = s.nextId("lottery");
        l.uid = u.uid;
        // The activity_no is the current day as yyyyMMdd followed by the numeric id padded to 4
        // digits, so id "7" ends in "0007". Ids above 9999 give a longer suffix.
        l.activity_no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(l.id));
        l.activity_name = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        l.addtime = String.valueOf(Store.sec());
        l.status = "1";
        savePrizes(l, p, s);
        s.lotteries.add(l);
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("activity_no", l.activity_no);
        o.addProperty("uid", u.uid);
        o.addProperty("account_no", u.account_no);
        o.addProperty("mobile", u.mobile == null ? "" : u.mobile);
        // The password is taken from Store.userOut's view of the user rather than from the User
        // object.
        o.addProperty("password", s.userOut(u).get("password").getAsString());
        o.addProperty("user_type", Integer.parseInt(u.user_type));
        return o;
    }

    /**
     * id or activity_no, uid (owner), the fields of creategamble that are sent, prize_id_del (ids to
     * delete), prize_list (with id: update, without: add) -> the detail as gambledetail.
     */
    private Object modifygamble(Params p, Store s) {
        Store.Lottery l = owned(p, s);
        // The new field values are applied and checked on a scratch copy. Deletions and the prize
        // list are checked next, and only then are the values written into l, so a refused field
        // or unknown prize leaves the activity unchanged.
        Store.Lottery check = new Store.Lottery();
        check.win_percent = l.win_percent;
        check.gamble_times_limit = l.gamble_times_limit;
        check.is_needcode = l.is_needcode;
        check.start_time = l.start_time;
        check.end_time = l.end_time;
        check.qrcode_img_url = l.qrcode_img_url;
        setFields(check, p);
        List<Store.Prize> deleted = toDelete(l, p);
        checkPrizes(l, p);
        l.win_percent = check.win_percent;
        l.gamble_times_limit = check.gamble_times_limit;
        l.is_needcode = check.is_needcode;
        l.start_time = check.start_time;
        l.end_time = check.end_time;
        l.qrcode_img_url = check.qrcode_img_url;
        l.prizes.removeAll(deleted);
        savePrizes(l, p, s);
        return s.detail(l);
    }

    private static List<Store.Prize> toDelete(Store.Lottery l, Params p) {
        List<Store.Prize> out = new ArrayList<>();
        // Each id must name a prize of this activity, or the request is refused with 404.
        for (String id : p.ids("prize_id_del")) out.add(prize(l, id));
        return out;
    }

    private static Store.Prize prize(Store.Lottery l, String id) {
        for (Store.Prize x : l.prizes) if (x.id.equals(id)) return x;
        throw new ApiError(404, "奖品不存在 " + id);
    }

    /** Copies the sent scalar fields into l, checking them. */
    private static void setFields(Store.Lottery l, Params p) {
        l.win_percent = p.num("win_percent", l.win_percent);
        // win_percent must be 1 or more, and the draw limit must be -100 or 1 or more. A limit of
        // 0, for example, is refused.
        if (l.win_percent < 1) throw new ApiError(400, "中奖率应为正整数");
        l.gamble_times_limit = p.num("gamble_times_limit", l.gamble_times_limit);
        if (l.gamble_times_limit != -100 && l.gamble_times_limit < 1) throw new ApiError(400, "抽奖次数错误");
        if (p.has("is_needcode")) {
            String v = p.str("is_needcode");
            // "1" or "true" in any case gives "1". Any other value that is sent gives "0".
            l.is_needcode = v.equals("1") || v.equalsIgnoreCase("true") ? "1" : "0";
        }
        l.start_time = time(p, "start_time", l.start_time);
        l.end_time = time(p, "end_time", l.end_time);
        // The two times are compared as numbers. Equal times are allowed.
        if (!l.start_time.isEmpty() && !l.end_time.isEmpty() && Long.parseLong(l.start_time) > Long.parseLong(l.end_time)) {
            throw new ApiError(400, "开始时间晚于结束时间");
        }
        // qrcode_img_url is replaced only when sent, even if it is sent empty.
        if (p.str("qrcode_img_url") != null) l.qrcode_img_url = p.str("qrcode_img_url");
    }

    /** "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd" or epoch seconds (or millis) -> epoch seconds; "" = none. */
    private static String time(Params p, String k, String old) {
        String v = p.str(k);
        // An absent field keeps the old value, and an empty one clears the bound.
        if (v == null) return old;
        if (v.isEmpty()) return "";
        // Digit strings longer than 11 characters are taken as milliseconds: 1700000000000 becomes
        // 1700000000. Shorter ones are taken as seconds.
        if (v.matches("\\d+")) return String.valueOf(v.length() > 11 ? Long.parseLong(v) / 1000 : Long.parseLong(v));
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat fmt = new SimpleDateFormat(f);
            fmt.setLenient(false);
            try {
                // A pattern is tried only on a string of its exact length: 19, 16 or 10
                // characters. Non-lenient parsing refuses a value such as month 13. The time is
                // read in the JVM's default time zone.
                if (v.length() == f.length()) return String.valueOf(fmt.parse(v).getTime() / 1000);
            } catch (ParseException ignored) {
                // refused below
            }
        }
        throw new ApiError(400, "时间格式错误 " + k);
    }

    /** Checks prize_list: names, numbers >= 1 and >= what was drawn, ids of this activity. */
    private static void checkPrizes(Store.Lottery l, Params p) {
        JsonArray list = p.array("prize_list");
        if (list == null) return;
        for (JsonElement e : list) {
            if (!e.isJsonObject()) throw new ApiError(400, "参数错误 prize_list");
            Params x = new Params(e.getAsJsonObject());
            x.need("prize_name");
            int number = x.needNum("prize_number");
            if (number < 1) throw new ApiError(400, "奖品数量应为正整数");
            if (x.has("id")) {
                Store.Prize old = prize(l, x.str("id"));
                // The number already drawn is prize_number minus prize_overplus. A prize of 10
                // with 4 left has 6 drawn, so 5 is refused and 6 is allowed.
                if (number < old.prize_number - old.prize_overplus) throw new ApiError(400, "奖品数量少于已抽中的数量");
            }
        }
    }

    /** Applies prize_list (checked before): updates prizes with an id, adds the others. */
    private static void savePrizes(Store.Lottery l, Params p, Store s) {
        JsonArray list = p.array("prize_list");
        if (list == null) return;
        for (JsonElement e : list) {
            // savePrizes has no isJsonObject check, so it depends on checkPrizes having run first.
            Params x = new Params(e.getAsJsonObject());
            Store.Prize prize;
            int number = x.needNum("prize_number");
            if (x.has("id")) {
                prize = prize(l, x.str("id"));
                // The remaining count moves by the change in the total, so the drawn count stays
                // the same. 10 with 4 left, set to 12, leaves 6.
                prize.prize_overplus += number - prize.prize_number;
            } else {
                prize = new Store.Prize();
                prize.id = s.nextId("prize");
                prize.activity_id = l.id;
                prize.status = "1";
                // A new prize starts with all of its units remaining.
                prize.prize_overplus = number;
                l.prizes.add(prize);
            }
            prize.prize_number = number;
            prize.prize_name = x.str("prize_name");
            // Image and type change only when sent.
            if (x.has("prize_img")) prize.prize_img = x.str("prize_img");
            if (x.has("prize_type")) prize.prize_type = x.str("prize_type");
        }
    }
}

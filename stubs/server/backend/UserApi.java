// Part of the replacement for the app's backend server, which cannot be had here (see README).
package backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** api_type User: password, nickname, score and its log. */
class UserApi implements Api {
    @Override
    public Object call(String method, Params p, Store s) {
        switch (method) {
            case "changePassword":
                return changePassword(p, s);
            case "changeUserinfo":
                return changeUserinfo(p, s);
            case "scoreLogList":
                return scoreLogList(p, s);
            case "scoreChange":
                return scoreChange(p, s);
            default:
                throw new ApiError(404, "未知接口 User/" + method);
        }
    }

    /**
     * uid, password and either mobile + sms_code (reset; the mobile must be the account's) or
     * old_password (needed when the account has a password).
     */
    private Object changePassword(Params p, Store s) {
        Store.User u = s.needUser(p);
        String password = p.need("password");
        if (p.has("sms_code")) {
            String mobile = p.need("mobile");
            if (!mobile.equals(u.mobile)) throw new ApiError(400, "手机号与账号不符");
            s.checkSms(mobile, p.str("sms_code"));
        } else if (u.password != null && !u.password.isEmpty() && !u.password.equals(p.str("old_password"))) {
            throw new ApiError(401, "原密码错误");
        }
        u.password = password;
        return null;
    }

    private Object changeUserinfo(Params p, Store s) {
        Store.User u = s.needUser(p);
        u.nickname = p.need("nickname");
        return null;
    }

    /** uid, page, page_size -> the user's score log, newest first (type is not a filter). */
    private Object scoreLogList(Params p, Store s) {
        Store.User u = s.needUser(p);
        List<Store.ScoreLog> mine = new ArrayList<>();
        for (Store.ScoreLog l : s.scoreLogs) if (l.uid.equals(u.uid)) mine.add(0, l);
        return Store.page(mine, p.num("page", 1), p.num("page_size", 15));
    }

    /**
     * uid, type (1 gain, default; 2 spend), type_biz, score_exchange >= 0, remark: changes the
     * user's score and logs it. Replies the new log row as a one-item list. type_biz 1 (the
     * welcome, 今日开启) counts once a user a day: a repeat that day is refused.
     */
    private Object scoreChange(Params p, Store s) {
        Store.User u = s.needUser(p);
        int type = p.num("type", 1);
        int amount = p.needNum("score_exchange");
        if (type != 1 && type != 2 || amount < 0) throw new ApiError(400, "参数错误");
        if (type == 2 && u.score < amount) throw new ApiError(400, "积分不足");
        int typeBiz = p.needNum("type_biz");
        if (typeBiz == 1) {
            for (Store.ScoreLog l : s.scoreLogs) {
                if (l.uid.equals(u.uid) && l.type_biz == 1 && day(l.addtime).equals(day(Store.sec()))) {
                    throw new ApiError(400, "今日已开启");
                }
            }
        }
        Store.ScoreLog l = new Store.ScoreLog();
        l.id = s.nextId("log");
        l.uid = u.uid;
        l.mobile = u.mobile;
        l.type = type;
        l.type_biz = typeBiz;
        l.remark = p.has("remark") ? p.str("remark") : "";
        l.score_change = amount;
        l.score_old = u.score;
        u.score += type == 1 ? amount : -amount;
        l.score = u.score;
        l.addtime = Store.sec();
        l.addip = "127.0.0.1";
        s.scoreLogs.add(l);
        List<Store.ScoreLog> one = new ArrayList<>();
        one.add(l);
        return Store.page(one, 1, 0);
    }

    private static LocalDate day(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}

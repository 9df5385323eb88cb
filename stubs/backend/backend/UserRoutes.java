// Backend stand-in: the user paths (captcha, SMS codes, phone/third-party sign-in, register, password, phone binding, coupons, read history, tastes, exchange records, orders, settings).
package backend;

import com.google.gson.JsonObject;
import com.teltarix.kmreader.util.CryptAES;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.StartRoutes.map;
import static backend.StoreRoutes.s;

/**
 * Registers handlers on a Backend for user actions and keeps their state in shared concurrent
 * maps: image captcha answers by device, SMS codes in the store by phone, third-party accounts by
 * type and id, and orders by generated id. Sign-in paths create or look up a user. signedIn then
 * gets a token from the store and returns it both inside the data and at the top level. codeOk
 * removes a code only when it matches, so each SMS code works once, and sendSmsCode has to run
 * before login, register, reset or bind. New members get copies of the listed coupons, each
 * expiring after its day count, and couponList sorts them against the current second. Handlers
 * that need a user answer 505 when the request has no signed-in user.
 */
public class UserRoutes {
    /** The key HttpControl.getAes encrypts passwords with. */
    static final String PWD_KEY = "YOUR_AES_KEY";
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    static final Map<String, Store.User> OAUTH = new ConcurrentHashMap<>();
    public static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT_ORDER = new AtomicInteger(1000);
    static final Random RANDOM = new Random();

    static void register(Backend b) {
        Store st = b.store;
        b.on("Captcha/getImg", r -> {
            CAPTCHAS.put(r.s("device"), digits(4));
            return Backend.ok(map("url", b.base + "img/captcha/" + r.s("device") + ".png"));
        });
        b.on("member/sendSmsCode", r -> {
            if (!r.s("phone").matches("1[3-9]\\d{9}")) return Backend.fail(0, "手机号格式不正确");
            if (!r.s("captcha_code").isEmpty() && !r.s("captcha_code").equals(CAPTCHAS.get(r.s("device")))) return Backend.fail(0, "图形验证码错误");
            String code = digits(6);
            st.smsCodes.put(r.s("phone"), code);
            System.out.println("backend: SMS code " + code + " sent to " + r.s("phone"));
            return Backend.ok(null);
        });
        b.on("member/phoneCodeLogin", r -> {
            if (!codeOk(st, r)) return Backend.fail(0, "验证码错误");
            Store.User u = st.byPhone.computeIfAbsent(r.s("phone"), p -> member(st, p));
            return signedIn(st, u);
        });
        b.on("member/phonePwdRegister", r -> {
            if (st.byPhone.containsKey(r.s("phone"))) return Backend.fail(0, "该手机号已注册");
            if (!codeOk(st, r)) return Backend.fail(0, "验证码错误");
            Store.User u = member(st, r.s("phone"));
            u.password = CryptAES.AES_Decrypt(PWD_KEY, r.s("password"));
            st.byPhone.put(u.phone, u);
            Map<String, Object> m = signedIn(st, u);
            ((Map<String, Object>) m.get("data")).put("code_page", 1);
            return m;
        });
        b.on("member/resetPwd", r -> {
            Store.User u = st.byPhone.get(r.s("phone"));
            if (u == null) return Backend.fail(0, "该手机号未注册");
            if (!codeOk(st, r)) return Backend.fail(0, "验证码错误");
            u.password = CryptAES.AES_Decrypt(PWD_KEY, r.s("password"));
            return Backend.ok(null);
        });
        b.on("member/bindPhone", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            if (st.byPhone.containsKey(r.s("phone"))) return Backend.fail(0, "该手机号已被绑定");
            if (!codeOk(st, r)) return Backend.fail(0, "验证码错误");
            u.phone = r.s("phone");
            st.byPhone.put(u.phone, u);
            return Backend.ok(null);
        });
        b.on("oauth/appLogin", r -> {
            String id = r.s("unionid").isEmpty() ? r.s("openid") : r.s("unionid");
            if (id.isEmpty()) return Backend.fail(0, "授权信息缺失");
            Store.User u = OAUTH.computeIfAbsent(r.s("type") + ":" + id, k -> {
                Store.User n = member(st, "");
                n.username = r.s("nickname").isEmpty() ? n.username : r.s("nickname");
                n.extra.put("avatar", r.s("avatar"));
                return n;
            });
            return signedIn(st, u);
        });
        b.on("Member/userinfoClick", r -> r.user() == null ? Backend.fail(505, "登录已失效") : Backend.ok(r.user().info()));
        b.on("member/couponList", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            long now = System.currentTimeMillis() / 1000;
            List<Object> usable = new ArrayList<>(), expired = new ArrayList<>();
            for (Map<String, Object> c : coupons(u)) (Long.parseLong((String) c.get("expiretime")) > now ? usable : expired).add(c);
            return Backend.ok(map("canUse", usable.size(), "expired", expired.size(), "couponList", usable, "expiredList", expired));
        });
        b.on("member/readlog", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Object> e : new ArrayList<>(u.extra.entrySet())) {
                JsonObject bk = e.getKey().startsWith("read:") ? st.book(Integer.parseInt(e.getKey().substring(5))) : null;
                if (bk == null) continue;
                Map<?, ?> at = (Map<?, ?>) e.getValue();
                String chapter = "";
                for (JsonObject c : ShelfRoutes.chapters(bk)) if (s(c, "id").equals(at.get("chapter_id"))) chapter = s(c, "title");
                out.add(0, map("book_id", s(bk, "id"), "name", s(bk, "title"), "author_name", s(bk, "author"), "catename", s(bk, "cate_name"),
                        "status_book", s(bk, "finished"), "num", s(bk, "words"), "logo", b.base + s(bk, "cover"), "current_chapter", chapter,
                        "chapter_id", at.get("chapter_id"), "progress", at.get("progress"), "addtime", "", "channel", "", "third_book_id", ""));
            }
            return Backend.page(out, r.s("page"));
        });
        b.on("member/readlogdel", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            u.extra.keySet().removeIf(k -> k.startsWith("read:") || k.equals("last_read"));
            return Backend.ok(null);
        });
        b.on("book/readTasteList", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            List<Object> man = new ArrayList<>(), woman = new ArrayList<>();
            for (JsonObject c : st.list("cates")) (c.get("sex").getAsInt() == 1 ? man : woman).add(map("cate_id", s(c, "id"),
                    "catename", s(c, "name"), "is_taste", tastes(u).contains(s(c, "id")) ? "1" : "0"));
            return Backend.ok(map("man", man, "woman", woman));
        });
        b.on("book/readTasteOpt", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            List<String> ids = new ArrayList<>();
            for (String id : r.s("list").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty() || ids.size() > 5) return Backend.fail(0, "请选择1到5个口味");
            u.extra.put("tastes", ids);
            List<Object> out = new ArrayList<>();
            for (JsonObject bk : st.list("books")) {
                if (!ids.contains(s(bk, "cate_id")) || u.shelf.contains(bk.get("id").getAsInt())) continue;
                out.add(map("book_id", s(bk, "id"), "sort", String.valueOf(out.size() + 1), "name", s(bk, "title"), "des", s(bk, "intro"),
                        "catename", s(bk, "cate_name"), "num", s(bk, "words"), "logo", b.base + s(bk, "cover"), "channel", "", "third_book_id", ""));
            }
            return Backend.ok(out);
        });
        b.on("ExchangeCode/ex_code_log", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            return Backend.ok(u.extra.getOrDefault("exchanged", Collections.emptyList()));
        });
        b.on("pay/createOrder", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (!r.s("paytype").matches("wxpaynative|alipaynative")) return Backend.fail(0, "不支持的支付方式");
            if (!r.s("money").matches("[1-9]\\d*")) return Backend.fail(0, "金额不正确");
            String id = "KM" + NEXT_ORDER.incrementAndGet(), now = String.valueOf(System.currentTimeMillis() / 1000);
            ORDERS.put(id, map("id", id, "uid", u.uid, "username", u.username, "orderid", id, "pay_money", r.s("money"), "pay_bank", r.s("paytype"),
                    "pay_tag", r.s("extra"), "goods_name", r.s("money") + "书币", "pay_time", now, "order_status", "0", "remark", "待支付", "platform", "android"));
            return Backend.ok(map("payInfo", map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "10000000", "prepayid", "wx" + id, "noncestr", digits(16),
                    "timestamp", now, "sign", Integer.toHexString((id + now).hashCode()), "orderid", id, "pay_money", r.s("money"),
                    "alipayInfo", "out_trade_no=" + id + "&total_amount=" + r.s("money") + "&subject=" + r.s("money") + "书币")));
        });
        b.on("pay/orderinfo", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            Map<String, Object> o = ORDERS.get(r.s("orderid"));
            return o == null || !o.get("uid").equals(u.uid) ? Backend.fail(0, "订单不存在") : Backend.ok(o);
        });
        b.on("App/getConfFromDic", r -> {
            for (JsonObject c : st.list("confs")) if (s(c, "type").equals(r.s("type"))) return Backend.ok(map("des", s(c, "des")));
            return Backend.fail(0, "没有这个配置");
        });
    }

    static boolean codeOk(Store st, Backend.Req r) {
        return !r.s("code").isEmpty() && st.smsCodes.remove(r.s("phone"), r.s("code"));
    }

    public static Store.User member(Store st, String phone) {
        Store.User u = st.newUser(false);
        u.phone = phone;
        long now = System.currentTimeMillis() / 1000;
        u.extra.put("register_time", String.valueOf(now));
        List<Map<String, Object>> coupons = coupons(u);
        for (JsonObject c : st.list("coupons")) coupons.add(map("id", s(c, "id"), "uid", u.uid, "title", s(c, "title"), "money", s(c, "money"),
                "addtime", String.valueOf(now), "expiretime", String.valueOf(now + c.get("days").getAsLong() * 86400)));
        return u;
    }

    static Map<String, Object> signedIn(Store st, Store.User u) {
        Map<String, Object> info = u.info();
        info.put("token", st.login(u));
        info.put("register_time", u.extra.get("register_time"));
        info.put("avatar", u.extra.getOrDefault("avatar", ""));
        Map<String, Object> m = Backend.ok(info);
        m.put("token", u.token);
        return m;
    }

    static List<Map<String, Object>> coupons(Store.User u) {
        synchronized (u.extra) {
            return (List<Map<String, Object>>) u.extra.computeIfAbsent("coupons", k -> Collections.synchronizedList(new ArrayList<>()));
        }
    }

    static List<String> tastes(Store.User u) {
        return (List<String>) u.extra.getOrDefault("tastes", Collections.emptyList());
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}

// Backend stand-in: the paths of the app's start (guest sign-in, switches, profile, banners, read time, update, CPS reports).
package backend;

import com.google.gson.JsonObject;
import com.teltarix.kmreader.util.CryptAES;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class StartRoutes {
    /** The keys that the app's callers give for the encrypted fields (net/URL users: AppConfig, MainPresenter). */
    static final String SWITCH_KEY = "YOUR_AES_KEY";
    static final String USERINFO_KEY = "AES_KEY_PLACEHOLDER";

    static void register(Backend b) {
        Store st = b.store;
        b.on("channel/enterChannel", r -> {
            for (JsonObject c : st.list("channels")) {
                if (c.get("short_name").getAsString().equals(r.s("short_name"))) return Backend.ok(c);
            }
            return Backend.fail(0, "no guide for this channel");
        });
        b.on("member/getDevice", r -> Backend.ok(map("device", UUID.randomUUID().toString())));
        b.on("member/trial", r -> trial(st, r.s("device")));
        b.on("member/trial_new", r -> trial(st, "new:" + r.s("device_my")));
        b.on("App/getConfEncrypt.html", r -> Backend.ok(CryptAES.AES_Encrypt(SWITCH_KEY,
                Backend.GSON.toJson(st.list("switches").get(0)))));
        b.on("member/userinfo", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            return Backend.ok(map("info", CryptAES.AES_Encrypt(USERINFO_KEY, Backend.GSON.toJson(u.info()))));
        });
        b.on("Operation/ad", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ad : st.list("banners")) if (ad.get("type").getAsString().equals(r.s("type"))) out.add(ad);
            return Backend.page(out, r.s("limit").isEmpty() || r.s("limit").contains(",") ? r.s("limit") : "0," + r.s("limit"));
        });
        b.on("Read/getDayReadTime", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            return Backend.ok(map("totalTime", u.extra.getOrDefault("read_time", 0L)));
        });
        b.on("memberlog/readtime", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            long secs = (Long) u.extra.getOrDefault("read_secs", 0L) + r.i("read_time");
            u.extra.put("read_secs", secs % 60);
            u.extra.put("read_time", (Long) u.extra.getOrDefault("read_time", 0L) + secs / 60);
            return Backend.ok(null);
        });
        b.on("Book/collectListClick", r -> Backend.ok(null));
        b.on("app/checkUpdate", r -> {
            JsonObject latest = st.list("updates").get(0);
            boolean newer = latest.get("version_code").getAsInt() > r.i("version_code");
            JsonObject out = latest.deepCopy();
            out.addProperty("has_update", newer ? 1 : 0);
            out.addProperty("load_url", b.base + latest.get("file").getAsString());
            return Backend.ok(out);
        });
        for (String cps : new String[]{"user/register", "user/login_log", "user/login_log_new", "user/trial", "device/install",
                "device/install_new", "user/tj_sex", "time/online", "pay/pay_log", "Ad/log", "Ad/customize"}) {
            b.on(cps, r -> Backend.ok(null));
        }
    }

    /** One guest account per device: the same device gets its account back with a new token. */
    static Object trial(Store st, String device) {
        if (device.isEmpty()) return Backend.fail(0, "缺少设备号");
        Store.User u = st.byDevice.computeIfAbsent(device, d -> st.newUser(true));
        Map<String, Object> m = Backend.ok(u.info());
        m.put("token", st.login(u));
        ((Map<String, Object>) m.get("data")).put("token", u.token);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}

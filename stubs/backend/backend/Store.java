// Backend stand-in: the server's store, seeded from the stubs/backend/*.json files; users, tokens and SMS codes live here.
package backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    /** The seed's lists by name: books, cates, banners, ... */
    public final Map<String, List<JsonObject>> data;
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    public final Map<String, User> byDevice = new ConcurrentHashMap<>();
    public final Map<String, User> byPhone = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10000);

    Store(Map<String, List<JsonObject>> data) {
        this.data = data;
    }

    static Store load(File seedDir) throws Exception {
        return new Store(Backend.seed(seedDir));
    }

    public List<JsonObject> list(String name) {
        return data.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public JsonObject book(int id) {
        for (JsonObject b : list("books")) if (b.get("id").getAsInt() == id) return b;
        return null;
    }

    public User newUser(boolean guest) {
        User u = new User();
        u.uid = String.valueOf(nextUid.incrementAndGet());
        u.username = (guest ? "游客" : "书友") + u.uid;
        u.guest = guest;
        return u;
    }

    /** Gives the user a new token and returns it. */
    public String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        u.token = token;
        return token;
    }

    public static class User {
        public String uid, username, token, phone = "", password = "";
        public String sex = "0";
        public boolean guest;
        public int coin, level = 1;
        public long vipEnd;
        /** Book ids on the shelf, in shelf order. */
        public final List<Integer> shelf = new ArrayList<>();
        public final Map<String, Object> extra = new LinkedHashMap<>();

        public boolean isVip() {
            return vipEnd > System.currentTimeMillis() / 1000;
        }

        /** The profile as UserInfo reads it. */
        public Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("username", username);
            m.put("nickname", username);
            m.put("show_name", username);
            m.put("token", token);
            m.put("sex", sex);
            m.put("phone", phone);
            m.put("level", String.valueOf(level));
            m.put("book_coin", String.valueOf(coin));
            m.put("book_currency", String.valueOf(coin));
            m.put("is_vip", isVip() ? "1" : "0");
            m.put("vip_end_time", String.valueOf(vipEnd));
            // 1 once the user has paid for coins; orders stay unpaid unless a test's own call marks the user paid
            m.put("isPayCurrency", extra.containsKey("paid") ? 1 : 0);
            return m;
        }
    }
}

// Backend stand-in: the game, leisure, discover, new-member packet and withdraw paths, and the files the app downloads (APKs, the share image).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class GameRoutes {
    /** Seconds played per "device/game" and the claimed "device/task" pairs, as the game paths report them. */
    static final Map<String, Long> played = new ConcurrentHashMap<>();
    static final Set<String> claimed = ConcurrentHashMap.newKeySet();

    static void register(Backend b) {
        Store st = b.store;
        b.on("Game/gameLists", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : st.list("game_sections")) {
                JsonObject o = s.deepCopy();
                o.add("game_list", games(b, s));
                if (s.has("banner")) o.add("banner", banner(b, s.getAsJsonObject("banner")));
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.on("Game/gameBannerList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : st.list("game_banners")) out.add(banner(b, s));
            return Backend.ok(out);
        });
        b.on("Game/gameDetail", r -> {
            JsonObject g = find(st.list("games"), r.s("id"));
            return g == null ? Backend.fail(0, "游戏不存在") : Backend.ok(abs(b, g));
        });
        b.on("Game/getUserGameInfo", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            JsonObject g = "xyx".equals(r.s("game_type")) ? null : find(st.list("games"), r.s("gid"));
            return Backend.ok(StartRoutes.map("uid", u.uid, "play_time", g == null ? "" : String.valueOf(played(r, r.s("gid")))));
        });
        b.on("Game/gameReward", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.list("game_tasks")) {
                if (!t.get("game_id").getAsString().equals(r.s("id")) || !t.get("type").getAsString().equals(r.s("type"))) continue;
                JsonObject o = t.deepCopy();
                o.addProperty("status", status(r, t));
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.on("Game/setPlayTime", r -> {
            if (r.user() == null) return Backend.fail(505, "登录已失效");
            played.merge(device(r) + "/" + r.s("gid"), (long) r.i("play_time"), Long::sum);
            JsonObject t = find(st.list("game_tasks"), r.s("reward_id"));
            return Backend.ok(StartRoutes.map("getGameReward", t != null && status(r, t) == 2 ? 1 : 0));
        });
        b.on("Game/getGameReward", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            JsonObject t = find(st.list("game_tasks"), r.s("reward_id"));
            if (t == null || status(r, t) != 2) return Backend.fail(0, t == null ? "任务不存在" : status(r, t) == 3 ? "奖励已领取" : "任务未完成");
            claimed.add(device(r) + "/" + t.get("id").getAsString());
            int num = t.get("reward_num").getAsInt();
            if ("vip".equals(t.get("reward_type").getAsString())) {
                u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis() / 1000) + num * 86400L;
            } else {
                u.coin += num;
            }
            return Backend.ok(StartRoutes.map("reward_type", t.get("reward_type").getAsString(), "num", String.valueOf(num)));
        });
        b.on("Game/gameLists2", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : st.list("leisure_sections")) {
                JsonObject o = s.deepCopy();
                JsonArray list = games(b, s);
                for (JsonElement e : list) leisure(r, st, e.getAsJsonObject());
                o.add("game_list", list);
                out.add(o);
            }
            return Backend.ok(out);
        });
        b.on("game/H5gameUrl", r -> {
            JsonObject h = st.list("h5games").get(0).deepCopy();
            h.addProperty("url", b.base + h.get("url").getAsString());
            return Backend.ok(h);
        });
        b.on("Share/getImg", r -> {
            Store.User u = r.user();
            try {
                return u == null ? Backend.fail(505, "登录已失效") : Images.png("img/share_" + u.uid + ".png");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        for (String log : new String[]{"log/gameMdPv", "Log/gamePv", "log/gamePv", "Tongji/allPageLog"}) b.on(log, r -> Backend.ok(null));
        b.on("News/getNewsList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.list("news")) if (r.i("sex") == 0 || n.get("sex").getAsInt() == r.i("sex")) out.add(abs(b, n));
            int size = r.i("pagesize");
            return Backend.page(out, r.i("page") * size + "," + size);
        });
        b.on("Reward/getReceiveReward", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            return u.extra.containsKey("newmember_reward") ? Backend.fail(2, "已领取") : Backend.ok(null);
        });
        b.on("pay/beginWithdraw", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            double money = r.s("money").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.s("money")) : 0;
            double cash = (Double) u.extra.getOrDefault("cash", 0.0);
            if (money <= 0) return Backend.fail(0, "提现金额有误");
            if (money > cash) return Backend.fail(0, "余额不足");
            u.extra.put("cash", cash - money);
            u.extra.put("withdrawn", r.s("type") + ":" + r.s("money"));
            return Backend.ok(null);
        });
        List<String> files = new ArrayList<>();
        for (JsonObject f : st.list("updates")) files.add(f.get("file").getAsString());
        for (JsonObject g : st.list("games")) if (g.has("android_download")) files.add(g.get("android_download").getAsString());
        for (String f : files) b.on(f, r -> apk(f));
    }

    /** A downloadable file: a small payload generated from its name. */
    static byte[] apk(String name) {
        byte[] out = new byte[64 * 1024];
        for (int i = 0; i < out.length; i++) out[i] = (byte) (name.hashCode() * 31 + i);
        out[0] = 'P';
        out[1] = 'K';
        return out;
    }

    static String device(Backend.Req r) {
        return r.s("device_id").isEmpty() ? r.s("device") : r.s("device_id");
    }

    static long played(Backend.Req r, String gid) {
        return played.getOrDefault(device(r) + "/" + gid, 0L);
    }

    /** 1 to do, 2 claimable (played long enough), 3 claimed. */
    static int status(Backend.Req r, JsonObject task) {
        if (claimed.contains(device(r) + "/" + task.get("id").getAsString())) return 3;
        return played(r, task.get("game_id").getAsString()) >= task.get("play_time").getAsLong() ? 2 : 1;
    }

    /** The reward a leisure item shows, from its game's task. */
    static void leisure(Backend.Req r, Store st, JsonObject g) {
        JsonObject t = g.has("reward_id") ? find(st.list("game_tasks"), g.get("reward_id").getAsString()) : null;
        String type = g.get("system_id").getAsString();
        g.addProperty("game_type", "1".equals(type) ? "sy" : "3".equals(type) ? "h5" : "xyx");
        JsonArray images = new JsonArray();
        images.add(g.has("pic") ? g.get("pic").getAsString() : g.get("icon").getAsString());
        g.add("image_url", images);
        g.addProperty("reward_type", t == null ? "" : t.get("reward_type").getAsString());
        g.addProperty("custom_text", t == null ? g.get("slogan").getAsString() : t.get("content").getAsString());
        if (t == null) return;
        String num = t.get("reward_num").getAsString();
        g.addProperty("reward_name", t.get("name").getAsString());
        g.addProperty("game_time", t.get("play_time").getAsString());
        g.addProperty("mb_num", "mb".equals(t.get("reward_type").getAsString()) ? num : "0");
        g.addProperty("vip_time", "vip".equals(t.get("reward_type").getAsString()) ? num : "0");
        g.addProperty("replace_custom_text", "奖励已领取");
        g.addProperty("game_status", status(r, t));
    }

    static JsonArray games(Backend b, JsonObject section) {
        JsonArray out = new JsonArray();
        for (JsonElement id : section.getAsJsonArray("game_ids")) out.add(abs(b, find(b.store.list("games"), id.getAsString())));
        return out;
    }

    /** A banner with the fields of the game it opens. */
    static JsonObject banner(Backend b, JsonObject banner) {
        JsonObject o = abs(b, find(b.store.list("games"), banner.get("game_id").getAsString()));
        for (Map.Entry<String, JsonElement> e : abs(b, banner).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    /** A copy whose paths (images, links, downloads) are full URLs on this server. */
    static JsonObject abs(Backend b, JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new String[]{"icon", "pic", "h5_link", "android_download", "url"}) {
            if (c.has(k) && !c.get(k).getAsString().contains("://")) c.addProperty(k, b.base + c.get(k).getAsString());
        }
        if (c.has("pictures")) {
            JsonArray pics = new JsonArray();
            for (JsonElement p : c.getAsJsonArray("pictures")) pics.add(b.base + p.getAsString());
            c.add("pictures", pics);
        }
        return c;
    }
}

// Backend stand-in: the book store's paths (home blocks, rankings, subjects, categories and filters, search, more-books lists, welfare).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.StartRoutes.map;

class StoreRoutes {
    /** Categories are sent as seed id + CATE; 1 and 2 are the top categories (男/女) the app asks for. */
    static final int CATE = 100;

    static void register(Backend b) {
        Store st = b.store;
        b.on("main/customize", r -> Backend.ok(st.list("customize")));
        b.on("main/index", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject blk : st.list("store_blocks")) {
                if (blk.get("jx").getAsInt() != r.i("is_jingxuan") || blk.get("part").getAsInt() != r.i("part")) continue;
                Map<String, Object> m = map("tag", s(blk, "tag"), "name", s(blk, "name"), "title", s(blk, "name"), "scroll", s(blk, "scroll"), "mod_tag", s(blk, "tag"));
                m.put("list", "subject".equals(s(blk, "tag")) ? subjects(b) : window(b, blk, r.i("top_cate"), 0));
                out.add(m);
            }
            return Backend.ok(out);
        });
        b.on("tuijian/fromModSet", r -> {
            for (JsonObject blk : st.list("store_blocks")) {
                if (!s(blk, "tag").equals(r.s("mod_code"))) continue;
                Store.User u = r.user();
                String key = "mod:" + r.s("mod_code") + ":" + r.s("top_cate");
                int turn = u == null ? 1 : (Integer) u.extra.merge(key, 1, (x, y) -> (Integer) x + 1);
                return Backend.ok(window(b, blk, r.i("top_cate"), turn));
            }
            return Backend.fail(0, "没有这个模块");
        });
        b.on("Main/recentlyReadPop", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            Map<?, ?> last = (Map<?, ?>) u.extra.get("last_read");
            if (last == null) return Backend.fail(0, "暂无阅读记录");
            JsonObject book = st.book(((Number) last.get("book_id")).intValue());
            int sort = 1;
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                if (c.getAsJsonObject().get("id").getAsInt() == ((Number) last.get("chapter_id")).intValue()) break;
                sort++;
            }
            return Backend.ok(map("book_id", s(book, "id"), "chapter_id", String.valueOf(last.get("chapter_id")), "sort", String.valueOf(sort),
                    "progress", String.valueOf(last.get("progress")), "name", s(book, "title"), "logo", b.base + s(book, "cover"), "channel", "", "third_book_id", ""));
        });
        b.on("vip/getVipTc", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            return Backend.ok(map("is_tc", u.extra.containsKey("welfare") ? 0 : 1, "welfare_info", s(st.list("welfare").get(0), "info")));
        });
        b.on("vip/getVipMessage", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            if (u.extra.putIfAbsent("welfare", true) != null) return Backend.fail(0, "您已领取过更新福利");
            u.vipEnd = Math.max(u.vipEnd, System.currentTimeMillis() / 1000) + st.list("welfare").get(0).get("days").getAsLong() * 86400;
            return Backend.ok(null);
        });
        b.on("rank/option", r -> Backend.ok(st.list("rank_options").stream().map(o -> map("name", s(o, "name"), "type", s(o, "type"))).collect(Collectors.toList())));
        b.on("rank/data", r -> {
            for (JsonObject o : st.list("rank_options")) {
                if (!s(o, "type").equals(r.s("type"))) continue;
                return Backend.page(books(b, x -> x.get("sex").getAsInt() == r.i("cate_id") && (!o.has("finished") || x.get("finished").getAsInt() == 1), s(o, "order")), r.s("limit"));
            }
            return Backend.fail(0, "没有这个榜单");
        });
        b.on("book/special_list", r -> Backend.ok(subjects(b)));
        b.on("book/special", r -> {
            List<JsonObject> subs = st.list("subjects");
            for (int i = 0; i < subs.size(); i++) {
                if (s(subs.get(i), "id").equals(r.s("ad_id")))
                    return Backend.ok(map("ad_type", List.of(subjects(b).get(i)), "special_tj", ids(b, subs.get(i), "tj"), "special_like", ids(b, subs.get(i), "like")));
            }
            return Backend.fail(0, "专题不存在");
        });
        b.on("cate/cateList", r -> Backend.ok(cates(st, r.i("cate_id"))));
        b.on("cate/queryCondition", r -> {
            JsonObject cate = null;
            for (JsonObject c : st.list("cates")) if (c.get("id").getAsInt() + CATE == r.i("cate_id")) cate = c;
            if (cate == null) return Backend.fail(0, "分类不存在");
            List<Object> groups = new ArrayList<>();
            groups.add(map("name", "分类", "field", "cateid", "list", List.of(map("tagname", "全部", "value", r.s("cate_id")))));
            groups.addAll(st.list("cate_conditions"));
            return Backend.ok(map("condition", groups, "levelList", cates(st, cate.get("sex").getAsInt())));
        });
        b.on("cate/wanbenCondition", r -> {
            List<Object> groups = new ArrayList<>();
            groups.add(map("name", "顶级分类", "field", "cateid", "list", List.of(map("tagname", "男生", "value", "1"), map("tagname", "女生", "value", "2"))));
            groups.add(map("name", "分类", "field", "cateid", "list", st.list("cates").stream()
                    .map(c -> map("tagname", s(c, "name"), "value", String.valueOf(c.get("id").getAsInt() + CATE), "pid", s(c, "sex"))).collect(Collectors.toList())));
            for (JsonObject g : st.list("cate_conditions")) if (!"update".equals(s(g, "field"))) groups.add(g);
            return Backend.ok(map("condition", groups));
        });
        b.on("cate/query", r -> {
            int cate = r.i("cate_id");
            String[] words = (r.s("words").isEmpty() ? "0-" : r.s("words")).split("-", -1);
            Predicate<JsonObject> p = x -> (cate < CATE ? x.get("sex").getAsInt() == cate : x.get("cate_id").getAsInt() + CATE == cate)
                    && x.get("words").getAsInt() >= Integer.parseInt(words[0])
                    && (words[1].isEmpty() || x.get("words").getAsInt() < Integer.parseInt(words[1]))
                    && (r.s("update").isEmpty() || x.get("finished").getAsInt() == ("wanben".equals(r.s("update")) ? 1 : 0))
                    && (r.s("isFree").isEmpty() || free(x) == "1".equals(r.s("isFree")));
            return Backend.page(books(b, p, r.s("order").replace("renqi", "hot")), r.s("limit"));
        });
        b.on("search/page", r -> Backend.ok(List.of(map("name", "热门搜索", "tag", "hot", "list", books(b, x -> true, "hot").subList(0, 4)),
                map("name", "本周热搜", "tag", "week", "list", books(b, x -> true, "score").subList(0, 4)))));
        b.on("Search/hotSearch", r -> {
            String k = r.s("keywords");
            List<Object> out = new ArrayList<>();
            Map<String, Object> authors = new LinkedHashMap<>();
            for (JsonObject x : st.list("books")) {
                if (s(x, "title").contains(k)) out.add(map("book_id", s(x, "id"), "name", s(x, "title"), "author_name", s(x, "author")));
                if (s(x, "author").contains(k)) authors.putIfAbsent(s(x, "author"), map("name", s(x, "author"), "author_name", s(x, "author")));
            }
            out.addAll(authors.values());
            return Backend.ok(out);
        });
        b.on("search/query", r -> {
            String k = r.s("keywords");
            List<Map<String, Object>> all = books(b, x -> s(x, "title").contains(k) || s(x, "author").contains(k), "hot");
            Map<String, Object> page = Backend.page(all, r.s("limit"));
            return Backend.ok(map("search_count", String.valueOf(all.size()), "result", page.get("data"), "guess", books(b, x -> true, "hot").subList(0, 4)));
        });
        b.on("book/block", r -> {
            JsonObject book = st.book(r.i("book_id"));
            Predicate<JsonObject> p = book == null ? x -> x.get("sex").getAsInt() == r.i("top_cate")
                    : "authorbook".equals(r.s("type")) ? x -> x != book && s(x, "author").equals(s(book, "author"))
                    : x -> x != book && x.get("cate_id").equals(book.get("cate_id"));
            List<?> page = (List<?>) Backend.page(books(b, p, "hot"), r.s("limit")).get("data");
            return Backend.ok(page.isEmpty() ? page : List.of(map("type", r.s("type"), "typename", "", "bookList", page)));
        });
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean free(JsonObject book) {
        for (JsonElement c : book.getAsJsonArray("chapters")) if (c.getAsJsonObject().get("price").getAsInt() > 0) return false;
        return true;
    }

    /** A seed book as BookListBean reads it. */
    static Map<String, Object> bean(Backend b, JsonObject x) {
        return map("book_id", s(x, "id"), "name", s(x, "title"), "des", s(x, "intro"), "author_name", s(x, "author"), "logo", b.base + s(x, "cover"),
                "catename", s(x, "cate_name"), "cate_id", String.valueOf(x.get("cate_id").getAsInt() + CATE), "status_book", s(x, "finished"),
                "star", s(x, "score"), "num", s(x, "words"), "hotvalue", x.get("hot").getAsInt(), "channel", "", "third_book_id", "");
    }

    /** The books that pass the filter, best first by the given order (hot, score, words; else by id). */
    static List<Map<String, Object>> books(Backend b, Predicate<JsonObject> filter, String order) {
        Comparator<JsonObject> by = List.of("hot", "score", "words").contains(order)
                ? Comparator.comparingDouble((JsonObject x) -> x.get(order).getAsDouble()).reversed() : Comparator.comparingInt(x -> x.get("id").getAsInt());
        return b.store.list("books").stream().filter(filter).sorted(by).map(x -> bean(b, x)).collect(Collectors.toList());
    }

    /** A block's books: its pool (the tab's sex unless "all"), the turn-th window of its size, wrapping round. */
    static List<Map<String, Object>> window(Backend b, JsonObject blk, int sex, int turn) {
        List<Map<String, Object>> pool = books(b, x -> blk.has("all") || x.get("sex").getAsInt() == sex, s(blk, "order"));
        if (blk.has("finished")) pool.removeIf(x -> !"1".equals(x.get("status_book")));
        int size = Math.min(blk.get("size").getAsInt(), pool.size());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < size; i++) out.add(pool.get((turn * size + i) % pool.size()));
        if (blk.has("fixed") && !out.isEmpty()) out.get(0).put("is_fixed", "1");
        return out;
    }

    static List<Map<String, Object>> subjects(Backend b) {
        return b.store.list("subjects").stream().map(x -> map("id", s(x, "id"), "book_id", s(x, "id"), "title", s(x, "title"),
                "description", s(x, "description"), "thumb", b.base + s(x, "thumb"))).collect(Collectors.toList());
    }

    static List<Map<String, Object>> ids(Backend b, JsonObject sub, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement id : sub.getAsJsonArray(key)) out.add(bean(b, b.store.book(id.getAsInt())));
        return out;
    }

    /** The categories under a top category (1 男, 2 女), as CateBean reads them. */
    static List<Object> cates(Store st, int sex) {
        return st.list("cates").stream().filter(c -> c.get("sex").getAsInt() == sex).map(c -> map("cate_id", String.valueOf(c.get("id").getAsInt() + CATE),
                "pid", String.valueOf(sex), "catename", s(c, "name"), "thumb", "", "book_num",
                st.list("books").stream().filter(x -> x.get("cate_id").equals(c.get("id"))).count())).collect(Collectors.toList());
    }
}

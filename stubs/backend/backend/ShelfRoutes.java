// Backend stand-in: book detail, the user's shelf (add, list, edit), ratings and comments.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.StartRoutes.map;
import static backend.StoreRoutes.s;

class ShelfRoutes {
    /** Ratings per book: uid -> stars (1-5). */
    static final Map<Integer, Map<String, Float>> STARS = new ConcurrentHashMap<>();
    static final AtomicInteger NEXT_COMMENT = new AtomicInteger(1000);

    static void register(Backend b) {
        Store st = b.store;
        b.on("book/detail", r -> {
            JsonObject bk = st.book(r.i("book_id"));
            if (bk == null) return Backend.fail(0, "书籍不存在");
            List<JsonObject> ch = chapters(bk);
            Map<String, Object> m = item(b, bk);
            Store.User u = r.user();
            m.put("collect", u != null && u.shelf.contains(bk.get("id").getAsInt()) ? 1 : 0);
            m.put("greet", s(bk, "hot"));
            m.put("online", s(bk, "hot"));
            m.put("last_chapter_sort", ch.size());
            m.put("chapter_info", map("title", s(ch.get(0), "title"), "next_chapter_id", ch.size() > 1 ? s(ch.get(1), "id") : ""));
            if ("1".equals(r.s("chapter_content")) && ch.get(0).get("price").getAsInt() == 0) m.put("chapter_content", s(ch.get(0), "content"));
            m.put("same_books", StoreRoutes.books(b, o -> o != bk && s(o, "cate_id").equals(s(bk, "cate_id")), "hot"));
            return Backend.ok(m);
        });
        b.on("book/collectAdd", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            for (String id : r.s("book_id").split(",")) {
                if (id.isEmpty()) continue;
                if (st.book(Integer.parseInt(id)) == null) return Backend.fail(0, "书籍不存在");
                if (!u.shelf.contains(Integer.parseInt(id))) u.shelf.add(0, Integer.parseInt(id));
            }
            return Backend.ok(null);
        });
        b.on("book/collectListV1", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            List<Map<String, Object>> like = StoreRoutes.books(b, o -> !u.shelf.contains(o.get("id").getAsInt()) && s(o, "sex").equals(r.s("top_cate")), "hot");
            List<Object> mods = new ArrayList<>(); // the store's 人气作品 block, so that 换一换 (tuijian/fromModSet) turns it
            for (JsonObject blk : st.list("store_blocks"))
                if (s(blk, "tag").equals("pd_hot")) mods.add(map("tag", "pd_hot", "name", s(blk, "name"), "scroll", s(blk, "scroll"), "list", StoreRoutes.window(b, blk, r.i("top_cate"), 0)));
            return Backend.ok(map("collect", shelf(b, u), "tuijian", like.subList(0, Math.min(3, like.size())), "modlist", mods));
        });
        b.on("book/collectEdit", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            for (String id : r.s("del_id").split(",")) if (!id.isEmpty()) u.shelf.remove(Integer.valueOf(id));
            List<Integer> order = new ArrayList<>();
            for (String id : r.s("sort_id").split(",")) if (!id.isEmpty() && u.shelf.contains(Integer.valueOf(id))) order.add(Integer.valueOf(id));
            for (Integer id : u.shelf) if (!order.contains(id)) order.add(id);
            u.shelf.clear();
            u.shelf.addAll(order);
            return Backend.page(shelf(b, u), null);
        });
        b.on("book/score", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            if (st.book(r.i("book_id")) == null) return Backend.fail(0, "书籍不存在");
            Map<String, Float> all = STARS.computeIfAbsent(r.i("book_id"), k -> new ConcurrentHashMap<>());
            all.put(u.uid, Float.parseFloat(r.s("star")));
            return Backend.ok(map("book_star", (float) all.values().stream().mapToDouble(f -> f).average().orElse(0)));
        });
        b.on("comment/bookComment", r -> {
            JsonObject bk = st.book(r.i("book_id"));
            if (bk == null) return Backend.fail(0, "书籍不存在");
            List<Object> top = new ArrayList<>();
            for (JsonObject c : comments(st, "book_id", r.s("book_id"))) if (s(c, "pid").isEmpty()) top.add(comment(b, c, r.user()));
            List<?> page = (List<?>) Backend.page(top, r.s("limit")).get("data");
            return Backend.ok(map("commentCount", String.valueOf(top.size()), "bookName", s(bk, "title"), "commentList", page));
        });
        b.on("comment/commentDetail", r -> {
            JsonObject c = find(st, r.s("comment_id"));
            if (c == null) return Backend.fail(0, "评论不存在");
            List<Object> child = new ArrayList<>();
            for (JsonObject o : comments(st, "pid", s(c, "id"))) child.add(comment(b, o, null));
            Map<String, Object> m = comment(b, c, null);
            m.put("child_count", String.valueOf(child.size()));
            m.put("child", Backend.page(child, r.s("limit")).get("data"));
            return Backend.ok(m);
        });
        b.on("comment/commentLike", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            JsonObject c = find(st, r.s("comment_id"));
            if (c == null) return Backend.fail(0, "评论不存在");
            Set<String> liked = likes(u);
            boolean on = liked.add(s(c, "id"));
            if (!on) liked.remove(s(c, "id"));
            synchronized (c) {
                c.addProperty("like_num", c.get("like_num").getAsInt() + (on ? 1 : -1));
            }
            return Backend.ok(map("like_num", s(c, "like_num")));
        });
        b.on("comment/addComment", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            if (r.s("content").trim().isEmpty()) return Backend.fail(0, "评论内容不能为空");
            JsonObject parent = r.s("pid").isEmpty() ? null : find(st, r.s("pid"));
            if (st.book(r.i("book_id")) == null || (parent == null && !r.s("pid").isEmpty())) return Backend.fail(0, "评论对象不存在");
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(NEXT_COMMENT.incrementAndGet()));
            c.addProperty("book_id", r.s("book_id"));
            c.addProperty("pid", r.s("pid"));
            c.addProperty("to_id", parent == null ? "0" : s(parent, "uid"));
            c.addProperty("uid", u.uid);
            c.addProperty("username", u.username);
            c.addProperty("content", r.s("content"));
            c.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            c.addProperty("like_num", 0);
            st.list("comments").add(c);
            return Backend.ok(null);
        });
    }

    /** A book as BookListBean/BookInfoBean read it: the store's bean and how many chapters are free. */
    static Map<String, Object> item(Backend b, JsonObject bk) {
        long free = chapters(bk).stream().filter(c -> c.get("price").getAsInt() == 0).count();
        Map<String, Object> m = StoreRoutes.bean(b, bk);
        m.put("free_status", free == chapters(bk).size() ? "1" : String.valueOf(free));
        return m;
    }

    /** The shelf as BookRackList reads it: where the user's reading stands (the reader's "read:<id>"); a book no longer in "books" is taken down. */
    static List<Object> shelf(Backend b, Store.User u) {
        List<Object> out = new ArrayList<>();
        for (Integer id : new ArrayList<>(u.shelf)) {
            JsonObject bk = b.store.book(id);
            if (bk == null) for (JsonObject o : b.store.list("takendown_books")) if (o.get("id").getAsInt() == id) bk = o;
            if (bk == null) continue;
            Map<?, ?> read = (Map<?, ?>) u.extra.getOrDefault("read:" + id, map("chapter_id", s(chapters(bk).get(0), "id"), "sort", "0", "progress", ""));
            Map<String, Object> m = item(b, bk);
            for (String k : new String[]{"chapter_id", "sort", "progress"}) m.put(k, String.valueOf(read.get(k)));
            m.put("status_isshow", b.store.book(id) == null ? "0" : "1");
            out.add(m);
        }
        return out;
    }

    static List<JsonObject> chapters(JsonObject bk) {
        List<JsonObject> out = new ArrayList<>();
        bk.getAsJsonArray("chapters").forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The comments whose key equals value, newest first. */
    static List<JsonObject> comments(Store st, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (st.list("comments")) {
            for (JsonObject c : st.list("comments")) if (s(c, key).equals(value)) out.add(0, c);
        }
        return out;
    }

    static JsonObject find(Store st, String id) {
        synchronized (st.list("comments")) {
            for (JsonObject c : st.list("comments")) if (s(c, "id").equals(id)) return c;
        }
        return null;
    }

    /** A comment as CommentListBean/DiscussDetailsBean read it; has_like is the asking user's. */
    static Map<String, Object> comment(Backend b, JsonObject c, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "book_id", "uid", "to_id", "username", "content", "addtime"}) m.put(k, s(c, k));
        m.put("avatar", b.base + "img/avatar.png");
        m.put("like_num", c.get("like_num").getAsInt());
        m.put("reply_num", comments(b.store, "pid", s(c, "id")).size());
        m.put("has_like", u != null && likes(u).contains(s(c, "id")) ? 1 : 0);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Set<String> likes(Store.User u) {
        synchronized (u.extra) {
            return (Set<String>) u.extra.computeIfAbsent("liked_comments", k -> ConcurrentHashMap.newKeySet());
        }
    }
}

// Backend stand-in: the reader's paths (catalog, chapter content with per-user locks, coin purchase, auto-buy, progress, bookmarks, end-of-book picks) and the partner source (k17/...).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static backend.ShelfRoutes.chapters;
import static backend.StartRoutes.map;
import static backend.StoreRoutes.s;

class ReaderRoutes {
    static final String PARTNER = "specialChinese";
    static final AtomicInteger NEXT_MARK = new AtomicInteger(5000);

    static void register(Backend b) {
        Store st = b.store;
        b.on("book/chapterV2", r -> {
            JsonObject bk = st.book(r.i("book_id"));
            if (bk == null) return Backend.fail(0, "书籍不存在");
            Store.User u = r.user();
            List<Object> list = new ArrayList<>(), pay = new ArrayList<>();
            int freeNum = 0, price = 0, sort = 0;
            for (JsonObject c : chapters(bk)) {
                int p = c.get("price").getAsInt(), get = p == 0 ? 2 : bought(u, bk).contains(c.get("id").getAsInt()) || u != null && u.isVip() ? 1 : 0;
                sort++;
                if (p == 0 && freeNum == sort - 1) freeNum = sort;
                if (p > 0 && price == 0) price = p;
                if (get == 0) pay.add(map("sort", String.valueOf(sort)));
                list.add(map("chapter_id", s(c, "id"), "sort", String.valueOf(sort), "title", s(c, "title"), "book_id", s(bk, "id"),
                        "price", p, "get_status", get, "chapter_status", get == 0 ? 0 : 1));
            }
            return Backend.ok(map("free_status", freeNum == list.size() ? "0" : "1", "free_num", String.valueOf(freeNum),
                    "chapter_price", String.valueOf(price), "is_auto", u == null ? "0" : u.extra.getOrDefault("auto:" + s(bk, "id"), "0"),
                    "book_id", s(bk, "id"), "chapter_count", list.size(), "payList", pay, "chapter_list", list));
        });
        b.on("read/content", r -> {
            Store.User u = r.user();
            String bookId = r.s("book_id");
            Map<String, String> saved = u == null ? null : (Map<String, String>) u.extra.get("read:" + bookId);
            String chapterId = r.s("third_chapter_id").isEmpty() ? r.s("chapter_id") : r.s("third_chapter_id"), progress = "1";
            Map<String, Object> mark = r.s("mark_id").isEmpty() ? null : mark(u, r.s("mark_id"));
            if (mark != null) {
                chapterId = (String) mark.get("chapter_id");
                progress = (String) mark.get("progress");
            } else if (saved != null && (chapterId.isEmpty() || chapterId.equals(saved.get("chapter_id")))) {
                chapterId = saved.get("chapter_id");
                progress = saved.get("progress");
            }
            String collect = u != null && u.shelf.contains(r.i("book_id")) ? "y" : "n";
            if (!r.s("third_chapter_id").isEmpty()) {
                JsonObject pb = partner(st, bookId);
                if (pb == null) return Backend.fail(0, "书籍不存在");
                return Backend.ok(map("book_id", bookId, "chapter_id", chapterId, "progress", progress, "is_collect", collect));
            }
            JsonObject bk = st.book(r.i("book_id"));
            if (bk == null) return Backend.fail(0, "书籍不存在");
            List<JsonObject> ch = chapters(bk);
            int i = 0;
            while (i < ch.size() - 1 && !s(ch.get(i), "id").equals(chapterId)) i++;
            if (!s(ch.get(i), "id").equals(chapterId)) {
                i = 0;
                progress = "1";
            }
            JsonObject c = ch.get(i);
            boolean open = c.get("price").getAsInt() == 0 || bought(u, bk).contains(c.get("id").getAsInt()) || u != null && u.isVip();
            return Backend.ok(map("sort", String.valueOf(i + 1), "chapter_id", s(c, "id"), "title", s(c, "title"), "content", open ? s(c, "content") : "",
                    "progress", progress, "is_collect", collect, "last_chapter_id", s(ch.get(ch.size() - 1), "id")));
        });
        b.on("coinSpend/buyBook", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            JsonObject bk = st.book(r.i("bookid")), c = null;
            if (bk != null) for (JsonObject o : chapters(bk)) if (s(o, "id").equals(r.s("chapterid"))) c = o;
            if (c == null) return Backend.fail(0, "章节不存在");
            synchronized (u) {
                int price = c.get("price").getAsInt();
                if (price == 0 || bought(u, bk).contains(c.get("id").getAsInt())) return Backend.ok(null);
                if (u.coin < price) return Backend.fail(0, "书币余额不足，请充值");
                u.coin -= price;
                bought(u, bk).add(c.get("id").getAsInt());
            }
            return Backend.ok(null);
        });
        b.on("book/saveAutoCurrency", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            if (st.book(r.i("book_id")) == null) return Backend.fail(0, "书籍不存在");
            u.extra.put("auto:" + r.s("book_id"), "1".equals(r.s("is_auto")) ? "1" : "0");
            return Backend.ok(null);
        });
        b.on("read/synProgress", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            u.extra.put("read:" + r.s("book_id"), map("chapter_id", r.s("chapter_id"), "sort", r.s("sort"), "progress", r.s("progress")));
            if (st.book(r.i("book_id")) != null) u.extra.put("last_read", map("book_id", r.i("book_id"), "chapter_id", r.i("chapter_id"), "progress", r.s("progress")));
            return Backend.ok(null);
        });
        b.on("book/addBookmark", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            JsonObject bk = st.book(r.i("book_id")), pb = partner(st, r.s("book_id"));
            if (bk == null && pb == null) return Backend.fail(0, "书籍不存在");
            marks(u).add(0, map("id", String.valueOf(NEXT_MARK.incrementAndGet()), "book_id", r.s("book_id"), "uid", u.uid, "chapter_id", r.s("chapter_id"),
                    "sort", r.s("sort"), "title", r.s("chapter_title"), "progress", r.s("progress"), "addtime", String.valueOf(System.currentTimeMillis() / 1000),
                    "book_name", bk != null ? s(bk, "title") : s(pb, "bookName"), "channel", bk != null ? "" : PARTNER, "third_book_id", bk != null ? "" : s(pb, "bookId")));
            return Backend.ok(null);
        });
        b.on("book/bookmark", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : marks(u)) if (m.get("book_id").equals(r.s("book_id"))) out.add(m);
            return Backend.page(out, null);
        });
        b.on("book/deleBookmark", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            return marks(u).remove(mark(u, r.s("mark_id"))) ? Backend.ok(null) : Backend.fail(0, "书签不存在");
        });
        b.on("tuijian/book", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject o : byHot(st))
                if ((r.s("top_cate").isEmpty() || s(o, "sex").equals(r.s("top_cate"))) && (r.i("cnt") <= 0 || out.size() < r.i("cnt"))) out.add(ShelfRoutes.item(b, o));
            return Backend.page(out, null);
        });
        b.on("Book/vipBookDeten", r -> {
            for (JsonObject o : byHot(st)) if (s(o, "sex").equals(r.s("top_cate"))) return Backend.ok(ShelfRoutes.item(b, o));
            return Backend.fail(0, "暂无推荐");
        });
        b.on("Operation/shareData", r -> {
            JsonObject bk = st.book(r.i("book_id"));
            if (bk == null) return Backend.fail(0, "书籍不存在");
            return Backend.ok(map("title", s(bk, "title"), "des", s(bk, "intro"), "url", b.base + "h5/share?book_id=" + s(bk, "id"), "logo", b.base + s(bk, "cover")));
        });
        b.on("Operation/adRead", r -> {
            for (JsonObject ad : st.list("banners")) if (s(ad, "type").equals(r.s("rotate_type"))) return Backend.ok(ad);
            return Backend.ok(null);
        });
        b.on("Book/getSeeAdFree", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            return Backend.ok(map("expire", null));
        });
        b.on("Reward/receiveReward", r -> {
            Store.User u = r.user();
            if (u == null) return Backend.fail(505, "登录已失效");
            if (u.guest) return Backend.fail(0, "请先登录");
            if (u.extra.putIfAbsent("newmember_reward", true) != null) return Backend.fail(0, "您已领取过新人红包");
            u.extra.put("cash", (Double) u.extra.getOrDefault("cash", 0.0) + 2.0);
            return Backend.ok(map("num", "2.00"));
        });
        for (String log : new String[]{"memberlog/chapterClickLog", "memberlog/finishChapter", "Tongji/vipBookDeten"}) b.on(log, r -> Backend.ok(null));

        b.on("k17/book/detail", r -> {
            JsonObject pb = k17(st, r.s("bookId"));
            if (pb == null) return map("code", 404, "message", "书籍不存在");
            return map("code", 0, "message", "", "content", map("bookId", pb.get("bookId").getAsLong(), "bookName", s(pb, "bookName"),
                    "authorName", s(pb, "authorName"), "introduction", s(pb, "introduction"), "coverImageUrl", b.base + s(pb, "cover")));
        });
        b.on("k17/book/volumes", r -> {
            JsonObject pb = k17(st, r.s("bookId"));
            if (pb == null) return map("code", 404, "message", "书籍不存在");
            List<Object> volumes = new ArrayList<>();
            int index = 0;
            for (List<JsonObject> v : volumes(pb)) {
                List<Object> list = new ArrayList<>();
                for (JsonObject c : v) list.add(map("chapterId", c.get("chapterId").getAsLong(), "chapterName", s(c, "chapterName"),
                        "chapterIndex", ++index, "createTimeValue", 1700000000000L + index * 86400000L));
                volumes.add(map("chapterList", list));
            }
            return map("code", 0, "message", "", "content", volumes);
        });
        b.on("k17/book/chapter", r -> {
            JsonObject pb = k17(st, r.s("bookId"));
            int index = 0;
            if (pb != null) for (List<JsonObject> v : volumes(pb)) for (JsonObject c : v) {
                index++;
                if (s(c, "chapterId").equals(r.s("chapterId")))
                    return map("code", 0, "message", "", "content", map("chapterName", s(c, "chapterName"), "chapterIndex", index, "chapterContent", s(c, "chapterContent")));
            }
            return map("code", 404, "message", "章节不存在");
        });
    }

    /** A partner book's volumes: those of the seed, then one of "generated" numbered chapters. */
    static List<List<JsonObject>> volumes(JsonObject pb) {
        List<List<JsonObject>> out = new ArrayList<>();
        for (JsonElement v : pb.getAsJsonArray("volumes")) {
            List<JsonObject> list = new ArrayList<>();
            v.getAsJsonArray().forEach(e -> list.add(e.getAsJsonObject()));
            out.add(list);
        }
        List<JsonObject> more = new ArrayList<>();
        for (int i = 1; pb.has("generated") && i <= pb.get("generated").getAsInt(); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("chapterId", pb.get("bookId").getAsLong() * 1000 + i);
            c.addProperty("chapterName", "第" + i + "章");
            c.addProperty("chapterContent", s(pb, "introduction") + "（第" + i + "章）");
            more.add(c);
        }
        if (!more.isEmpty()) out.add(more);
        return out;
    }

    static List<JsonObject> byHot(Store st) {
        List<JsonObject> all = new ArrayList<>(st.list("books"));
        all.sort(java.util.Comparator.comparingInt((JsonObject o) -> o.get("hot").getAsInt()).reversed());
        return all;
    }

    /** The chapter ids of the book that the user bought. */
    @SuppressWarnings("unchecked")
    static Set<Integer> bought(Store.User u, JsonObject bk) {
        if (u == null) return new HashSet<>();
        synchronized (u.extra) {
            return (Set<Integer>) u.extra.computeIfAbsent("bought:" + s(bk, "id"), k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> marks(Store.User u) {
        synchronized (u.extra) {
            return (List<Map<String, Object>>) u.extra.computeIfAbsent("bookmarks", k -> java.util.Collections.synchronizedList(new ArrayList<>()));
        }
    }

    static Map<String, Object> mark(Store.User u, String id) {
        if (u != null) for (Map<String, Object> m : new ArrayList<>(marks(u))) if (m.get("id").equals(id)) return m;
        return null;
    }

    /** A partner-source book by its id in this backend (book_id) or at the partner (bookId). */
    static JsonObject partner(Store st, String bookId) {
        for (JsonObject o : st.list("k17_books")) if (s(o, "book_id").equals(bookId)) return o;
        return null;
    }

    static JsonObject k17(Store st, String bookId) {
        for (JsonObject o : st.list("k17_books")) if (s(o, "bookId").equals(bookId)) return o;
        return null;
    }
}

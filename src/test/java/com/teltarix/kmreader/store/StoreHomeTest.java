/*
 * Covers the book store's first tab under Robolectric: its blocks and banners, swapping a block,
 * opening a book, paged loading and refresh. A final test checks the continue-reading panel and a
 * welfare dialog shown only once. firstTab waits for the store's three tab fragments and the first
 * tab's data. The tests check the requests recorded per user with calls and last.
 */
package com.teltarix.kmreader.store;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.data.bean.BookStoreBean;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.bookstore.BookStoreFragment;
import com.teltarix.kmreader.modules.book.bookstore.BookStoreListFragment;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoreHomeTest extends StoreTestBase {

    /** The 精选 tab of the store, after its blocks arrived. */
    private BookStoreListFragment firstTab(BookStoreFragment store) {
        // Needs three tab fragments and at least one block in the first, or the 10 s wait fails.
        waitFor(() -> store.getFragments().size() == 3 && ((BookStoreListFragment) store.getFragments().get(0)).getMDatas().size() > 0);
        return (BookStoreListFragment) store.getFragments().get(0);
    }

    @Test
    public void storeTabShowsItsBlocksSwapsOneAndOpensABook() {
        signIn(true);
        MainActivity main = main();
        BookStoreListFragment tab = firstTab(openStore(main));
        View root = tab.getView();
        find(root, "主编力荐");
        // The second block is 今日热榜, and the first tab has two banners.
        assertEquals("今日热榜", tab.getMDatas().get(1).name);
        assertEquals(2, tab.getBanners().size());
        // The first tab's load must ask with is_jingxuan=1 and top_cate=1.
        assertTrue(calls(user, "main/index").stream().anyMatch(c -> c.contains("is_jingxuan=1") && c.contains("top_cate=1")));

        BookStoreBean block = tab.getMDatas().get(0);
        // Before the swap the block starts with book 1; after it, with book 4, the first book the
        // swap answered.
        assertEquals("1", block.list.get(0).book_id);
        tap(root, "换一换");
        // The block's refreshing flag clears when the swap answer arrives; the swap request
        // carries mod_code=jx_tj.
        waitFor(() -> !block.refreshing);
        assertTrue(calls(user, "tuijian/fromModSet").get(0).contains("mod_code=jx_tj"));
        assertEquals("4", block.list.get(0).book_id);

        tap(root, "风起长街");
        // Tapping a book opens its detail with its id, 4, under _id1.
        assertEquals("4", started(main, FragmentMountActivity.class, BookInfoFragment.class).getStringExtra("_id1"));

        ((RecyclerView) root.findViewById(R.id.bookstore_rv)).scrollToPosition(tab.getMDatas().size());
        // Gives the scrolled list time to bind its last rows.
        advance(100);
        find(root, "热血玄幻");
    }

    @Test
    public void loadMoreAddsTheNextPartAndThenEnds() {
        signIn(true);
        BookStoreListFragment tab = firstTab(openStore(main()));
        RecyclerView rv = tab.getView().findViewById(R.id.bookstore_rv);
        // Scrolls to the end twice. The first pass loads part 2 and makes four blocks. The second
        // pass must not ask for part 3, which is checked below.
        for (int i = 0; i < 2; i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            advance(100);
            waitFor(() -> calls(user, "main/index").stream().anyMatch(c -> c.contains("part=2") && c.contains("is_jingxuan=1")));
            waitFor(() -> tab.getMDatas().size() == 4);
        }
        assertEquals("完本佳作", tab.getMDatas().get(3).name);
        assertFalse(calls(user, "main/index").stream().anyMatch(c -> c.contains("part=3")));

        rv.scrollToPosition(0);
        ((SmartRefreshLayout) tab.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // A pull to refresh goes back to part 1 and three blocks.
        waitFor(() -> tab.getMDatas().size() == 3);
        assertTrue(last(calls(user, "main/index")).contains("part=1"));
    }

    @Test
    public void aStoreTabRefreshThatFailsStops() {
        signIn(true);
        BookStoreListFragment tab = firstTab(openStore(main()));
        // Waits for the first load, so the failing route only hits the refresh.
        aFailedRefreshStops(tab.getView(), "main/index");
    }

    @Test
    public void aReturningReaderGetsTheContinueReadingPanelAndTheWelfareOnce() {
        signIn(false);
        // The backend's last read is book 2, chapter 203, at progress 0.5.
        user.extra.put("last_read", Map.of("book_id", 2, "chapter_id", 203, "progress", "0.5"));
        // The previous_version saved here must read 201214 once the welfare is taken.
        SPUtils.save("previous_version", 201213);
        MainActivity main = main();
        BookStoreFragment store = storeOf(main);
        // Waits for the store's item before opening the store tab, where the panel and dialog
        // show.
        waitFor(() -> store.getItem() != null);
        openStore(main);
        waitFor(() -> welfare() != null);
        assertEquals("星河守夜人", text(store.getView(), R.id.tv_recent_read_book_name));
        assertEquals("上次读到第3章", text(store.getView(), R.id.tv_read_history));

        Dialog welfare = welfare();
        assertEquals("3天VIP会员", text(welfare.getWindow().getDecorView(), R.id.tv_update_welfare));
        // Taking the VIP closes the dialog, shows a message, and makes the backend user a VIP.
        click(welfare.getWindow().getDecorView(), R.id.tv_get_vip);
        waitFor(() -> !welfare.isShowing());
        assertEquals("恭喜获得3天VIP会员", message(main));
        assertTrue(user.isVip());
        assertEquals(201214, (int) SPUtils.get("previous_version", 0));

        click(store.getView(), R.id.cl_recent_read);
        // The panel opens the reader at book 2, chapter 203, under _id1 and _id2.
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderPageActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("2", read.getStringExtra("_id1"));
        assertEquals("203", read.getStringExtra("_id2"));
        click(main.findViewById(android.R.id.content), R.id.bookrack_layout);
        openStore(main);
        // After switching tabs and back, the panel is still visible.
        assertEquals(View.VISIBLE, store.getView().findViewById(R.id.cl_recent_read).getVisibility());

        // A second main screen must not ask for the welfare again, so the call count stays the
        // same.
        int asked = calls(user, "vip/getVipTc").size();
        openStore(main());
        advance(500);
        waitFor(() -> true);
        assertEquals(asked, calls(user, "vip/getVipTc").size());
    }

    /** The welfare dialog among those shown (the new-member packet may show beside it). */
    private static Dialog welfare() {
        // Picks the showing dialog that holds the welfare text view; null if none shows.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_update_welfare) != null) return d;
        return null;
    }
}

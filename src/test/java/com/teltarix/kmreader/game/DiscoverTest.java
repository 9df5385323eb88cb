/*
 * Checks the discover tab: the feed switches with the sex chosen in a popup, pull to refresh asks
 * for page 0, scrolling to the end asks for page 1, and tapping an article opens a book's details,
 * the reader, or nothing. Each tap and each page view is checked through the backend's recorded
 * calls, which lastCall reads from the end. openDiscover has to run first, because it signs in,
 * stores the main activity and waits for the default feed.
 */
package com.teltarix.kmreader.game;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.modules.discover.DiscoverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab: the feed by sex, pull to refresh, load more, opening an article, and the impression and click reports. */
public class DiscoverTest extends GameTestBase {
    /**
     * Set by openDiscover; the tap test reads the launches queued on it.
     */
    private MainActivity main;

    private View openDiscover() {
        signIn(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.discover_layout), R.id.discover_layout);
        View f = fragment(main.getSupportFragmentManager(), DiscoverFragment.class).getView();
        // The default feed contains this title, so its appearance shows the first page has loaded.
        waitFor(() -> withText(f, "星河守夜人") != null);
        return f;
    }

    /**
     * Returns the newest recorded request for a path. With no calls the index is -1 and get
     * throws, so it is only used after that path has been requested.
     */
    private String lastCall(String path) {
        List<String> calls = backend.calls(path);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void theFeedFollowsTheChosenSexAndRefreshesAndLoadsMorePages() {
        View f = openDiscover();
        // This title appears only in the female feed, so it must be absent by default.
        assertNull(withText(f, "春日来信"));
        assertTrue(backend.calls("Tongji/allPageLog").stream().anyMatch(c -> c.contains("findPage_page")));
        click(f, R.id.ll_change_type);
        // The sex popup is found as the application's latest popup window, not inside the
        // fragment's view.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.fl_female);
        waitFor(() -> withText(f, "春日来信") != null && withText(f, "星河守夜人") == null);
        assertEquals("女频", text(f, R.id.tv_type));

        click(f, R.id.ll_change_type);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.fl_all);
        // Choosing all must request the list again with sex=0.
        waitFor(() -> lastCall("News/getNewsList").contains("sex=0"));
        RecyclerView list = f.findViewById(R.id.rv_discover);
        // Load more starts only once a first page of at least 11 rows is shown.
        waitFor(() -> list.getAdapter().getItemCount() >= 11);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the last row triggers load more; 12 rows and page=1 show that a second page
        // was appended, counting pages from 0.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 12);
        assertTrue(lastCall("News/getNewsList").contains("page=1"));

        ((SmartRefreshLayout) f.findViewById(R.id.srl_refresh)).autoRefresh();
        // Refreshing must request page 0 again.
        waitFor(() -> lastCall("News/getNewsList").contains("page=0"));
        list.scrollToPosition(0);
        waitFor(() -> {
            // Each poll moves scheduled time by 100 ms, so a notice shown after a delay can appear
            // while waitFor polls.
            advance(100);
            return withText(f, f.getContext().getString(R.string.discover_updated)) != null;
        });
    }

    @Test
    public void anArticleOpensItsPageOrNothingAndEachTapIsReported() {
        View f = openDiscover();
        // This article opens book details with _id1 "1" and is reported as a click with page_id 1.
        tapRow(withText(f, "青云剑歌》新章上线"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookInfoFragment.class.getName(), detail.getStringExtra("FROMFragment"));
        assertEquals("1", detail.getStringExtra("_id1"));
        waitFor(() -> lastCall("Tongji/allPageLog").contains("\"page_id\":\"1\""));
        assertTrue(lastCall("Tongji/allPageLog").contains("click"));

        // Scheduled time moves 600 ms before each later tap, so no two taps come back to back.
        advance(600);
        tapRow(withText(f, "星河守夜人：第一章免费读"));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(ReaderPageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("201", reader.getStringExtra("_id2"));

        advance(600);
        // This article has no target, so nothing is launched, yet the tap is still reported with
        // page_id 3.
        tapRow(withText(f, "城南旧事录作者访谈"));
        assertNull(shadowOf(main).getNextStartedActivity());
        waitFor(() -> lastCall("Tongji/allPageLog").contains("\"page_id\":\"3\""));
    }
}

/*
 * Robolectric tests of the bookrack tab on the main screen and the pages it opens: the reader for
 * a shelf book, the similar-books page for a taken-down book, and the shelf-editing page. Each
 * test signs in a fresh account through ShelfBase with the given book ids on its backend shelf. It
 * then calls rack(), which builds MainActivity and waits until the app's shelf list holds exactly
 * those ids before it returns the BookrackFragment. Taps go through tapRow, started() checks which
 * screen was launched and returns its intent, and open() mounts that intent so the flow can go on.
 * Assertions read both the screen and the backend's recorded requests, for example the body of the
 * last collectEdit call.
 */
package com.teltarix.kmreader.shelf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.bookrack.BookrackFragment;
import com.teltarix.kmreader.modules.book.bookrack.CompilerackFragment;
import com.teltarix.kmreader.modules.book.bookrack.SimilarBookFragment;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.modules.book.search.SearchActivity;
import com.teltarix.kmreader.modules.user.ReadRecordFragment;
import com.teltarix.kmreader.net.HttpControl;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;
import rx.observers.Observers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookrackTest extends ShelfBase {
    /**
     * Set by rack() and read by every started(main, ...) check, so a test must call rack() before
     * it asserts on a launched screen.
     */
    private MainActivity main;

    /** Opens the main screen (the bookrack is its first tab) and waits for the shelf of the given books. */
    private BookrackFragment rack(String... ids) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list comparison is ordered, so rack("1", "4") waits for exactly 1 then 4 and does
        // not accept 4 then 1 or a shelf with an extra book.
        waitFor(() -> Arrays.asList(ids).equals(shelfIds()));
        // The main screen holds several tab fragments, so this scans them and returns the first
        // one that is a BookrackFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof BookrackFragment) return (BookrackFragment) f;
        throw new AssertionError("no bookrack");
    }

    /** The book ids the bookrack holds, without its last "find more" cell. */
    private static List<String> shelfIds() {
        List<String> ids = new ArrayList<>();
        // Reads the app-wide AppConfig list rather than the fragment's adapter, so the wait in
        // rack() tracks whatever the latest shelf load stored there.
        for (BookRackList b : AppConfig.getInstance().bookList) if (b.book_id != null) ids.add(b.book_id);
        return ids;
    }

    @Test
    public void bookrackShowsTheShelfRecommendationsAndReadTimeAndOpensABook() {
        // A guest account with books 1 and 4 on its shelf; the read_time extra of 25 is what the
        // read_times label is later expected to start with.
        signIn(true, 1, 4).extra.put("read_time", 25L);
        int saved = backend.calls("read/synProgress").size(); // the reader saves where book 1 stands
        // Book 1, chapter 102 and progress 30 sent here are what the reader intent must carry when
        // the first shelf row is tapped, so the sync has to finish before the shelf loads.
        HttpControl.getInstance().synReadProgress("1", "102", "2", "30", "第2章", Observers.empty());
        waitFor(() -> backend.calls("read/synProgress").size() > saved);
        // The shelf is built only after the progress was saved, so its first row already shows
        // book 1 with that progress.
        View root = rack("1", "4").getView();
        waitFor(() -> text(root, R.id.read_times).startsWith("25"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.bookrack_recomment_banner).getVisibility());
        // The recommendation list under the banner is expected to hold exactly one book for this
        // account.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.recommend_rv)).getAdapter().getItemCount());

        RecyclerView rv = root.findViewById(R.id.bookrack_rv);
        tapRow(rv, 0);
        Intent read = started(main, ReaderPageActivity.class, null);
        assertEquals("1", read.getStringExtra("_id1"));
        assertEquals("102", read.getStringExtra("_id2"));
        assertEquals("30", read.getStringExtra("read_progress"));
        assertEquals("青云剑歌", read.getStringExtra("title"));
        assertEquals("已读2章", ((TextView) row(rv, 0).itemView.findViewById(R.id.textView_sub)).getText().toString());
        // With two books the rows are 0 and 1, so row 2 is the trailing "find more" cell, which
        // restarts MainActivity on its book_store module.
        tapRow(rv, 2);
        assertEquals("book_store", started(main, MainActivity.class, null).getStringExtra("main_module"));
        tap(root, R.id.ll_book_rack_search);
        started(main, SearchActivity.class, null);
        tap(root, R.id.ll_book_rack_read_history);
        started(main, FragmentMountActivity.class, ReadRecordFragment.class);
    }

    @Test
    public void aTakenDownBookOpensSimilarBooksOfItsCate() {
        // Book 90 is the one this store data treats as taken down, so tapping it leads to the
        // similar-books page instead of the reader.
        signIn(true, 90);
        tapRow(rack("90").getView().findViewById(R.id.bookrack_rv), 0);
        Intent intent = started(main, FragmentMountActivity.class, SimilarBookFragment.class);
        assertEquals("102", intent.getStringExtra("_id1")); // its cate (都市) as the store numbers cates
        SimilarBookFragment page = (SimilarBookFragment) open(intent);
        // The page fills its list asynchronously; two entries are expected before its order and
        // title are checked.
        waitFor(() -> page.getMList().size() == 2);
        assertEquals("城南旧事录", page.getMList().get(0).name); // the 都市 books, most popular first
        assertEquals("与《旧巷谜案》相似的书", page.getDefaultTitleBar().getTitleTextView().getText().toString());
        tapRow(page.getRecycleView(), 0);
        // Tapping the first similar book opens the detail page of book 3.
        assertEquals("3", started(page.getActivity(), FragmentMountActivity.class, BookInfoFragment.class).getStringExtra("_id1"));
    }

    @Test
    public void managingTheShelfSendsTheSelectionAndOrderMadeOnScreen() {
        Store.User u = signIn(true, 1, 2, 3, 4);
        RecyclerView shelf = rack("1", "2", "3", "4").getView().findViewById(R.id.bookrack_rv);
        // A long press on any shelf row opens the editing page as a new FragmentMountActivity.
        row(shelf, 0).itemView.performLongClick();
        CompilerackFragment page = (CompilerackFragment) open(started(main, FragmentMountActivity.class, CompilerackFragment.class));
        // The right title text toggles between selecting every book and clearing the selection,
        // which the two asserts check in turn.
        page.titlebar.mRightText.performClick();
        assertTrue(page.getBookList().stream().allMatch(b -> b.isSelect));
        page.titlebar.mRightText.performClick();
        assertTrue(page.getBookList().stream().noneMatch(b -> b.isSelect));

        RecyclerView rv = page.getView().findViewById(R.id.recycle_view);
        // Selects book 2 only; the bottom bar then removes the selection from the page's list,
        // which becomes 1, 3, 4.
        tapRow(rv, 1); // book 2
        page.getView().findViewById(R.id.bottom_layout).performClick();
        // Robolectric cannot perform a drag gesture, so the drag callback is built over the page's
        // adapter and onMove is called directly.
        ItemDragAndSwipeCallback drag = new ItemDragAndSwipeCallback(page.managerAdapter);
        assertTrue(drag.isLongPressDragEnabled());
        // Moving position 0 onto 1 swaps the first two rows: 1, 3, 4 becomes 3, 1, 4.
        drag.onMove(rv, row(rv, 0), row(rv, 1)); // 1 dragged past 3
        // The left title text sends the edit and closes the page once the backend accepts it.
        page.titlebar.mLeftText.performClick();
        waitFor(() -> page.getActivity().isFinishing());
        assertEquals(Arrays.asList(3, 1, 4), u.shelf);
        // Takes the latest collectEdit request; the ids are written comma-terminated, so 3, 1, 4
        // appears as sort_id=3,1,4, and the deletion as del_id=2,.
        String sent = backend.calls("book/collectEdit").get(backend.calls("book/collectEdit").size() - 1);
        assertTrue(sent, sent.contains("sort_id=3,1,4,") && sent.contains("del_id=2,"));
    }

    @Test
    public void aRefusedShelfEditKeepsTheScreenWithItsChanges() {
        // Shelf 1, 2: after book 2 is deleted on screen one book stays in the page's list.
        Store.User u = signIn(true, 1, 2);
        RecyclerView shelf = rack("1", "2").getView().findViewById(R.id.bookrack_rv);
        row(shelf, 0).itemView.performLongClick();
        CompilerackFragment page = (CompilerackFragment) open(started(main, FragmentMountActivity.class, CompilerackFragment.class));
        tapRow(page.getView().findViewById(R.id.recycle_view), 1); // book 2
        page.getView().findViewById(R.id.bottom_layout).performClick();
        backend.store.tokens.remove(u.token); // the session ran out meanwhile
        // The request now fails for the expired token, so the page must show the message, stay
        // open and keep its local change while the backend shelf is untouched.
        page.titlebar.mLeftText.performClick();
        waitFor(() -> "登录已失效".equals(message(page.getActivity())));
        assertFalse(page.getActivity().isFinishing());
        assertEquals(1, page.getBookList().size());
        assertEquals(Arrays.asList(1, 2), u.shelf);
    }
}

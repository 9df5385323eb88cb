/*
 * Covers the chapter catalog and bookmark tabs, reached two ways. From the reader's menu, a picked
 * row moves the reader that is already open and closes the catalog. Mounted from the detail page,
 * a picked row starts a new ReaderPageActivity, whose extras are replayed through open. The static
 * helpers at the end take the chapter list (tab 0) or bookmark list (tab 1) out of
 * CatalogFragment, wait until it holds the expected count, and find its RecyclerView. Sorting, the
 * hundred-chapter range spinner, and bookmark add and delete round trips against the store are
 * checked along the way.
 */
package com.teltarix.kmreader.reader;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.book.catalog.BookmarkFragment;
import com.teltarix.kmreader.modules.book.catalog.CatalogFragment;
import com.teltarix.kmreader.modules.book.catalog.CatelogListFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CatalogTest extends ReaderBase {

    @Test
    public void theCatalogWhileReadingShowsLocksAndOpensTheChosenChapter() {
        signIn(false);
        ReaderPageActivity a = open(book("1")).get();
        menu(a, R.id.read_catalog);
        FragmentMountActivity shown = follow(a, FragmentMountActivity.class).get();
        CatelogListFragment list = chapters(shown, 5);
        // With the list in its first order, row position equals chapter position: chapter 1 is
        // free and chapter 3 (index 2, id 103) is locked, the same chapter PayTest finds gated.
        assertEquals(View.GONE, row(list(list), 0).itemView.findViewById(R.id.lock_tag).getVisibility());
        assertEquals(View.VISIBLE, row(list(list), 2).itemView.findViewById(R.id.lock_tag).getVisibility());
        // Spaces the row click 1.2 s after the last tap, as tapPage does before every tap.
        advance(1200);
        row(list(list), 1).itemView.performClick();
        // The read index of the reader behind the catalog is the one that changes, here to 1 (the
        // second chapter).
        waitFor(() -> data(a).getMReadIndex() == 1);
        assertEquals("第2章", text(root(a), R.id.tv_section));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void aSortedCatalogShownAgainOpensTheChapterItsRowShows() {
        signIn(false);
        ReaderPageActivity a = open(book("1")).get();
        menu(a, R.id.read_catalog);
        ActivityController<FragmentMountActivity> shown = follow(a, FragmentMountActivity.class);
        CatelogListFragment list = chapters(shown.get(), 5);
        // Sorting reverses the list; after pause and resume the wait shows it begins with 第1章
        // again, so row 1 must open index 1 and not a position from the reversed order.
        list.sort_layout.performClick();
        shown.pause().resume();
        waitFor(() -> "第1章".equals(list.getCatelogList().get(0).title));
        advance(1200);
        row(list(list), 1).itemView.performClick();
        waitFor(() -> data(a).getMReadIndex() == 1);
    }

    @Test
    public void theCatalogFromTheDetailPageSortsJumpsByHundredsAndOpensAChapter() {
        signIn(false);
        // A partner book (channel and third_book_id set) with 230 chapters, mounted the way the
        // detail page does it.
        FragmentMountActivity shown = mount(CatalogFragment.class, new Intent().putExtra("_id1", "702").putExtra("title", "长河夜渡")
                .putExtra("channel", "specialChinese").putExtra("third_book_id", "17002")).get();
        CatelogListFragment list = chapters(shown, 230);
        assertEquals("共230章", list.catelog_count.getText().toString());
        Spinner spin = list.getCatelog_spin();
        // 230 chapters split into hundreds give 1-100, 101-200 and 201-230; the last range is
        // short.
        assertEquals(3, spin.getAdapter().getCount());
        assertEquals("201-230章", spin.getAdapter().getItem(2));
        // Choosing range 2 should scroll so that position 200, the zero-based row of chapter 201,
        // is the first one visible.
        spin.setSelection(2, false);
        // An always-true wait, as at the end of tapPage, gives the scroll a turn before the
        // position is read.
        waitFor(() -> true);
        assertEquals(200, ((LinearLayoutManager) list(list).getLayoutManager()).findFirstVisibleItemPosition());

        list.sort_layout.performClick();
        // After sorting, the first row is chapter 230 and the range labels reverse too, so entry 0
        // is now 201-230章.
        assertEquals("第230章", list.getCatelogList().get(0).title);
        assertEquals("201-230章", spin.getAdapter().getItem(0));
        spin.setSelection(0, false);
        waitFor(() -> true);
        // In reversed order, range 201-230 starts at the top, position 0.
        assertEquals(0, ((LinearLayoutManager) list(list).getLayoutManager()).findFirstVisibleItemPosition());
        advance(1200);
        // From the detail page a click starts a new reader instead of moving one; its extras are
        // replayed through open.
        row(list(list), 0).itemView.performClick();
        Intent next = shadowOf(shown).getNextStartedActivity();
        assertEquals(ReaderPageActivity.class.getName(), next.getComponent().getClassName());
        ReaderPageActivity a = open(new Intent().putExtras(next.getExtras())).get();
        // Row 0 of the reversed list maps back to chapter index 229, the 230th chapter.
        assertEquals(229, data(a).getMReadIndex());
        assertEquals("第230章", text(root(a), R.id.tv_section));
    }

    @Test
    public void aBookmarkAddedInTheReaderOpensOnItsChapterInTheReaderAndFromTheDetailPage() {
        Store.User u = signIn(false);
        ReaderPageActivity a = open(book("1", "102")).get();
        // Needs more than one page so the right tap below lands on page index 1 of chapter 102.
        assertTrue(pages(a).getPageCount() > 1);
        tapPage(a, 0.9f);
        menu(a, R.id.read_bookmark);
        // The bookmark records sort=2 (the chapter's order) and progress=2, which is page index 1
        // plus one, the same offset read/synProgress uses in ReadTest.
        sent(u, "book/addBookmark", "chapter_id=102", "sort=2", "progress=2");
        waitFor(() -> a.getString(R.string.bookmark_add_books).equals(message(a)));
        // The middle tap closes the menu; the two left taps go from page 1 to page 0, then back
        // into chapter 101, index 0.
        tapPage(a, 0.5f);
        tapPage(a, 0.1f);
        tapPage(a, 0.1f);
        assertEquals(0, data(a).getMReadIndex());

        menu(a, R.id.read_catalog);
        FragmentMountActivity inReader = follow(a, FragmentMountActivity.class).get();
        BookmarkFragment marks = marks(inReader, 1);
        advance(1200);
        // Picking the mark moves the open reader back to chapter index 1.
        row(list(marks), 0).itemView.performClick();
        waitFor(() -> data(a).getMReadIndex() == 1);
        assertEquals("第2章", text(root(a), R.id.tv_section));

        FragmentMountActivity fromDetail = mount(CatalogFragment.class, book("1")).get();
        marks = marks(fromDetail, 1);
        assertEquals("第2章", text(row(list(marks), 0).itemView, R.id.bookmark_title));
        advance(1200);
        row(list(marks), 0).itemView.performClick();
        Intent next = shadowOf(fromDetail).getNextStartedActivity();
        ReaderPageActivity b = open(new Intent().putExtras(next.getExtras())).get();
        // The reader started from the detail page fetches content by the mark id it got as _id3,
        // and lands on page 1, which is progress 2 minus one.
        sent(u, "read/content", "mark_id=" + next.getStringExtra("_id3"));
        assertEquals(1, data(b).getMReadIndex());
        assertEquals(1, data(b).getMReadPage());
    }

    @Test
    public void aBookmarkIsDeletedAfterConfirming() {
        Store.User u = signIn(false);
        ReaderPageActivity a = open(book("3")).get();
        menu(a, R.id.read_bookmark);
        sent(u, "book/addBookmark", "chapter_id=301");
        FragmentMountActivity shown = mount(CatalogFragment.class, book("3")).get();
        BookmarkFragment marks = marks(shown, 1);
        // The row's delete button only asks; nothing is sent until OK is clicked.
        row(list(marks), 0).itemView.findViewById(R.id.bookmark_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.bookmark_delete_hint), text(ask.getWindow().getDecorView(), R.id.dialog_title));
        click(ask.getWindow().getDecorView(), R.id.dialog_btn_ok);
        sent(u, "book/deleBookmark");
        // A second book/bookmark call follows the delete, the first having filled the tab, before
        // the emptied list is checked.
        waitFor(() -> calls(u, "book/bookmark").size() == 2);
        waitFor(() -> true);
        assertEquals(0, marks.getMList().size());
        // The store's own bookmark list for the user is emptied as well.
        assertTrue(((java.util.List<?>) u.extra.get("bookmarks")).isEmpty());
    }

    static CatelogListFragment chapters(FragmentMountActivity shown, int count) {
        // Tab 0 of CatalogFragment is the chapter list; the cast fails if the tab order changes.
        CatelogListFragment list = (CatelogListFragment) ((CatalogFragment) shown.getFragment()).getFragments().get(0);
        // Waits for the loaded count, so callers can read rows and labels right away.
        waitFor(() -> list.getCatelogList().size() == count);
        return list;
    }

    static BookmarkFragment marks(FragmentMountActivity shown, int count) {
        // Tab 1 holds the bookmarks.
        BookmarkFragment marks = (BookmarkFragment) ((CatalogFragment) shown.getFragment()).getFragments().get(1);
        waitFor(() -> marks.getMList().size() == count);
        return marks;
    }

    static RecyclerView list(com.teltarix.kmreader.base.BaseFragment f) {
        // Both tabs use R.id.recycle_view for their list.
        return f.getView().findViewById(R.id.recycle_view);
    }
}

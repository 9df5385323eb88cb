/*
 * Checks the book detail page under Robolectric: what it shows, opening the catalog and the
 * reader, adding to the shelf, rating, and sending a guest to login. Pages come from ShelfBase's
 * detail helper or are mounted directly. Each check reads the started intents and the calls the
 * test backend recorded.
 */
package com.teltarix.kmreader.shelf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.catalog.CatalogFragment;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.modules.user.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookInfoTest extends ShelfBase {

    @Test
    public void detailShowsTheBookItsFirstChapterSimilarBooksAndComments() {
        // A guest account is enough for reading the page.
        signIn(true);
        BookInfoFragment page = detail("1");
        View root = page.getView();
        assertEquals("青云剑歌", text(root, R.id.bookinfo_title));
        assertEquals("第1章", text(root, R.id.chapter_title));
        assertTrue(text(root, R.id.info_content_text).length() > 100);
        RecyclerView similar = root.findViewById(R.id.bookinfo_similar_production).findViewById(R.id.title_rv);
        assertEquals(1, similar.getAdapter().getItemCount()); // 星河守夜人, the other 玄幻 book
        waitFor(() -> !page.getCommentList().isEmpty()); // loaded when the page opens, before any post
        // The backend's comment is expected last in the page's list.
        assertEquals("剑气纵横，开篇就很抓人。", page.getCommentList().get(page.getCommentList().size() - 1).content);

        // tap moves the clock 600 ms first, so the app's tap throttle lets the click through.
        tap(root, R.id.catelog_to);
        Intent catalog = started(page.getActivity(), FragmentMountActivity.class, CatalogFragment.class);
        // The catalog gets the book id under _id1.
        assertEquals("1", catalog.getStringExtra("_id1"));
        tap(root, R.id.bookinfo_startread);
        // The reader is an activity of its own, so no fragment name is checked.
        Intent read = started(page.getActivity(), ReaderPageActivity.class, null);
        assertEquals("1", read.getStringExtra("_id1"));
        assertEquals("青云剑歌", read.getStringExtra("title"));
    }

    @Test
    public void theCatalogOpensFromADetailPageWhoseBookDidNotLoad() {
        signIn(true);
        // Every detail request fails. The page is mounted with the extras _id1, channel and
        // third_book_id, so the catalog can still use the id from the intent.
        answer("book/detail", r -> {
            throw new IllegalStateException("down");
        });
        BookInfoFragment page = (BookInfoFragment) mount(BookInfoFragment.class, new Intent().putExtra("_id1", "1").putExtra("channel", "").putExtra("third_book_id", "")).get().getFragment();
        // Waits until the failed detail call has been made before tapping.
        waitFor(() -> !backend.calls("book/detail").isEmpty());
        tap(page.getView(), R.id.catelog_to);
        Intent catalog = started(page.getActivity(), FragmentMountActivity.class, CatalogFragment.class);
        // Builds the catalog from the recorded intent to prove the id arrived in the fragment.
        FragmentMountActivity opened = Robolectric.buildActivity(FragmentMountActivity.class, catalog).setup().get();
        assertEquals("1", ((CatalogFragment) opened.getFragment()).getBook_id());
    }

    @Test
    public void addingToTheShelfDisablesTheButtonAndTheBookrackShowsTheBook() {
        Store.User u = signIn(true);
        BookInfoFragment page = detail("2");
        TextView add = page.getView().findViewById(R.id.add_bookrack);
        assertTrue(add.isEnabled());
        tap(page.getView(), R.id.add_bookrack);
        // Waits until the add call's answer disables the button. Its text then reads 已在书架, and the
        // backend user's shelf holds book 2 first.
        waitFor(() -> !add.isEnabled());
        assertEquals("已在书架", add.getText().toString());
        assertEquals(2, (int) u.shelf.get(0));

        // Opening the main screen loads the bookrack, which is read through AppConfig's bookList.
        Robolectric.buildActivity(MainActivity.class).setup();
        // the book and the "find more" cell
        waitFor(() -> AppConfig.getInstance().bookList.size() == 2 && "2".equals(AppConfig.getInstance().bookList.get(0).book_id));
    }

    @Test
    public void aBookAlreadyOnTheShelfShowsItsAddButtonDisabled() {
        signIn(true, 3);
        // The button is disabled as soon as the page loads.
        assertFalse(detail("3").getView().findViewById(R.id.add_bookrack).isEnabled());
    }

    @Test
    public void ratingSendsTheStarsAndShowsTheBooksNewScore() {
        // A signed-in account that is not a guest may rate.
        signIn(false);
        BookInfoFragment page = detail("5");
        tap(page.getView(), R.id.grade_star);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SimpleRatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4f);
        // Sends the four stars chosen in the rating dialog.
        dialog.findViewById(R.id.dialog_btn).performClick();
        waitFor(() -> text(page.getView(), R.id.star_num).equals("4.0")); // the only rating of this book so far
        // The last score request must carry star=4.0.
        assertTrue(backend.calls("book/score").get(backend.calls("book/score").size() - 1).contains("star=4.0"));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfRatingOrCommenting() {
        signIn(true);
        BookInfoFragment page = detail("6");
        // Counts score calls first; the count must be unchanged at the end, so a guest's tap sends
        // nothing.
        int rated = backend.calls("book/score").size();
        tap(page.getView(), R.id.grade_star);
        // Both the star and the comment taps must start the login fragment instead.
        started(page.getActivity(), FragmentMountActivity.class, LoginFragment.class);
        tap(page.getView(), R.id.comment_layout);
        started(page.getActivity(), FragmentMountActivity.class, LoginFragment.class);
        assertEquals(rated, backend.calls("book/score").size());
    }
}

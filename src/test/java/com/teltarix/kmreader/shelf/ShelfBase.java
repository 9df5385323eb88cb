/*
 * Steps the shelf tests share on top of BaseAppTest: signing in a fresh account with a chosen
 * shelf, mounting a book's detail page, tapping list rows with spacing, and mounting a page from
 * the intent another screen started.
 */
package com.teltarix.kmreader.shelf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.teltarix.kmreader.BaseAppTest;
import com.teltarix.kmreader.base.BaseFragment;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;

import backend.Store;

/** Shared steps of the shelf tests: a signed-in user of their own, the detail page, taps on list rows. */
abstract class ShelfBase extends BaseAppTest {
    /** A new account with these books on its shelf, signed in. */
    Store.User signIn(boolean guest, Integer... shelf) {
        Store.User u = backend.store.newUser(guest);
        // Ids are appended in argument order, so the shelf order is the order the test passes.
        for (Integer id : shelf) u.shelf.add(id);
        return signIn(u);
    }

    static BookInfoFragment detail(String bookId) {
        // The detail page is given empty channel and third_book_id extras beside the book id.
        Intent extras = new Intent().putExtra("_id1", bookId).putExtra("channel", "").putExtra("third_book_id", "");
        BookInfoFragment page = (BookInfoFragment) mount(BookInfoFragment.class, extras).get().getFragment();
        waitFor(() -> page.getBookListBean() != null);
        return page;
    }

    /** Taps a row the way a person does, a moment after the previous tap. */
    static void tapRow(RecyclerView list, int position) {
        // Advances the clock 600 ms before every tap, so consecutive taps are spaced apart.
        advance(600);
        row(list, position).itemView.performClick();
        waitFor(() -> true);
    }

    static BaseFragment open(Intent intent) {
        // The intent names the fragment, so building the activity from it returns the page the
        // tapped screen asked for.
        return org.robolectric.Robolectric.buildActivity(FragmentMountActivity.class, intent).setup().get().getFragment();
    }
}

package com.teltarix.kmreader.shelf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teltarix.kmreader.BaseAppTest;
import com.teltarix.kmreader.base.BaseFragment;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.book.info.BookInfoFragment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the shelf tests: a signed-in user of their own, the detail page, taps on list rows. */
abstract class ShelfBase extends BaseAppTest {
    /** A new account with these books on its shelf, signed in. */
    Store.User signIn(boolean guest, Integer... shelf) {
        Store.User u = backend.store.newUser(guest);
        for (Integer id : shelf) u.shelf.add(id);
        return signIn(u);
    }

    static BookInfoFragment detail(String bookId) {
        Intent extras = new Intent().putExtra("_id1", bookId).putExtra("channel", "").putExtra("third_book_id", "");
        BookInfoFragment page = (BookInfoFragment) mount(BookInfoFragment.class, extras).get().getFragment();
        waitFor(() -> page.getBookListBean() != null);
        return page;
    }

    /** A row of a list, laid out as on screen. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a row the way a person does, a moment after the previous tap. */
    static void tapRow(RecyclerView list, int position) {
        advance(600);
        row(list, position).itemView.performClick();
        waitFor(() -> true);
    }

    static void tap(View root, int id) {
        advance(600);
        click(root, id);
    }

    /** The intent of the activity `from` started last, checked to open the given class (and fragment). */
    static Intent started(Activity from, Class<?> type, Class<? extends BaseFragment> fragment) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        if (fragment != null) assertEquals(fragment.getName(), next.getStringExtra("FROMFragment"));
        return next;
    }

    static BaseFragment open(Intent intent) {
        return org.robolectric.Robolectric.buildActivity(FragmentMountActivity.class, intent).setup().get().getFragment();
    }
}

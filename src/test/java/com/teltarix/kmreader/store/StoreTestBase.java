/*
 * Base for the bookstore tests, built on the shared app test base. It signs a reader in and keeps
 * that account in a field, then saves a "user_sex" preference as part of the same step. It reaches
 * the store tab through MainActivity's pager and finds views on screen by their text. It taps a
 * view by climbing to the nearest ancestor that has a click listener.
 */
package com.teltarix.kmreader.store;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teltarix.kmreader.BaseAppTest;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.bookstore.BookStoreFragment;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter;

import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.fail;

/** The store's tests: a signed-in reader, the store tab as MainActivity shows it, and finding what the screen shows. */
abstract class StoreTestBase extends BaseAppTest {
    /**
     * The account from the last signIn call, so a test can check it against what the screen shows.
     */
    protected Store.User user;

    @Override
    protected Store.User signIn(boolean guest) {
        user = super.signIn(guest);
        // Saved right after every sign-in, so the store opens with this preference already set.
        SPUtils.save("user_sex", 1);
        return user;
    }

    /** The store tab of MainActivity (its second page). */
    protected static BookStoreFragment storeOf(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.mainViewpager);
        // Index 1 is the pager adapter's second page. This lookup does not switch tabs; use
        // openStore to show the tab.
        return (BookStoreFragment) ((ControlViewPagerFragmentAdapter) pager.getAdapter()).getItem(1);
    }

    /** Taps the store tab of MainActivity. */
    protected static BookStoreFragment openStore(MainActivity main) {
        click(main.findViewById(android.R.id.content), R.id.bookstore_layout);
        return storeOf(main);
    }

    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown view whose text is the given one. */
    protected static TextView find(View root, String text) {
        // Matches on exact, whole text. A view whose text only contains the string is not found.
        TextView found = search(root, text::equals);
        if (found == null) fail("not shown: " + text);
        return found;
    }

    /** Taps the row or item that shows the text, as a finger on it would. */
    protected static void tap(View root, String text) {
        // The found view is often a label inside a row, so the loop below climbs parents until one
        // has a click listener and clicks that.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    protected static String last(java.util.List<String> calls) {
        // An empty list makes get(-1) throw IndexOutOfBoundsException.
        return calls.get(calls.size() - 1);
    }
}

package com.teltarix.kmreader.store;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltarix.kmreader.BaseAppTest;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.book.bookstore.BookStoreFragment;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter;

import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The store's tests: a signed-in reader, the store tab as MainActivity shows it, and finding what the screen shows. */
abstract class StoreTestBase extends BaseAppTest {
    protected Store.User user;

    @Override
    protected Store.User signIn(boolean guest) {
        user = super.signIn(guest);
        SPUtils.save("user_sex", 1);
        return user;
    }

    /** The store tab of MainActivity (its second page). */
    protected static BookStoreFragment storeOf(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.mainViewpager);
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
        TextView found = search(root, text);
        if (found == null) fail("not shown: " + text);
        return found;
    }

    protected static TextView search(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // a list row on its way out (removed, still animating) has no adapter position: it is not shown
                if (v instanceof RecyclerView && ((RecyclerView) v).getChildAdapterPosition(child) == RecyclerView.NO_POSITION) continue;
                TextView t = search(child, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the row or item that shows the text, as a finger on it would. */
    protected static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /** The fragment screen the activity started last (BaseActivity.startFragment), checked by class. */
    protected static Intent startedFragment(android.app.Activity from, Class<?> fragment) {
        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(fragment.getName(), next == null ? null : next.getStringExtra("FROMFragment"));
        return next;
    }

    /** The calls of the path that carried this test's user's token. */
    protected java.util.List<String> calls(String path) {
        return backend.calls(path).stream().filter(c -> c.contains("auth=" + user.token)).collect(java.util.stream.Collectors.toList());
    }

    protected static String last(java.util.List<String> calls) {
        return calls.get(calls.size() - 1);
    }
}

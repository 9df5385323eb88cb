/*
 * Gives the reader tests shared setup and helpers on top of BaseAppTest. signIn copies the store
 * user into AppConfig's cached UserInfo through profile, which tests call again after editing
 * coins or VIP. book builds the extras the reader expects, and open builds the activity with them
 * and waits until ReaderData has started and holds chapters. data, pages and root reach into the
 * reader, and tapPage, menu and sent drive it and wait for the calls it makes.
 */
package com.teltarix.kmreader.reader;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teltarix.kmreader.AppApplication;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.BaseAppTest;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.helper.MainHongbaoHelper;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.modules.book.read.manager.ReaderData;
import com.zchu.reader.PageLoader;
import com.zchu.reader.PageView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import backend.Store;

/** Shared steps of the reader tests: an account of their own, the reader opened with its starters' extras, taps on the page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class ReaderBase extends BaseAppTest {
    /** The red-packet state: already claimed unless a test says otherwise. */
    @Before
    public void noRedPacket() {
        // Set before every test so no red-packet dialog covers the reader; ReadTest's red-packet
        // test sets it back to false.
        MainHongbaoHelper.getInstance().hasGetReward = true;
    }

    /** A new account signed in the way the app saves it, with the profile MainActivity keeps (member/userinfo). */
    @Override
    protected Store.User signIn(boolean guest) {
        Store.User u = super.signIn(guest);
        profile(u);
        return u;
    }

    static void profile(Store.User u) {
        // Converts through JSON by field name and replaces the whole cached profile, so changes to
        // the store user made later (as in PayTest) are not seen by the app.
        AppConfig.getInstance().userinfo = Backend.GSON.fromJson(Backend.GSON.toJson(u.info()), UserInfo.class);
    }

    /** The extras the detail page puts (cover, title); the shelf adds the chapter and page it has. */
    static Intent book(String bookId) {
        // Empty third_book_id and channel mean an ordinary book; the partner-book tests put their
        // own values instead.
        return new Intent().putExtra("_id1", bookId).putExtra("title", "书" + bookId).putExtra("third_book_id", "").putExtra("channel", "");
    }

    static Intent book(String bookId, String chapterId) {
        // _id2 is the chapter the reader opens at.
        return book(bookId).putExtra("_id2", chapterId);
    }

    static ActivityController<ReaderPageActivity> open(Intent extras) {
        // Copies the given extras onto an explicit intent for the reader.
        Intent intent = new Intent(AppApplication.getInstance(), ReaderPageActivity.class).putExtras(extras);
        ActivityController<ReaderPageActivity> c = Robolectric.buildActivity(ReaderPageActivity.class, intent).setup();
        // Both conditions are needed, so callers can read chapters and page counts as soon as open
        // returns.
        waitFor(() -> data(c.get()).isStartRead() && !data(c.get()).getMBookContent().isEmpty());
        return c;
    }

    static ReaderData data(ReaderPageActivity a) {
        // The presenter's ReaderData holds the reading position and the loaded chapters.
        return a.getPresenter().mData;
    }

    static PageLoader pages(ReaderPageActivity a) {
        return ((PageView) a.findViewById(R.id.pv_read)).getPageLoader();
    }

    static View root(ReaderPageActivity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the page where a person does: right third turns on, left third back, the middle opens the menu. */
    static void tapPage(ReaderPageActivity a, float x) {
        // Every tap comes 1.2 s after the previous one.
        advance(1200);
        View v = a.findViewById(R.id.pv_read);
        long t = SystemClock.uptimeMillis();
        // x is a fraction of the width (0.9 right, 0.5 middle, 0.1 left) at mid height; down and
        // up 50 ms apart make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() * x, v.getHeight() / 2f, 0));
        // Gives the tap's work a turn before the caller reads the new state.
        waitFor(() -> true);
    }

    /** Opens the reader's menu and taps one of its items. */
    static void menu(ReaderPageActivity a, int id) {
        tapPage(a, 0.5f);
        click(root(a), id);
    }

    /** The first call of the path by this user that holds all the given parts, waited for. */
    String sent(Store.User u, String path, String... parts) {
        String[] found = new String[1];
        // The one-element array carries the match out of the lambda; the wait ends at the first
        // recorded call holding every part.
        waitFor(() -> (found[0] = calls(u, path, parts).stream().findFirst().orElse(null)) != null);
        return found[0];
    }
}

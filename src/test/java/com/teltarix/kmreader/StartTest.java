/*
 * Drives the app's start screens under Robolectric against the test backend. The tests cover the
 * splash's first run with its dialog and guest sign-in, the sex choice on InitiateActivity, each
 * main tab, a refused guest sign-in, and starting without a network. Robolectric does not launch
 * started intents, so each test reads them from the shadow activity and builds the next screen
 * itself. fragmentShown reads the pager's current page.
 */
package com.teltarix.kmreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.modules.InitiateActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.SplashActivity;
import com.teltarix.kmreader.modules.book.bookrack.BookrackFragment;
import com.teltarix.kmreader.modules.book.bookstore.BookStoreFragment;
import com.teltarix.kmreader.modules.discover.DiscoverFragment;
import com.teltarix.kmreader.modules.game.GameFragment;
import com.teltarix.kmreader.modules.user.MineFragment;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter;

import backend.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends BaseAppTest {

    @Test
    public void firstRunSignsInAGuestAndOpensTheMainScreenOnce() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first run shows a dialog before anything else. Tapping its OK button lets the splash
        // go on.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Both must hold: the guest token saved in preferences and some activity started by the
        // splash.
        waitFor(() -> !SPUtils.get("token").isEmpty() && shadowOf(splash).peekNextStartedActivity() != null);
        // Moves the main looper's clock past its delayed steps; the real sleep below covers the
        // countdown.
        advance(1500);
        try {
            Thread.sleep(1500); // the 1 s countdown runs on real time
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // An always-true condition idles the main looper once, so work posted during the sleep
        // runs.
        waitFor(() -> true);
        List<String> started = new ArrayList<>();
        // Drains every started intent, so the check below fails if MainActivity was started twice
        // as well as not at all.
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertEquals(1, started.stream().filter(MainActivity.class.getName()::equals).count());
        // The saved token must be one the backend issued, and for a guest account.
        assertNotNull(backend.store.tokens.get(SPUtils.get("token")));
        assertTrue(backend.store.tokens.get(SPUtils.get("token")).guest);

        // Built by hand because started intents are only recorded; it must open on the bookrack
        // page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(fragmentShown(main) instanceof BookrackFragment);
    }

    @Test
    public void initiateAsksForASexThenSavesIt() {
        Activity initiate = Robolectric.buildActivity(InitiateActivity.class).setup().get();
        // Pressing continue with no sex chosen shows the select_sex text and leaves user_sex at
        // its default of 0.
        click(initiate.findViewById(android.R.id.content), R.id.initlate_btn_layout);
        assertEquals(initiate.getString(R.string.select_sex), message(initiate));
        assertEquals(0, (int) SPUtils.get("user_sex", 0));

        click(initiate.findViewById(android.R.id.content), R.id.select_male_ly);
        click(initiate.findViewById(android.R.id.content), R.id.initlate_btn_layout);
        // Choosing male and pressing continue saves 1.
        assertEquals(1, (int) SPUtils.get("user_sex", 0));
        waitFor(() -> shadowOf(initiate).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(initiate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachMainTabShowsItsOwnPage() {
        signIn(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays pair up by index: tabs[i] must show pages[i]. The task tab shows a
        // WebFragment, and bookrack comes last, so returning to it is checked too.
        int[] tabs = {R.id.bookstore_layout, R.id.game_layout, R.id.discover_layout, R.id.task_layout, R.id.mine_layout, R.id.bookrack_layout};
        Class<?>[] pages = {BookStoreFragment.class, GameFragment.class, DiscoverFragment.class, WebFragment.class, MineFragment.class, BookrackFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(android.R.id.content), tabs[i]);
            assertEquals(pages[i], fragmentShown(main).getClass());
        }
    }

    @Test
    public void aReturningUserWithoutATokenGoesOnWhenTheGuestSignInIsRefused() {
        // Saves both splash flags as false, the state the test's name calls a returning user.
        SPUtils.save("SPLASH_SHOWAPPFIRST", false);
        SPUtils.save("SPLASH_PROTOCOL_DIALOG", false);
        // The guest sign-in call is answered with a 500 error.
        answer("member/trial", r -> Backend.fail(500, "busy"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each poll moves the looper on 500 ms so the splash's timers fire, until the splash
        // finishes or the 10 s limit fails the test.
        waitFor(() -> {
            advance(500);
            return splash.isFinishing();
        });
        // No token is saved, yet the splash still goes on to InitiateActivity.
        assertTrue(SPUtils.get("token").isEmpty());
        assertEquals(InitiateActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunWithoutNetworkShowsTheRetryPage() {
        ConnectivityManager cm = (ConnectivityManager) AppApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The retry view is visible right after setup, and no dialog is showing.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_retry).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The page is the adapter's item at the pager's current index.
     */
    private static Object fragmentShown(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.mainViewpager);
        return ((ControlViewPagerFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }
}

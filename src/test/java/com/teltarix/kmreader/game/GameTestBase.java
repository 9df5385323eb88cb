/*
 * Gives the game and misc tests helpers that find and tap what a user would see: text lookup after
 * a fixed 480×800 layout, tapping a list row from any view inside it, and a fragment search that
 * goes through child managers. The same class also binds the download service and lets wall-clock
 * time pass. Every helper is static and keeps no state between calls.
 */
package com.teltarix.kmreader.game;

import android.app.Application;
import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltarix.kmreader.BaseAppTest;
import com.teltarix.kmreader.helper.UpdateHelper;
import com.teltarix.kmreader.service.LoadApkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** For the game and misc tests: finds what a person sees on a screen. */
public abstract class GameTestBase extends BaseAppTest {
    /** Binds LoadApkService the way UpdateHelper asks for it (Robolectric runs no bound service by itself). */
    protected static void bindDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a service instance that Robolectric creates and starts, and it is
        // registered for that component so a later bindService call receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoadApkService.class),
                Robolectric.setupService(LoadApkService.class).onBind(null));
    }

    /** Lets real time pass (the game pages time play with the wall clock). */
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The first shown TextView whose text contains the given text, after laying the screen out; null if none. */
    protected static TextView withText(View root, String text) {
        View top = root.getRootView();
        // Without an exact measure and layout, a RecyclerView creates no rows and their text could
        // not be found; the whole window is laid out, though only root is searched.
        top.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 480, 800);
        return search(root, t -> t.contains(text));
    }

    /** Taps the list row that holds the given view. */
    protected static void tapRow(View inRow) {
        View v = inRow;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** The fragment of the given type among the fragments (and their children) of a manager. */
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        // The search is depth-first in the manager's order and returns the first match. Children
        // are searched only for added fragments, and null means no match anywhere.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }
}

/*
 * Drives the app's first launch: the splash screen, its privacy dialog, an optional first-run
 * choice screen, then the main screen and each of its five tabs, saving a numbered screenshot at
 * every step. Each next activity is built from the intent the previous one started. The test fails
 * if the flow ends anywhere but MainActivity.
 */
package com.teltarix.kmreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.teltarix.kmreader.modules.InitiateActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher under Robolectric against the backend stand-in,
 * doing only what a person would (agree, choose, tap the tabs), and saves a PNG of each screen under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BaseAppTest {
    private int shot;

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash.getWindow().getDecorView(), "splash");
        // The test waits until the dialog is actually showing before touching it, since agreeing
        // is the step that moves past splash.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        save(privacy.getWindow().getDecorView(), "privacy");
        privacy.findViewById(R.id.dialog_btn_ok).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity next = started(splash);
        // The choice screen may or may not follow splash. When it does, the test taps
        // select_male_ly and then initlate_btn_layout, and continues from the activity that screen
        // starts.
        if (next instanceof InitiateActivity) {
            Activity initiate = next;
            save(initiate.getWindow().getDecorView(), "initiate");
            initiate.findViewById(R.id.select_male_ly).performClick();
            initiate.findViewById(R.id.initlate_btn_layout).performClick();
            waitFor(() -> shadowOf(initiate).peekNextStartedActivity() != null);
            next = started(initiate);
        }
        Activity main = next;
        if (!(main instanceof MainActivity)) throw new AssertionError("the start ended on " + main);
        advance(2000);
        // A condition that is already true idles the main looper once more, which runs whatever
        // the advance posted.
        waitFor(() -> true);
        save(main.getWindow().getDecorView(), "main");
        for (int tab : new int[]{R.id.bookstore_layout, R.id.game_layout, R.id.discover_layout, R.id.task_layout, R.id.mine_layout}) {
            main.findViewById(tab).performClick();
            advance(1000);
            waitFor(() -> true);
            // Each screenshot is named after the tab's resource entry, such as bookstore_layout.
            save(main.getWindow().getDecorView(), main.getResources().getResourceEntryName(tab));
        }
    }

    private static Activity started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started class is loaded by name from the intent, so whichever activity the app chose
        // is built and shown.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void save(View root, String name) throws Exception {
        // The decor view is forced to exactly 480×800 before drawing, so every screenshot has the
        // same size whatever the emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter prefixes the names in order, for example 01-splash.png and 02-privacy.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

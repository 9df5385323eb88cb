/*
 * Puts a newer release at the head of the backend's update list, starts MainActivity signed in,
 * and follows the update dialog through a download. It checks the button label before the
 * download, the progress text and finish tip after it, the file size on disk, and the install
 * intent. The finally block removes the added release, so the shared store holds only its stock
 * entries for later tests.
 */
package com.teltarix.kmreader.misc;

import android.app.Dialog;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.game.GameTestBase;
import com.teltarix.kmreader.modules.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Checking for an update at the main screen's start, and downloading the new APK from the update dialog. */
public class UpdateTest extends GameTestBase {
    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloadsWithProgressInTheButton() {
        List<JsonObject> updates = backend.store.list("updates");
        // deepCopy leaves the stock entry untouched; only the copy gets the higher version_code
        // and the version name the dialog is matched on.
        JsonObject release = updates.get(0).deepCopy();
        release.addProperty("version_code", 201215);
        release.addProperty("version", "1.0.1");
        // Index 0 places the copy ahead of the original entry.
        updates.add(0, release);
        try {
            signIn(true);
            bindDownloads();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialog appears asynchronously; waiting for "1.0.1" in its view tree tells the
            // update dialog apart from any dialog shown earlier.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.0.1") != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.mine_update_immediately), text(dialog.getWindow().getDecorView(), R.id.pbb_download));
            dialog.findViewById(R.id.pbb_download).performClick();
            // Completion is read from the tip text, and only then is the button expected to show
            // 100%.
            waitFor(() -> "下载完成".equals(text(dialog.getWindow().getDecorView(), R.id.tv_download_tips)));
            assertEquals("100%", text(dialog.getWindow().getDecorView(), R.id.pbb_download));
            // Expects exactly 64 KiB (65,536 bytes) written to update.apk in the app's external
            // Downloads directory.
            assertEquals(64 * 1024, new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk").length());
            // After the download, an activity is started with the APK MIME type; the shadow
            // application records it.
            assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
        } finally {
            updates.remove(release);
        }
    }
}

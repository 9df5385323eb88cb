/*
 * Tests the settings page, reached from the Mine tab. It covers the QQ group row and logging out,
 * which leaves a fresh guest signed in. It covers the hidden diagnostics page, opened by three
 * title taps and then seven version taps, and the update dialog. For the dialog, the test edits
 * the backend's shared update entry and then puts it back. The last test checks that recreating a
 * mounted page leaves one fragment.
 */
package com.teltarix.kmreader.user;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.sys.AboutUsFragment;
import com.teltarix.kmreader.modules.sys.AppSettingFragment;
import com.teltarix.kmreader.modules.sys.RegulationFragment;
import com.teltarix.kmreader.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends UserBase {

    AppSettingFragment settings(MainActivity main) {
        tap(mine(main).getView(), R.id.mine_settings);
        return next(main, AppSettingFragment.class);
    }

    @Test
    public void settingsShowTheQqGroupAndLogOutToAGuest() {
        Store.User u = signIn(false);
        AppSettingFragment page = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        View root = page.getView();
        // The QQ group row appears after loading, so visibility is waited on.
        waitFor(() -> root.findViewById(R.id.tv_qq_group).getVisibility() == View.VISIBLE);
        assertEquals("退出登录", text(root, R.id.loginout_btn));
        tap(root, R.id.loginout_btn);
        assertEquals("确定要退出登录吗？", alert());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Logging out replaces the saved token, so it no longer maps to the member.
        waitFor(() -> backend.store.tokens.get(SPUtils.get("token")) != u);
        // The default is false here, so only a saved true passes.
        assertTrue(SPUtils.get("isYouke", false));
        assertTrue(backend.store.tokens.get(SPUtils.get("token")).guest);
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void threeTitleAndSevenVersionTapsOpenTheDiagnostics() {
        signIn(false);
        AppSettingFragment page = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        for (int i = 0; i < 3; i++) {
            // Each title tap is preceded by advance(600), so the taps are spaced in time.
            advance(600);
            page.getMountActivity().getTitleBar().mText.performClick();
        }
        for (int i = 0; i < 7; i++) tap(page.getView(), R.id.settings_version);
        RegulationFragment diag = next(page.getActivity(), RegulationFragment.class);
        // The diagnostics list includes the currently saved token.
        assertTrue(diag.getList().stream().anyMatch(r -> r.getName().equals("Token") && r.getValue().equals(SPUtils.get("token"))));
    }

    @Test
    public void aboutUsShowsTheUpdateDialogForANewerVersion() {
        signIn(false);
        AppSettingFragment settings = settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(settings.getView(), R.id.settings_update);
        AboutUsFragment page = next(settings.getActivity(), AboutUsFragment.class);
        // This entry belongs to the shared backend store, so a deep copy is kept to restore it for
        // other tests.
        JsonObject latest = backend.store.list("updates").get(0);
        JsonObject was = latest.deepCopy();
        try {
            // The entry is changed to the version the dialog should announce.
            latest.addProperty("version_code", 201300);
            latest.addProperty("version", "1.1.0");
            page.getMountActivity().getTitleBar().mRightText.performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version) != null);
        } finally {
            latest.add("version_code", was.get("version_code"));
            latest.add("version", was.get("version"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1.0", text(dialog.findViewById(android.R.id.content), R.id.tv_update_version));
        // The close button is not hidden in this case.
        assertNotEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void aTurnedScreenKeepsOneCopyOfItsPage() {
        signIn(false);
        ActivityController<FragmentMountActivity> about = mount(AboutUsFragment.class, null);
        // recreate runs the activity through teardown and creation again, as a screen turn does.
        about.recreate();
        assertEquals(1, about.get().getSupportFragmentManager().getFragments().size());
    }
}

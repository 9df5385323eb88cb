/*
 * Checks the game tab and a game's details screen: the sections and pull to refresh, task rows
 * shown by status on the details pager, claiming a reward as a member versus as a guest, the
 * invite image sent through a share chooser, and the support page. openGameTab signs in and keeps
 * the returned backend user and the main activity in fields. openDetails must follow it, since it
 * taps a row on that tab and follows the launch from main. Server effects are read from the
 * backend's recorded calls and from the shared Store.User object.
 */
package com.teltarix.kmreader.game;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.game.GameFragment;
import com.teltarix.kmreader.modules.game.GameKFFragment;
import com.teltarix.kmreader.modules.user.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game tab, a game's details with its task tabs, claiming a task, the invite image and the help page. */
public class GameTabTest extends GameTestBase {
    private MainActivity main;
    /**
     * The backend's own record of the signed-in user, so a credited reward shows up on it
     * directly.
     */
    private Store.User user;

    private GameFragment openGameTab(boolean guest) {
        user = signIn(guest);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.game_layout), R.id.game_layout);
        GameFragment f = fragment(main.getSupportFragmentManager(), GameFragment.class);
        waitFor(() -> withText(f.getView(), "边玩边赚") != null);
        return f;
    }

    private FragmentMountActivity openDetails(GameFragment f, String game) {
        tapRow(withText(f.getView(), game));
        FragmentMountActivity d = follow(main, FragmentMountActivity.class).get();
        // Both the player count and a pending-task label must appear, so the header and the task
        // list have both loaded.
        waitFor(() -> withText(d.getWindow().getDecorView(), "人正在玩") != null && withText(d.getWindow().getDecorView(), "待完成") != null);
        return d;
    }

    @Test
    public void gameTabShowsItsSectionsAndPullToRefreshReloadsThenStops() {
        GameFragment f = openGameTab(true);
        assertNotNull(withText(f.getView(), "精选游戏"));
        assertNotNull(withText(f.getView(), "仙剑奇缘"));
        assertEquals(View.VISIBLE, f.getHeaderView().getVisibility());
        // The load count is taken before refreshing, so the assertion below needs exactly one more
        // load whatever happened earlier.
        int loads = backend.calls("Game/gameLists").size();
        SmartRefreshLayout srl = f.getView().findViewById(R.id.refreshLayout);
        srl.autoRefresh();
        // The refreshing header text is checked at once, before the reload completes.
        assertNotNull(withText(srl, "正在刷新"));
        // The header returning to its idle text marks the end of the refresh.
        waitFor(() -> withText(srl, "下拉可以刷新") != null);
        assertEquals(loads + 1, backend.calls("Game/gameLists").size());
    }

    @Test
    public void detailsShowEachTaskByItsStatusAndAClaimIsCredited() {
        FragmentMountActivity d = openDetails(openGameTab(false), "星际消消乐");
        View root = d.getWindow().getDecorView();
        // The subtitle joins a tag and the player count, with two spaces on each side of the bar.
        assertEquals("热门  |  1.3万人正在玩", text(root, R.id.game_details_subtitle));
        assertNotNull(withText(root, "+5 畅玩10分钟"));
        // The task rows to claim are on the second page of the details pager.
        d.<android.support.v4.view.ViewPager>findViewById(R.id.layout_vp).setCurrentItem(1);
        waitFor(() -> withText(root, "新人礼") != null);
        tapRow(withText(root, "新人礼"));
        // Success means both a dialog and the row's status changing to claimed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && withText(root, "已领取") != null);
        assertTrue(user.isVip());
        // Only the newest claim request is checked; it must carry reward_id=102.
        assertTrue(backend.calls("Game/getGameReward").get(backend.calls("Game/getGameReward").size() - 1).contains("reward_id=102"));
    }

    @Test
    public void aGuestWhoClaimsIsSentToLogin() {
        FragmentMountActivity d = openDetails(openGameTab(true), "星际消消乐");
        d.<android.support.v4.view.ViewPager>findViewById(R.id.layout_vp).setCurrentItem(1);
        waitFor(() -> withText(d.getWindow().getDecorView(), "领取") != null);
        int claims = backend.calls("Game/getGameReward").size();
        tapRow(withText(d.getWindow().getDecorView(), "新人礼"));
        // A guest's tap opens login, passed as the FROMFragment extra, and sends no claim request,
        // since the count is unchanged.
        assertEquals(LoginFragment.class.getName(), shadowOf(d).getNextStartedActivity().getStringExtra("FROMFragment"));
        assertEquals(claims, backend.calls("Game/getGameReward").size());
        // A guest also gets no share button.
        assertEquals(View.GONE, d.findViewById(R.id.game_share_btn).getVisibility());
    }

    @Test
    public void theInviteImageIsFetchedAndShared() {
        FragmentMountActivity d = openDetails(openGameTab(false), "仙剑奇缘");
        click(d.findViewById(R.id.game_share_btn), R.id.game_share_btn);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        // The share intent is wrapped in the chooser's EXTRA_INTENT, so it is unwrapped before its
        // stream is read.
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The image file is named after the user's uid, and a non-zero length shows it was
        // written.
        assertEquals(user.uid + "_shareIMG.jpg", image.getName());
        assertTrue(image.length() > 0);
    }

    @Test
    public void theHelpPageCopiesTheSupportNumberAndOffersQQ() {
        FragmentMountActivity d = openDetails(openGameTab(true), "星际消消乐");
        // Scheduled time moves 600 ms before the tap, as in the other tests that tap a second
        // time.
        advance(600);
        click(d.findViewById(R.id.game_kf_btn), R.id.game_kf_btn);
        FragmentMountActivity kf = follow(d, FragmentMountActivity.class).get();
        assertEquals(GameKFFragment.class.getName(), kf.getIntent().getStringExtra("FROMFragment"));
        click(kf.findViewById(R.id.kf_btn_text), R.id.kf_btn_text);
        ClipboardManager cb = (ClipboardManager) kf.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the support number held in AppConfig.
        assertEquals(AppConfig.getInstance().kf_qq_num, cb.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "是否打开QQ"));
        withText(dialog.getWindow().getDecorView(), "好的").performClick();
        // Agreeing to open QQ without it installed only shows a message and starts nothing.
        assertEquals("抱歉，您设备还没安装QQ", message(kf));
        assertNull(shadowOf(kf).getNextStartedActivity());
    }
}

/*
 * Checks the leisure hub opened from the Mine page: its games tab with a banner, sections and a
 * hot game supplied through the mini-game SDK, its web tab and the visit log, and an H5 game's
 * play-time reward. openHub seeds the SDK's static game list before the hub is built and keeps the
 * signed-in backend user for the coin check. The @After method clears that list again. The
 * activity controller is returned so a test can move the hub through its lifecycle.
 */
package com.teltarix.kmreader.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.game.WebGameActivity;
import com.teltarix.kmreader.modules.leisure.LeisureFragment;
import com.teltarix.kmreader.modules.user.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The leisure hub from the Mine page: its games tab (banner, sections, the mini-game SDK's hot games), its web tab, its rewards. */
public class LeisureTest extends GameTestBase {
    private Store.User user;

    @After
    public void noHotGames() {
        // The SDK's game list is static, so clearing it keeps the hot game from leaking into later
        // tests.
        CmGameSdk.setGameInfoList(null);
    }

    private ActivityController<FragmentMountActivity> openHub(boolean guest) {
        user = signIn(guest);
        // One hot game is seeded before the screens are built so the hub shows it.
        CmGameSdk.setGameInfoList(Collections.singletonList(new GameInfo("sdk1", "萌宠消消看", backend.base + "img/sdk1.png")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mine_layout), R.id.mine_layout);
        click(fragment(main.getSupportFragmentManager(), MineFragment.class).getView(), R.id.leisure_game);
        ActivityController<FragmentMountActivity> hub = follow(main, FragmentMountActivity.class);
        assertEquals(LeisureFragment.class.getName(), hub.get().getIntent().getStringExtra("FROMFragment"));
        // This reward text marks the hub's game list as loaded.
        waitFor(() -> withText(hub.get().getWindow().getDecorView(), "玩一局即得2马币") != null);
        return hub;
    }

    @Test
    public void theHubShowsItsGamesAndItsWebTabAndLogsTabVisits() {
        FragmentMountActivity activity = openHub(true).get();
        View hub = activity.getWindow().getDecorView();
        assertNotNull(withText(hub, "精品推荐"));
        assertNotNull(withText(hub, "萌宠消消看"));
        assertNotNull(withText(hub, "下载"));
        waitFor(() -> withText(hub, "赚钱游戏") != null);
        withText(hub, "赚钱游戏").performClick();
        // Opening the web tab must log a visit tagged xxyx.
        waitFor(() -> backend.calls("log/gameMdPv").stream().anyMatch(c -> c.contains("tag=xxyx")));
        WebFragment web = fragment(activity.getSupportFragmentManager(), WebFragment.class);
        assertEquals(backend.base + "h5/public/jump?page=h5game", web.getBaseurl());
    }

    @Test
    public void playingAnH5GameEarnsItsRewardWhichASignedInUserClaims() {
        ActivityController<FragmentMountActivity> hub = openHub(false);
        View root = hub.get().getWindow().getDecorView();
        ((RecyclerView) root.findViewById(R.id.company_game_rv)).scrollToPosition(4);
        tapRow(withText(root, "立即玩"));
        follow(hub.get(), WebGameActivity.class);
        // Stopping the hub, letting 1100 ms of wall-clock time pass and resuming it is how play
        // time is counted. The hub's root view is reused after resume.
        hub.pause().stop();
        sleep(1100);
        hub.restart().start().resume();
        waitFor(() -> withText(root, "领取") != null);
        // The play report must name reward 203 for game 4.
        assertTrue(backend.calls("Game/setPlayTime").stream().anyMatch(c -> c.contains("reward_id=203") && c.contains("gid=4")));
        advance(600);
        tapRow(withText(root, "领取"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "任务完成，获得2马币") != null);
        // Claiming must credit 2 coins to the backend's user and mark the row as claimed.
        assertEquals(2, user.coin);
        assertNotNull(withText(root, "奖励已领取"));
    }
}

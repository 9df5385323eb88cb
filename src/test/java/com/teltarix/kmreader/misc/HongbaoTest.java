/*
 * Checks the main screen's new-member red packet: the packet check sent to the server when
 * MainActivity starts, the packet shown once on the bookstore tab with its countdown, the small
 * icon left behind after closing it, and closing that icon. The packet's state is read from
 * SPUtils, shared with the app, and from the visibility of views on the main screen.
 */
package com.teltarix.kmreader.misc;

import android.app.Dialog;
import android.view.View;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.game.GameTestBase;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's red packet: the new-member check at start, the new-member packet with its countdown, its small icon for a member who has not taken it, closing the icon. */
public class HongbaoTest extends GameTestBase {
    @Test
    public void theNewMemberPacketIsCheckedAtStartAndShownOnceWithItsCountdown() {
        signIn(true);
        // The count is taken before MainActivity is built, so the wait below needs a new check
        // made at start.
        int checks = backend.calls("Reward/getReceiveReward").size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> backend.calls("Reward/getReceiveReward").size() > checks);
        View root = main.findViewById(android.R.id.content);

        // Opening the bookstore tab brings the packet up as the latest dialog.
        click(root, R.id.bookstore_layout);
        Dialog packet = ShadowDialog.getLatestDialog();
        advance(1000);
        // After one second the countdown must read 23:59:5x.
        assertTrue(text(packet.getWindow().getDecorView(), R.id.v_tv_down_time).startsWith("23:59:5"));
        // Showing the packet saves a flag, so it is not shown again.
        assertTrue(SPUtils.get("is_already_show_newmember", false));
        packet.findViewById(R.id.dialog_x).performClick();
        click(root, R.id.bookrack_layout);
        click(root, R.id.bookstore_layout);
        // Leaving and returning to the bookstore must not bring the closed packet back.
        assertFalse(packet.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.hongbao_small_layout).getVisibility());

        click(root, R.id.hongbao_small_btn);
        assertEquals(View.GONE, main.findViewById(R.id.hongbao_small_layout).getVisibility());
        // Closing the small icon hides it and saves an empty string under DAY_NEWMEMBER_DIALOG.
        assertEquals("", SPUtils.get("DAY_NEWMEMBER_DIALOG"));
    }
}

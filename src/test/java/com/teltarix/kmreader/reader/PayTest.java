/*
 * Exercises the pay gate on book 1, where chapter 103 (index 2) is the first paid chapter. The
 * cases are a guest, a user short of coins, a user whose cached balance exceeds the server's, a
 * user who can pay and ticks auto-buy, and a VIP. Each test edits the store user's coin or vipEnd,
 * then calls profile so the app's cached UserInfo holds the same numbers before the reader opens.
 * The dialog manager's current dialog and its button text show which branch the gate chose.
 */
package com.teltarix.kmreader.reader;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.net.URL;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends ReaderBase {

    @Test
    public void aGuestReadsFreeChaptersAndIsSentToLoginAtAPaidOne() {
        signIn(true);
        ReaderPageActivity a = open(book("1", "102")).get();
        // Opening at free chapter 102 shows no dialog, and its content (index 1) is loaded.
        assertNull(a.getMDialogManager().getDialogs());
        assertFalse(data(a).getMBookContent().get(1).content.isEmpty());
        while (data(a).getMReadIndex() == 1) tapPage(a, 0.9f);
        Dialog pay = a.getMDialogManager().getDialogs();
        assertTrue(pay.isShowing());
        assertEquals("立即登录", text(pay.getWindow().getDecorView(), R.id.button));
        // The locked chapter's content stays empty while the gate is shown.
        assertTrue(data(a).getMBookContent().get(2).content.isEmpty());
        click(pay.getWindow().getDecorView(), R.id.button);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginFragment.class.getName(), login.getStringExtra("FROMFragment"));
        // The login screen gets this tag as its after-login behaviour.
        assertEquals("tag_dismiss_pay_chapter_dialog", login.getStringExtra("after_login_behavior"));
    }

    @Test
    public void tooFewCoinsLeadToRecharge() {
        Store.User u = signIn(false);
        // Five coins, shown to the app through profile, are short of the price; the next tests
        // show that 10 coins buy the chapter and leave 0.
        u.coin += 5;
        profile(u);
        ReaderPageActivity a = open(book("1", "103")).get();
        Dialog pay = a.getMDialogManager().getDialogs();
        assertEquals("余额不足，前往充值", text(pay.getWindow().getDecorView(), R.id.button));
        click(pay.getWindow().getDecorView(), R.id.button);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebFragment.class.getName(), web.getStringExtra("FROMFragment"));
        assertEquals(URL.H5URL.PAY_BOOKCOINS, web.getStringExtra("link"));
        // No purchase call was made and the balance is unchanged.
        assertTrue(calls(u, "coinSpend/buyBook").isEmpty());
        assertEquals(5, u.coin);
    }

    @Test
    public void theServerRefusesABuyTheCoinsDoNotCover() {
        Store.User u = signIn(false);
        u.coin += 10;
        profile(u);
        // The app still sees 10 coins and offers to buy, but the store now holds 5, so the server
        // refuses.
        u.coin -= 5;
        ReaderPageActivity a = open(book("1", "103")).get();
        Dialog pay = a.getMDialogManager().getDialogs();
        assertEquals("确认购买", text(pay.getWindow().getDecorView(), R.id.button));
        click(pay.getWindow().getDecorView(), R.id.button);
        sent(u, "coinSpend/buyBook", "chapterid=103");
        waitFor(() -> "书币余额不足，请充值".equals(message(a)));
        assertEquals(5, u.coin);
        // Status 0 and a still-showing dialog mean the refusal left the chapter locked.
        assertEquals(0, data(a).getMBookContent().get(2).status);
        assertTrue(pay.isShowing());
    }

    @Test
    public void enoughCoinsBuyAndUnlockTheChapterAndAutoBuyIsSaved() {
        Store.User u = signIn(false);
        u.coin += 10;
        profile(u);
        ReaderPageActivity a = open(book("1", "103")).get();
        Dialog pay = a.getMDialogManager().getDialogs();
        assertEquals("确认购买", text(pay.getWindow().getDecorView(), R.id.button));
        CheckBox auto = pay.findViewById(R.id.cb_autopay);
        // performClick toggles the box, so it is clicked only when unchecked.
        if (!auto.isChecked()) auto.performClick();
        click(pay.getWindow().getDecorView(), R.id.button);
        waitFor(() -> !data(a).getMBookContent().get(2).content.isEmpty() && data(a).isAutoPay());
        // 10 − 10 = 0, and the auto-buy choice is stored under the book's key auto:1.
        assertEquals(0, u.coin);
        assertEquals("1", u.extra.get("auto:1"));
        assertFalse(pay.isShowing());

        // With a fresh 10 coins, entering chapter index 3 buys it automatically with no dialog,
        // spending the balance back to 0.
        u.coin += 10;
        profile(u);
        while (data(a).getMReadIndex() == 2) tapPage(a, 0.9f);
        waitFor(() -> !data(a).getMBookContent().get(3).content.isEmpty());
        assertEquals(0, u.coin);
        assertFalse(pay.isShowing());
    }

    @Test
    public void aVipReadsPaidChaptersWithoutTheGate() {
        Store.User u = signIn(false);
        // vipEnd is in seconds, one day ahead; opening at 104 should land on index 3 with content
        // and no gate.
        u.vipEnd = System.currentTimeMillis() / 1000 + 86400;
        profile(u);
        ReaderPageActivity a = open(book("1", "104")).get();
        assertEquals(3, data(a).getMReadIndex());
        assertFalse(data(a).getMBookContent().get(3).content.isEmpty());
        assertNull(a.getMDialogManager().getDialogs());
    }
}

package com.teltarix.kmreader.misc;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.base.WebFragment;
import com.teltarix.kmreader.game.GameTestBase;
import com.teltarix.kmreader.modules.book.read.ReaderPageActivity;
import com.teltarix.kmreader.modules.user.BindPhoneFragment;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.modules.user.LotteryFragment;
import com.teltarix.kmreader.widget.verify.Captcha;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The H5 bridge: what each clientbook:// action a page calls does, on a WebFragment as the app opens its pages. */
public class BridgeTest extends GameTestBase {
    private FragmentMountActivity page;
    private WebView web;

    private void openPage() {
        // The page link goes in the link extra, the same extra open_url is checked to set below.
        page = mount(WebFragment.class, new Intent().putExtra("link", backend.base + "h5/public/jump?page=task")).get();
        web = find(page.getWindow().getDecorView());
    }

    /**
     * Depth-first; returns the first WebView under v, or null.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page calls an action; the screen it opened, if any. */
    private Intent call(String action) {
        // Scheduled time moves 600 ms before each action so consecutive actions are not back to
        // back.
        advance(600);
        // No page is loaded; the action URL is handed to the client just as a link click would
        // hand it over.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "clientbook://" + action);
        waitFor(() -> true);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void eachPageActionOpensItsScreen() {
        signIn(true);
        openPage();
        Intent read = call("book_read?book_id=2&chapter_id=201&name=星河守夜人");
        assertEquals(ReaderPageActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("201", read.getStringExtra("_id2"));
        assertEquals("1", call("book_detail?book_id=1").getStringExtra("_id1"));
        // The target URL is encoded so its slashes and query stay one parameter value.
        Intent url = call("open_url?url=" + Uri.encode(backend.base + "h5/news/3"));
        assertEquals(WebFragment.class.getName(), url.getStringExtra("FROMFragment"));
        assertEquals(backend.base + "h5/news/3", url.getStringExtra("link"));
        assertEquals(BindPhoneFragment.class.getName(), call("bind_phone").getStringExtra("FROMFragment"));
        assertEquals(LoginFragment.class.getName(), call("login").getStringExtra("FROMFragment"));
        assertEquals(LotteryFragment.class.getName(), call("sudoku").getStringExtra("FROMFragment"));
        // Share opens no screen; a dialog with a WeChat share button shows instead.
        assertNull(call("share?url=" + Uri.encode(backend.base + "h5/book/1") + "&title=好书&des=推荐&logo=x"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx));
        // An ordinary http URL is not overridden, so the WebView loads it itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.base + "h5/news/3"));
    }

    @Test
    public void payingThroughWeChatStaysUnpaid() {
        signIn(false);
        openPage();
        int reports = backend.calls("pay/pay_log").size();
        // Paying through WeChat opens nothing and, with WeChat missing, sends no pay report.
        assertNull(call("pay?paytype=wxpaynative&appid=a&partnerid=b&prepayid=c&noncestr=d&timestamp=1&sign=s&pay_money=6&orderid=o1"));
        assertEquals("您还未安装微信", message(page));
        assertEquals(reports, backend.calls("pay/pay_log").size());
    }

    @Test
    public void aWithdrawalPassesTheSliderCaptchaThenTheServerChecksTheBalance() throws Exception {
        Store.User user = signIn(false);
        // The backend user's cash starts at 10, so a withdrawal of 5 should leave 5.
        user.extra.put("cash", 10.0);
        openPage();
        call("orgBeginWithdraw?money=5&type=wx");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is unused; the call lays the dialog out at 480×800, so the captcha has a
        // width and height before they are read below.
        withText(dialog.getWindow().getDecorView(), "拖动滑块");
        Captcha captcha = find(dialog.getWindow().getDecorView(), Captcha.class);
        // Releasing the slider at x=0 must fail the check.
        slide(captcha, 0);
        assertNotNull(withText(dialog.getWindow().getDecorView(), "验证失败"));
        // The private target field is read by reflection as a fraction of the slider's travel.
        java.lang.reflect.Field target = Captcha.class.getDeclaredField("target");
        target.setAccessible(true);
        float block = captcha.getHeight() * 0.6f;
        // The block is 0.6 of the height, and the thumb centre is the target fraction of the
        // travel plus half a block. For width 400 and height 50: block 30, and target 0.5 gives
        // 0.5×370+15=200.
        slide(captcha, target.getFloat(captcha) * (captcha.getWidth() - block) + block / 2);
        assertNotNull(withText(dialog.getWindow().getDecorView(), "验证通过"));
        // 1300 ms of scheduled time lets the passed captcha go on to the withdrawal request.
        advance(1300);
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "操作成功") != null);
        assertEquals(5.0, (Double) user.extra.get("cash"), 0);
        // The server records the method and amount as "wx:5".
        assertEquals("wx:5", user.extra.get("withdrawn"));
    }

    /**
     * Down at x=1, a move to x, then up at x, all at half the view's height and 100 ms apart.
     */
    private static void slide(View v, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    /**
     * Depth-first; returns the first view of the given type under v, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T w = find(((ViewGroup) v).getChildAt(i), type);
            if (w != null) return w;
        }
        return null;
    }
}

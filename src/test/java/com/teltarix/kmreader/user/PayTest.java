/*
 * Tests the coin offer on SuperPrivilegeActivity. Each payment tap, WeChat or Alipay, creates a
 * 30-yuan order in the backend's shared UserRoutes.ORDERS. Neither run completes a payment, so
 * every order stays at status "0". WeChat stops at a "not installed" toast. Alipay moves on to the
 * pay-result page, which shows the failure.
 */
package com.teltarix.kmreader.user;

import android.view.View;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.modules.sys.PayResultFragment;
import com.teltarix.kmreader.modules.sys.SuperPrivilegeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Store;
import backend.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends UserBase {

    @Test
    public void theCoinOfferMakesAnOrderThatStaysUnpaid() {
        Store.User u = signIn(false);
        // A fresh member is signed in, so filtering orders by uid ignores orders left by other
        // tests in the shared map.
        SuperPrivilegeActivity offer = Robolectric.buildActivity(SuperPrivilegeActivity.class).setup().get();
        tap(offer.findViewById(android.R.id.content), R.id.iv_wechat_pay);
        // The toast appears after the order request, so the order already exists.
        waitFor(() -> "您还未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = UserRoutes.ORDERS.values().stream().filter(o -> o.get("uid").equals(u.uid)).findFirst().get();
        assertEquals("30", order.get("pay_money"));
        assertEquals("0", order.get("order_status"));
        // WeChat fails without opening a result page.
        assertNull(shadowOf(offer).peekNextStartedActivity());

        tap(offer.findViewById(android.R.id.content), R.id.iv_alipay);
        // Alipay, unlike WeChat, moves on to the pay-result page.
        waitFor(() -> shadowOf(offer).peekNextStartedActivity() != null);
        PayResultFragment result = next(offer, PayResultFragment.class);
        View root = result.getView();
        assertEquals("支付失败", text(root, R.id.pay_status));
        // The amount loads after the status text, so it is waited for.
        waitFor(() -> text(root, R.id.pay_num).equals("30元"));
        // One unpaid order for each of the two taps.
        assertEquals(2, UserRoutes.ORDERS.values().stream().filter(o -> o.get("uid").equals(u.uid) && o.get("order_status").equals("0")).count());
    }
}

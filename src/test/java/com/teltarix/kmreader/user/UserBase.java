/*
 * Shared helpers for the user tests. The signIn override makes a fresh backend account for each
 * call: a guest, or a member made by the member route. It then signs in through the inherited
 * overload. Other helpers type text, read alerts, find the captcha, open pages and follow the page
 * a tap started. next and mine take the host activity or pager to reach the fragment. An @After
 * method clears canned QQ and Weibo results, so no test inherits another's identity.
 */
package com.teltarix.kmreader.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.teltarix.kmreader.AppApplication;
import com.teltarix.kmreader.AppConfig;
import com.teltarix.kmreader.BaseAppTest;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseFragment;
import com.teltarix.kmreader.base.FragmentMountActivity;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.user.MineFragment;
import com.teltarix.kmreader.util.DeviceUtil;
import com.teltarix.kmreader.util.SPUtils;
import com.teltarix.kmreader.widget.ControlViewPagerFragmentAdapter;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;

import backend.Store;
import backend.UserRoutes;


/** Shared steps of the user tests: accounts of their own, typing, taps, the page a tap opened. */
abstract class UserBase extends BaseAppTest {
    @After
    public void clearSignInResults() {
        // Static canned results would otherwise carry over into the next test.
        Tencent.setLoginResult(null);
        UnionInfo.setResult(null);
        SsoHandler.setToken(null);
    }

    static String newPhone() {
        // "139" plus eight zero-padded digits, always 11 digits: nextInt 4521 gives "13900004521".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A new account (a member as the server makes them) signed in the way the app saves it. */
    @Override
    protected Store.User signIn(boolean guest) {
        // Members are made by UserRoutes.member, like server-made ones. Guests are made by the
        // store directly.
        return signIn(guest ? backend.store.newUser(true) : UserRoutes.member(backend.store, ""));
    }

    static String captcha() {
        // Captchas are keyed by this device's id. The wait covers the page's own captcha request.
        waitFor(() -> UserRoutes.CAPTCHAS.containsKey(DeviceUtil.getAndroidUniqueID(AppApplication.getInstance())));
        return UserRoutes.CAPTCHAS.get(DeviceUtil.getAndroidUniqueID(AppApplication.getInstance()));
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The text of the alert the app shows (DialogUtils puts a lone message in the title), once it shows. */
    static String alert() {
        // Waits for a dialog with a title view, then returns that title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    /** Opens the page the activity started last, checked to be the given fragment. */
    static <T extends BaseFragment> T next(Activity from, Class<T> fragment) {
        // started checks that the last started activity is a FragmentMountActivity for this
        // fragment and returns its intent.
        Intent next = started(from, FragmentMountActivity.class, fragment);
        // The started intent is not run by Robolectric, so the host activity is built from it
        // here.
        return fragment.cast(Robolectric.buildActivity(FragmentMountActivity.class, next).setup().get().getFragment());
    }

    /** The main screen on its Mine tab, once the profile has loaded. */
    static MineFragment mine(MainActivity main) {
        click(main.findViewById(android.R.id.content), R.id.mine_layout);
        // Waits until the loaded profile belongs to the account now saved, so a profile from an
        // earlier sign-in is not used.
        waitFor(() -> AppConfig.getInstance().userinfo != null && SPUtils.get("user_id").equals(AppConfig.getInstance().userinfo.uid));
        ViewPager pager = main.findViewById(R.id.mainViewpager);
        // The Mine fragment is taken from the pager's current item, which the tap above selected.
        return (MineFragment) ((ControlViewPagerFragmentAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static <T extends BaseFragment> T open(Class<T> fragment, Intent extras) {
        // Mounts the fragment in a new host activity and casts what it holds. A different fragment
        // makes the cast throw ClassCastException.
        return fragment.cast(mount(fragment, extras).get().getFragment());
    }
}

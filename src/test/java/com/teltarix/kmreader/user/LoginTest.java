/*
 * Covers phone sign-in: the captcha, the SMS code, the checks made on each field and the rejection
 * of a wrong code. Also covers QQ sign-in with a canned Tencent identity, and checks that WeChat,
 * Weibo and an unset QQ all cancel without calling the server. Each test reads what the app saved
 * in SPUtils and looks up the same token in the in-process backend store. A successful sign-in
 * ends with MainActivity being started.
 */
package com.teltarix.kmreader.user;

import android.content.Intent;
import android.view.View;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.util.SPUtils;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends UserBase {

    static LoginFragment phoneLogin() {
        // Passes "_loginDefault" as false. The tests below then work with the phone, captcha and
        // SMS code fields.
        return open(LoginFragment.class, new Intent().putExtra("_loginDefault", false));
    }

    @Test
    public void phoneCaptchaAndSmsCodeSignTheUserIn() {
        String phone = newPhone();
        LoginFragment page = phoneLogin();
        View root = page.getView();
        type(root, R.id.login_phone_input, phone);
        type(root, R.id.login_verify_input, captcha());
        tap(root, R.id.send_sms);
        // Once the send button is disabled, the code request has reached the backend, so the code
        // can be read from its store.
        waitFor(() -> !root.findViewById(R.id.send_sms).isEnabled()); // the 60 s countdown runs
        type(root, R.id.login_pwd_input, backend.store.smsCodes.get(phone));
        assertTrue(root.findViewById(R.id.login_btn).isEnabled());
        tap(root, R.id.login_btn);
        waitFor(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);

        // The saved token must map to the backend account for this phone, proving the app stored
        // the token the server issued.
        Store.User u = backend.store.tokens.get(SPUtils.get("token"));
        assertEquals(phone, u.phone);
        assertFalse(u.guest);
        // The default here is true, so this only passes if the app actually saved "isYouke" as
        // false.
        assertFalse(SPUtils.get("isYouke", true));
        assertEquals(u.uid, SPUtils.get("user_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsNeedsTheCaptchaAndAValidPhoneAndAWrongCodeIsRefused() {
        String phone = newPhone();
        LoginFragment page = phoneLogin();
        View root = page.getView();
        type(root, R.id.login_phone_input, phone);
        tap(root, R.id.send_sms);
        // With no captcha typed, the captcha check fires first, even though the phone number is
        // valid.
        assertEquals("图形验证码不能为空", message(page.getActivity()));
        type(root, R.id.login_verify_input, captcha());
        // Seven digits are rejected before any SMS request is sent, as the backend check below
        // shows.
        type(root, R.id.login_phone_input, "1234567");
        tap(root, R.id.send_sms);
        assertEquals("请输入正确的手机号码", message(page.getActivity()));
        type(root, R.id.login_pwd_input, "123456");
        // The login button stays disabled here even with a code typed.
        assertFalse(root.findViewById(R.id.login_btn).isEnabled());
        assertFalse(backend.store.smsCodes.containsKey(phone));

        type(root, R.id.login_phone_input, phone);
        // "123456" was never issued for this phone, so the backend refuses it and no token is
        // stored.
        tap(root, R.id.login_btn);
        assertEquals("验证码错误", alert());
        assertNull(backend.store.tokens.get(SPUtils.get("token")));
        assertNull(shadowOf(page.getActivity()).peekNextStartedActivity());
    }

    @Test
    public void qqSignsInWithTheIdentityTheTestGave() throws Exception {
        // Canned result the Tencent login returns, so no real QQ client is needed.
        Tencent.setLoginResult(new JSONObject().put("openid", "qq-open-1").put("nickname", "小青").put("figureurl_2", "http://127.0.0.1/img/qq.png"));
        // newPhone makes the unionid differ between runs.
        UnionInfo.setResult(new JSONObject().put("unionid", "qq-union-" + newPhone()));
        LoginFragment page = open(LoginFragment.class, null);
        tap(page.getView(), R.id.login_qq);
        waitFor(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);

        // Only the latest appLogin call is checked, because other tests add calls to the same
        // shared log.
        assertTrue(backend.calls("oauth/appLogin").get(backend.calls("oauth/appLogin").size() - 1).contains("type=qq"));
        Store.User u = backend.store.tokens.get(SPUtils.get("token"));
        assertEquals("小青", u.username);
        assertFalse(SPUtils.get("isYouke", true));
        assertEquals(MainActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatAndWeiboSignInAreCancelledWithoutTheirApps() {
        // The call count is taken first, so the final check sees only calls made by this test.
        int before = backend.calls("oauth/appLogin").size();
        LoginFragment page = open(LoginFragment.class, null);
        tap(page.getView(), R.id.login_wx);
        // WeChat cancels at once. Weibo and QQ below are waited for.
        assertEquals("登录已取消", message(page.getActivity()));
        tap(page.getView(), R.id.login_wb);
        waitFor(() -> "登录已取消".equals(message(page.getActivity())));
        // No QQ result is set in this test, and UserBase clears results after each test, so QQ
        // cancels as well.
        tap(page.getView(), R.id.login_qq);
        waitFor(() -> "登录已取消".equals(message(page.getActivity())));
        assertEquals(before, backend.calls("oauth/appLogin").size());
        // Passes when "isYouke" is unset or true, so none of the three attempts saved a member
        // sign-in.
        assertTrue(SPUtils.get("isYouke", true));
    }
}

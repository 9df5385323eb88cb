/*
 * Tests registration, password reset and phone binding, each reached through the login or Mine
 * pages. smsCode drives the shared send-code step and reads the issued code back from the backend
 * store. The register test checks that the password is not sent as plain text, yet the account
 * stores it as typed. The field-check test walks the form one missing or bad field at a time and
 * expects one message per step.
 */
package com.teltarix.kmreader.user;

import android.view.View;
import android.widget.CheckBox;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.modules.MainActivity;
import com.teltarix.kmreader.modules.user.BindPhoneFragment;
import com.teltarix.kmreader.modules.user.LoginFragment;
import com.teltarix.kmreader.modules.user.RegisterFragment;
import com.teltarix.kmreader.modules.user.ResetPWDFragment;
import com.teltarix.kmreader.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends UserBase {

    static RegisterFragment register() {
        // Registration is reached only through the login page's link, as a user would reach it.
        LoginFragment login = open(LoginFragment.class, null);
        tap(login.getView(), R.id.login_toRegister);
        return next(login.getActivity(), RegisterFragment.class);
    }

    /** Sends an SMS code to the phone typed on the page and types the code back. */
    void smsCode(View root, String phone) {
        type(root, R.id.input_phone, phone);
        tap(root, R.id.send_sms);
        // The code appears in the store once the backend has handled the send request.
        waitFor(() -> backend.store.smsCodes.containsKey(phone));
        type(root, R.id.input_sign, backend.store.smsCodes.get(phone));
    }

    @Test
    public void registerSendsTheEncryptedPasswordAndSignsTheNewMemberIn() {
        String phone = newPhone();
        RegisterFragment page = register();
        View root = page.getView();
        smsCode(root, phone);
        type(root, R.id.input_pwd, "abc12345");
        ((CheckBox) root.findViewById(R.id.register_protocol_select)).setChecked(true);
        tap(root, R.id.register_btn);
        waitFor(() -> shadowOf(page.getActivity()).peekNextStartedActivity() != null);

        // The password must not appear in plain text in the first register request.
        assertFalse(backend.calls("member/phonePwdRegister").get(0).contains("abc12345"));
        Store.User u = backend.store.byPhone.get(phone);
        // The backend account holds the password as typed, so the backend recovered it from the
        // request.
        assertEquals("abc12345", u.password);
        assertEquals(u, backend.store.tokens.get(SPUtils.get("token")));
        assertFalse(SPUtils.get("isYouke", true));
        assertTrue(shadowOf(page.getActivity()).getNextStartedActivity().getBooleanExtra("flag", false)); // the invite-code page follows
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void registerChecksEachFieldInTurn() {
        RegisterFragment page = register();
        View root = page.getView();
        // Each row is phone, code and password. Each fixes the previous row's problem, so the next
        // check is reached. For example, "12345" fails only on length, and the last row fails only
        // because the protocol box is unchecked.
        String[][] steps = {{"", "", ""}, {"1234", "", ""}, {"13800000000", "", ""}, {"13800000000", "1234", ""}, {"13800000000", "1234", "12345"}, {"13800000000", "1234", "123456"}};
        String[] said = {"手机号码不能为空", "手机号码格式不正确", "验证码不能为空", "密码不能为空", "密码不能少于6位", "请先阅读并同意用户协议"};
        for (int i = 0; i < steps.length; i++) {
            type(root, R.id.input_phone, steps[i][0]);
            type(root, R.id.input_sign, steps[i][1]);
            type(root, R.id.input_pwd, steps[i][2]);
            tap(root, R.id.register_btn);
            assertEquals(said[i], message(page.getActivity()));
        }
        // A seven-digit number fails the send-code check as well.
        type(root, R.id.input_phone, "1380000");
        tap(root, R.id.send_sms);
        assertEquals("请输入正确的手机号码", message(page.getActivity()));
        // None of the steps reached the register endpoint.
        assertTrue(backend.calls("member/phonePwdRegister").stream().noneMatch(c -> c.contains("13800000000")));
    }

    @Test
    public void resetPasswordNeedsTheCodeSentToThePhone() {
        // Built directly instead of signed in, and indexed by phone so reset can find the account.
        Store.User u = backend.store.newUser(false);
        u.phone = newPhone();
        backend.store.byPhone.put(u.phone, u);
        LoginFragment login = open(LoginFragment.class, null);
        tap(login.getView(), R.id.forget_pwd);
        ResetPWDFragment page = next(login.getActivity(), ResetPWDFragment.class);
        View root = page.getView();
        smsCode(root, u.phone);
        type(root, R.id.input_pwd, "newpass1");
        tap(root, R.id.ok_btn);
        waitFor(() -> page.getActivity().isFinishing());
        // The same account object now holds the new password.
        assertEquals("newpass1", u.password);
    }

    @Test
    public void aMemberBindsAPhoneFromTheMinePage() {
        Store.User u = signIn(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(mine(main).getView(), R.id.mine_bindPhone);
        BindPhoneFragment page = next(main, BindPhoneFragment.class);
        View root = page.getView();
        String phone = newPhone();
        type(root, R.id.input_phone, phone);
        tap(root, R.id.send_sms);
        // Binding also needs the image captcha before an SMS code is sent.
        assertEquals("图形验证码不能为空", message(page.getActivity()));
        type(root, R.id.login_verify_input, captcha());
        // Retypes the same phone and then sends the code, this time with the captcha filled in.
        smsCode(root, phone);
        tap(root, R.id.bind_btn);
        waitFor(() -> page.getActivity().isFinishing());
        assertEquals(phone, u.phone);
    }
}

package com.raltedex.xiuxiulive.ui.login;

import static com.raltedex.xiuxiulive.AppTestSupport.awaitSmsCode;
import static com.raltedex.xiuxiulive.AppTestSupport.click;
import static com.raltedex.xiuxiulive.AppTestSupport.currentFragment;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.setText;
import static com.raltedex.xiuxiulive.AppTestSupport.startApp;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.AppTestSupport;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.TestUsers;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/**
 * WeChat and phone login, register and password reset, from the app's start against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static final Random RANDOM = new Random();

    /**
     * Ends a test as a user leaving the app: the SMS countdown (which outlives its screen) runs out, and the screens
     * left open (and fragments kept on a back stack) leave EventBus as their onDestroy would, so that they do not
     * answer the next test's events.
     */
    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }

    /** Without the WeChat app the button says so; WeChat's sign-in result through WXEntryActivity logs in. */
    @Test
    public void wechatLogin() {
        LoginActivity login = openLogin();
        click(login, R.id.fragment_select_login_way_wechat_login);
        assertEquals(login.getString(R.string.you_not_install_wx), ShadowToast.getTextOfLatestToast());

        wechatAnswers(server().wechatCode("微信用户" + RANDOM.nextInt(1000)));
        followStarted(login, HomeActivity.class);
        assertTrue(App.isLogin());
    }

    /** Phone and password log in to the home screen. */
    @Test
    public void phoneLogin() {
        PhoneLoginFragment fragment = openPhoneLogin();
        loginWith(fragment, "13800000000", "123456");
        followStarted(fragment.getActivity(), HomeActivity.class);
        assertEquals("13800000000", App.getUserBean().getPhone());
    }

    /** An empty phone and a wrong password are refused, the latter with the server's message. */
    @Test
    public void phoneLoginRefusals() {
        PhoneLoginFragment fragment = openPhoneLogin();
        loginWith(fragment, "", "123456");
        assertEquals(fragment.getString(R.string.please_input_phone_number), ShadowToast.getTextOfLatestToast());
        loginWith(fragment, "13800000000", "wrong1");
        waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.isLogin());
    }

    /** A wrong SMS code is refused with the server's message; the right one registers and lands on the home screen. */
    @Test
    public void register() {
        PhoneLoginFragment login = openPhoneLogin();
        String phone = newPhone();
        String code = fillRegister(login, phone, false);
        waitUntil("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertNull(server().userIdByPhone(phone));

        View view = ((RegisterFindPswFragment) currentFragment(login.getActivity())).getView();
        setText(view, R.id.fragment_register_ed_verification, code);
        click(view, R.id.fragment_register_btn_sure);
        followStarted(login.getActivity(), HomeActivity.class);
        assertEquals(phone, App.getUserBean().getPhone());
        assertNotNull(server().userIdByPhone(phone));
    }

    /** Opens the register screen, gets the code, types it (or a wrong one), picks an interest and taps register. */
    private static String fillRegister(PhoneLoginFragment login, String phone, boolean rightCode) {
        click(login.getView(), R.id.fragment_phone_login_tv_register);
        View view = ((RegisterFindPswFragment) currentFragment(login.getActivity())).getView();
        String code = sendCode(view, phone);
        setText(view, R.id.fragment_register_ed_verification, rightCode ? code : code.equals("111111") ? "222222" : "111111");
        setText(view, R.id.fragment_register_ed_psw, "abc123");
        click(view, R.id.fragment_register_edit_rl_interest);
        TextView interest = view.findViewById(R.id.fragment_register_edit_tv_interest);
        waitUntil("the interest list", () -> {
            Fragment dialog = login.getActivity().getSupportFragmentManager().findFragmentByTag("InterestDialog");
            if (dialog != null && dialog.getView() != null) {
                dialog.getView().findViewById(R.id.dialog_select_tv_sure).performClick();
            }
            return !interest.getText().toString().equals(login.getString(R.string.please_select_interest));
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(view, R.id.fragment_register_btn_sure);
        return code;
    }

    /** Reset a forgotten password by SMS, then log in with the new one. */
    @Test
    public void resetPassword() throws Exception {
        String phone = TestUsers.register("1");
        PhoneLoginFragment login = openPhoneLogin();
        click(login.getView(), R.id.fragment_phone_login_tv_forget);
        View view = ((RegisterFindPswFragment) currentFragment(login.getActivity())).getView();
        setText(view, R.id.fragment_register_ed_verification, sendCode(view, phone));
        setText(view, R.id.fragment_register_ed_psw, "new123");
        click(view, R.id.fragment_register_btn_sure);
        waitUntil("back on the phone login", () -> currentFragment(login.getActivity()) instanceof PhoneLoginFragment);

        PhoneLoginFragment again = currentFragment(login.getActivity());
        loginWith(again, phone, "new123");
        followStarted(login.getActivity(), HomeActivity.class);
        assertEquals(phone, App.getUserBean().getPhone());
    }

    // ------------------------------------------------------------------ helpers

    /** The WeChat app hands its sign-in code to the app's WXEntryActivity, as WeChat's SDK channel carries it. */
    public static void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static LoginActivity openLogin() {
        server();
        return startApp(LoginActivity.class);
    }

    public static PhoneLoginFragment openPhoneLogin() {
        LoginActivity login = openLogin();
        click(login, R.id.fragment_select_login_way_phone_login);
        return currentFragment(login);
    }

    public static void loginWith(PhoneLoginFragment fragment, String phone, String password) {
        setText(fragment.getView(), R.id.fragment_phone_login_ed_phone, phone);
        setText(fragment.getView(), R.id.fragment_phone_login_ed_psw, password);
        click(fragment.getView(), R.id.fragment_phone_login_btn_login);
    }

    /** Types the phone, taps "get code" and returns the code the server sent. */
    private static String sendCode(View view, String phone) {
        setText(view, R.id.fragment_register_ed_phone, phone);
        click(view, R.id.fragment_register_tv_verification);
        return awaitSmsCode(phone);
    }
}

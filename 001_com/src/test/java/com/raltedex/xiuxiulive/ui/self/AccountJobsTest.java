/*
 * Exercises the account jobs a logged-in user reaches from HomeActivity's self tab: changing the
 * password, binding or rebinding a phone, binding WeChat, logging out and applying as an anchor.
 * Each test first logs a user in, either through TestUsers or through the Wechatlogin API call. It
 * then walks the screens by clicking views and following each activity that gets started, typing
 * SMS codes taken from awaitSmsCode. Finally it checks the outcome against the server's records,
 * App's stored user or App.isLogin. The private openers chain in order: the self tab, then
 * settings on top of it, then account safety on top of settings.
 */
package com.raltedex.xiuxiulive.ui.self;

import static com.raltedex.xiuxiulive.AppTestSupport.awaitSmsCode;
import static com.raltedex.xiuxiulive.AppTestSupport.click;
import static com.raltedex.xiuxiulive.AppTestSupport.currentFragment;
import static com.raltedex.xiuxiulive.AppTestSupport.followStarted;
import static com.raltedex.xiuxiulive.AppTestSupport.picked;
import static com.raltedex.xiuxiulive.AppTestSupport.png;
import static com.raltedex.xiuxiulive.AppTestSupport.post;
import static com.raltedex.xiuxiulive.AppTestSupport.server;
import static com.raltedex.xiuxiulive.AppTestSupport.setText;
import static com.raltedex.xiuxiulive.AppTestSupport.waitUntil;
import static com.raltedex.xiuxiulive.TestUsers.loginNewUser;
import static com.raltedex.xiuxiulive.TestUsers.newPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raltedex.xiuxiulive.App;
import com.raltedex.xiuxiulive.AppTestSupport;
import com.raltedex.xiuxiulive.R;
import com.raltedex.xiuxiulive.model.PersonalExBean;
import com.raltedex.xiuxiulive.ui.home.HomeActivity;
import com.raltedex.xiuxiulive.ui.login.LoginActivity;
import com.raltedex.xiuxiulive.ui.login.LoginJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The account jobs of a logged-in user (settings, account safety, anchor application) against the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Ends each test as a user leaving the app (see LoginJobsTest). */
    @After
    public void leaveApp() throws Exception {
        AppTestSupport.leaveApp();
    }

    /** Change the password by SMS from the account safety screen; the new one logs in. */
    @Test
    public void changePassword() throws Exception {
        // The phone is kept because it is both where the SMS code goes and the username for the
        // final API login.
        String phone = loginNewUser(0, "1").getPhone();
        AccountSafetyActivity safety = openAccountSafety();
        click(safety, R.id.activity_account_safety_tv_update_psw);
        UpdatePswActivity update = followStarted(safety, UpdatePswActivity.class);
        setText(update, R.id.activity_update_psw_ed_phone, phone);
        // The verification tap comes before awaitSmsCode, so a code has been requested for this
        // phone before it is asked for.
        click(update, R.id.activity_update_psw_tv_verification);
        setText(update, R.id.activity_update_psw_ed_verification, awaitSmsCode(phone));
        setText(update, R.id.activity_update_psw_ed_psw, "chg123");
        click(update, R.id.activity_update_psw_btn_sure);
        // Finishing of the screen is the only on-screen sign the test waits for; the server-side
        // check follows it.
        waitUntil("the screen closes", update::isFinishing);
        // A direct API login with the new password must answer with code 200.
        assertEquals(200, post("App.Login.Login", "username", phone, "password", "chg123").get("code").getAsInt());
    }

    /** A user without a phone (a WeChat sign-up) binds one by SMS. */
    @Test
    public void bindPhone() throws Exception {
        // This user has no phone, so the bind-phone row leads to BindPhoneActivity here, whereas
        // changeBoundPhone reaches ChangeBindPhoneActivity from the same row.
        loginWechatUser();
        AccountSafetyActivity safety = openAccountSafety();
        click(safety, R.id.activity_account_safety_rl_bind_phone);
        BindPhoneActivity bind = followStarted(safety, BindPhoneActivity.class);
        String phone = newPhone();
        setText(bind, R.id.activity_bind_phone_ed_phone, phone);
        click(bind, R.id.activity_bind_phone_tv_verification);
        setText(bind, R.id.activity_bind_phone_ed_verification, awaitSmsCode(phone));
        click(bind, R.id.activity_bind_phone_btn_sure);
        waitUntil("the screen closes", bind::isFinishing);
        // The server must map the newly bound phone to the logged-in user's id.
        assertEquals(App.getUserBean().getUserId(), server().userIdByPhone(phone));
    }

    /**
     * Change the bound phone: the old phone's code, then the new phone's code. The new phone step comes right after the
     * old phone's code, starts empty and sends the new phone a code.
     */
    @Test
    public void changeBoundPhone() throws Exception {
        String oldPhone = loginNewUser(0, "1").getPhone();
        AccountSafetyActivity safety = openAccountSafety();
        click(safety, R.id.activity_account_safety_rl_bind_phone);
        ChangeBindPhoneActivity change = followStarted(safety, ChangeBindPhoneActivity.class);
        // The first step fills whatever fragment the change screen shows first, with the old phone
        // and its code.
        confirmByCode(currentFragment(change).getView(), oldPhone);
        // The second step counts as reached only once the shown fragment is a
        // ChangeBindNewPhoneFragment.
        waitUntil("the new phone step", () -> currentFragment(change) instanceof ChangeBindNewPhoneFragment);

        View step = currentFragment(change).getView();
        // The new-phone step's phone field must be empty, not prefilled with the old number.
        assertEquals("", ((TextView) step.findViewById(R.id.activity_change_phone_ed_phone)).getText().toString());
        String newPhone = newPhone();
        // The same helper fills the new step because both steps use the same view ids, found under
        // the step's own root view.
        confirmByCode(step, newPhone);
        waitUntil("the screen closes", change::isFinishing);
        assertEquals(App.getUserBean().getUserId(), server().userIdByPhone(newPhone));
        // After the change the old phone must map to no user at all.
        assertEquals(null, server().userIdByPhone(oldPhone));
    }

    /** Bind WeChat: without the app the row says so; WeChat's result through WXEntryActivity binds it. */
    @Test
    public void bindWechat() throws Exception {
        loginNewUser(0, "1");
        AccountSafetyActivity safety = openAccountSafety();
        click(safety, R.id.activity_account_safety_rl_bind_wechat);
        // With no WeChat app on the Robolectric host, the tap only produces the you_not_install_wx
        // toast.
        assertEquals(safety.getString(R.string.you_not_install_wx), ShadowToast.getTextOfLatestToast());

        // The bind finishes by handing LoginJobsTest.wechatAnswers a code the server issues for
        // the nickname 绑定的微信, which the row must then display.
        LoginJobsTest.wechatAnswers(server().wechatCode("绑定的微信"));
        waitUntil("the bind", () -> safety.getString(R.string.bind_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定的微信", ((TextView) safety.findViewById(R.id.activity_account_safety_tv_bind_wechat)).getText().toString());
        // The stored user's bind flag must read "1" after the bind.
        assertEquals("1", App.getUserBean().getBindWechat());
    }

    /** Log out from the settings, confirmed, back to the login screen. */
    @Test
    public void logout() throws Exception {
        loginNewUser(0, "1");
        SettingActivity setting = openSetting();
        click(setting, R.id.activity_set_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        followStarted(setting, LoginActivity.class);
        assertFalse(App.isLogin());
    }

    /** Apply as an anchor from the self page's review row, with two photos and the SMS code. */
    @Test
    public void anchorApplication() throws Exception {
        String phone = loginNewUser(0, "1").getPhone();
        HomeActivity home = openSelfTab();
        click(home, R.id.fragment_self_ll_review);
        AnchorAuthenticationActivity apply = followStarted(home, AnchorAuthenticationActivity.class);
        setText(apply, R.id.activity_anchor_authentication_ed_name, "张三");
        setText(apply, R.id.activity_anchor_authentication_ed_id, "110101199001011234");
        setText(apply, R.id.activity_anchor_authentication_ed_alipay, "zhangsan@example.com");
        setText(apply, R.id.activity_anchor_authentication_ed_phone, phone);
        click(apply, R.id.activity_anchor_authentication_tv_code);
        setText(apply, R.id.activity_anchor_authentication_ed_code, awaitSmsCode(phone));
        // Storage permissions are granted before the photo slots are tapped, since pickPhoto
        // delivers the picked file right after its tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pickPhoto(apply, R.id.activity_anchor_authentication_iv_one, "one.png");
        pickPhoto(apply, R.id.activity_anchor_authentication_iv_two, "two.png");
        click(apply, R.id.activity_anchor_authentication_tv_submit);
        waitUntil("the screen closes", apply::isFinishing);
        // The stored user's identity status must read "2" once the application screen has closed.
        assertEquals("2", App.getUserBean().getIdentityAuthentication());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in a new WeChat-only user (no phone). */
    private static void loginWechatUser() {
        // The unionid and openid carry System.nanoTime, so repeated calls send different
        // identifiers. The reply's data is parsed into PersonalExBean and set as the logged-in
        // user with App.setLoginMeg.
        App.setLoginMeg(new Gson().fromJson(post("App.Login.Wechatlogin", "unionid", "u" + System.nanoTime(),
                "openid", "o" + System.nanoTime(), "nickname", "微信用户").get("data"), PersonalExBean.class));
    }

    /**
     * Builds and sets up a new HomeActivity and taps the self radio button. The home activity
     * itself is returned, since the self-tab rows are clicked on its views.
     */
    private static HomeActivity openSelfTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.activity_home_rb_self);
        return home;
    }

    /**
     * Each opener starts from the screen the previous one returns: settings come from a fresh self
     * tab, and account safety comes from settings.
     */
    private static SettingActivity openSetting() {
        HomeActivity home = openSelfTab();
        click(home, R.id.fragment_self_tv_set);
        return followStarted(home, SettingActivity.class);
    }

    private static AccountSafetyActivity openAccountSafety() {
        SettingActivity setting = openSetting();
        click(setting, R.id.activity_setting_tv_safety);
        return followStarted(setting, AccountSafetyActivity.class);
    }

    /** Taps the photo slot and answers as the picker would, with a PNG file. */
    private static void pickPhoto(Activity activity, int slot, String name) throws Exception {
        click(activity, slot);
        // Delivers the result straight to the activity with request code 113 and RESULT_OK,
        // carrying an intent from picked around a PNG made by png(name); no picker activity is
        // followed.
        shadowOf(activity).callOnActivityResult(113, Activity.RESULT_OK, picked(png(name)));
    }

    /** One step of changing the bound phone: the phone, its SMS code, and "sure". */
    private static void confirmByCode(View step, String phone) {
        // One step serves both the old-phone and new-phone stages; the tap on verification comes
        // before awaitSmsCode, as in changePassword.
        setText(step, R.id.activity_change_phone_ed_phone, phone);
        click(step, R.id.activity_change_phone_tv_verification);
        setText(step, R.id.activity_change_phone_ed_verification, awaitSmsCode(phone));
        click(step, R.id.activity_change_phone_btn_sure);
    }
}

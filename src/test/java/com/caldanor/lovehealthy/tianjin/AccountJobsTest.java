/*
 * Runs the app's account flows end to end under Robolectric by tapping and typing on the real
 * screens. host.run lets simulated time pass, and runUntil waits up to a limit for an activity of
 * a class to come to the front. Backend serves the app's requests and reads back what it sent,
 * such as the last SMS code and the captcha offset for a phone. Assertions look at toasts, the
 * front activity, stored prefs and the server's own answers. Tests that change an account's
 * password, phone or existence restore it in finally, so the others find it as seeded.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.lovehealthy.tianjin.ui.activity.AboutActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.BindPhoneActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.DeleteAccountActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.SetActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.AuthDialog;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CaptchaDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.CheckCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.ResetPwdFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.tianjin.view.captcha.PictureVertifyView;
import com.caldanor.lovehealthy.tianjin.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** Account jobs (login, passwords, logout, phone change, deletion, face toggle, WeChat) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final AppHost host = new AppHost();
    private Backend backend;

    @Before
    public void setUp() {
        // The same Backend the app's requests go to; the tests ask it for texted codes and jigsaw
        // offsets.
        backend = AppHost.useBackend();
        // Set before any launch, so launch() can expect MainActivity in front within its 8
        // seconds.
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
    }

    @Test
    public void passwordLoginWaitsForTheTickedBoxThenTheTabShowsTheUser() {
        PwdPhoneLoginActivity login = loginScreen();
        ((TextView) login.findViewById(R.id.rong_division_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("Zw123456");
        // The agreement box starts unticked, so this first tap only shows the protocol toast and
        // the login screen stays.
        login.findViewById(R.id.tv_next_step).performClick();
        host.run(1000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.agreed_to_the_protocol), AppHost.toast());
        assertTrue(host.front() instanceof PwdPhoneLoginActivity);

        // Tapping the agreement text ticks the box, and the second tap on next logs in.
        login.findViewById(R.id.user_agreement_tv).performClick();
        host.run(100);
        login.findViewById(R.id.tv_next_step).performClick();
        MainActivity main = host.runUntil(MainActivity.class, 3000);
        // ll_tab4 is the user-centre tab; after login it shows the account's nickname and hides
        // the login/register entry.
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(500);
        assertEquals("张伟", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.login_register).getVisibility());
    }

    @Test
    public void smsLoginSolvesTheJigsawAndLogsInWithTheTextedCode() {
        VerifyCodeFragment verify = passCaptcha("13800000002");
        // The code is typed key by key, and no button follows: the field itself goes on once the
        // code is complete.
        type(verify.inputVerifyCodeEt, backend.lastSmsCode("13800000002"));
        host.runUntil(MainActivity.class, 3000);
        // The session flag and nickname go to the default prefs, the phone to the config prefs.
        assertEquals(true, PrefsUtil.getDefault("isrealogin", false));
        assertEquals("李娜", PrefsUtil.getDefault("usernickname", ""));
        assertEquals("13800000002", PrefsUtil.getConfig("userphone", ""));
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndAResendGoesThroughTheJigsawAgain() {
        VerifyCodeFragment verify = passCaptcha("13800000001");
        String first = backend.lastSmsCode("13800000001");
        // Always differs from the real code: 1111 when the real one is 0000, otherwise 0000.
        type(verify.inputVerifyCodeEt, first.equals("0000") ? "1111" : "0000");
        host.run(1000);
        assertEquals("短信验证码错误,请重试", AppHost.toast());
        assertTrue(host.front() instanceof FacePhoneLoginActivity);
        assertEquals(false, PrefsUtil.getDefault("isrealogin", false));

        // Resending is blocked by a countdown; 60 seconds of simulated time enable it again.
        assertFalse(verify.regainVerifyCodeTv.isEnabled());
        host.run(60_000);
        verify.regainVerifyCodeTv.performClick();
        host.run(2000);
        // A resend brings up a new jigsaw, and solving it closes the dialog and texts a fresh
        // code.
        slide(host.dialog(CaptchaDialogFragment.class), backend.captchaOffset("13800000001"));
        host.run(2000);
        assertNull(host.dialog(CaptchaDialogFragment.class));
        // The wrong code had four digits, so four deletes empty the field before the new code goes
        // in.
        for (int i = 0; i < 4; i++) {
            verify.inputVerifyCodeEt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        type(verify.inputVerifyCodeEt, backend.lastSmsCode("13800000001"));
        host.runUntil(MainActivity.class, 3000);
        assertEquals(true, PrefsUtil.getDefault("isrealogin", false));
    }

    @Test
    public void aWrongSlideIsRetriedWithoutAnySms() {
        smsLoginScreen("13900000012").findViewById(R.id.tv_next_step).performClick();
        host.run(2000);
        CaptchaDialogFragment captcha = host.dialog(CaptchaDialogFragment.class);
        int offset = backend.captchaOffset("13900000012");
        // Slides 30 points off the true offset: leftwards when the offset is above 50, rightwards
        // otherwise, so the slide is always wrong. For example, 70 slides to 40 and 20 slides to
        // 50.
        slide(captcha, offset > 50 ? offset - 30 : offset + 30);
        host.run(1000);
        // A failed slide texts nothing, leaves the same dialog open for another try and doesn't
        // move on to the code page.
        assertNull(backend.lastSmsCode("13900000012"));
        assertNotNull(host.dialog(CaptchaDialogFragment.class));
        assertNull(host.fragment(VerifyCodeFragment.class));

        // The dialog kept from the failed try takes the correct slide.
        slide(captcha, offset);
        host.run(2000);
        assertNotNull(backend.lastSmsCode("13900000012"));
        assertNotNull(host.fragment(VerifyCodeFragment.class));
    }

    @Test
    public void forgotPasswordResetsItWithTheTextedCode() {
        try {
            PwdPhoneLoginActivity login = loginScreen();
            // On the password login screen, check_code_tv is the forgot-password link.
            assertEquals("忘记密码", ((TextView) login.findViewById(R.id.check_code_tv)).getText().toString());
            login.findViewById(R.id.check_code_tv).performClick();
            host.run(500);
            View check = host.fragment(CheckCodeFragment.class).getView();
            ((TextView) check.findViewById(R.id.rongDivisionEditText)).setText("13800000003");
            // Asks for a code for this phone; the line below reads that code back from Backend.
            check.findViewById(R.id.regainVerifyCodeTv).performClick();
            host.run(1000);
            ((TextView) check.findViewById(R.id.etCode)).setText(backend.lastSmsCode("13800000003"));
            check.findViewById(R.id.tvNextStep).performClick();
            host.run(500);
            // With no repeat given, both fields get the same new password.
            setPassword("Cd654321");

            // A new login activity comes up, not the one the test started on, and its password
            // field already holds the new password.
            PwdPhoneLoginActivity again = host.runUntil(PwdPhoneLoginActivity.class, 3000);
            assertTrue(again != login);
            assertEquals("密码重置成功", AppHost.toast());
            assertEquals("Cd654321", ((TextView) again.findViewById(R.id.et_pwd)).getText().toString());
            again.findViewById(R.id.tv_next_step).performClick();
            host.runUntil(MainActivity.class, 3000);
            assertEquals(true, PrefsUtil.getDefault("isrealogin", false));
        } finally {
            // Runs even when an assertion fails, since other tests log in to this account with its
            // original password.
            backend.restoreAccount("13800000003");
        }
    }

    @Test
    public void passwordFormsRefuseEmptyMismatchedAndWeakInputBeforeAnyRequest() {
        loginScreen().findViewById(R.id.check_code_tv).performClick();
        host.run(500);
        View check = host.fragment(CheckCodeFragment.class).getView();
        ((TextView) check.findViewById(R.id.rongDivisionEditText)).setText("13800000003");
        // Without a code, the step is refused with a toast before any request.
        check.findViewById(R.id.tvNextStep).performClick();
        assertEquals("请填写手机号和验证码！", AppHost.toast());
        host.run(100);
        ((TextView) check.findViewById(R.id.etCode)).setText("1234");
        // No code was requested for this phone, and 1234 still leads on to the password form the
        // rest of the test needs.
        check.findViewById(R.id.tvNextStep).performClick();
        host.run(500);

        setPassword("");
        assertEquals("密码不能为空！", AppHost.toast());
        host.run(100);
        setPassword("Cd654321", "Cd654322");
        assertEquals("两次密码必须一致！", AppHost.toast());
        host.run(100);
        // Digits only, so just one of the three kinds and the mix rule fails.
        setPassword("123456");
        assertEquals("密码必须是6位以上18位以下，至少包含字母、数字、符号2种组合", AppHost.toast());
        host.run(100);
        // Passes the mix rule but contains "Admin", and the check matches it against admin
        // regardless of case.
        setPassword("Admin123");
        assertEquals("密码不能包含admin、root、password", AppHost.toast());
        assertTrue(host.front() instanceof PwdPhoneLoginActivity);
        // The config Password is still empty, so none of the attempts was accepted.
        assertEquals("", PrefsUtil.getConfig("Password", ""));
    }

    @Test
    public void changingThePasswordFromSettingsSetsItOnTheServer() {
        try {
            // Logged in, settings' pwd_phone_login opens the password screen with the reset form
            // in front.
            settings("13800000003", "Ly123456").findViewById(R.id.pwd_phone_login).performClick();
            host.runUntil(PwdPhoneLoginActivity.class, 3000);
            host.run(500);
            setPassword("Cd654321");
            host.runUntil(MainActivity.class, 3000);
            assertEquals("密码设置成功", AppHost.toast());
            // The new password is also kept locally in the config prefs.
            assertEquals("Cd654321", PrefsUtil.getConfig("Password", ""));

            // The server now refuses the old password.
            host.login("13800000003", "Ly123456");
            assertEquals("账号或密码错误", AppHost.toast());
            assertTrue(host.login("13800000003", "Cd654321") instanceof MainActivity);
        } finally {
            backend.restoreAccount("13800000003");
        }
    }

    @Test
    public void aNewSmsUserMustSetAnInitialPasswordBeforeMain() {
        // This phone has no account, so the SMS login creates one and sends the user to
        // AboutActivity to set a password.
        passCaptcha("13900000005");
        type(host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt, backend.lastSmsCode("13900000005"));
        AboutActivity about = host.runUntil(AboutActivity.class, 3000);
        // Back is refused with a toast, and the same AboutActivity stays in front until a password
        // is set.
        about.onBackPressed();
        host.run(500);
        assertEquals("为保障您的账户安全，请修改您的初始密码", AppHost.toast());
        assertTrue(host.front() == about);

        setPassword("Ab123456");
        host.runUntil(MainActivity.class, 3000);
        assertEquals("密码设置成功", AppHost.toast());
        // The chosen password works for a later login.
        assertTrue(host.login("13900000005", "Ab123456") instanceof MainActivity);
    }

    @Test
    public void logoutEndsTheServerSessionAndTheTabShowsLoggedOut() throws IOException {
        SetActivity set = settings("13800000001", "Zw123456");
        String token = (String) PrefsUtil.getDefault("h_token", "");
        // The endpoint needs a login, so code 0 shows that the token is live before logout.
        assertTrue(serverAnswer(token).contains("\"code\":0"));
        set.findViewById(R.id.tv_loginout).performClick();
        host.run(100);
        // Logout asks for confirmation first; confirmview is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmview).performClick();
        MainActivity main = host.runUntil(MainActivity.class, 3000);

        assertEquals(false, PrefsUtil.getDefault("isrealogin", false));
        assertEquals("", PrefsUtil.getDefault("h_token", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_register).getVisibility());
        // The same token now gets 401, so logout ended the session on the server, not only in the
        // prefs.
        assertTrue(serverAnswer(token).contains("\"code\":401"));
    }

    @Test
    public void changingTheBoundPhoneMovesTheAccountToTheNewNumber() {
        try {
            settings("13800000002", "Ln123456").findViewById(R.id.bind_phone).performClick();
            BindPhoneActivity bind = host.runUntil(BindPhoneActivity.class, 3000);
            // Changing the phone starts by checking the current number with a code texted to it.
            bind.findViewById(R.id.tv_change_phone).performClick();
            host.run(1000);
            type(host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt, backend.lastSmsCode("13800000002"));
            host.runUntil(FacePhoneLoginActivity.class, 3000);
            host.run(500);
            View getCode = host.fragment(GetCodeFragment.class).getView();
            ((TextView) getCode.findViewById(R.id.rong_division_edittext)).setText("13900000007");
            // The new number then gets its own code from GetCodeFragment.
            getCode.findViewById(R.id.tv_next_step).performClick();
            host.run(1000);
            type(host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt, backend.lastSmsCode("13900000007"));
            host.run(1000);

            assertTrue(host.front() == bind);
            View success = bind.findViewById(R.id.rl_change_success);
            assertEquals(View.VISIBLE, success.getVisibility());
            // It lies over the old number's code page, which is still in the container.
            ViewGroup frame = (ViewGroup) success.getParent();
            assertEquals(success, frame.getChildAt(frame.getChildCount() - 1));
            // The prefs key ends in a space, and the new number has to be stored under exactly
            // that key.
            assertEquals("13900000007", PrefsUtil.getDefault("useraccount ", ""));
            host.runUntil(SetActivity.class, 3000);
            // The account moved with its password: the new number logs in with the unchanged one.
            assertTrue(host.login("13900000007", "Ln123456") instanceof MainActivity);
        } finally {
            backend.restoreAccount("13800000002");
        }
    }

    @Test
    public void deletingTheAccountCancelsItOnTheServer() {
        try {
            settings("13800000003", "Ly123456").findViewById(R.id.bind_phone).performClick();
            // Account deletion sits on the phone-binding page, behind ll_exit_account.
            host.runUntil(BindPhoneActivity.class, 3000).findViewById(R.id.ll_exit_account).performClick();
            DeleteAccountActivity delete = host.runUntil(DeleteAccountActivity.class, 3000);
            // The page masks the middle four digits of the bound phone.
            assertEquals("将 138****0003 所绑定的账号注销",
                    ((TextView) delete.findViewById(R.id.tv_account)).getText().toString());
            delete.findViewById(R.id.btn_delete).performClick();
            host.run(100);
            ShadowDialog.getLatestDialog().findViewById(R.id.confirmview).performClick();
            host.runUntil(MainActivity.class, 3000);

            assertEquals("账号已注销", AppHost.toast());
            assertEquals(false, PrefsUtil.getDefault("isrealogin", false));
            // After deletion, the server refuses the old credentials.
            host.login("13800000003", "Ly123456");
            assertEquals("账号或密码错误", AppHost.toast());
        } finally {
            backend.restoreAccount("13800000003");
        }
    }

    /** The toggle only runs the access check; its disable branch (disableFaceAuth) is never reached. */
    @Test
    public void faceAuthToggleAsksAnUnauthenticatedUserToAuthenticate() {
        SetActivity set = settings("13800000003", "Ly123456");
        AppHost.tap(set.findViewById(R.id.face_auth_tb));
        host.run(500);
        AuthDialog dialog = host.dialog(AuthDialog.class);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        FacePhoneLoginActivity auth = host.runUntil(FacePhoneLoginActivity.class, 3000);
        // The face-auth screen opens with loginType 7, and the face flag stays off until the user
        // authenticates.
        assertEquals(7, auth.loginType);
        assertEquals(false, PrefsUtil.getDefault("ifFaceUser", false));
    }

    /**
     * The WeChat button's handler is empty, and the auth code WeChat hands back (Event 1008) goes
     * to an empty showMessage: both leave the login screen as it was. The WeChat bind page
     * (VerifyCodeFragment type 2) has no caller.
     */
    @Test
    public void weChatLoginGoesNoFurtherThanTheCodeTakesIt() {
        PwdPhoneLoginActivity login = loginScreen();
        // Like the login button, the WeChat button first checks the agreement box and shows the
        // same toast.
        login.findViewById(R.id.ll_extra_login).performClick();
        host.run(100);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.agreed_to_the_protocol), AppHost.toast());
        login.findViewById(R.id.user_agreement_tv).performClick();
        host.run(100);
        // Clears earlier toasts, so the null checks below only see what follows this point.
        ShadowToast.reset();
        login.findViewById(R.id.ll_extra_login).performClick();
        host.run(1000);
        assertTrue(host.front() == login);
        assertNull(AppHost.toast());

        // WXEntryActivity posts the code and closes, which it does only once it handled the answer.
        host.start(weChatAuthAnswer("auth-code-1"));
        host.run(500);
        assertTrue(host.front() == login);
        assertNull(AppHost.toast());
        assertEquals(false, PrefsUtil.getDefault("isrealogin", false));
    }

    // ---------------------------------------------------------------- a person's steps

    private MainActivity launch() {
        host.launch();
        // Waits longer than the other steps, since the launch screens come before MainActivity.
        return host.runUntil(MainActivity.class, 8000);
    }

    /** Logged out, the user centre's settings icon opens the password login. */
    private PwdPhoneLoginActivity loginScreen() {
        MainActivity main = launch();
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(500);
        // Logged out, iv_setting leads to the password login; logged in, as in settings(), it
        // opens SetActivity.
        main.findViewById(R.id.iv_setting).performClick();
        return host.runUntil(PwdPhoneLoginActivity.class, 3000);
    }

    /** The password login switched to SMS login, with the phone typed and the box ticked. */
    private FacePhoneLoginActivity smsLoginScreen(String phone) {
        // tv_pwd_login switches from the password login to the SMS login activity.
        loginScreen().findViewById(R.id.tv_pwd_login).performClick();
        FacePhoneLoginActivity login = host.runUntil(FacePhoneLoginActivity.class, 3000);
        ((TextView) login.findViewById(R.id.rong_edittext)).setText(phone);
        // Ticks the agreement box; without it, next would only show the protocol toast.
        login.findViewById(R.id.user_agreement).performClick();
        host.run(100);
        return login;
    }

    /** SMS login up to the code screen: next, the server's jigsaw solved by sliding. */
    private VerifyCodeFragment passCaptcha(String phone) {
        smsLoginScreen(phone).findViewById(R.id.tv_next_step).performClick();
        host.run(2000);
        CaptchaDialogFragment captcha = host.dialog(CaptchaDialogFragment.class);
        PictureVertifyView picture = captcha.getDialog().findViewById(R.id.piece);
        // A drawable and a positive block size show the jigsaw arrived before any slide.
        assertNotNull(picture.getDrawable());
        assertTrue(picture.getBlockSize() > 0);
        slide(captcha, backend.captchaOffset(phone));
        host.run(2000);
        assertNull(host.dialog(CaptchaDialogFragment.class));
        return host.fragment(VerifyCodeFragment.class);
    }

    /** Logs in with the password from the app's start and opens settings from the user centre. */
    private SetActivity settings(String phone, String password) {
        launch();
        host.login(phone, password);
        MainActivity main = host.runUntil(MainActivity.class, 3000);
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(500);
        main.findViewById(R.id.iv_setting).performClick();
        return host.runUntil(SetActivity.class, 3000);
    }

    /** Fills both fields of the ResetPwdFragment in front and taps its button. */
    private void setPassword(String password, String... repeat) {
        // With one repeat argument the confirm field gets that instead, which is how the mismatch
        // case is made.
        View form = host.fragment(ResetPwdFragment.class).getView();
        ((TextView) form.findViewById(R.id.et_pw1)).setText(password);
        ((TextView) form.findViewById(R.id.et_pw2)).setText(repeat.length > 0 ? repeat[0] : password);
        form.findViewById(R.id.tv_next_step).performClick();
        host.run(1500);
    }

    /**
     * Drags the captcha's slider as a finger would: down on the thumb, then right until the block
     * stands offset percent of the way across the picture, then up.
     */
    private static void slide(CaptchaDialogFragment dialog, int offset) {
        PictureVertifyView picture = dialog.getDialog().findViewById(R.id.piece);
        SeekBar bar = dialog.getDialog().findViewById(R.id.seek_bar);
        // target is where the block's left edge should end, in pixels; free is the block's whole
        // travel. For example, width 600, block 100 and offset 40 give target 240 and free 500.
        float target = offset * picture.getWidth() / 100f;
        float free = picture.getWidth() - picture.getBlockSize();
        long t = SystemClock.uptimeMillis();
        float x = bar.getPaddingLeft();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves one pixel per event, 10 ms apart, reading the progress as a percentage of free,
        // until it reaches target or the finger passes the bar's end. In the example, progress 48
        // gives 240 and stops the loop.
        while (bar.getProgress() / 100f * free < target && x < bar.getWidth()) {
            x += 1;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts the finger where the last move left it, which ends the drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types the digits on the code field's keyboard. */
    private static void type(CustomInputEditText field, String digits) {
        for (char c : digits.toCharArray()) {
            // The key code is found by offset from KEYCODE_0, so the string must hold only the
            // digits 0 to 9.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    /**
     * The intent WeChat starts WXEntryActivity with after the user allowed the login: the auth
     * response and the message envelope, with the checksum the SDK computes for it.
     */
    private static Intent weChatAuthAnswer(String code) {
        // A successful auth response carrying the given code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum call below takes the same content string as the CONTENT extra.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString(ConstantsAPI.CONTENT, content);
        extras.putInt(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        extras.putString(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
        extras.putByteArray(ConstantsAPI.CHECK_SUM,
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        extras.putInt("_wxapi_command_type", resp.getType());
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }

    /** What the server answers a logged-in request made with this token. */
    private String serverAnswer(String token) throws IOException {
        // The assertions read the body, not the HTTP status: a 401 shows up as a code inside the
        // JSON, and reading the stream here raises no error.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + "api/v2/user/auth/code/have").openConnection();
        // The token goes in the same header name the app's own requests use.
        connection.setRequestProperty("token", token);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

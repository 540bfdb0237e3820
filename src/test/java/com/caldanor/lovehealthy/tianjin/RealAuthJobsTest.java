/*
 * Drives real-name authentication end to end through AppHost. Each test launches the app, logs in
 * as a seeded account, and reaches either the auth form from the banner or the upgrade flow from
 * the records tab. It then asserts on AuthLoadingFragment and on the values saved in PrefsUtil.
 * The Backend handle from setUp serves logins, SMS codes and the realAuth switch, and it keeps
 * account changes, so restoreServer resets the three accounts and reopens the switch after every
 * test. The helpers nest: authForm calls mainAs, and verifyPhone calls requestCode and type, which
 * calls press. Timing comes from host.run and runUntil budgets in milliseconds.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.ui.activity.ChangeFamilyActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.AuthTipsDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.AuthFailDetailFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.AuthLoadingFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentFile;
import com.caldanor.lovehealthy.tianjin.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.RealAuthFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.gif.GifDrawable;

import backend.Backend;

/** Real-name authentication from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealAuthJobsTest {
    private final AppHost host = new AppHost();
    /**
     * Set in setUp from useBackend and shared by the helpers and restoreServer. It is null until
     * setUp runs.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.useBackend();
        // These config values are written before any helper calls host.launch, so the app starts
        // with them already in place.
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        PrefsUtil.putConfig("guide_help", false);
    }

    /** The server keeps what these tests change; other classes expect the seed's accounts and switch. */
    @After
    public void restoreServer() {
        backend.restoreAccount("13800000001");
        backend.restoreAccount("13800000002");
        backend.restoreAccount("13800000003");
        // closedRealAuthSwitchShowsTheServersMessageAndConfirmCloses writes false through the same
        // object, and this line puts it back to true.
        realAuthSwitch().addProperty("open", true);
    }

    private JsonObject realAuthSwitch() {
        // Walks the seed from functions to realAuth. The tests write the open property through the
        // JsonObject returned here.
        return backend.seed().getAsJsonObject("functions").getAsJsonObject("realAuth");
    }

    /** Starts the app, logs in and waits on MainActivity. */
    private MainActivity mainAs(String phone, String password) {
        host.launch();
        // Waits up to 8 s for MainActivity after launch, then gives its start-up work 2 s more
        // before logging in.
        host.runUntil(MainActivity.class, 8000);
        host.run(2000);
        host.login(phone, password);
        // The MainActivity found after login is the one returned, and it gets 1 s more before
        // callers use its views.
        MainActivity main = host.runUntil(MainActivity.class, 3000);
        host.run(1000);
        return main;
    }

    /** A not yet authenticated person taps the banner's "立即认证" and gets the real-name form. */
    private RealAuthFragment authForm() {
        MainActivity main = mainAs("13800000003", "Ly123456");
        // The banner button opens FacePhoneLoginActivity, and the form is then looked up there by
        // class.
        main.findViewById(R.id.btn_login_auth).performClick();
        host.runUntil(FacePhoneLoginActivity.class, 3000);
        host.run(1000);
        return host.fragment(RealAuthFragment.class);
    }

    /** Fills the form and picks the first nation, 汉族, in the picker. */
    private void fill(RealAuthFragment form, String name, String idCard) {
        form.realNameEt.setText(name);
        form.idCardEt.setText(idCard);
        form.tvNation.performClick();
        host.run(500);
        // Confirming the picker without scrolling keeps its first entry, which the first test
        // checks by name.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        host.run(100);
    }

    /** The "健康档案" tab's upgrade button, which opens FacePhoneLoginActivity(4). */
    private void upgradeFromFileTab(MainActivity main) {
        main.findViewById(R.id.ll_tab3).performClick();
        host.run(1000);
        // The upgrade button must be VISIBLE here; assertUpgradeGone later expects it GONE once
        // the upgrade succeeds.
        View update = host.fragment(FragmentFile.class).requireView().findViewById(R.id.tv_update_auth);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        host.runUntil(FacePhoneLoginActivity.class, 3000);
        host.run(1000);
    }

    /** Enters the phone on GetCodeFragment and asks for the code; returns the code field. */
    private CustomInputEditText requestCode(String phone) {
        GetCodeFragment getCode = host.fragment(GetCodeFragment.class);
        ((TextView) getCode.requireView().findViewById(R.id.rong_division_edittext)).setText(phone);
        // Sends the typed phone for a code, after which the backend holds the code that
        // lastSmsCode returns.
        getCode.requireView().findViewById(R.id.tv_next_step).performClick();
        host.run(1000);
        // The 1 s run lets VerifyCodeFragment replace GetCodeFragment before its code field is
        // read.
        return host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt;
    }

    /** Types the code and gives the app time to answer. */
    private void type(CustomInputEditText input, String code) {
        press(input, code);
        // press only types. The 2.5 s run lets the code check and the result page complete.
        host.run(2500);
    }

    /** Clears the code field with the delete key and presses the code's digits. */
    private void press(CustomInputEditText input, String code) {
        // Deletes one character per key event until getInputStr is empty, so a second entry on the
        // same field starts from nothing. An empty field skips the loop.
        while (!input.getInputStr().isEmpty()) {
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        for (char c : code.toCharArray()) {
            // Digits map to key codes by offset, so '7' gives KEYCODE_0 + 7, which is KEYCODE_7.
            // Only ACTION_DOWN is sent, and the input must contain only digits.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    private void verifyPhone(String phone) {
        // Requests a code for the phone and types back exactly the code the backend last sent to
        // it.
        type(requestCode(phone), backend.lastSmsCode(phone));
    }

    /** Back on MainActivity, the records tab no longer offers the upgrade. */
    private void assertUpgradeGone() {
        host.runUntil(MainActivity.class, 2000);
        // The records fragment is read from the MainActivity reached here, after 500 ms for it to
        // refresh.
        host.run(500);
        assertEquals(View.GONE, host.fragment(FragmentFile.class).requireView()
                .findViewById(R.id.tv_update_auth).getVisibility());
    }

    private static String text(View root, int id) {
        // The cast is unchecked, so the id must name a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void twoElementAuthStoresTheResultAndMainRefetches() {
        RealAuthFragment form = authForm();
        // The ID number is valid and registered with this name, which is what makes the ID step
        // succeed.
        fill(form, "刘洋", "120104199201093151");
        assertEquals("汉族", form.tvNation.getText().toString());
        form.tvSubmit.performClick();
        host.run(500);
        AuthLoadingFragment result = host.fragment(AuthLoadingFragment.class);
        assertEquals(View.VISIBLE, result.ivIdcardLoading.getVisibility());
        // The loading image is checked at 500 ms, while the request is still running and before
        // the 3 s run settles the page.
        assertTrue(result.ivIdcardLoading.getDrawable() instanceof GifDrawable);
        host.run(3000);

        // The ID line succeeds while the phone line fails, which gives a two-element result,
        // stored as DOUBLE_ELEMENT with isrealauth true.
        assertEquals("认证成功", result.tvIdcardStatus.getText().toString());
        assertEquals("认证失败", result.tvMobileStatus.getText().toString());
        assertEquals(View.VISIBLE, result.authBottom.getVisibility());
        assertEquals(true, PrefsUtil.getDefault("isrealauth", false));
        assertEquals("DOUBLE_ELEMENT", PrefsUtil.getDefault("ownauthType", ""));
        assertEquals("MALE", PrefsUtil.getDefault("gender", ""));

        // btnLatter leaves the result page and returns to MainActivity, where the banner must now
        // be gone.
        result.btnLatter.performClick();
        MainActivity main = host.runUntil(MainActivity.class, 2000);
        host.run(1000);
        assertEquals(View.GONE, main.findViewById(R.id.login_auth_alert).getVisibility());
        // Event 1002 made MainActivity fetch the auth info the server now holds.
        assertEquals("刘洋", PrefsUtil.getDefault("ownusername", ""));
        // The ID number is stored masked: its first four and last four characters with ten
        // asterisks between, 4 + 10 + 4 = 18 characters.
        assertEquals("1201**********3151", PrefsUtil.getDefault("ownusercardid", ""));
    }

    @Test
    public void identityTheRegisterDoesNotKnowFailsAndShowsTheHelpPage() {
        RealAuthFragment form = authForm();
        // The same valid ID number with a different name: the register rejects the pair, so the ID
        // line fails and the phone step shows as stopped.
        fill(form, "张三", "120104199201093151");
        form.tvSubmit.performClick();
        host.run(3500);

        AuthLoadingFragment result = host.fragment(AuthLoadingFragment.class);
        assertEquals("认证失败", result.tvIdcardStatus.getText().toString());
        assertEquals("停止认证", result.tvMobileStatus.getText().toString());
        assertEquals(false, PrefsUtil.getDefault("isrealauth", false));
        result.tvError.performClick();
        host.run(500);
        AuthFailDetailFragment help = host.fragment(AuthFailDetailFragment.class);
        // The help text must contain the phone-number string resource. Its first ClickableSpan
        // starts a dial intent, read from the application shadow's queue of started activities.
        assertTrue(help.tvTel.getText().toString().contains(help.getString(R.string.jiuyiyi_use_tel)));
        Spanned tip = (Spanned) help.tvTel.getText();
        tip.getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(help.tvTel);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void helpOnTheFormOpensTheTipsPage() {
        authForm().requireView().findViewById(R.id.tv_help).performClick();
        WebBrowserActivity tips = host.runUntil(WebBrowserActivity.class, 3000);
        // The tips page receives its URL and isShowTopTitle "0" as intent extras, read back from
        // the started WebBrowserActivity.
        assertEquals("https://service.example/tips/check.html", tips.getIntent().getStringExtra("url"));
        assertEquals("0", tips.getIntent().getStringExtra("isShowTopTitle"));
    }

    @Test
    public void invalidIdNumberIsRefusedBeforeAnyRequest() {
        RealAuthFragment form = authForm();
        // Differs from the valid number only in the last character, the check digit, so the number
        // fails validation in the app.
        fill(form, "刘洋", "120104199201093152");
        form.idCardEt.requestFocus();
        // Moving focus into the ID field and out again is what the toast and error-line assertions
        // below rely on.
        form.realNameEt.requestFocus();
        assertEquals("身份证输入错误！", AppHost.toast());
        assertEquals(View.VISIBLE, form.tvErrorIDcard.getVisibility());

        form.tvSubmit.performClick();
        host.run(1000);
        assertEquals("请输入正确的身份证号！", AppHost.toast());
        // The second toast and the absent AuthLoadingFragment show that submitting stopped before
        // any result page.
        assertNull(host.fragment(AuthLoadingFragment.class));
    }

    @Test
    public void twoElementAccountUpgradesToThreeElements() {
        // The second seeded account is two-element, and its upgrade starts from the records tab.
        MainActivity main = mainAs("13800000002", "Ln123456");
        upgradeFromFileTab(main);
        GetCodeFragment getCode = host.fragment(GetCodeFragment.class);
        assertEquals("使用李娜的实名手机号进行认证", text(getCode.requireView(), R.id.tv_bottomText));

        verifyPhone("13800000002");
        AuthLoadingFragment result = host.fragment(AuthLoadingFragment.class);
        assertEquals("认证成功", result.tvMobileStatus.getText().toString());
        // A verified code on the account holder's own registered phone moves ownauthType from
        // DOUBLE_ELEMENT to THREE_ELEMENT.
        assertEquals("THREE_ELEMENT", PrefsUtil.getDefault("ownauthType", ""));
        assertUpgradeGone();
    }

    @Test
    public void leavingTheResultPageBeforeTheServerAnswersReturnsToMain() {
        RealAuthFragment form = authForm();
        fill(form, "刘洋", "120104199201093151");
        TestScheduler server = new TestScheduler();
        List<Throwable> crashes = new ArrayList<>();
        // With the TestScheduler as the io scheduler, work scheduled on io waits until
        // triggerActions. The error handler collects errors into the list instead of letting them
        // escape.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> server);
        // An error that reaches RxJava's handler ends the app on a device.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            form.tvSubmit.performClick();
            host.run(500);
            assertNotNull(host.fragment(AuthLoadingFragment.class));
            // Back is pressed while the request is still held by the TestScheduler, so the page is
            // gone before any answer arrives.
            host.front().onBackPressed();
            host.run(500);
            // The answer comes once the page is gone.
            server.triggerActions();
            host.run(3000);
        } finally {
            // Reset runs in finally so the default schedulers and error handler come back even
            // when an assertion inside throws.
            RxJavaPlugins.reset();
        }
        // An empty list means no error reached RxJava's handler after the page closed.
        assertEquals(new ArrayList<Throwable>(), crashes);
        assertTrue(host.front() instanceof MainActivity);
    }

    @Test
    public void leavingTheUpgradeResultBeforeItSettlesReturnsToMain() {
        MainActivity main = mainAs("13800000002", "Ln123456");
        upgradeFromFileTab(main);
        // Uses press rather than type, so there is no 2.5 s wait and the result page is caught at
        // 1 s, before its steps finish.
        press(requestCode("13800000002"), backend.lastSmsCode("13800000002"));
        host.run(1000);
        assertNotNull(host.fragment(AuthLoadingFragment.class));
        host.front().onBackPressed();
        // The result steps were still due at 2 s and 3 s.
        host.run(3000);
        assertTrue(host.front() instanceof MainActivity);
    }

    @Test
    public void upgradeRefusesAWrongCodeAndAPhoneNotRegisteredToThePerson() {
        MainActivity main = mainAs("13800000002", "Ln123456");
        upgradeFromFileTab(main);
        CustomInputEditText input = requestCode("13700000006");
        String code = backend.lastSmsCode("13700000006");
        // The wrong code differs only in the first digit: '9' becomes '0' and any other digit
        // becomes '9', so 4821 becomes 9821 and the length stays the same.
        type(input, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        assertEquals("短信验证码错误,请重试", AppHost.toast());
        assertNull(host.fragment(AuthLoadingFragment.class));

        // The real code is accepted, but this phone is not registered to the person, so the phone
        // step fails and the stored type stays DOUBLE_ELEMENT.
        type(input, code);
        AuthLoadingFragment result = host.fragment(AuthLoadingFragment.class);
        assertEquals("认证失败", result.tvMobileStatus.getText().toString());
        assertEquals(View.VISIBLE, result.ivClose.getVisibility());
        assertEquals("DOUBLE_ELEMENT", PrefsUtil.getDefault("ownauthType", ""));
    }

    @Test
    public void familyMemberUpgradesWithTheGuardiansPhone() {
        MainActivity main = mainAs("13800000001", "Zw123456");
        main.findViewById(R.id.ll_tab3).performClick();
        host.run(1000);
        host.fragment(FragmentFile.class).requireView().findViewById(R.id.tv_change_family).performClick();
        ChangeFamilyActivity change = host.runUntil(ChangeFamilyActivity.class, 3000);
        host.run(1000);
        ListView list = change.findViewById(R.id.listView);
        // Clicks every row whose real name matches. After the switch the app returns to
        // MainActivity, which the next line waits for.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("张子涵".equals(((FamilyInfoBean.ItemBean) list.getAdapter().getItem(i)).getRealName())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        host.runUntil(MainActivity.class, 3000);
        host.run(500);
        upgradeFromFileTab(main);
        GetCodeFragment getCode = host.fragment(GetCodeFragment.class);
        // The prompt names the selected family member, while the code goes to the first account's
        // own phone.
        assertEquals("使用张子涵的手机号进行认证", text(getCode.requireView(), R.id.tv_bottomText));

        verifyPhone("13800000001");
        AuthLoadingFragment result = host.fragment(AuthLoadingFragment.class);
        assertEquals("认证成功", result.tvMobileStatus.getText().toString());
        // For a family member the result is stored under authType, not ownauthType as for the
        // account holder.
        assertEquals("THREE_ELEMENT", PrefsUtil.getDefault("authType", ""));
        assertUpgradeGone();
    }

    @Test
    public void closedRealAuthSwitchShowsTheServersMessageAndConfirmCloses() {
        // The switch is closed before authForm, so it is already in place when the flow starts.
        // restoreServer opens it again.
        realAuthSwitch().addProperty("open", false);
        authForm();
        host.run(500);

        // The dialog's text must match the message the test expects while the switch is closed.
        AuthTipsDialogFragment tips = host.dialog(AuthTipsDialogFragment.class);
        assertNotNull(tips);
        assertEquals("实名认证服务维护中，请稍后再试", text(tips.requireView(), R.id.dialog_content01));
        // tv_know closes the tips, and the flow returns to MainActivity within 2 s.
        tips.requireView().findViewById(R.id.tv_know).performClick();
        host.runUntil(MainActivity.class, 2000);
    }
}

/*
 * Exercises the health-records tab and the pages behind it through AppHost. It covers the tab's
 * logged-out, unauthenticated and member-card states, the record pages opened in
 * WebBrowserActivity, and the six-digit records password as it is set, checked, reset and refused.
 * It also covers the archive-number check for two-element accounts. setUp launches the app for
 * each test and waits for MainActivity, and restoreAccounts resets the two accounts whose records
 * password the tests change. Tests log in, then go through the helpers: recordsTab reopens the
 * tab, enterRecordsPassword and chooseNewPassword drive the password screens, openedUrl reads the
 * URL handed to the web page, and backToMain closes the front activity.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.Backend;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.ui.activity.CheckPasswordActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.HealthRecordCheckActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.SetPasswordActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.RecordAuthDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.RecordPrivateDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.UpdateAuthDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentFile;
import com.caldanor.lovehealthy.tianjin.ui.fragment.SetHealthPwdFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyPwdFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Health-record jobs: the records tab, its record pages, the records password and the archive check. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {
    /**
     * The shared prefix of the record-page URLs; each test appends a page name and checks the
     * query parameters that follow it.
     */
    private static final String RECORDS = "https://records.example/ihealth-emr-temp/index.html#/medicalV2/";
    private final AppHost host = new AppHost();
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.useBackend();
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        host.launch();
        // Each test therefore begins on MainActivity, logged out, with up to 8 s allowed for the
        // launch.
        host.runUntil(MainActivity.class, 8000);
    }

    @After
    public void restoreAccounts() {
        // Only the first two accounts have their records password set or reset by these tests, so
        // only they are restored.
        backend.restoreAccount("13800000001");
        backend.restoreAccount("13800000002");
    }

    @Test
    public void recordsTabShowsLoginPromptThenMemberCard() {
        View file = recordsTab();
        // Before login the tab shows the permission_refuse block, filled with the auth hint
        // strings from resources.
        assertEquals(View.VISIBLE, file.findViewById(R.id.permission_refuse).getVisibility());
        assertEquals(string(R.string.authentication_top_title_hint), text(file, R.id.tv_nopass_top));
        assertEquals(string(R.string.if_go_auth), text(file, R.id.tv_nopass_bottom));

        host.login("13800000001", "Zw123456");
        file = recordsTab();
        assertEquals(View.VISIBLE, file.findViewById(R.id.permission_pass).getVisibility());
        assertEquals(View.GONE, file.findViewById(R.id.permission_refuse).getVisibility());
        assertEquals(View.GONE, file.findViewById(R.id.tv_update_auth).getVisibility());
        assertEquals("张伟", text(file, R.id.tv_record_name));
        assertEquals("账号持有人", text(file, R.id.tv_record_relation));
        assertTrue(text(file, R.id.tv_record_gender).startsWith("男"));
        // Logging in loads the account's settings into PrefsUtil: isHealthPwd is true because this
        // account already has a records password, and three HTML texts are stored.
        assertEquals(true, PrefsUtil.getDefault("isHealthPwd", false));
        assertTrue(PrefsUtil.getDefault("private_html", "").toString().contains("健康档案查询服务"));
        assertTrue(PrefsUtil.getDefault("double_html", "").toString().contains("二要素认证"));
        // The stored hospital list must name one hospital and leave out another, so it is filtered
        // rather than complete.
        String hospitals = PrefsUtil.getDefault("hospital_html", "").toString();
        assertTrue(hospitals.contains("天津市第一中心医院"));
        assertFalse(hospitals.contains("天津市第三中心医院"));
    }

    @Test
    public void unauthenticatedUserIsSentToRealNameAuth() {
        host.login("13800000003", "Ly123456");
        View file = recordsTab();
        assertEquals(View.GONE, file.findViewById(R.id.permission_pass).getVisibility());
        // The phone is shown masked: its first three and last four digits with four asterisks
        // between, 3 + 4 + 4 = 11 digits.
        assertEquals("当前账号   138****0003", text(file, R.id.tv_nopass_top));
        assertEquals(string(R.string.authentication_real_auth_hint), text(file, R.id.tv_nopass_middle));

        file.findViewById(R.id.tv_nopass_bottom).performClick();
        host.run(500);
        assertTrue(host.front() instanceof FacePhoneLoginActivity);
        // loginType 4 in the extras is the same value the records tab's upgrade button uses to
        // open FacePhoneLoginActivity.
        assertEquals(4, host.front().getIntent().getIntExtra("loginType", 0));
    }

    @Test
    public void recordPagesOpenWithTheViewingTokenAfterTheirNotices() {
        host.login("13800000001", "Zw123456");
        View file = recordsTab();
        file.findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        // The family record asks for the records password first. The token it yields is stored
        // under healthAuthenticationToken and passed in the URL as authCode.
        enterRecordsPassword("135790");
        String token = PrefsUtil.getDefault("healthAuthenticationToken", "").toString();
        assertTrue(openedUrl().startsWith(RECORDS + "myFamilyDoc?from=ihealth&"));
        assertTrue(openedUrl().contains("&authCode=" + token));
        backToMain();

        file.findViewById(R.id.fl_documental_hospital).performClick();
        host.run(500);
        // The hospital record first shows a notice listing hospitals; tv_know leads on to the
        // page.
        RecordPrivateDialogFragment hospitals = host.dialog(RecordPrivateDialogFragment.class);
        assertTrue(text(hospitals.requireView(), R.id.dialog_content01).contains("天津市儿童医院"));
        hospitals.requireView().findViewById(R.id.tv_know).performClick();
        host.run(500);
        assertTrue(openedUrl().startsWith(RECORDS + "hosDataList?from=ihealth&authCode=" + token + "&relationId="));
        // The hospital page also carries relationId, relationType SELF for the holder's own
        // record, and validTime.
        assertTrue(openedUrl().contains("&relationType=SELF&validTime="));
        backToMain();

        file.findViewById(R.id.fl_documental_health).performClick();
        host.run(500);
        RecordPrivateDialogFragment notice = host.dialog(RecordPrivateDialogFragment.class);
        // An agree within the first 500 ms leaves MainActivity in front. After 4 s more, the same
        // button opens the page.
        notice.requireView().findViewById(R.id.tv_agree).performClick();
        host.run(500);
        assertTrue(host.front() instanceof MainActivity);
        host.run(4000);
        notice.requireView().findViewById(R.id.tv_agree).performClick();
        host.run(500);
        assertTrue(openedUrl().startsWith(RECORDS + "gongweiHome?from=ihealth&authCode=" + token));
        // Agreeing to the notice stores privateRecord as false.
        assertEquals(false, PrefsUtil.getDefault("privateRecord", true));
    }

    @Test
    public void recordsPasswordIsSetWithAnSmsCodeAndConfirmed() {
        host.login("13800000002", "Ln123456");
        // The second account starts with no records password, and this helper leaves it set.
        setRecordsPassword("13800000002", "246813");

        assertTrue(host.front() instanceof MainActivity);
        assertEquals("安全认证设置成功，可以通过口令查看隐私数据", AppHost.toast());
        assertEquals(true, PrefsUtil.getDefault("isHealthPwd", false));
    }

    @Test
    public void expiredViewingTokenAsksForThePasswordAgain() {
        host.login("13800000001", "Zw123456");
        View file = recordsTab();
        file.findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        enterRecordsPassword("135790");
        assertTrue(host.front() instanceof WebBrowserActivity);
        String firstToken = PrefsUtil.getDefault("healthAuthenticationToken", "").toString();
        backToMain();

        // Half an hour on, the stored validity time has passed.
        PrefsUtil.putDefault("authenticationTokenValide",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 60_000)));
        file.findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        assertTrue(host.front() instanceof CheckPasswordActivity);
        enterRecordsPassword("135790");
        assertTrue(openedUrl().contains("&authCode=" + PrefsUtil.getDefault("healthAuthenticationToken", "")));
        // Entering the password again yields a new token that differs from the first.
        assertFalse(firstToken.equals(PrefsUtil.getDefault("healthAuthenticationToken", "")));
    }

    @Test
    public void archiveNumberCheckOpensThePublicHealthRecordForTwoElementUsers() {
        host.login("13800000002", "Ln123456");
        setRecordsPassword("13800000002", "246813");
        View file = recordsTab();
        file.findViewById(R.id.fl_documental_health).performClick();
        host.run(500);
        RecordAuthDialogFragment consent = host.dialog(RecordAuthDialogFragment.class);
        // A two-element user is shown a consent dialog about two-element auth before the archive
        // check.
        assertTrue(text(consent.requireView(), R.id.auth_dialog_content).contains("二要素认证"));
        consent.requireView().findViewById(R.id.tv_agree).performClick();
        HealthRecordCheckActivity check = host.runUntil(HealthRecordCheckActivity.class, 2000);
        host.run(1000);
        assertEquals("河西区友谊路街社区卫生服务中心", text(check.getWindow().getDecorView(), R.id.tv_community_name));
        check.findViewById(R.id.tv_community_phone).performClick();
        // The community phone is dialled with ACTION_DIAL and a tel: URI, read from the
        // application shadow's queue of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:022-28350002", dial.getDataString());

        // The four-digit archive number. Once it is accepted, the records password is asked for.
        type(check.findViewById(R.id.passwordEdt), "7736");
        check.findViewById(R.id.tv_agree).performClick();
        host.runUntil(CheckPasswordActivity.class, 3000);
        enterRecordsPassword("246813");
        RecordPrivateDialogFragment notice = host.dialog(RecordPrivateDialogFragment.class);
        host.run(4000);
        notice.requireView().findViewById(R.id.tv_agree).performClick();
        host.run(500);
        // Here relationId follows from=ihealth directly, and the URL carries rtk rather than
        // starting with authCode.
        assertTrue(openedUrl().startsWith(RECORDS + "gongweiHome?from=ihealth&relationId="));
        assertTrue(openedUrl().contains("&rtk="));
    }

    @Test
    public void wrongRecordsPasswordIsRefusedAndCleared() {
        host.login("13800000001", "Zw123456");
        recordsTab().findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        CheckPasswordActivity check = (CheckPasswordActivity) host.front();
        // One digit off from the account's password.
        type(check.etPwd, "135791");
        check.tvSetPwd.performClick();
        host.run(1500);

        assertEquals("口令验证失败，请重试", AppHost.toast());
        assertTrue(host.front() instanceof CheckPasswordActivity);
        assertEquals("", check.etPwd.getText().toString());
        // The toast, the cleared field and the empty token show that a refused password leaves
        // nothing stored.
        assertEquals("", PrefsUtil.getDefault("healthAuthenticationToken", ""));
    }

    @Test
    public void forgottenPasswordIsResetFromThePasswordCheck() {
        host.login("13800000001", "Zw123456");
        recordsTab().findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        host.front().findViewById(R.id.tv_reset_pwd).performClick();
        host.run(1000);
        // The reset runs through the same three fragments as setting a password, using the code
        // last sent to the first account.
        chooseNewPassword(backend.lastSmsCode("13800000001"), "246813");
        assertEquals("口令重置成功", AppHost.toast());
        assertTrue(host.front() instanceof MainActivity);

        recordsTab().findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        enterRecordsPassword("135790");
        // After the reset the old password fails and the new one opens the page.
        assertEquals("口令验证失败，请重试", AppHost.toast());
        enterRecordsPassword("246813");
        assertTrue(host.front() instanceof WebBrowserActivity);
    }

    @Test
    public void newPasswordRefusesSimpleDigitsAndAMismatchedConfirmation() {
        host.login("13800000002", "Ln123456");
        recordsTab().findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        commonDialog("设置安全口令？").findViewById(R.id.dialog_right_btn).performClick();
        host.runUntil(SetPasswordActivity.class, 2000);
        host.run(1000);
        // 0000 is not the code that was sent, so the code screen stays and SetHealthPwdFragment is
        // not added.
        type(host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt, "0000");
        host.run(1500);
        assertEquals("短信验证码错误,请重试", AppHost.toast());
        assertNull(host.fragment(SetHealthPwdFragment.class));

        type(host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt, backend.lastSmsCode("13800000002"));
        host.run(1500);
        SetHealthPwdFragment set = host.fragment(SetHealthPwdFragment.class);
        // 123456 is refused as consecutive digits and the button stays disabled. The next entry,
        // 246813, passes.
        type(set.etPwd, "123456");
        assertEquals("口令不允许为连续重复数字！", AppHost.toast());
        assertFalse(set.tvSetPwd.isEnabled());
        type(set.etPwd, "246813");
        set.tvSetPwd.performClick();
        host.run(500);
        VerifyPwdFragment confirm = host.fragment(VerifyPwdFragment.class);
        // The confirmation differs in its last digit, so nothing is saved and isHealthPwd stays
        // false.
        type(confirm.etPwd, "246814");
        assertEquals("两次输入口令不一致！", AppHost.toast());
        assertFalse(confirm.tvSetPwd.isEnabled());
        assertEquals(false, PrefsUtil.getDefault("isHealthPwd", false));

        // Back on the confirmation returns to the first entry.
        host.front().onBackPressed();
        host.run(500);
        assertTrue(host.front() instanceof SetPasswordActivity);
        assertNull(host.fragment(VerifyPwdFragment.class));
        assertNotNull(host.fragment(SetHealthPwdFragment.class));
    }

    @Test
    public void twoElementUserIsSentToUpgradeAndAWrongArchiveNumberIsRefused() {
        host.login("13800000002", "Ln123456");
        setRecordsPassword("13800000002", "246813");
        View file = recordsTab();
        file.findViewById(R.id.fl_documental_hospital).performClick();
        host.run(500);
        // For a two-element user the hospital record offers an upgrade instead. The dialog is
        // dismissed in code so the health record can be tried next.
        assertNotNull(host.dialog(UpdateAuthDialogFragment.class));
        host.dialog(UpdateAuthDialogFragment.class).dismiss();
        host.run(100);

        file.findViewById(R.id.fl_documental_health).performClick();
        host.run(500);
        host.dialog(RecordAuthDialogFragment.class).requireView().findViewById(R.id.tv_agree).performClick();
        HealthRecordCheckActivity check = host.runUntil(HealthRecordCheckActivity.class, 2000);
        // 1234 is not the archive number this account passes with, so the activity stays and shows
        // an error dialog with an empty title.
        type(check.findViewById(R.id.passwordEdt), "1234");
        check.findViewById(R.id.tv_agree).performClick();
        host.run(1500);

        assertTrue(host.front() instanceof HealthRecordCheckActivity);
        Dialog error = commonDialog("");
        assertEquals("健康档案号验证失败，请核对后重试", text(error.getWindow().getDecorView(), R.id.tv_dialog_content));
    }

    /** On the records tab without a records password: the tab's dialog, the SMS code, the password twice. */
    private void setRecordsPassword(String phone, String password) {
        recordsTab().findViewById(R.id.fl_documental_family).performClick();
        host.run(500);
        // With no password, the family record shows the dialog with this title. Its right button
        // opens SetPasswordActivity, and by then the SMS code read below has been sent.
        commonDialog("设置安全口令？").findViewById(R.id.dialog_right_btn).performClick();
        host.runUntil(SetPasswordActivity.class, 2000);
        host.run(1000);
        chooseNewPassword(backend.lastSmsCode(phone), password);
    }

    /** VerifyCodeFragment(9), SetHealthPwdFragment and VerifyPwdFragment, in whichever screen holds them. */
    private void chooseNewPassword(String smsCode, String password) {
        // The code screen gets 1.5 s to check the code and add the password screen.
        type(host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt, smsCode);
        host.run(1500);
        SetHealthPwdFragment set = host.fragment(SetHealthPwdFragment.class);
        type(set.etPwd, password);
        set.tvSetPwd.performClick();
        // After the first entry, VerifyPwdFragment takes over for the confirmation.
        host.run(500);
        VerifyPwdFragment confirm = host.fragment(VerifyPwdFragment.class);
        type(confirm.etPwd, password);
        confirm.tvSetPwd.performClick();
        // The 2 s run lets the password save and the screens close before callers check the front
        // activity.
        host.run(2000);
    }

    /** On CheckPasswordActivity: the six digits, then the button; the hospital notice, if any, is acknowledged. */
    private void enterRecordsPassword(String password) {
        // The cast requires the caller to be on CheckPasswordActivity.
        CheckPasswordActivity check = (CheckPasswordActivity) host.front();
        type(check.etPwd, password);
        check.tvSetPwd.performClick();
        host.run(1500);
        RecordPrivateDialogFragment hospitals = host.dialog(RecordPrivateDialogFragment.class);
        // The hospital notice is acknowledged only when its tv_know button is visible, so other
        // notices shown through the same fragment class are left alone.
        if (hospitals != null && hospitals.requireView().findViewById(R.id.tv_know).getVisibility() == View.VISIBLE) {
            hospitals.requireView().findViewById(R.id.tv_know).performClick();
            host.run(500);
        }
    }

    private View recordsTab() {
        // Waits up to 5 s for MainActivity, so the helper also works right after login or after
        // returning from another screen.
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        main.findViewById(R.id.ll_tab3).performClick();
        host.run(1000);
        return host.fragment(FragmentFile.class).requireView();
    }

    private String openedUrl() {
        // Waits up to 2 s for the web page and returns the URL it was given as an extra.
        Activity web = host.runUntil(WebBrowserActivity.class, 2000);
        return web.getIntent().getStringExtra("url");
    }

    private void backToMain() {
        // Finishes the front activity directly rather than pressing back.
        host.front().finish();
        host.runUntil(MainActivity.class, 2000);
        host.run(500);
    }

    /** The CommonDialogFragment over the front activity with this title. */
    private Dialog commonDialog(String title) {
        // Checks every fragment of the front activity. Only CommonDialogFragments that hold a
        // dialog count, and the first whose title matches exactly is returned.
        for (Fragment f : ((FragmentActivity) host.front()).getSupportFragmentManager().getFragments()) {
            Dialog d = f instanceof CommonDialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (d != null && title.equals(text(d.getWindow().getDecorView(), R.id.dialog_title))) {
                return d;
            }
        }
        // When no dialog matches, the AssertionError names the title that was looked for.
        throw new AssertionError("no dialog titled '" + title + "'");
    }

    /** Digits typed on the numeric keyboard into the focused code or password field. */
    private static void type(View field, String digits) {
        for (char c : digits.toCharArray()) {
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            // Each digit is sent as ACTION_DOWN then ACTION_UP, so '3' sends both events for
            // KEYCODE_0 + 3. The string must contain only digits.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        // Resolves a string resource against the running application so tab texts can be compared
        // with it.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}

/*
 * Drives the settings and user-centre screens end to end under Robolectric against the Backend
 * from AppHost.useBackend(), then checks both the screens and what that backend stored. Each test
 * climbs from the app's launch through userCentre, loggedIn and openSettings, clicks a view,
 * advances simulated time with host.run or host.runUntil, and asserts on views, toasts, dialogs or
 * started intents. Accounts whose server data a test changes are queued in restore and put back in
 * tearDown. WeChat callbacks are replayed as intents built by fromWeChat, and EventBus posts are
 * caught by a Probe registered around the step that should post.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.event.Event;
import com.caldanor.core.util.AppStorage;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.Receiver.MyReceiver;
import com.caldanor.lovehealthy.tianjin.ui.activity.FeedbackActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.LawAndRuleActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.SetActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.ThirdAppAuthManagerActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebViewActivity;
import com.caldanor.lovehealthy.tianjin.wxapi.WXEntryActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * Settings, third-party authorisations, laws, feedback, about and share, and the
 * outside callbacks: WeChat, download complete and MyReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDownloads.class)
public class SettingsJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppHost and its
     * own record of shown activities.
     */
    private final AppHost host = new AppHost();
    private Backend backend;
    /**
     * Mobile numbers whose server-side account a test alters; a test adds its number before
     * changing anything, so tearDown restores it even when an assertion fails partway.
     */
    private final List<String> restore = new ArrayList<>();

    @Before
    public void setUp() {
        backend = AppHost.useBackend();
        // Marks the consent dialog and the welcome guide as done, so every launch below skips them
        // and reaches MainActivity, as StartChainTest.laterRunGoesStraightToMain checks with the
        // same two values.
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
    }

    @After
    public void tearDown() {
        for (String mobile : restore) {
            backend.restoreAccount(mobile);
        }
    }

    @Test
    public void settingsShowTheCacheSizeThePhoneAndTheRecordsPasswordLabel() throws IOException {
        MainActivity main = loggedIn("13800000001", "Zw123456");
        // The file is written before settings opens, so the size shown on entry includes it: 1500
        // bytes is expected as 1.50 kB, that is 1500 / 1000 with two decimals.
        write(new File(main.getCacheDir(), "WebView/Default/HTTP Cache/data_1"), 1500);
        SetActivity set = openSettings(main);
        assertEquals("1.50 kB", text(set, R.id.cache_size));
        // The masked number keeps the first three and last four digits: 138 + **** + 0001.
        assertEquals("138****0001", text(set, R.id.tv_set_phone));
        // The login told FragmentFile to ask whether a records password is set; this account has one.
        assertEquals("重置安全认证口令", text(set, R.id.tv_setsecurity_password));
        // The label sits in the row that opens SetPasswordActivity.
        assertEquals(set.findViewById(R.id.tv_askHelp), set.findViewById(R.id.tv_setsecurity_password).getParent());
        // The same version name is sent as edition with feedback and appended to the about page
        // address.
        assertEquals("1.0", text(set, R.id.tv_version_name));
    }

    @Test
    public void clearingTheCacheEmptiesDownloadsWebCacheAndCookies() throws IOException {
        // This account expects a different label from 13800000001 in the first test, so the label
        // depends on the account's records-password answer.
        SetActivity set = settings("13800000002", "Ln123456");
        assertEquals("修改安全认证口令", text(set, R.id.tv_setsecurity_password));
        // getDownloadFile places the file in the app's download folder, which the clear must
        // empty; the download test shows that folder as Download/ihealthy.
        File download = AppStorage.getDownloadFile("体检报告.pdf", set);
        write(download, 4000);
        File webCache = new File(set.getCacheDir(), "WebView/Default/HTTP Cache/data_1");
        write(webCache, 1500);
        CookieManager.getInstance().setCookie("https://portal.example", "sid=abc");

        set.findViewById(R.id.clear_cache).performClick();
        // The confirmation is the most recently shown dialog, so getLatestDialog picks it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", ((TextView) confirm.findViewById(R.id.titleview)).getText().toString());
        confirm.findViewById(R.id.confirmview).performClick();
        // Lets the clearing work and the size refresh finish before the checks below.
        host.run(500);

        assertFalse(confirm.isShowing());
        assertFalse(download.exists());
        assertFalse(webCache.exists());
        assertNull(CookieManager.getInstance().getCookie("https://portal.example"));
        // After clearing, a zero size is shown in bytes rather than kB.
        assertEquals("0 B", text(set, R.id.cache_size));
        assertEquals("清除成功", AppHost.toast());
    }

    @Test
    public void aGrantedAppIsListedAndCancellingItEmptiesTheList() {
        // Queued before anything is revoked, so the grant is restored for later tests even if this
        // one stops early.
        restore.add("13800000001");
        SetActivity set = settings("13800000001", "Zw123456");
        set.findViewById(R.id.third_app_auth).performClick();
        // runUntil waits up to 3000 ms of simulated time for the screen, and the next run gives
        // the grant list request time to fill the adapter.
        ThirdAppAuthManagerActivity auth = host.runUntil(ThirdAppAuthManagerActivity.class, 3000);
        host.run(1000);
        // row() needs the view holder laid out; before the list is bound,
        // findViewHolderForAdapterPosition returns null and the call below throws.
        View row = row(auth.authManagerRecyclerView, 0);
        assertEquals(1, auth.authManagerRecyclerView.getAdapter().getItemCount());
        assertEquals("智能问诊", text(row, R.id.tv_name));
        assertEquals("授权时间：2023-06-01 12:00:00", text(row, R.id.tv_auth_time));
        assertEquals("授权内容：获取您的姓名，获取您的身份证号，获取您的手机号", text(row, R.id.tv_auth_info));

        row.findViewById(R.id.tv_revoke).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认要取消授权吗", ((TextView) confirm.findViewById(R.id.titleview)).getText().toString());
        confirm.findViewById(R.id.confirmview).performClick();
        host.run(1000);

        assertEquals("解除授权成功", AppHost.toast());
        // An empty list swaps the RecyclerView for the no-data view.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.no_data_view).getVisibility());
        assertEquals(View.GONE, auth.authManagerRecyclerView.getVisibility());
        auth.finish();
        host.run(100);
        // Reopening the screen fetches the list again, which shows the cancel took effect on the
        // server and not only in the old adapter.
        set.findViewById(R.id.third_app_auth).performClick();
        ThirdAppAuthManagerActivity again = host.runUntil(ThirdAppAuthManagerActivity.class, 3000);
        host.run(1000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void aGrantAlreadyCancelledElsewhereShowsTheFailureAndStaysListed() throws IOException {
        restore.add("13800000001");
        SetActivity set = settings("13800000001", "Zw123456");
        set.findViewById(R.id.third_app_auth).performClick();
        ThirdAppAuthManagerActivity auth = host.runUntil(ThirdAppAuthManagerActivity.class, 3000);
        host.run(1000);
        // The same account cancels the grant from another device meanwhile.
        HttpURLConnection other = (HttpURLConnection) new URL(backend.url() + "api/v2/user/oauth2/cancel?appId=TPA1001").openConnection();
        // Sends the app's own stored h_token, so the server treats this request as the same
        // account.
        other.setRequestProperty("token", PrefsUtil.getDefault("h_token", "").toString());
        // The grant is gone on the server before the app's own cancel request is made.
        assertEquals(200, other.getResponseCode());

        row(auth.authManagerRecyclerView, 0).findViewById(R.id.tv_revoke).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmview).performClick();
        host.run(1000);
        assertEquals("解除授权失败，请稍后再试", AppHost.toast());
        // On failure the row stays, so the adapter still holds one item.
        assertEquals(1, auth.authManagerRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void lawsListsTheAgreementsAndOpensOneInTheWebView() {
        // The laws list is reached without logging in.
        MainActivity main = userCentre();
        main.findViewById(R.id.ll_layer_ruler).performClick();
        LawAndRuleActivity laws = host.runUntil(LawAndRuleActivity.class, 3000);
        host.run(1000);
        // The backend serves three agreements; index 1 is the one opened below.
        assertEquals(3, laws.rvAgreement.getAdapter().getItemCount());
        View second = row(laws.rvAgreement, 1);
        assertEquals("隐私政策", text(second, R.id.tv_item_agreement_name));

        second.performClick();
        WebViewActivity web = host.runUntil(WebViewActivity.class, 3000);
        assertEquals("隐私政策", web.getIntent().getStringExtra("title"));
        // The address from the list item is passed in the intent and loaded unchanged by the
        // WebView.
        assertEquals("https://portal.example/agreement/index.html?type=present", web.getIntent().getStringExtra("url"));
        host.run(500);
        assertEquals("https://portal.example/agreement/index.html?type=present",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsStoredByTheServerAndAnEmptyTextIsNotSent() {
        MainActivity main = loggedIn("13800000002", "Ln123456");
        main.findViewById(R.id.ll_advice).performClick();
        FeedbackActivity feedback = host.runUntil(FeedbackActivity.class, 3000);
        // Counted after the screen opens, so only submissions made by this test change it.
        int before = backend.feedback().size();

        // With no text entered, the tap must neither store anything nor close the screen.
        AppHost.tap(feedback.btnFeedback);
        host.run(1000);
        assertEquals(before, backend.feedback().size());
        assertFalse(feedback.isFinishing());

        feedback.etPhone.setText("13900001111");
        feedback.etFeedbackText.setText("挂号页面打不开");
        // The button is enabled once a valid phone and some text are both present.
        assertTrue(feedback.btnFeedback.isEnabled());
        AppHost.tap(feedback.btnFeedback);
        host.run(2000);
        assertEquals(before + 1, backend.feedback().size());
        // The new entry is appended, so it sits at index before.
        Map<String, Object> stored = backend.feedback().get(before);
        assertEquals("挂号页面打不开", stored.get("content"));
        assertEquals("13900001111", stored.get("tel"));
        assertEquals(PrefsUtil.getDefault("ownuserid", ""), stored.get("userId"));
        assertEquals("1.0", stored.get("edition"));
        // No type is chosen in this test, so the stored type list holds just the one entry the app
        // sends.
        assertEquals(Collections.singletonList("其他"), stored.get("feedBackType"));
        assertEquals("提交成功，感谢您的反馈", AppHost.toast());
        // A successful submit closes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aMalformedPhoneIsRefusedBeforeSending() {
        loggedIn("13800000002", "Ln123456");
        // Starts the feedback screen directly with an explicit intent; the login above still
        // supplies the stored token.
        FeedbackActivity feedback = (FeedbackActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        int before = backend.feedback().size();
        feedback.etPhone.setText("1390000");
        feedback.etFeedbackText.setText("无法登录");
        // The check runs as the text changes: the 7-digit number raises the toast and disables the
        // button before any click.
        assertEquals("请输入合法的手机号！", AppHost.toast());
        assertFalse(feedback.btnFeedback.isEnabled());
        // Even a direct click must not reach the backend; the count below stays at before.
        feedback.btnFeedback.performClick();
        host.run(1000);
        assertEquals(before, backend.feedback().size());
    }

    @Test
    public void aboutOpensTheAboutPageWithTheVersion() {
        SetActivity set = settings("13800000001", "Zw123456");
        set.findViewById(R.id.about).performClick();
        WebBrowserActivity about = host.runUntil(WebBrowserActivity.class, 3000);
        // Read from the settings row, so the expected address follows whatever version name the
        // app shows.
        String version = text(set, R.id.tv_version_name);
        // Settings builds the about address on the service host; the user-centre row below builds
        // it on the portal host with the same query.
        assertEquals("https://service.example/aboutUs/index.html?from=ihealth&version=" + version,
                about.getIntent().getStringExtra("url"));
        host.run(500);
        assertEquals(about.getIntent().getStringExtra("url"),
                shadowOf((WebView) about.findViewById(R.id.bw_bridgewebview)).getLastLoadedUrl());

        // The user centre's version row opens the same page on the portal host.
        about.finish();
        // Closing both screens leaves MainActivity in front for host.front().
        set.finish();
        host.run(500);
        host.front().findViewById(R.id.ll_version).performClick();
        about = host.runUntil(WebBrowserActivity.class, 3000);
        assertEquals("https://portal.example/aboutUs/index.html?from=ihealth&version=" + version,
                about.getIntent().getStringExtra("url"));
    }

    @Test
    public void theShareSheetShowsAndAnyItemClosesIt() {
        MainActivity main = userCentre();
        main.findViewById(R.id.ll_share).performClick();
        host.run(500);
        // Other dialogs may be showing as well, so the last BottomSheetDialog among them is taken.
        Dialog sheet = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof BottomSheetDialog) sheet = shown;
        }
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.li2).performClick();
        host.run(500);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void weChatResultsShowToastsAndReachTheSubscribedScreens() {
        // A share result.
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        // The transaction starts with webpage, which the entry screen treats as a share; the next
        // test uses favorite3 for the favourite case.
        share.errCode = BaseResp.ErrCode.ERR_OK;
        share.transaction = "webpage1";
        Activity entry = host.start(fromWeChat(share));
        host.run(100);
        assertEquals("分享成功", AppHost.toast());
        // The entry screen finishes itself after handling the response.
        assertTrue(entry.isFinishing());

        // An auth code, received where the login screen subscribes for it.
        Probe probe = new Probe();
        EventBus.getDefault().register(probe);
        try {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_OK;
            auth.code = "wx-code-81";
            host.start(fromWeChat(auth));
            host.run(100);
        } finally {
            EventBus.getDefault().unregister(probe);
        }
        assertEquals(1, probe.seen.size());
        // The auth code arrives as a single Event with code 1008, carrying the code string as its
        // data.
        assertEquals(1008, probe.seen.get(0).getCode());
        assertEquals("wx-code-81", probe.seen.get(0).getData());

        // A pay result, which the open web page reloads with.
        SetActivity set = settings("13800000001", "Zw123456");
        set.findViewById(R.id.about).performClick();
        WebBrowserActivity page = host.runUntil(WebBrowserActivity.class, 3000);
        host.run(500);
        PayResp pay = new PayResp();
        // ERR_USER_CANCEL is -2 in the SDK, the value that appears as zfzt in the reloaded address
        // below.
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        host.start(fromWeChat(pay));
        host.run(100);
        // The page reloads its address with the pay status.
        assertEquals(page.getIntent().getStringExtra("url") + "&zfzt=-2",
                shadowOf((WebView) page.findViewById(R.id.bw_bridgewebview)).getLastLoadedUrl());
    }

    @Test
    public void aDeniedOrUnknownAnswerShowsItsToastAndPostsNothing() {
        // One probe spans both answers, so the empty list at the end shows that neither posted an
        // Event.
        Probe probe = new Probe();
        EventBus.getDefault().register(probe);
        try {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            host.start(fromWeChat(auth));
            host.run(100);
            assertEquals("微信授权被拒绝", AppHost.toast());
            SendMessageToWX.Resp favourite = new SendMessageToWX.Resp();
            favourite.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            favourite.transaction = "favorite3";
            host.start(fromWeChat(favourite));
            host.run(100);
            assertEquals("收藏失败", AppHost.toast());
        } finally {
            EventBus.getDefault().unregister(probe);
        }
        assertTrue(probe.seen.isEmpty());
    }

    @Test
    public void aFinishedDownloadIsOpenedAndANotificationClickShowsTheDownloads() throws Exception {
        Activity app = host.launch();
        // HostDownloads is the shadow named in @Config; install is called after launch and before
        // the download is enqueued.
        HostDownloads.install();
        // A download a page asked for, which the DownloadManager has finished.
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        File file = AppStorage.getDownloadFile("体检报告.pdf", app);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://portal.example/files/report"))
                .setMimeType("application/pdf")
                .setDestinationUri(Uri.fromFile(file));
        long id = manager.enqueue(request);
        // Written after enqueue so the destination holds 2000 bytes of content, as a finished
        // download would.
        write(file, 2000);
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling the main looper runs the receiver and the activity start it makes.
        shadowOf(Looper.getMainLooper()).idle();
        // The app starts a chooser, and the view intent it wraps is read from EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through the app's FileProvider; the file name is URI-encoded in the
        // path.
        assertEquals("content://com.caldanor.lovehealthy.tianjin.fileprovider/files/Download/ihealthy/" + Uri.encode("体检报告.pdf"),
                view.getDataString());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, list.getAction());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void myReceiverIgnoresWhatItIsSent() {
        Activity app = host.launch();
        host.run(100);
        // Clears earlier starts and toasts, so the two null checks below can only reflect this
        // broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
        // An explicit intent reaches MyReceiver whatever the action.
        app.sendBroadcast(new Intent(app, MyReceiver.class).setAction("com.caldanor.lovehealthy.tianjin.ANY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(AppHost.toast());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity userCentre() {
        // With setUp's prefs the launch reaches MainActivity within 8000 ms; the extra 1500 ms
        // lets the first page settle before tab 4 is selected.
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 8000);
        host.run(1500);
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(500);
        return main;
    }

    /** Logs in with the password from the app's start and opens settings from the user centre. */
    private SetActivity settings(String phone, String password) {
        return openSettings(loggedIn(phone, password));
    }

    /** From the app's start, logged in with the password, on the user centre tab. */
    private MainActivity loggedIn(String phone, String password) {
        // Login starts from the user centre; tab 4 is clicked again afterwards so the user-centre
        // views the tests use are in front.
        userCentre();
        host.login(phone, password);
        MainActivity main = host.runUntil(MainActivity.class, 3000);
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(500);
        return main;
    }

    private SetActivity openSettings(MainActivity main) {
        // The settings icon sits in the user centre, so main must be on tab 4 here.
        main.findViewById(R.id.iv_setting).performClick();
        return host.runUntil(SetActivity.class, 3000);
    }

    /**
     * Throws a NullPointerException if the position is not laid out, since no view holder exists
     * for it yet.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Creates any missing parent folders and fills the file with zero bytes, replacing any earlier
     * content.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /** Listens for Event as the screens do (QuickActivity.onMessageEvent). */
    public static class Probe {
        /**
         * Events in the order posted, so index 0 is the first.
         */
        final List<Event<?>> seen = new ArrayList<>();

        @Subscribe
        public void on(Event<?> event) {
            seen.add(event);
        }
    }

    /**
     * The intent WeChat starts WXEntryActivity with to hand back a response: the response's own
     * bundle plus the message header the SDK checks in handleIntent, with the checksum made by
     * the SDK's own routine.
     */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its own fields into the bundle first; the message header keys are
        // then added to the same bundle.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000d00;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // The explicit component delivers the extras straight to WXEntryActivity.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }
}

/*
 * Robolectric tests that drive the app from login, through the home list, into its web screens,
 * and then act as the page by replaying WebView callbacks and bridge messages. The helpers form a
 * chain: openService reaches a WebBrowserActivity, pageLoaded finishes its load, send and call
 * post bridge messages, and lastToPage reads back the latest script the app evaluated. A per-test
 * counter gives each message its own callback id, so call can match the answer to its request.
 * started and awaitStarted read the application's queue of started intents, which is where calls
 * into other apps end up. Polling helpers give the app up to 5000 of host time in steps of 100
 * before failing. Two shadows in the class config replace download and external-storage behaviour
 * for every test.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.caldanor.core.barcode.QrCodeEncoder;
import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebViewActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomSelectDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.ThirdPartyAuthFragment;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The web container (WebBrowserActivity), its JS bridge, downloads, QR scan, navigation, image
 * long-press and the simple WebViewActivity. The page is the host's part: a test loads it by
 * running the WebViewClient's page callbacks, sends the bridge messages a page would send (yy://
 * URLs through the WebViewClient) and reads what the app sends back into the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostDownloads.class, WebJobsTest.HostStorage.class})
public class WebJobsTest {
    // JUnit makes a new instance for each test, so each test gets a fresh host and a counter that
    // starts at zero.
    private final AppHost host = new AppHost();
    // Last number used in a bridge callback id; send increments it before use, so the first id in
    // a test is "js_1".
    private int sequence;

    // Runs before each test, so each test starts from the backend state that useBackend sets up,
    // not from what an earlier test left.
    @Before
    public void setUp() {
        // The same call appears later in tests that read or change backend state, such as
        // moduleHits and restoreAccount.
        AppHost.useBackend();
        // Reports external storage as mounted, so the download destination and getExternalFilesDir
        // have a place to resolve to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    // ---- the app's way in

    /** Logs in and taps the named service on the home page. */
    private WebBrowserActivity openService(String phone, String password, String name) {
        // Both config values are written before login, and the flow below then expects to reach
        // MainActivity within its budget.
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        host.login(phone, password);
        // The extra run afterwards lets the home list fill before the search for the service's
        // label starts.
        host.runUntil(MainActivity.class, 5000);
        host.run(1000);
        RecyclerView list = host.front().findViewById(R.id.rvList);
        View item = null;
        // Up to 12 tries; each try scrolls every horizontal row that can still move right, and on
        // tries 2, 5, 8 and 11 it also scrolls the list down by half its height, so both
        // directions get covered.
        for (int i = 0; i < 12 && (item = findText(list, name)) == null; i++) {
            scrollRows(list);
            if (i % 3 == 2) list.scrollBy(0, list.getHeight() / 2);
            host.run(200);
        }
        // The service name is the assertion message, so a failure says which label was never
        // found.
        assertNotNull(name, item);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        // Fails if no WebBrowserActivity comes up within the budget; otherwise it hands back that
        // activity for the test to drive.
        return host.runUntil(WebBrowserActivity.class, 3000);
    }

    private WebBrowserActivity openLoadedPage() {
        // The service used by most tests, opened with the first test account.
        WebBrowserActivity page = openService("13800000001", "Zw123456", "预约挂号");
        // Replays the load so that the loading dialog is gone and the bridge is set up before a
        // test sends messages.
        pageLoaded(web(page));
        return page;
    }

    /** Scrolls each horizontal list inside the page along by half its width. */
    private static void scrollRows(ViewGroup group) {
        // Recursive, depth first. A horizontal RecyclerView is scrolled but not descended into, so
        // lists nested inside it stay where they are.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Direction 1 means scrolling right, so a row already at its end is left alone. Half
            // the width per call moves it about half a screen each try.
            if (child instanceof RecyclerView && child.canScrollHorizontally(1)) {
                child.scrollBy(child.getWidth() / 2, 0);
            } else if (child instanceof ViewGroup) {
                scrollRows((ViewGroup) child);
            }
        }
    }

    private static View findText(View view, String text) {
        // Only an exact text match counts. isShown also requires every ancestor to be visible, so
        // labels that are scrolled out or hidden are skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the page's part

    private static BridgeWebView web(Activity page) {
        // WebViewActivity keeps its bridge view under a different id; any other activity is taken
        // to be a WebBrowserActivity.
        return page.findViewById(page instanceof WebViewActivity ? R.id.webview : R.id.bw_bridgewebview);
    }

    /** The page finishes loading, as the WebView reports it. */
    private void pageLoaded(BridgeWebView web) {
        // The callbacks are given the URL the app last asked for, so they describe the page the
        // app itself loaded.
        String url = shadowOf(web).getLastLoadedUrl();
        // Started, then finished, then progress 100, which is the order a real load reports; the
        // first test shows that the loading dialog is closed after this.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // A null chrome client would fail here, so this helper only works once the activity has
        // set one.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    /** The page navigates to url; true when the app took the navigation over. */
    private static boolean navigate(BridgeWebView web, String url) {
        // A false result means the app left the URL for the WebView to load itself.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** The page calls a native handler through the bridge; returns the call's callback id. */
    private String send(BridgeWebView web, String handler, String data) throws JSONException {
        // Ids are unique within a test only, which is all call needs to tell answers apart.
        String id = "js_" + (++sequence);
        // data is left out when null, so handlers that take no argument get a message without a
        // data field.
        JSONObject message = new JSONObject().put("handlerName", handler).put("callbackId", id);
        if (data != null) message.put("data", data);
        // The bridge takes messages as URLs that the WebViewClient intercepts. The JSON is
        // URI-encoded so that its quotes and braces survive inside the URL.
        navigate(web, "yy://message/" + Uri.encode(message.toString()));
        return id;
    }

    /** Calls a handler and waits for its answer to the page. */
    private String call(BridgeWebView web, String handler, String data) throws JSONException {
        String id = send(web, handler, data);
        // Up to 50 checks, each followed by 100 of host time. Only the latest evaluated script is
        // looked at, so the answer has to be the last thing the app sent into the page.
        for (int t = 0; t < 5000; t += 100) {
            JSONObject message = lastToPage(web);
            // optString gives "" for a message without responseId, such as a call from the app
            // into the page, so those never match.
            if (message != null && id.equals(message.optString("responseId"))) {
                return message.getString("responseData");
            }
            host.run(100);
        }
        // The handler name in the message shows which call stayed silent.
        throw new AssertionError(handler + " gave the page no answer");
    }

    private JSONObject callJson(BridgeWebView web, String handler, String data) throws JSONException {
        return new JSONObject(call(web, handler, data));
    }

    /** The last message the app handed into the page. */
    private static JSONObject lastToPage(BridgeWebView web) throws JSONException {
        // Null until the app has evaluated some script in this WebView, and then the helper
        // returns null.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        // Scripts that are not a bridge delivery, such as other JavaScript the app runs, are
        // ignored in the same way.
        if (js == null || !js.startsWith(prefix)) return null;
        // The argument between the prefix and the last two characters is a JSON string literal.
        // nextValue unquotes it, and its content is parsed again as the message object; an
        // argument that is not a string would fail the cast.
        return new JSONObject((String) new JSONTokener(js.substring(prefix.length(), js.length() - 2)).nextValue());
    }

    /** The next activity the app asked for (another app's, which the host leaves aside). */
    private static Intent started() {
        // Removes the intent from the queue, so two calls return two different starts, and null
        // when nothing is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to ask for an activity from a broadcast, which arrives off the test thread. */
    private static Intent awaitStarted() throws InterruptedException {
        // Up to 100 rounds of 20 ms. peek leaves the intent queued, so started() below still gets
        // it.
        for (int t = 0; t < 2000 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; t += 20) {
            // Idling the main looper runs the work the broadcast receiver posted, which is what
            // starts the activity.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return started();
    }

    /** Runs the app until condition holds, as background work and the server answer. */
    private void waitFor(BooleanSupplier condition) {
        // Same budget as call: at most 50 rounds of 100 of host time.
        for (int t = 0; t < 5000 && !condition.getAsBoolean(); t += 100) {
            host.run(100);
        }
        // The condition is checked once more here, so a condition that became true on the last
        // round still passes.
        assertTrue(condition.getAsBoolean());
    }

    /** The system asks the person for a permission, which the host (AppHost) allows. */
    private void allow() {
        host.run(100);
        // Checks only the last intent the host recorded, so the permission request must be the
        // most recent outside request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", host.outside.get(host.outside.size() - 1).getAction());
    }

    /** The person long-presses the page where hit is, as the WebView reports it. */
    private static void longPress(BridgeWebView web, int type, String extra) {
        // The listener reads the hit test result, so it is set before the long-press is fired.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        // Calls the listener the app registered directly, without a touch event; fails if none was
        // set.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
    }

    private static Bitmap qrCode(String text) {
        // 240 by 240 pixels; the scan test turns each of these pixels into one luminance byte.
        return QrCodeEncoder.createQrCode(text, 240, 240);
    }

    // ---- jobs

    @Test
    public void serviceOpensItsPageWithTitleAgentAndLinkHandling() throws Exception {
        // Counted before opening, so the wait below checks that opening the service added exactly
        // one hit for this module.
        int hits = AppHost.useBackend().moduleHits().getOrDefault("yygh", 0);
        WebBrowserActivity page = openService("13800000001", "Zw123456", "预约挂号");
        // Waiting for the hit means the app has had its answer for the service before the URL is
        // checked.
        waitFor(() -> AppHost.useBackend().moduleHits().getOrDefault("yygh", 0) == hits + 1);
        BridgeWebView web = web(page);
        ShadowWebView shadow = shadowOf(web);

        // The loaded address carries the from=ihealth parameter, not just the service's page.
        assertEquals("https://portal.example/yygh/index.html?from=ihealth", shadow.getLastLoadedUrl());
        assertEquals("预约挂号", ((TextView) page.findViewById(R.id.tv_webtitle)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_web).getVisibility());
        // The user agent must end with the app marker, the app id and a numeric bar height, each
        // separated by a single space.
        assertTrue(web.getSettings().getUserAgentString().matches(".* iHealth/\\S+ AppId/YOUR_APP_ID BarHeight/\\d+"));
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        // The loading dialog shows while the page is loading and closes only after pageLoaded
        // replays the finished load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pageLoaded(web);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A true result plus a DIAL intent shows that the app handed the phone link to the dialer
        // instead of the WebView.
        assertTrue(navigate(web, "tel:022-23456789"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:022-23456789", dial.getDataString());
        // Links with other schemes are also passed on as an intent with the same data string.
        assertTrue(navigate(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", started().getDataString());
        // An https link on the service's own site stays in the WebView.
        assertFalse(navigate(web, "https://portal.example/yygh/dept.html"));

        // The callback does nothing with the result; only the intent the app starts is checked.
        shadow.getWebChromeClient().onShowFileChooser(web, uris -> { }, new Chooser());
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The activity result for the chooser comes back under this request code.
        assertEquals(5174, pick.requestCode);
        // Recorded in both queues, the activity's for-result queue and the application's started
        // queue, so both give the same intent.
        assertEquals(pick.intent, started());

        // While the WebView can go back, the back button steps the page back and leaves the
        // activity open.
        shadow.setCanGoBack(true);
        page.findViewById(R.id.ib_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Once there is no history, system back closes the activity.
        shadow.setCanGoBack(false);
        host.run(100);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The page's file input asking for an image. */
    private static final class Chooser extends WebChromeClient.FileChooserParams {
        /**
         * Single-file mode, image types only, no capture. The null title and hint leave those
         * choices to whoever reads the params.
         */
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        /**
         * The app's file-picker intent is checked in the test for this same GET_CONTENT action.
         */
        @Override public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
    }

    // The second account, restored first, is the one tested with the service that needs
    // third-party consent.
    @Test
    public void thirdPartyServiceAsksForConsentThenLoadsWithACode() throws Exception {
        // Resets this account in the backend so the consent screen shows even if another test
        // already gave consent.
        AppHost.useBackend().restoreAccount("13800000002");
        WebBrowserActivity page = openService("13800000002", "Ln123456", "智能问诊");
        host.run(1000);

        ThirdPartyAuthFragment consent = host.fragment(ThirdPartyAuthFragment.class);
        assertNotNull(consent);
        View screen = consent.getView();
        assertEquals("智能问诊", ((TextView) screen.findViewById(R.id.third_party_auth_name_tv)).getText().toString());
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.third_party_auth_permission_list)).getAdapter().getItemCount());
        assertTrue(((TextView) screen.findViewById(R.id.third_party_auth_protocol_tv)).getText().toString().contains("《体检服务用户授权协议》"));
        // Nothing is loaded while the consent screen waits; the page URL only comes after
        // confirming.
        assertNull(shadowOf(web(page)).getLastLoadedUrl());

        // Confirming asks the server for a code; the 2000 of host time lets that answer arrive
        // before the checks.
        screen.findViewById(R.id.third_party_auth_confirm_btn).performClick();
        host.run(2000);

        assertEquals("授权成功", AppHost.toast());
        assertEquals(View.GONE, page.findViewById(R.id.container).getVisibility());
        // The code is added as a query parameter of at least eight lowercase hex digits, after any
        // other parameters.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl(),
                shadowOf(web(page)).getLastLoadedUrl().matches("https://ai\\.portal\\.example/index\\.html.*[?&]code=[0-9a-f]{8,}"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_feed).getVisibility());
    }

    @Test
    public void handlersAnswerFromTheAppsStateAndTheServer() throws Exception {
        WebBrowserActivity page = openLoadedPage();
        BridgeWebView web = web(page);
        // Token stored at login; user, token and download checks below compare against it.
        String token = PrefsUtil.getDefault("h_token", "").toString();

        JSONObject user = callJson(web, "getUser", null);
        assertEquals("张伟", user.getString("nickname"));
        assertEquals("13800000001", user.getString("mobile"));
        assertEquals(token, user.getString("ticket"));
        assertEquals("120101198503151237", callJson(web, "getUserDetail", null).getString("id"));
        assertEquals(3, callJson(web, "getBindList", null).getJSONArray("items").length());
        assertEquals(3, callJson(web, "getBindListSecret", null).getJSONArray("items").length());
        assertEquals("张伟", callJson(web, "getUserSecret", null).getString("nickname"));
        assertEquals(token, callJson(web, "getToken", null).getString("token"));
        assertTrue(callJson(web, "getLoginStatus", null).getJSONObject("data").getBoolean("loginStatic"));
        assertTrue(callJson(web, "getAuthStatus", null).getJSONObject("data").getBoolean("AuthStatic"));
        assertEquals(page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName, callJson(web, "getAppVersion", null).getJSONObject("data").getString("version"));
        assertEquals("YOUR_APP_ID", callJson(web, "getAppId", null).getString("APPID"));
        assertTrue(callJson(web, "isHealthApp", null).getBoolean("isHealth"));
        assertTrue(callJson(web, "getStatusBarHeight", null).getInt("barHeight") > 0);
        // Stored under the key "user" plus userId, so userId U1001 with hospital H012 gives key
        // "userU1001" holding "H012".
        send(web, "saveHospitalInfo", "{\"hospitalId\":\"H012\",\"userId\":\"U1001\"}");
        // send does not wait for an answer, so the preference has to be written by the time the
        // message is handled.
        assertEquals("H012", PrefsUtil.getDefault("userU1001", ""));
        assertEquals("H012", callJson(web, "readHospitalInfo", "{\"userId\":\"U1001\"}").getString("hospitalId"));
        // The code is returned as at least eight lowercase hex digits, the same form the consent
        // flow puts into the page URL.
        assertTrue(callJson(web, "getThredCode", "{\"appCode\":\"baiduai\"}").getString("code").matches("[0-9a-f]{8,}"));

        send(web, "showLoading", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send(web, "closeLoading", null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The plain number the page sends becomes a tel: URI in the started intent.
        send(web, "callApp", "4005550199");
        assertEquals("tel:4005550199", started().getDataString());
        send(web, "login", null);
        assertEquals(FacePhoneLoginActivity.class.getName(), started().getComponent().getClassName());
        // The auth handler starts a login screen with loginType 4; the plain login handler sets no
        // type that is checked.
        send(web, "auth", null);
        assertEquals(4, started().getIntExtra("loginType", 0));
        // With isShowTopTitle "1" the new page opens in another WebBrowserActivity that is given
        // the URL as an extra.
        send(web, "openWebView", "{\"title\":\"科室介绍\",\"url\":\"https://portal.example/dept.html\",\"isShowTopTitle\":\"1\"}");
        Intent open = started();
        assertEquals(WebBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://portal.example/dept.html", open.getStringExtra("url"));
        // A page of another site, reached from this one, is not handed the login token.
        web.loadUrl("https://elsewhere.example/");
        // Empty strings, not missing fields, so getString still works while the token stays out of
        // the other site's reach.
        assertEquals("", callJson(web, "getToken", null).getString("token"));
        assertEquals("", callJson(web, "getUser", null).getString("ticket"));
        send(web, "closeActivity", null);
        assertTrue(page.isFinishing());
    }

    // HostDownloads is one of the class's config shadows; install prepares it so
    // HostDownloads.last follows the latest enqueued id.
    @Test
    public void downloadGoesThroughDownloadManagerAndOpensTheFinishedFile() throws Exception {
        HostDownloads.install();
        WebBrowserActivity page = openLoadedPage();
        String file = "{\"url\":\"https://portal.example/files/report\",\"type\":\"application/pdf\",\"title\":\"体检报告\"}";
        send(web(page), "downloadFile", file);
        allow();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(DownloadManager.class));
        // Exactly one request after the permission step shows that the first call queued a single
        // download.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(HostDownloads.last));
        assertEquals("https://portal.example/files/report", request.getUri().toString());
        assertTrue(request.getRequestHeaders().contains(Pair.create("token", PrefsUtil.getDefault("h_token", "").toString())));
        // File name is the title plus an extension taken from the MIME type: title "体检报告" with
        // application/pdf gives "体检报告.pdf" under Download/ihealthy.
        assertTrue(request.getDestination().getPath().endsWith("/Download/ihealthy/体检报告.pdf"));
        assertEquals("正在下载文件", AppHost.toast());

        // The DownloadManager finishes the file and says so.
        File done = new File(request.getDestination().getPath());
        // The parent folders are created and a PDF header is written so that a real file exists
        // for the app to open.
        done.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(done)) {
            out.write("%PDF-1.4".getBytes());
        }
        // The status is set before the broadcast so the app reads success when it queries the
        // download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The id in the broadcast must match the enqueued request, otherwise the app would treat
        // it as someone else's download.
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, HostDownloads.last));
        // The app starts a wrapper intent whose EXTRA_INTENT holds the VIEW intent; the broadcast
        // path runs off the test thread, so awaitStarted is used.
        Intent view = awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The data URI encodes the file name, so the Chinese name appears percent-encoded.
        assertTrue(view.getDataString().endsWith("/Download/ihealthy/" + Uri.encode("体检报告.pdf")));

        // Asked again, the page gets the downloaded file opened.
        send(web(page), "downloadFile", file);
        // The same file URI is opened again straight away, without waiting.
        assertEquals(view.getData(), ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // Still one request: a file already on disk is opened instead of being fetched again.
        assertEquals(1, downloads.getRequestCount());

        // A file on another site is fetched without the login token.
        send(web(page), "downloadFile", "{\"url\":\"https://elsewhere.example/report\",\"type\":\"application/pdf\",\"title\":\"报告\"}");
        // The new request is the latest one enqueued, and it carries no token header because its
        // host is not the portal's.
        assertFalse(shadowOf(downloads.getRequest(HostDownloads.last)).getRequestHeaders().contains(Pair.create("token", PrefsUtil.getDefault("h_token", "").toString())));
    }

    @Test
    public void scanHandsTheCodeBackToThePage() throws Exception {
        WebBrowserActivity page = openLoadedPage();
        send(web(page), "scan", null);
        allow();
        ScanCameraActivity scanner = host.runUntil(ScanCameraActivity.class, 2000);

        // The camera hands the scanner a preview frame showing a QR code.
        Bitmap frame = qrCode("TJ-HOSP-0021");
        // 240 by 240 gives 57600 pixels, read row by row with a stride equal to the width.
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        byte[] luminance = new byte[pixels.length];
        // The QR bitmap is black and white, so its green channel serves as the gray level that the
        // scanner reads as luminance.
        for (int i = 0; i < pixels.length; i++) luminance[i] = (byte) Color.green(pixels[i]);
        ((ZBarView) scanner.findViewById(R.id.zbarview)).onPreviewFrame(luminance, frame.getWidth(), frame.getHeight());

        // Reading a code makes the scanner finish at once, with the code in its result.
        assertTrue(scanner.isFinishing());
        // The test delivers the scanner's result to the page by hand, with the scanner's own
        // intent, result code and result data.
        shadowOf(page).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        host.run(500);
        JSONObject callback = lastToPage(web(page));
        assertEquals("ScanCallBack", callback.getString("handlerName"));
        // The code reaches the page as a ScanCallBack call whose data is a JSON string holding the
        // field "code".
        assertEquals("TJ-HOSP-0021", new JSONObject(callback.getString("data")).getString("code"));
    }

    @Test
    public void navigationOffersBothMapAppsWithTheirCoordinates() throws Exception {
        WebBrowserActivity page = openLoadedPage();
        // Latitude, longitude and address arrive as strings; with all three present, the map
        // chooser is shown.
        send(web(page), "setParameter", "{\"latitude\":\"39.14\",\"longitude\":\"117.21\",\"address\":\"天津市第一中心医院\"}");
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View content = sheet.getContentView();
        // Only the first two rows are offered; the third row is hidden.
        assertEquals(View.GONE, content.findViewById(R.id.text_third).getVisibility());

        // The first map app gets a driving route whose destination is the address and coordinates
        // exactly as the page sent them.
        content.findViewById(R.id.text_first).performClick();
        assertEquals("baidumap://map/direction?destination=name:天津市第一中心医院|latlng:39.14,117.21&mode=driving",
                started().getDataString());
        content.findViewById(R.id.text_second).performClick();
        Intent amap = started();
        // The second app is reached by package, with the coordinates converted before they go into
        // dlat and dlon.
        assertEquals("com.autonavi.minimap", amap.getPackage());
        Uri route = amap.getData();
        assertEquals("天津市第一中心医院", route.getQueryParameter("dname"));
        // Baidu's BD-09 lies about 0.006 north and 0.0065 east of Amap's GCJ-02.
        assertEquals(39.14 - 0.006, Double.parseDouble(route.getQueryParameter("dlat")), 0.001);
        // 117.21 − 0.0065 = 117.2035, and 39.14 − 0.006 = 39.134 above, each within a tolerance of
        // 0.001.
        assertEquals(117.21 - 0.0065, Double.parseDouble(route.getQueryParameter("dlon")), 0.001);
    }

    @Test
    public void longPressOnAQrImageRecognisesAndSavesIt() throws Exception {
        WebBrowserActivity page = openLoadedPage();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Quality 100 is ignored for PNG, which is lossless, so the code stays readable after
        // encoding.
        qrCode("https://portal.example/notice/launch.html").compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line, which the data URI needs in order to be a single
        // hit-test extra.
        String image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        View rows = imageSheet(page, image);
        TextView recognise = rows.findViewById(R.id.tv_take_photos);
        assertEquals("识别二维码", recognise.getText().toString());
        assertEquals("分享二维码", ((TextView) rows.findViewById(R.id.btn_3)).getText().toString());
        // Only the share row shows once the code is read; the recognise row stays hidden (the
        // dialog's height fits one more row), so its click is driven directly.
        assertEquals(View.GONE, recognise.getVisibility());
        // performClick runs the listener even on a hidden view.
        recognise.performClick();
        WebViewActivity result = host.runUntil(WebViewActivity.class, 2000);
        assertEquals("识别结果", ((TextView) result.findViewById(R.id.tv_webview_title)).getText().toString());
        assertEquals("https://portal.example/notice/launch.html", shadowOf(web(result)).getLastLoadedUrl());
        result.finish();
        host.run(200);

        // Saving first sends the person to allow all-files access, then saves on the next try.
        imageSheet(page, image).findViewById(R.id.tv_album_choice).performClick();
        allow();
        host.run(100);
        // After the runtime permission, the app sends the person to the all-files access settings
        // and does not save.
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, host.outside.get(host.outside.size() - 1).getAction());
        // Granting this permission makes HostStorage report all-files access, so the next click
        // saves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        imageSheet(page, image).findViewById(R.id.tv_album_choice).performClick();
        host.run(200);
        // Only files with the export prefix are counted, and exactly one means the second click
        // saved exactly once.
        File[] saved = page.getExternalFilesDir("Pictures").listFiles((dir, name) -> name.startsWith("ihealthy_export_img_"));
        assertEquals(1, saved.length);
    }

    /** Long-presses the image and waits for the sheet to have read it. */
    private View imageSheet(Activity page, String image) {
        // The hit type is IMAGE_TYPE with the data URI as extra, which is how a long-press on an
        // image reports itself.
        longPress(web(page), WebView.HitTestResult.IMAGE_TYPE, image);
        host.run(200);
        View rows = host.dialog(BottomSelectDialogFragment.class).getView();
        // The share row shows only once the code in the image has been read, so waiting for it
        // means the sheet is ready.
        waitFor(() -> rows.findViewById(R.id.btn_3).getVisibility() == View.VISIBLE);
        return rows;
    }

    @Test
    public void agreementOpensTheSimplePageWithItsSmallerBridge() throws Exception {
        AppHost.useBackend().restoreAccount("13800000002");
        openService("13800000002", "Ln123456", "智能问诊");
        host.run(1000);
        TextView protocol = host.fragment(ThirdPartyAuthFragment.class).getView().findViewById(R.id.third_party_auth_protocol_tv);
        Spanned label = (Spanned) protocol.getText();
        // The first clickable span in the consent text opens the agreement page.
        label.getSpans(0, label.length(), ClickableSpan.class)[0].onClick(protocol);

        WebViewActivity page = host.runUntil(WebViewActivity.class, 2000);
        assertEquals("体检服务用户授权协议", ((TextView) page.findViewById(R.id.tv_webview_title)).getText().toString());
        BridgeWebView web = web(page);
        assertEquals("https://portal.example/agreement/third-party.html", shadowOf(web).getLastLoadedUrl());
        pageLoaded(web);

        // The agreement page's own bridge also hands the login token to the portal.
        assertEquals(PrefsUtil.getDefault("h_token", ""), callJson(web, "getUser", null).getString("ticket"));
        // This bridge answers with one bound item where the full container answers with three.
        assertEquals(1, callJson(web, "getBindList", null).getJSONArray("items").length());
        // With no location it answers status "0" and latitude "0", as strings.
        JSONObject place = callJson(web, "getLongitudeAndLatitude", null);
        assertEquals("0", place.getString("status"));
        assertEquals("0", place.getString("latitude"));
        assertEquals("TSN_APP", callJson(web, "getAppId", null).getString("APPID"));
        // No permission step comes first here: the scanner is started directly.
        send(web, "scan", null);
        Intent scan = started();
        assertEquals(ScanCameraActivity.class.getName(), scan.getComponent().getClassName());
        // The result arrives under the extra "result_string" and is passed into the page at once,
        // with no extra run.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_string", "TJ-HOSP-0021"));
        assertEquals("TJ-HOSP-0021", new JSONObject(lastToPage(web).getString("data")).getString("code"));
        // With isShowTopTitle "0" the new page opens in another WebViewActivity.
        send(web, "openWebView", "{\"title\":\"说明\",\"url\":\"https://portal.example/help.html\",\"isShowTopTitle\":\"0\"}");
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());
        // Without the flag, the URL still goes to the started intent as its "url" extra.
        send(web, "openWebView", "{\"title\":\"说明\",\"url\":\"https://portal.example/help.html\"}");
        assertEquals("https://portal.example/help.html", started().getStringExtra("url"));
        // As in the full container, a page from another host gets an empty token.
        web.loadUrl("https://elsewhere.example/");
        assertEquals("", callJson(web, "getToken", null).getString("token"));
    }

    // ---- rules and error paths

    @Test
    public void declinedOrUnknownThirdPartyAppClosesThePage() throws Exception {
        AppHost.useBackend().restoreAccount("13800000002");
        WebBrowserActivity page = openService("13800000002", "Ln123456", "智能问诊");
        host.run(1000);
        host.fragment(ThirdPartyAuthFragment.class).getView().findViewById(R.id.third_party_auth_cancel_btn).performClick();
        assertTrue(page.isFinishing());
        host.run(200);

        // The same extras the app uses to open a service, with an app code the backend does not
        // know and consent required.
        Intent unknown = new Intent(page, WebBrowserActivity.class)
                .putExtra("url", "https://portal.example/nosuch.html").putExtra("title", "未知应用")
                .putExtra("appCode", "nosuch").putExtra("isShowTopTitle", "1").putExtra("isNeedThirdAuth", true);
        Activity second = host.start(unknown);
        host.run(1000);
        // Failing to fetch the consent details shows this toast and closes the page.
        assertEquals("获取三方授权信息失败", AppHost.toast());
        assertTrue(second.isFinishing());
        // Nothing is loaded, so the unknown app's URL never reaches the WebView.
        assertNull(shadowOf(web(second)).getLastLoadedUrl());
    }

    @Test
    public void navigationWithoutAHospitalAsksForOne() throws Exception {
        WebBrowserActivity page = openLoadedPage();
        // Empty parameters stop the chooser and show a toast asking for a hospital first.
        send(web(page), "setParameter", "{}");
        assertEquals("请选择相关医院，再进行导航！", AppHost.toast());
        // Null means no popup window was ever shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void downloadWithoutNetworkIsRefused() throws Exception {
        WebBrowserActivity page = openLoadedPage();
        ConnectivityManager connectivity = page.getSystemService(ConnectivityManager.class);
        // Both the default-network flag and the network info are cleared, so either check inside
        // the app finds no connection.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A URL without scheme and an empty type are still refused only for lack of network.
        send(web(page), "downloadFile", "{\"url\":\"portal.example/files/guide\",\"type\":\"\",\"title\":\"指南\"}");
        // The permission request comes before the network check, which runs after it.
        allow();
        assertEquals(page.getString(R.string.no_network), AppHost.toast());
        // No request is queued when there is no network.
        assertEquals(0, shadowOf((DownloadManager) page.getSystemService(DownloadManager.class)).getRequestCount());
    }

    /** The host's storage settings: all-files access is the MANAGE_EXTERNAL_STORAGE grant. */
    @Implements(Environment.class)
    public static class HostStorage extends ShadowEnvironment {
        @Implementation
        protected static boolean isExternalStorageManager() {
            // Follows the MANAGE_EXTERNAL_STORAGE grant, so access is reported only after the test
            // grants that permission.
            return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
}

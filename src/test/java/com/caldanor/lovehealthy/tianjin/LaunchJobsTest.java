/*
 * Launches the app through AppHost against a Backend and checks the splash, consent, update and
 * main-shell flows by reading dialogs, toasts, prefs, started intents and the backend's counters.
 * setUp takes the backend and presets two config values. Tests that change the backend's seed JSON
 * go through keep, which saves the first copy of each top-level key, and restoreSeed puts those
 * copies back after every test. waitFor and awaitStarted poll in real time while idling the main
 * looper, for work that finishes on other threads. A test that needs a second app start finishes
 * the front activity and then launches a new AppHost.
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
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.view.GuideView;
import com.caldanor.lovehealthy.tianjin.Receiver.NetStateChangeReceiver;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.SetActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.SplashActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.FirstInstallDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.VersionUpdateDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentUserCenter;
import com.caldanor.lovehealthy.tianjin.util.RelationshipUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Launch and main-shell jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchJobsTest {
    /**
     * Screenshots go here, relative to the working directory of the test run.
     */
    private static final File SHOTS = new File("target/launch-jobs");
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh AppHost and an empty
     * seedKept.
     */
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the original value of each seed key a test has changed; putIfAbsent in keep makes the
     * first saved copy win over later calls.
     */
    private final Map<String, JsonElement> seedKept = new HashMap<>();
    private Backend backend;

    @Before
    public void setUp() {
        // Every seed read and edit in the tests goes through this backend's seed object.
        backend = AppHost.useBackend();
        // Each test starts from these two config values, so a test that expects the consent dialog
        // gets it by raising protocol numbers on the server.
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
    }

    @After
    public void restoreSeed() {
        // Gson's add replaces an existing member, so each kept key gets its saved copy back; a
        // seed key changed without keep is not restored.
        seedKept.forEach(backend.seed()::add);
    }

    // ---- launch

    @Test
    public void splashAdShowsItsImageWithCountdownAndSkips() throws Exception {
        // launch returns the first activity, which must be the splash for this cast.
        SplashActivity splash = (SplashActivity) host.launch();
        // Polls without moving the clock, so the countdown does not run down while the ad image
        // arrives.
        waitFor(() -> splash.adImage.getDrawable() != null, 10000);
        host.screenshot(new File(SHOTS, "splash-ad.png"));

        // The server picks the 720x1280 picture for the 720x1280 screen.
        assertEquals(720, ((BitmapDrawable) splash.adImage.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, splash.llSkip.getVisibility());
        // One digit from 1 to 4 followed by "s": the countdown has started but not finished.
        assertTrue(splash.tvTime.getText().toString().matches("[1-4]s"));
        // The skip label is the second child of the skip layout.
        assertEquals("跳过", ((TextView) splash.llSkip.getChildAt(1)).getText().toString());
        AppHost.tap(splash.llSkip);
        // One second of clock is enough: the skip opens MainActivity without waiting for the
        // countdown.
        host.runUntil(MainActivity.class, 1000);
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        SplashActivity splash = (SplashActivity) host.launch();
        // Back is pressed half a second into the splash.
        host.run(500);
        splash.onBackPressed();
        // Six seconds would let any pending move to MainActivity fire, and none may.
        host.run(6000);
        assertFalse(host.shown().contains("MainActivity"));
    }

    @Test
    public void withoutAnAdTheSplashStillReachesMain() {
        // Saves the original ad list and replaces it with an empty array for this test.
        keep("openpage").add("openpage", new JsonArray());
        SplashActivity splash = (SplashActivity) host.launch();
        // The views are read once MainActivity has taken over, so they are held here while the
        // splash is still reachable.
        ImageView ad = splash.adImage;
        View skip = splash.llSkip;

        host.runUntil(MainActivity.class, 2000);
        assertNull(ad.getDrawable());
        assertEquals(View.GONE, skip.getVisibility());
    }

    @Test
    public void newerProtocolsAskAgainAndAgreeingStoresThem() throws Exception {
        // Edited in place: latestVersion already saved the versions key through keep.
        JsonObject version = latestVersion();
        version.addProperty("userProtocol", 2);
        version.addProperty("privacyProtocol", 3);
        host.launch();
        host.run(6000);
        FirstInstallDialogFragment consent = host.dialog(FirstInstallDialogFragment.class);
        assertNotNull(consent);
        host.screenshot(new File(SHOTS, "protocol-update.png"));
        // Only the user and privacy protocol numbers were raised, so the text names those two and
        // nothing with the child wording; childPrivacyProtocol stays at its default 1 below.
        TextView content = consent.getDialog().findViewById(R.id.dialog_content01);
        assertTrue(content.getText().toString().contains("《健康天津用户服务协议》、《健康天津隐私政策》"));
        assertFalse(content.getText().toString().contains("儿童"));

        // The first "disagree" only turns the dialog into the exit prompt; "再次查看" goes back.
        consent.getDialog().findViewById(R.id.tv_disagree).performClick();
        host.run(100);
        assertEquals("退出应用", ((TextView) consent.getDialog().findViewById(R.id.tv_disagree)).getText().toString());
        // The stored user protocol is still the default 1 until the user agrees.
        assertEquals(1, PrefsUtil.getConfig("userProtocol", 1));
        // In the exit-prompt state this button leads back to the consent text; only the next click
        // on it, now labelled "同意", agrees.
        consent.getDialog().findViewById(R.id.tv_agree).performClick();
        host.run(100);
        assertEquals("同意", ((TextView) consent.getDialog().findViewById(R.id.tv_agree)).getText().toString());
        consent.getDialog().findViewById(R.id.tv_agree).performClick();

        host.runUntil(MainActivity.class, 2000);
        assertEquals(2, PrefsUtil.getConfig("userProtocol", 1));
        assertEquals(3, PrefsUtil.getConfig("privacyProtocol", 1));
        assertEquals(1, PrefsUtil.getConfig("childPrivacyProtocol", 1));
    }

    @Test
    public void newerWebViewCodeClearsTheCacheOnce() throws Exception {
        // A file is written into cache/WebView before launch so the test can see whether the cache
        // is cleared.
        File cached = cachedPage();
        int serverCode = backend.seed().get("webViewCode").getAsInt();
        host.launch();
        host.runUntil(MainActivity.class, 8000);
        assertEquals(serverCode, PrefsUtil.getConfig("webviewVersion", 0));
        assertFalse(cached.exists());

        // The same code on the next start leaves the cache alone.
        host.front().finish();
        host.run(500);
        cached = cachedPage();
        AppHost next = new AppHost();
        next.launch();
        next.runUntil(MainActivity.class, 8000);
        assertTrue(cached.exists());
    }

    @Test
    public void newerAppVersionOffersTheUpdateAndStartsTheInstaller() throws Exception {
        // Version code 2 gives versionName "2.0", hence the title "发现新版本 V2.0".
        JsonObject newer = addVersion(2, false, null);
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 8000);
        // The update dialog appears after MainActivity, so the clock runs one more second.
        host.run(1000);
        VersionUpdateDialogFragment update = host.dialog(VersionUpdateDialogFragment.class);
        assertNotNull(update);
        host.screenshot(new File(SHOTS, "update-dialog.png"));
        assertEquals("发现新版本 V2.0", ((TextView) update.getDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(newer.get("description").getAsString(),
                ((TextView) update.getDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, update.getDialog().findViewById(R.id.iv_close).getVisibility());

        update.getDialog().findViewById(R.id.tv_confirmbtn).performClick();
        // The installer is an activity outside the app, so it is read from the application's
        // started-activity queue.
        Intent installer = awaitStarted(Intent.ACTION_VIEW, 10000);
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The package is handed over as a content uri from the app's FileProvider.
        assertEquals("com.caldanor.lovehealthy.tianjin.fileprovider", installer.getData().getAuthority());
        // Exactly one file may sit in the update folder of the external downloads directory, and
        // its bytes must match the package the backend serves.
        File[] apks = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update").listFiles();
        assertEquals(1, apks.length);
        assertEquals("stand-in package file for tianjin_android 1.0", new String(Files.readAllBytes(apks[0].toPath()), "UTF-8"));
    }

    @Test
    public void forcedUpdateCannotBeClosedAndAFailedDownloadSaysSo() {
        // The package path points at a file the backend does not have, so the download fails.
        addVersion(3, true, backend.url() + "files/seed/missing.apk");
        host.launch();
        host.runUntil(MainActivity.class, 8000);
        host.run(1000);
        VersionUpdateDialogFragment update = host.dialog(VersionUpdateDialogFragment.class);
        assertEquals(View.GONE, update.getDialog().findViewById(R.id.iv_close).getVisibility());
        // With necessary set to true the close icon is gone and back leaves the dialog open.
        update.getDialog().onBackPressed();
        host.run(100);
        assertTrue(update.getDialog().isShowing());

        update.getDialog().findViewById(R.id.tv_confirmbtn).performClick();
        waitFor(() -> "下载失败".equals(AppHost.toast()), 10000);
        // After the failure no installer or other outside activity was started.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    // ---- main shell

    @Test
    public void guideShowsOnceBannerOpensLoginAndBackTwiceExits() throws Exception {
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 8000);
        host.run(500);
        // Guides are GuideView children added straight to the window's decor view.
        assertFalse(guides(main).isEmpty());
        host.screenshot(new File(SHOTS, "guide.png"));
        // The home page's guide lies over the main guide; a skip on either clears the flag.
        findText(top(main), "跳过").performClick();
        assertEquals(false, PrefsUtil.getConfig("guide_help", true));
        while (!guides(main).isEmpty()) {
            findText(top(main), "跳过").performClick();
        }

        assertEquals(View.VISIBLE, main.findViewById(R.id.login_auth_alert).getVisibility());
        TextView banner = main.findViewById(R.id.btn_login_auth);
        assertEquals("立即登录", banner.getText().toString());
        banner.performClick();
        // The banner opens the password login; back from it returns to MainActivity.
        host.runUntil(PwdPhoneLoginActivity.class, 1000).onBackPressed();
        host.runUntil(MainActivity.class, 1000);
        host.run(500);
        // The guide does not come back after returning from login.
        assertTrue(guides(main).isEmpty());

        // The two presses come with no run between them: the first only shows the toast, the
        // second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次后退键退出程序", AppHost.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannerAsksAnUnauthenticatedUserToAuthenticate() {
        // This account is logged in but not authenticated, so the banner asks for authentication
        // and opens face login with loginType 4.
        MainActivity main = (MainActivity) host.login("13800000003", "Ly123456");
        TextView banner = main.findViewById(R.id.btn_login_auth);
        assertEquals("立即认证", banner.getText().toString());
        banner.performClick();
        Activity auth = host.runUntil(FacePhoneLoginActivity.class, 1000);
        assertEquals(4, auth.getIntent().getIntExtra("loginType", 0));
    }

    @Test
    public void authenticatedUserSeesNoBanner() {
        // For this authenticated account the whole alert bar is gone.
        MainActivity main = (MainActivity) host.login("13800000001", "Zw123456");
        assertEquals(View.GONE, main.findViewById(R.id.login_auth_alert).getVisibility());
    }

    @Test
    public void sessionUpkeepStoresWhatTheServerReturns() {
        host.login("13800000001", "Zw123456");
        // Both values are blanked, so after the next start they can only hold what the server
        // sent.
        PrefsUtil.putDefault("ownusercardid", "");
        PrefsUtil.putDefault("userheadportrait", "");
        AppHost next = new AppHost();
        next.start(new Intent(app, MainActivity.class));
        next.run(2000);

        String cardId = (String) PrefsUtil.getDefault("ownusercardid", "");
        // The stored card id is masked: it keeps the first four and last four digits and has at
        // least one asterisk; the id itself is the failure message.
        assertTrue(cardId, cardId.startsWith("1201") && cardId.endsWith("1237") && cardId.contains("*"));
        // The avatar is stored as the backend's image url with a 120 by 120 size query.
        assertEquals(backend.url() + "img/avatar_U1001.png?w=120&h=120", PrefsUtil.getDefault("userheadportrait", ""));
    }

    @Test
    public void anEndedSessionLogsOutAtStart() throws Exception {
        host.login("13800000001", "Zw123456");
        // The server no longer knows the token, while the app still holds it.
        endSession();
        AppHost next = new AppHost();
        next.launch();
        next.runUntil(MainActivity.class, 8000);
        next.run(2000);

        // At start the app drops the login flag and the token and shows the logged-out user
        // center.
        assertEquals(false, PrefsUtil.getDefault("isrealogin", false));
        assertEquals("", PrefsUtil.getDefault("h_token", ""));
        assertLoggedOutTab(next);
    }

    @Test
    public void aBody401LogsOutWhileRunning() throws Exception {
        MainActivity main = (MainActivity) host.login("13800000001", "Zw123456");
        endSession();
        // Opening the user center tab, then settings and back, makes the app call the server with
        // the ended token.
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(500);
        host.fragment(FragmentUserCenter.class).getView().findViewById(R.id.iv_setting).performClick();
        host.runUntil(SetActivity.class, 2000).finish();
        host.runUntil(MainActivity.class, 1000);
        host.run(2000);

        assertEquals(false, PrefsUtil.getDefault("isrealogin", false));
        // The 401 arrives in the response body and shows this toast before the logout.
        assertEquals("登录信息已失效", AppHost.toast());
        assertLoggedOutTab(host);
    }

    @Test
    public void relationshipsAreStoredOnlyWithStoragePermission() {
        host.launch();
        host.runUntil(MainActivity.class, 8000);
        host.run(1000);
        // Without storage permission no update time is stored, and the first relationship read
        // from the app has no update time.
        assertEquals("", PrefsUtil.getConfig("relationship_update_time", ""));
        assertNull(RelationshipUtil.getRelationships(app).get(0).getUpdateTime());
        host.front().finish();
        host.run(500);

        // The second start runs with both storage permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost next = new AppHost();
        next.launch();
        next.runUntil(MainActivity.class, 8000);
        next.run(1000);
        // The expected time is that of the first relationship in the seed.
        String serverTime = backend.seed().getAsJsonArray("relationships").get(0).getAsJsonObject().get("updateTime").getAsString();
        assertEquals(serverTime, PrefsUtil.getConfig("relationship_update_time", ""));
        assertEquals(serverTime, RelationshipUtil.getRelationships(app).get(0).getUpdateTime());
    }

    @Test
    public void knowledgeAndRecordsTabsReportModuleHits() {
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 8000);
        // A snapshot of hit counts per module; getOrDefault below counts a module never hit as 0.
        Map<String, Integer> before = backend.moduleHits();
        main.findViewById(R.id.ll_tab2).performClick();
        host.run(1000);
        main.findViewById(R.id.ll_tab3).performClick();
        host.run(1000);

        Map<String, Integer> after = backend.moduleHits();
        // Each tab must add exactly one hit: a module at 0 before must read 1 after.
        assertEquals(before.getOrDefault("tjjkzs", 0) + 1, (int) after.get("tjjkzs"));
        assertEquals(before.getOrDefault("tjjkda", 0) + 1, (int) after.get("tjjkda"));
    }

    @Test
    public void netStateReceiverLivesWithMainActivity() {
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 8000);
        assertTrue(netReceiverRegistered());
        // No active network plus a connectivity broadcast must not finish MainActivity.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(500);
        assertFalse(main.isFinishing());

        // Finishing MainActivity must unregister the receiver.
        main.finish();
        host.run(500);
        assertFalse(netReceiverRegistered());
    }

    // ---- helpers

    /** Runs the main looper without moving the clock until the condition holds, waiting in real time. */
    private static void waitFor(BooleanSupplier condition, long realMillis) {
        // The deadline is wall-clock time; the looper clock never moves here.
        long end = System.currentTimeMillis() + realMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + realMillis + " ms");
            }
            // idle runs tasks already due on the main looper; the sleep gives other threads time
            // to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and polling goes on until the condition or the
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Takes an activity start outside the app (AppHost only starts the app's own activities). */
    private Intent awaitStarted(String action, long realMillis) {
        ShadowApplication shadow = shadowOf(app);
        // Only the head of the queue is checked, so an earlier outside start with another action
        // blocks the match until the deadline.
        waitFor(() -> shadow.peekNextStartedActivity() != null && action.equals(shadow.peekNextStartedActivity().getAction()), realMillis);
        // getNextStartedActivity removes the intent from the queue, so a later check sees the next
        // start.
        return shadow.getNextStartedActivity();
    }

    private JsonObject keep(String key) {
        JsonObject seed = backend.seed();
        // The deep copy keeps the saved value apart from later edits to the live seed.
        seedKept.putIfAbsent(key, seed.get(key).deepCopy());
        return seed;
    }

    private JsonObject latestVersion() {
        // Saves the versions key before returning anything a caller may change.
        JsonArray versions = keep("versions").getAsJsonObject("versions").getAsJsonArray("tianjin_android");
        // The latest version is the last entry of the tianjin_android list.
        return versions.get(versions.size() - 1).getAsJsonObject();
    }

    private JsonObject addVersion(int code, boolean necessary, String packagePath) {
        // Starts from a copy of the latest version, so any field not set here, such as packagePath
        // when null, carries over.
        JsonObject newer = latestVersion().deepCopy();
        newer.addProperty("versionCode", code);
        newer.addProperty("versionName", code + ".0");
        newer.addProperty("description", "1. 新版本说明");
        newer.addProperty("necessary", necessary);
        if (packagePath != null) {
            newer.addProperty("packagePath", packagePath);
        }
        // Appended last, the new entry is what the next latestVersion call returns.
        backend.seed().getAsJsonObject("versions").getAsJsonArray("tianjin_android").add(newer);
        return newer;
    }

    private File cachedPage() throws Exception {
        // The page file is written into cache/WebView, with its folder made first if needed.
        File dir = new File(app.getCacheDir(), "WebView");
        dir.mkdirs();
        File page = new File(dir, "page.cache");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("cached page".getBytes("UTF-8"));
        }
        return page;
    }

    /** Ends the logged-in session on the server, as a logout on another device would. */
    private void endSession() throws Exception {
        // A logout request sent with the app's stored token ends the session on the server; the
        // server must answer 200.
        HttpURLConnection logout = (HttpURLConnection) new URL(backend.url() + "api/v2/user/logout").openConnection();
        logout.setRequestProperty("token", (String) PrefsUtil.getDefault("h_token", ""));
        assertEquals(200, logout.getResponseCode());
        logout.disconnect();
    }

    private static void assertLoggedOutTab(AppHost host) {
        // The user center shows the login area and hides the user info when logged out.
        View center = host.fragment(FragmentUserCenter.class).getView();
        assertEquals(View.VISIBLE, center.findViewById(R.id.login_register).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.ll_user_info).getVisibility());
    }

    private static List<GuideView> guides(Activity activity) {
        // Only direct children of the decor view are checked, not nested views.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        List<GuideView> guides = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                guides.add((GuideView) decor.getChildAt(i));
            }
        }
        return guides;
    }

    /** The guide a person sees: the one added last. */
    private static GuideView top(Activity activity) {
        List<GuideView> guides = guides(activity);
        // Guides are kept in child order, so the last one is on top; with none on screen the get
        // throws.
        return guides.get(guides.size() - 1);
    }

    /**
     * Checks direct children only and returns null when no TextView carries exactly this text.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares the text as a CharSequence, so styled text still matches.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    private boolean netReceiverRegistered() {
        // Counts only a NetStateChangeReceiver whose filter includes the connectivity action.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetStateChangeReceiver
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return true;
            }
        }
        return false;
    }
}

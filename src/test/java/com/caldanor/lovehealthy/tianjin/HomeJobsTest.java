/*
 * Exercises the home tab, its service tiles, the knowledge tab and search under Robolectric
 * against a Backend. Tests start the app or log in through AppHost, then wait for server answers
 * with a polling await. They read the home feed as the list of view types of its RecyclerView's
 * adapter. setUp keeps the seed's home entry and clears the cached feed; the after-step puts the
 * entry back, since breakHome replaces it to make the home endpoint fail. Tiles are found by name
 * in the adapters of the grids nested in the feed and tapped on the view holder bound at that
 * moment. Started pages are checked by their URLs, titles and extras.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.core.event.Event;
import com.caldanor.core.util.AppStorage;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.adapter.FragmentHomeFunctionAdapter;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;
import com.caldanor.lovehealthy.tianjin.bean.MultipleItem;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.SearchActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.ShowCodeActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.AuthDialog;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.UpdateAuthDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentDashBoard;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentHome;
import com.caldanor.lovehealthy.tianjin.ui.fragment.SearchResultFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import backend.Backend;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Home feed, pop-up notice, service tiles, nearby hospitals, health card, hotline, knowledge feed
 * and search, from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /** Sections the stand-in serves for city 120000: carousel, recomment, event, left_1_right_2, single_2. */
    private static final List<Integer> FEED = List.of(1, 2, 5, 6, 7);

    private final AppHost host = new AppHost();
    private Backend backend;
    /**
     * The seed's home entry as it was before any test changed it.
     */
    private JsonElement seedHome;

    @Before
    public void setUp() {
        backend = AppHost.useBackend();
        seedHome = backend.seed().get("home");
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        PrefsUtil.putConfig("guide_help", false);
        // A fresh install has no cached feed, so the rows come from the server's answer.
        AppStorage.getInstance().writeTopic("home_data_list_cache", null);
    }

    @After
    public void restoreHome() {
        // Also called in the middle of a test to bring the home endpoint back.
        backend.seed().add("home", seedHome);
    }

    /**
     * Runs the main looper until the condition holds (answers from the stand-in come in on their own
     * time), or fails after 10 s of clock.
     */
    private void await(String what, BooleanSupplier condition) {
        // At most 100 steps, each running 100 ms of host time and sleeping 20 ms of real time, so
        // about 2 s of real waiting.
        for (int step = 0; step < 100; step++) {
            if (condition.getAsBoolean()) {
                return;
            }
            host.run(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the last step, so a condition met on the final run still passes,
        // and a failure names what.
        assertTrue(what, condition.getAsBoolean());
    }

    private MainActivity main() {
        // Starts the app without logging in and waits up to 8 s for MainActivity.
        host.launch();
        return host.runUntil(MainActivity.class, 8000);
    }

    private MainActivity mainAs(String phone, String password) {
        // Logs in with the given account and waits up to 3 s for MainActivity.
        host.login(phone, password);
        return host.runUntil(MainActivity.class, 3000);
    }

    /** Makes the home endpoint answer with a server error. */
    private void breakHome() {
        JsonArray broken = new JsonArray();
        broken.add(new JsonPrimitive("broken"));
        backend.seed().add("home", broken);
    }

    private RecyclerView homeList() {
        return host.fragment(FragmentHome.class).getView().findViewById(R.id.rvList);
    }

    private List<Integer> homeRows() {
        // Lists the adapter's view types in order, for example [1, 2, 5, 6, 7] for the full feed
        // or [0] for the error page.
        RecyclerView.Adapter<?> adapter = homeList().getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /**
     * Taps the home service tile named name, as a person would: scrolls its grid to it, and taps
     * the tile on screen at that moment (the feed rebinds its grids when the server answers).
     */
    private void tapTile(String name) {
        // The tiles' guard (CommonUtil.isIntervalElapsed) lets one tap a second through, by the
        // wall clock.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        await("tile " + name, () -> tile(name) != null);
        // The tile is looked up again, since the grid may have rebound after the wait found it.
        tile(name).performClick();
    }

    private View tile(String name) {
        // Searches every grid depth-first; the first item with that name wins.
        for (RecyclerView grid : grids(homeList(), new ArrayList<>())) {
            List<?> data = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (name.equals(((HomeFragmentData.ItemBeanX.StrategyBean.ItemBean) data.get(i)).getName())) {
                    RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                    if (holder == null) {
                        // The item exists but has no bound holder yet: scrolls to it and returns
                        // null, so the next await step finds it laid out.
                        grid.scrollToPosition(i);
                        return null;
                    }
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    private static List<RecyclerView> grids(View root, List<RecyclerView> found) {
        // Only grids whose adapter is FragmentHomeFunctionAdapter count as tile grids.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof FragmentHomeFunctionAdapter) {
            found.add((RecyclerView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                grids(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    private static View withText(View root, String text) {
        // Matches the whole text exactly; the first match depth-first is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Takes the next start off the application's queue, so each call returns a different
        // intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private SearchActivity openSearch() {
        host.fragment(FragmentHome.class).getView().findViewById(R.id.ll_search).performClick();
        SearchActivity search = host.runUntil(SearchActivity.class, 2000);
        // The search screen counts as open only once its hot words are laid out.
        await("hot words", () -> ((ViewGroup) search.findViewById(R.id.fl_hot)).getChildCount() > 0);
        return search;
    }

    @Test
    public void homeFeedShowsTheServersSectionsAndCachesThem() {
        main();

        await("feed", () -> FEED.equals(homeRows()));
        assertNotNull(withText(homeList(), "电子健康卡"));
        assertNotNull(withText(homeList(), "健康活动"));
        // Four service tiles share the screen's width.
        await("tile 健康档案", () -> tile("健康档案") != null);
        // Four tiles side by side must fit in the display's width.
        assertTrue(tile("健康档案").getWidth() * 4 <= host.front().getResources().getDisplayMetrics().widthPixels);
        // The cache holds one entry per served section.
        assertEquals(FEED.size(), ((List<?>) AppStorage.getInstance().readTopic("home_data_list_cache")).size());
    }

    // When the server fails: shipped page with a retry, then the cache
    @Test
    public void homeFallsBackToTheShippedPageRetriesAndThenUsesTheCache() {
        breakHome();
        main();
        await("failed load", () -> "加载失败".equals(AppHost.toast()));
        // With the server failing and no cache, only the error row is shown.
        assertEquals(List.of(0), homeRows());

        restoreHome();
        // The retry on the error row loads the feed again, now that the endpoint answers.
        homeList().findViewById(R.id.home_error).performClick();
        await("feed after retry", () -> FEED.equals(homeRows()));

        breakHome();
        ShadowToast.reset();
        // Event 1019 makes the home reload. After this failure the rows stay as the earlier feed,
        // not the error row.
        EventBus.getDefault().post(new Event<>(1019));
        await("failed reload", () -> "加载失败".equals(AppHost.toast()));
        assertEquals(FEED, homeRows());
    }

    @Test
    public void popUpNoticeOpensItsPageOnConfirm() {
        main();
        await("notice", () -> host.dialog(CommonDialogFragment.class) != null);

        CommonDialogFragment notice = host.dialog(CommonDialogFragment.class);
        assertEquals("本应用已支持电子健康卡亮码就医，点击确定了解详情。", notice.tvDialogContent.getText().toString());
        // The right button is the confirm, which opens the notice's page.
        notice.getDialog().findViewById(R.id.dialog_right_btn).performClick();
        WebBrowserActivity page = host.runUntil(WebBrowserActivity.class, 2000);
        assertEquals("https://portal.example/notice/health-card.html", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void popUpNoticeOutlivesARotation() {
        main();
        await("notice", () -> host.dialog(CommonDialogFragment.class) != null);
        // Recreates the front activity; the notice must come back with it.
        host.recreate();
        host.run(500);
        assertTrue(host.front() instanceof MainActivity);
        assertNotNull(host.dialog(CommonDialogFragment.class));
    }

    @Test
    public void serviceTilesOpenTheirScreens() {
        mainAs("13800000001", "Zw123456");

        tapTile("健康档案");
        host.run(500);
        assertTrue(host.front() instanceof MainActivity);
        // The archive tile stays on MainActivity and shows the third tab's selected state.
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.ll_sel_tab3).getVisibility());

        tapTile("预约挂号");
        WebBrowserActivity page = host.runUntil(WebBrowserActivity.class, 2000);
        assertEquals("https://portal.example/yygh/index.html?from=ihealth", page.getIntent().getStringExtra("url"));
        // The page's title extra is the tile's name.
        assertEquals("预约挂号", page.getIntent().getStringExtra("title"));
    }

    // Partner pages get the account as cipher text
    @Test
    public void partnerTileCarriesTheAccountAsCipherText() throws Exception {
        mainAs("13800000001", "Zw123456");

        tapTile("智能问诊");
        WebBrowserActivity page = host.runUntil(WebBrowserActivity.class, 2000);
        String url = page.getIntent().getStringExtra("url");
        String prefix = "https://ai.portal.example/index.html?from=ihealth&cipherText=";
        assertTrue(url, url.startsWith(prefix));
        // As the partner page reads it: AES/ECB/PKCS5 under the shared key, URL-safe Base64.
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        // Decodes only the part after the prefix, with the URL-safe Base64 decoder.
        byte[] account = aes.doFinal(java.util.Base64.getUrlDecoder().decode(url.substring(prefix.length())));
        assertEquals("13800000001", new String(account, StandardCharsets.UTF_8));
    }

    // Gates: login, then real-name auth
    @Test
    public void tilesAskForLoginThenForRealNameAuth() {
        main();
        // Not logged in, a gated tile leads to the login screen.
        tapTile("预约挂号");
        host.runUntil(PwdPhoneLoginActivity.class, 2000);

        // This account is logged in but not real-name authenticated, so the tile raises the auth
        // dialog instead.
        mainAs("13800000003", "Ly123456");
        tapTile("电子健康卡");
        await("auth dialog", () -> host.dialog(AuthDialog.class) != null);
        assertTrue(host.front() instanceof MainActivity);
    }

    // Gate: a THREE_ELEMENT service for a two-element holder
    @Test
    public void twoElementHolderIsAskedToUpgradeForAThreeElementService() {
        mainAs("13800000002", "Ln123456");
        tapTile("健康体检报告");
        await("upgrade dialog", () -> host.dialog(UpdateAuthDialogFragment.class) != null);
        assertTrue(host.front() instanceof MainActivity);
    }

    @Test
    public void nearbyHospitalsAsksForLocationThenOpensTheMap() {
        main();
        await("feed", () -> FEED.equals(homeRows()));
        // Denied before the nearby row is built, so the row asks for location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // FragmentHome builds no nearby row (view type 4) from any section, so the row is added to
        // the adapter's list as buildHomeList adds rows.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) homeList().getAdapter();
        @SuppressWarnings("unchecked")
        List<MultipleItem> rows = (List<MultipleItem>) adapter.getData();
        // Puts a nearby row first and redraws the list.
        rows.add(0, new MultipleItem(4));
        adapter.notifyDataSetChanged();
        host.run(200);
        View nearby = homeList().findViewById(R.id.nearby_layout);
        assertEquals("请开启定位服务获取附近医院", text(nearby, R.id.tvConnetLocation));

        nearby.performClick();
        // The system's permission screen; AppHost then answers as a person who allows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        // Gives the permission answer time to arrive before the second tap.
        host.run(500);
        assertTrue(host.front() instanceof MainActivity);
        // With location now allowed, the same row opens the map page.
        nearby.performClick();
        WebBrowserActivity map = host.runUntil(WebBrowserActivity.class, 2000);
        assertEquals("https://portal.example/findHospital/mapMarker.html", map.getIntent().getStringExtra("url"));
        assertEquals("附近医院", map.getIntent().getStringExtra("title"));
    }

    @Test
    public void healthCardShowsTheMaskedNameAndQrCodeAtRaisedBrightness() {
        mainAs("13800000001", "Zw123456");
        tapTile("电子健康卡");
        ShowCodeActivity card = host.runUntil(ShowCodeActivity.class, 2000);
        ImageView qr = card.findViewById(R.id.qr_img);
        await("QR code", () -> qr.getDrawable() != null);

        assertEquals("姓名：张 * ", text(card.getWindow().getDecorView(), R.id.name));
        assertEquals("性别： 男", text(card.getWindow().getDecorView(), R.id.gender));
        assertEquals("TJ1201010001", text(card.getWindow().getDecorView(), R.id.health_id));
        // 250 of 255, about 0.980, within 0.001.
        assertEquals(250 / 255f, card.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    // When the chosen member is no longer bound
    @Test
    public void healthCardShowsTheServersMessageForAMemberNoLongerBound() {
        mainAs("13800000001", "Zw123456");
        // Points the current member at an id the family does not hold.
        PrefsUtil.putDefault("rid", "R2999");
        tapTile("电子健康卡");
        ShowCodeActivity card = host.runUntil(ShowCodeActivity.class, 2000);
        await("message", () -> "家庭成员不存在".equals(AppHost.toast()));
        // No card number is shown for that member.
        assertEquals("", text(card.getWindow().getDecorView(), R.id.health_id));
    }

    @Test
    public void hotlineTileOpensTheDialer() {
        main();
        tapTile("客服热线");

        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer gets the hotline number with its extension, but nothing is dialled.
        assertEquals("tel:400-555-0199,3", dial.getData().toString());
    }

    @Test
    public void knowledgeFeedPagesToTheEndAndOpensAnArticle() {
        MainActivity main = main();
        main.findViewById(R.id.ll_tab2).performClick();
        host.run(500);
        RecyclerView list = host.fragment(FragmentDashBoard.class).getView().findViewById(R.id.rv_dashView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds ten articles.
        await("first page", () -> adapter.getData().size() == 10);

        list.scrollToPosition(adapter.getItemCount() - 1);
        // Scrolling to the end loads two more, twelve in all.
        await("second page", () -> adapter.getData().size() == 12);
        list.scrollToPosition(adapter.getItemCount() - 1);
        // A second scroll to the end loads nothing more and shows the end text.
        await("end of the feed", () -> withText(list, "没有更多数据了") != null);
        assertEquals(12, adapter.getData().size());

        list.scrollToPosition(0);
        host.run(500);
        // The title is read before the click, to be matched with the opened article.
        String title = text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_item_dash_title);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebBrowserActivity page = host.runUntil(WebBrowserActivity.class, 2000);
        assertEquals("资讯详情", page.getIntent().getStringExtra("title"));
        assertEquals("心理健康自测与求助", title);
        assertEquals("https://portal.example/healedge/article/12.html", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void searchShowsHotWordsPreviewsResultsByTabAndKeepsHistory() {
        main();
        SearchActivity search = openSearch();
        ViewGroup hot = search.findViewById(R.id.fl_hot);
        // The hot words come from the server, ten of them, in its order.
        assertEquals(10, hot.getChildCount());
        assertEquals("核酸检测", ((TextView) hot.getChildAt(0)).getText().toString());

        EditText box = search.findViewById(R.id.search_content_et);
        box.setText("健康");
        // Typing alone shows a preview with the result count, before any search.
        await("preview", () -> withText(search.findViewById(R.id.rvList), "共4个结果") != null);
        // The keyboard's search action runs the full search and stores the word.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("results", () -> host.fragment(SearchResultFragment.class) != null
                && withText(host.fragment(SearchResultFragment.class).getView(), "电子健康卡") != null);
        assertEquals("健康", PrefsUtil.getDefault("searchHistory", ""));
        View results = host.fragment(SearchResultFragment.class).getView();
        // Tapping the knowledge tab label moves the results pager to page 1.
        withText(results, "知识").performClick();
        host.run(500);
        assertEquals(1, ((ViewPager) results.findViewById(R.id.mViewPager)).getCurrentItem());
        assertNotNull(withText(results, "心理健康自测与求助"));

        // Clearing the box removes the results fragment.
        search.findViewById(R.id.search_content_del).performClick();
        host.run(500);
        assertNull(host.fragment(SearchResultFragment.class));
        hot.getChildAt(0).performClick();
        await("results", () -> host.fragment(SearchResultFragment.class) != null);
        // History is comma-separated with the newest word first, and each word shows as one view.
        assertEquals("核酸检测,健康", PrefsUtil.getDefault("searchHistory", ""));
        assertEquals(2, ((ViewGroup) search.findViewById(R.id.fl_history)).getChildCount());
    }

    // The empty box is refused, and a word nothing matches says so
    @Test
    public void searchRefusesAnEmptyBoxAndSaysWhenNothingMatches() {
        main();
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.search_content_et);
        // Searching with an empty box is refused with a toast and opens no results.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.run(500);
        assertEquals("搜索内容不能为空", AppHost.toast());
        assertNull(host.fragment(SearchResultFragment.class));

        box.setText("骨科手术");
        // A word with no match shows a no-result view inside the preview list.
        await("no-result view", () -> search.findViewById(R.id.rvList).findViewById(R.id.tv_go_setting) != null);
    }
}

/*
 * Robolectric tests of the nucleic-test screens: the latest record on the home tile, switching
 * family member, filtering testing sites by area and dialling one, and opening the screening-task
 * page. Each test logs in through AppHost (or launches as a guest), reaches a screen by clicking
 * real views, advances the looper with host.run or host.runUntil, then checks view text,
 * visibility and adapter counts. The helpers chain: openOrganisations starts with openRecord,
 * openPicker sleeps before its tap, and pick returns to NucleicCheckActivity. withText and webView
 * do depth-first searches of a view tree, and the Backend from setUp is read for module hits.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.ui.activity.ModelChangeFamilyActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.NucleicCheckActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.NucleicCheckOrganizationListActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.NucleinCheckOrganizationActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.view.AreaSelectPopup;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Nucleic-test jobs: the latest record, the member switch, organisations by area, screening tasks. */
@RunWith(RobolectricTestRunner.class)
public class NucleicJobsTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    /**
     * Filled in setUp; only the screening-task test reads it, to count module hits.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Called before every test so each test sees the backend that useBackend returns, kept for
        // later assertions.
        backend = AppHost.useBackend();
    }

    @Test
    public void serviceTileShowsTheLatestRecordOfTheSignedInPerson() {
        Activity record = openRecord();

        assertEquals("张伟", text(record, R.id.tv_name));
        // The ID number is expected masked: the first four and last four characters stay, and the
        // ten between are asterisks (4 + 10 + 4 = 18 characters).
        assertEquals("1201**********1237", text(record, R.id.tv_idcard));
        // With a record present the info view shows and the empty view is gone; the
        // member-without-record test checks the reverse.
        assertEquals(View.VISIBLE, record.findViewById(R.id.info_view).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.empty_view).getVisibility());
        assertEquals("2022-12-01 10:30", text(record, R.id.tv_check_time));
        assertEquals("天津医科大学总医院", text(record, R.id.tv_check_organize));
        assertEquals("阴性", text(record, R.id.tv_check_result));
    }

    @Test
    public void pickingAFamilyMemberShowsTheirRecord() {
        Activity record = openRecord();
        ListView rows = openPicker(record);
        // Three rows: row 0 is selected at first, row 1 is a member with a record, and row 2 is
        // the member without one.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(R.mipmap.icon_family_selected, icon(rows.getChildAt(0)));
        assertEquals(R.mipmap.icon_family_unselected, icon(rows.getChildAt(1)));

        pick(rows, 1);

        assertEquals("王芳", text(record, R.id.tv_name));
        assertEquals("1201**********0825", text(record, R.id.tv_idcard));
        assertEquals("2022-11-28 08:45", text(record, R.id.tv_check_time));
        assertEquals("和平区南市街社区卫生服务中心", text(record, R.id.tv_check_organize));
        // Reopening the picker shows the selection icon has moved to row 1; openPicker waits first
        // so the second tap on the same control gets through.
        assertEquals(R.mipmap.icon_family_selected, icon(openPicker(record).getChildAt(1)));
    }

    @Test
    public void organisationsAreFilteredByAreaAndASiteCanBeDialled() {
        Activity orgs = openOrganisations();
        RecyclerView list = orgs.findViewById(R.id.rv_org_list);
        // Six sites with no area filter; choosing "全部地区" later must bring back the same six.
        assertEquals(6, list.getAdapter().getItemCount());

        // chooseArea also asserts that the popup opened with its 17 area cells before it taps one.
        chooseArea(orgs, "南开区");

        AreaSelectPopup popup = ((NucleinCheckOrganizationActivity) orgs).getPopupWindow();
        // Choosing a cell closes the popup and writes the chosen area into the label that opened
        // it.
        assertFalse(popup.isShowing());
        assertEquals("南开区", text(orgs, R.id.tv_popwindow));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("天津市第一中心医院核酸采样点", ((TextView) row.findViewById(R.id.organName)).getText().toString());
        assertEquals("工作时间：08:00-17:00", ((TextView) row.findViewById(R.id.workTime)).getText().toString());

        // Tapping the contact number in the row starts the dialler intent checked below.
        row.findViewById(R.id.contactNum).performClick();
        // Read before the host runs again: the dialler is outside the app.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent only opens the dialler (ACTION_DIAL) with a tel: URI of the site's number; it
        // does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:022-23626600", dial.getDataString());
    }

    /** The second organisation list, which nothing in the app starts, is started by the host. */
    @Test
    public void plainOrganisationListShowsTheSitesAndClosesOnBack() {
        host.login("13800000001", "Zw123456");
        // host.start launches the activity directly after login, with no tap in the app leading to
        // it.
        Activity orgs = host.start(new Intent(RuntimeEnvironment.getApplication(), NucleicCheckOrganizationListActivity.class));
        host.run(1000);
        assertEquals(6, ((RecyclerView) orgs.findViewById(R.id.rv_org_list)).getAdapter().getItemCount());
        orgs.findViewById(R.id.iv_back).performClick();
        // The back icon finishes the activity; isFinishing is true right after the click.
        assertTrue(orgs.isFinishing());
    }

    @Test
    public void screeningTaskPageOpensFromTheUserCenter() {
        host.login("13800000001", "Zw123456");
        Activity main = host.front();
        // ll_tab4 switches to the user-center tab; the 1000 ms run lets it lay out before its row
        // is tapped.
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(1000);

        main.findViewById(R.id.ll_cellect_manage).performClick();
        // Waits up to 3000 ms for the web page activity, then another 1000 ms for the load.
        WebBrowserActivity web = host.runUntil(WebBrowserActivity.class, 3000);
        host.run(1000);

        // The expected URL ends with an empty id parameter.
        String url = "https://portal.example/tjnucleic/index.html#/screening?from=ihealth&id=";
        assertEquals("cyrwgl", web.getIntent().getStringExtra("appCode"));
        // webView returns the first WebView found under the decor view, and its shadow reports the
        // last URL loaded into it.
        assertEquals(url, shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        // getOrDefault with 0 makes a missing module key fail the assertion instead of throwing on
        // unboxing null.
        assertTrue(backend.moduleHits().getOrDefault("cyrwgl", 0) > 0);
    }

    @Test
    public void memberWithoutARecordHidesThePreviousOneAndClosingThePickerKeepsThePerson() {
        Activity record = openRecord();
        openPicker(record);
        ModelChangeFamilyActivity picker = (ModelChangeFamilyActivity) host.front();
        // Closing with close_btn, without choosing, returns to the record with the same person and
        // time still shown.
        picker.findViewById(R.id.close_btn).performClick();
        host.runUntil(NucleicCheckActivity.class, 3000);
        assertEquals("张伟", text(record, R.id.tv_name));
        assertEquals("2022-12-01 10:30", text(record, R.id.tv_check_time));

        // Row 2 is the member with no record.
        pick(openPicker(record), 2);

        assertEquals("张子涵", text(record, R.id.tv_name));
        // With no record, the previous person's details are hidden rather than left on screen.
        assertEquals(View.GONE, record.findViewById(R.id.info_view).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void areaWithoutSitesShowsNoneAndAllAreasBringsThemBack() {
        Activity orgs = openOrganisations();
        RecyclerView list = orgs.findViewById(R.id.rv_org_list);

        // An area with no sites leaves the list empty.
        chooseArea(orgs, "河东区");
        assertEquals(0, list.getAdapter().getItemCount());

        // A second tap on the label closes the open drop-down without choosing.
        orgs.findViewById(R.id.tv_popwindow).performClick();
        // 200 ms lets the popup show before the second tap closes it.
        host.run(200);
        orgs.findViewById(R.id.tv_popwindow).performClick();
        host.run(200);
        // The popup is closed and the label still shows the last chosen area, so nothing was
        // chosen.
        assertFalse(((NucleinCheckOrganizationActivity) orgs).getPopupWindow().isShowing());
        assertEquals("河东区", text(orgs, R.id.tv_popwindow));

        chooseArea(orgs, "全部地区");
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void screeningTasksAskAGuestToLogIn() {
        // With the install marked as not first and the guide page version set, launch is expected
        // to reach MainActivity within 8000 ms.
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        // No login here, so the user-center tap below is made as a guest.
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 8000);
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(1000);

        main.findViewById(R.id.ll_cellect_manage).performClick();
        host.run(1000);

        // A guest's tap lands on the password login screen, and shown() must never list the web
        // page activity.
        assertTrue(host.front() instanceof PwdPhoneLoginActivity);
        assertFalse(host.shown().contains("WebBrowserActivity"));
    }

    /** Logs in as the three-element seed user and taps the 核酸检测 tile on the home tab. */
    private Activity openRecord() {
        host.login("13800000001", "Zw123456");
        // 2000 ms for the home tab and its tiles to load after login.
        host.run(2000);
        // Finds the tile by its label; assertNotNull fails early if the label is missing.
        View tile = withText(host.front().getWindow().getDecorView(), "核酸检测");
        assertNotNull(tile);
        // Climbs from the label to the view that is a direct child of the RecyclerView, i.e. the
        // item view, and clicks that; the label must sit in a RecyclerView, or the climb reaches
        // the window root and the cast fails.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        NucleicCheckActivity record = host.runUntil(NucleicCheckActivity.class, 3000);
        host.run(1000);
        return record;
    }

    private ListView openPicker(Activity record) {
        // Must run before the tap, since the same control may have been tapped within the last
        // moment of real time.
        pauseLikeAPerson();
        // iv_update_time on the record screen opens the member picker.
        record.findViewById(R.id.iv_update_time).performClick();
        ModelChangeFamilyActivity picker = host.runUntil(ModelChangeFamilyActivity.class, 3000);
        // 1500 ms for the picker's list to fill before its rows are read.
        host.run(1500);
        return picker.findViewById(R.id.list_view);
    }

    private void pick(ListView rows, int position) {
        // Position and id are both the row index; the row must already be laid out as a child, or
        // getChildAt returns null.
        rows.performItemClick(rows.getChildAt(position), position, position);
        // Choosing a row closes the picker; the helper waits for the record screen and its reload.
        host.runUntil(NucleicCheckActivity.class, 3000);
        host.run(1000);
    }

    private Activity openOrganisations() {
        Activity record = openRecord();
        // Tapping iv_check_bg on the record screen opens the site list.
        record.findViewById(R.id.iv_check_bg).performClick();
        NucleinCheckOrganizationActivity orgs = host.runUntil(NucleinCheckOrganizationActivity.class, 3000);
        host.run(1000);
        return orgs;
    }

    private void chooseArea(Activity orgs, String area) {
        orgs.findViewById(R.id.tv_popwindow).performClick();
        host.run(200);
        AreaSelectPopup popup = ((NucleinCheckOrganizationActivity) orgs).getPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView grid = popup.getContentView().findViewById(R.id.recyview);
        // Every area choice expects the same 17 cells in the popup grid.
        assertEquals(17, grid.getAdapter().getItemCount());
        // withText returns null when the area is missing, and the climb then throws; the loop
        // stops at the cell whose parent is the grid, so the cell's own click handler runs.
        View cell = withText(grid, area);
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // 500 ms for the filter to apply and the list to redraw.
        host.run(500);
    }

    /** The app's double-tap guard (CommonUtil.isIntervalElapsed) reads the wall clock, not the looper's. */
    private static void pauseLikeAPerson() {
        try {
            // 1100 ms of real time passes, which advancing the looper would not supply to a guard
            // that reads the wall clock.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException clears.
            Thread.currentThread().interrupt();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // The shadow gives the resource id the drawable was created from, so rows can be compared
        // with the selected and unselected mipmap ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_sex)).getDrawable()).getCreatedFromResId();
    }

    private static View withText(View view, String text) {
        // Pre-order depth-first search; contentEquals compares with any CharSequence, so styled
        // text still matches, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView in the subtree has exactly this text.
        return null;
    }

    private static WebView webView(View view) {
        // The same depth-first search as withText, returning the first WebView found, or null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

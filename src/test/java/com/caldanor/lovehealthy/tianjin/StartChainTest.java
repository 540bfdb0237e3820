/*
 * Checks the launch chain from SplashActivity: a fresh install shows the consent dialog and
 * welcome guide before MainActivity and stores the two prefs that mark them done, while a run with
 * those prefs already set goes straight to MainActivity. Two more tests check that MainActivity's
 * tab clicks and its index extra select the matching ViewPager page. Each test has its own AppHost
 * and calls useBackend in setUp before anything launches.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.FirstInstallDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentFile;
import com.caldanor.lovehealthy.tianjin.ui.fragment.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.useBackend();
    }

    @Test
    public void firstRunGoesThroughConsentAndWelcomeToMain() {
        host.launch();
        // 6000 ms covers the splash (2500 + 3500 in StartApp) until the consent dialog shows.
        host.run(6000);
        FirstInstallDialogFragment consent = host.dialog(FirstInstallDialogFragment.class);
        assertNotNull(consent);
        assertEquals("温馨提示", ((TextView) consent.getDialog().findViewById(R.id.dialog_title)).getText().toString());
        consent.getDialog().findViewById(R.id.tv_agree).performClick();
        host.run(1000);
        WelcomeFragment welcome = host.fragment(WelcomeFragment.class);
        assertNotNull(welcome);
        // The guide asked for its three permissions in turn, then took its banner down.
        assertEquals(PackageManager.PERMISSION_GRANTED,
                welcome.requireContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(View.GONE, welcome.llPermission.getVisibility());
        ViewPager pager = welcome.viewPager;
        // Jumps to the last page without animation; the tap there ends the guide.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        host.run(500);
        AppHost.tap(pager);

        host.runUntil(MainActivity.class, 5000);
        // Defaults opposite to the expected values, so a missing key fails the check instead of
        // passing.
        assertEquals(false, PrefsUtil.getConfig("isFirstInstall", true));
        assertEquals(2, PrefsUtil.getConfig("guidePageVersion", 0));
    }

    @Test
    public void laterRunGoesStraightToMain() {
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        host.launch();

        host.runUntil(MainActivity.class, 8000);
        assertNull(host.dialog(FirstInstallDialogFragment.class));
        // Only these two activities came to the front, with nothing between them.
        assertEquals(Arrays.asList("SplashActivity", "MainActivity"), host.shown());
    }

    @Test
    public void selectingATabShowsItsPage() {
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 8000);

        main.findViewById(R.id.ll_tab3).performClick();
        host.run(1000);

        // Tab 3 maps to ViewPager index 2 because the index is zero-based.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sel_tab3).getVisibility());
        // FragmentFile is the page behind tab 3 and is resumed once selected.
        assertTrue(host.fragment(FragmentFile.class).isResumed());
    }

    @Test
    public void mainStartedWithAnIndexShowsThatPage() {
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        // Starts MainActivity directly with index 2, bypassing the splash, and expects the same
        // page as clicking tab 3.
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 2));
        MainActivity main = host.runUntil(MainActivity.class, 2000);

        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sel_tab3).getVisibility());
    }
}

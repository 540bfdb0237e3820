/*
 * Runs a first launch from a clean state and then a second launch in the same test, saving a
 * numbered screenshot at each step through show. The second AppHost sees the prefs stored by the
 * first run, so it skips consent and the guide. Consent and guide steps are guarded by null
 * checks, so the walk carries on whether or not either appears.
 */
package com.caldanor.lovehealthy.tianjin;

import androidx.viewpager.widget.ViewPager;

import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.FirstInstallDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android would, under Robolectric: `mvn -B test -Dtest=StartApp` (see README).
 * A first run goes through the consent dialog and the welcome guide to MainActivity and opens each
 * tab; a second run, with the consent stored, goes straight to MainActivity. Each screen is printed
 * and saved under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File shots = new File("target/start");
    /**
     * Shared by both runs, so screenshot numbers keep rising and the files sort in the order
     * taken.
     */
    private int count;

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + AppHost.useBackend().url());
        AppHost host = new AppHost();
        System.out.println("== first run");
        host.launch();
        show(host, "launch");
        // 2500 ms covers the splash ad; 3500 ms more lets the consent dialog appear.
        host.run(2500);
        show(host, "splash ad");
        host.run(3500);
        FirstInstallDialogFragment consent = host.dialog(FirstInstallDialogFragment.class);
        if (consent != null) {
            show(host, "consent dialog");
            consent.getDialog().findViewById(R.id.tv_agree).performClick();
            host.run(1000);
        }
        WelcomeFragment welcome = host.fragment(WelcomeFragment.class);
        if (welcome != null) {
            show(host, "welcome guide");
            ViewPager pager = welcome.viewPager;
            // Jumps straight to the last guide page; a tap there leaves the guide.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            host.run(500);
            show(host, "welcome guide, last page");
            AppHost.tap(pager);
            host.run(1000);
        }
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        show(host, "main");
        // Ends on tab 1 so main is left on its first page.
        int[] tabs = {R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4, R.id.ll_tab1};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            host.run(2000);
            // getCurrentItem is zero-based, so tab 3 prints as tab 2.
            show(host, "tab " + ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        }
        main.finish();
        host.run(500);

        System.out.println("== second run");
        AppHost second = new AppHost();
        second.launch();
        show(second, "launch");
        second.runUntil(MainActivity.class, 10000);
        show(second, "main");
        System.out.println("activities in front, first run: " + host.shown() + "; second run: " + second.shown());
    }

    private void show(AppHost host, String step) throws Exception {
        // For example, count 3, front MainActivity and step "welcome guide, last page" give
        // 03-MainActivity-welcome_guide_last_page.png: spaces become underscores and commas are
        // dropped.
        File file = host.screenshot(new File(shots, String.format("%02d-%s-%s.png", ++count,
                host.front().getClass().getSimpleName(), step.replace(' ', '_').replace(",", ""))));
        System.out.println(host.front().getClass().getSimpleName() + ": " + step + " -> " + file);
    }
}

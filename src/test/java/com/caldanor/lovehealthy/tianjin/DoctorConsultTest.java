/*
 * Drives the expert consultation screen under Robolectric through AppHost. Each test installs a
 * backend, clears the first-install flag, starts the activity by an explicit intent and lets 300
 * ms of host time pass. It then reads state through the fragment held in R.id.container and the
 * adapter of that fragment's rv_list. The helpers look both up again on every call, so after a tab
 * switch they read whatever the container holds at that moment. The tests check which tab is
 * selected, how many header, data and extra items each list has, and the confirmation dialog
 * raised by the header buttons.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.adapter.ConsultListAdapter;
import com.caldanor.lovehealthy.tianjin.ui.activity.DoctorConsultActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.ConfirmDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.ConsultListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The expert consultation screen, started by the host by intent (nothing in the app starts
 * it), with its three ConsultListFragment tabs and the online-state ConfirmDialogFragment of its
 * header buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorConsultTest {
    private final AppHost host = new AppHost();
    private DoctorConsultActivity activity;

    @Before
    public void setUp() {
        AppHost.useBackend();
        // Stored before host.start so the value is already in the config when the activity is
        // created.
        PrefsUtil.putConfig("isFirstInstall", false);
        activity = (DoctorConsultActivity) host.start(
                new Intent(RuntimeEnvironment.getApplication(), DoctorConsultActivity.class));
        // Gives the activity's first tab time to attach its fragment and fill the list before any
        // test reads it.
        host.run(300);
    }

    private ConsultListFragment list() {
        // Cast without a check: a test fails here with ClassCastException if the container holds
        // any other kind of fragment.
        return (ConsultListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private ConsultListAdapter adapter() {
        RecyclerView rows = list().getView().findViewById(R.id.rv_list);
        return (ConsultListAdapter) rows.getAdapter();
    }

    private void tap(int id) {
        AppHost.tap(activity.findViewById(id));
        host.run(100);
    }

    /**
     * Expects exactly one selected tab out of three, 1-based. For example, tab 2 expects ll_tab1
     * false, ll_tab2 true and ll_tab3 false, and a failure message names the tab that did not
     * match.
     */
    private void assertSelected(int tab) {
        int[] tabs = {R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("tab " + (i + 1), i + 1 == tab, activity.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void opensOnTheFirstTabWithHeaderAndRows() {
        assertSame(activity, host.front());
        assertSelected(1);
        // The first tab carries one header view above its rows.
        assertEquals(1, adapter().getHeaderLayoutCount());
        assertEquals(21, adapter().getData().size());
        // The count adds one header, 21 data rows and one more item that the adapter places after
        // the data, 23 in all.
        assertEquals(1 + 21 + 1, adapter().getItemCount());
    }

    @Test
    public void tabsSwitchTheirListsAndTheCurrentTabStays() {
        tap(R.id.ll_tab2);
        assertSelected(2);
        // The second tab has no header, so its count is only the 21 rows plus the one trailing
        // item.
        assertEquals(0, adapter().getHeaderLayoutCount());
        assertEquals(21 + 1, adapter().getItemCount());

        tap(R.id.ll_tab3);
        assertSelected(3);
        // The third tab has no rows, yet the adapter still reports a single item.
        assertTrue(adapter().getData().isEmpty());
        assertEquals(1, adapter().getItemCount());

        // Tapping the tab that is already selected must keep the same fragment instance in the
        // container.
        ConsultListFragment third = list();
        tap(R.id.ll_tab3);
        assertSame(third, list());
        assertSelected(3);

        tap(R.id.ll_tab1);
        assertSelected(1);
        assertEquals(1, adapter().getHeaderLayoutCount());
    }

    @Test
    public void headerButtonsAskToGoOfflineAndConfirmCloses() {
        // The right-hand text button opens the offline confirmation dialog; host.dialog finds it
        // by its class.
        tap(R.id.tv_right);
        ConfirmDialogFragment dialog = host.dialog(ConfirmDialogFragment.class);
        View view = dialog.getDialog().findViewById(R.id.tv_confirm_btn);
        assertEquals("下线确认", ((TextView) view).getText().toString());
        assertEquals("下线后，系统停止为您分配用户",
                ((TextView) dialog.getDialog().findViewById(R.id.tv_content)).getText().toString());
        // The dialog shows no close icon, so the confirm button is the way out that this test
        // uses.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.iv_close).getVisibility());
        AppHost.tap(view);
        host.run(100);
        // After confirm, host.dialog no longer finds a ConfirmDialogFragment, meaning the dialog
        // was dismissed.
        assertNull(host.dialog(ConfirmDialogFragment.class));

        // The right-hand icon raises the same kind of dialog with the same confirm text, and it is
        // shown.
        tap(R.id.iv_right);
        dialog = host.dialog(ConfirmDialogFragment.class);
        assertEquals("下线确认",
                ((TextView) dialog.getDialog().findViewById(R.id.tv_confirm_btn)).getText().toString());
        assertFalse(dialog.isHidden());
    }
}

/*
 * Starts each psychological-consultation activity through the shared AppHost with a hand-built
 * intent, then checks that it reaches RESUMED and shows the view or fragment it opens on. setUp
 * points the app at the backend and writes the first-install flag before any activity starts. open
 * builds the explicit intent, merges any extras, gives the host 500 ms to run queued work and
 * checks the activity's class and lifecycle state. Each test therefore adds only the assertions
 * for its own screen.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.MyConsultationActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.PsyConsultActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.WorkbenchActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.AddConsultorFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.WorkbenchNavFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each psychological-consultation activity opens when the host starts it by intent, with the
 * extras its code reads, and shows its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PsychScreensTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // The returned Backend handle is not kept, because these tests only open screens and
        // change nothing on the server.
        AppHost.useBackend();
        // Written before any activity is started, so every screen opened below reads the flag as
        // already set.
        PrefsUtil.putConfig("isFirstInstall", false);
    }

    private Activity open(Class<? extends Activity> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // A null extras argument leaves the intent with only its target class, as used for the
        // screens that read no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = host.start(intent);
        // Gives the new activity 500 ms of host time for the work its start queued before its
        // class and state are checked.
        host.run(500);
        assertEquals(type, activity.getClass());
        // The cast assumes every screen opened here is an AppCompatActivity. RESUMED shows it got
        // through create, start and resume.
        assertEquals(Lifecycle.State.RESUMED, ((AppCompatActivity) activity).getLifecycle().getCurrentState());
        return activity;
    }

    @Test
    public void psyConsultOpensOnTheRequestForm() {
        // The test pairs openType 1 with the fragment tag ending in 1 that is looked up below.
        Intent extras = new Intent().putExtra("openType", 1);
        PsyConsultActivity activity = (PsyConsultActivity) open(PsyConsultActivity.class, extras);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AddConsultorFragment1"));
        // The fragment under that tag must be an AddConsultorFragment, not just some fragment that
        // exists.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AddConsultorFragment1") instanceof AddConsultorFragment);
    }

    @Test
    public void myConsultationOpensOnItsList() {
        Activity activity = open(MyConsultationActivity.class, null);
        assertNotNull(activity.findViewById(R.id.rv_list));
    }

    @Test
    public void counselingChatOpensOnTheChat() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId("group_1");
        chatInfo.setSessionId("1");
        chatInfo.setChatName("心理咨询");
        // Id, session id and chat name are set before the whole ChatInfo object goes into the
        // extras under the key chatInfo.
        Intent extras = new Intent().putExtra("chatInfo", chatInfo);
        Activity activity = open(CounselingChatActivity.class, extras);
        assertNotNull(activity.findViewById(R.id.chat_layout));
    }

    @Test
    public void workbenchOpensOnItsNavigation() {
        WorkbenchActivity activity = (WorkbenchActivity) open(WorkbenchActivity.class, null);
        // The navigation fragment must be the one held in R.id.container, not just any fragment in
        // the manager.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WorkbenchNavFragment);
        assertNotNull(activity.findViewById(R.id.btnNav));
    }
}

/*
 * Robolectric tests of the asker's side of psychological consultation: the request form, the
 * two-page test and its result, matching or cancelling a counsellor, the chat, the list of
 * consultations and rating. setUp resets the backend's consultations, registers this instance on
 * the EventBus so onEvent records every EventMessage, and logs in; tearDown unregisters. Flows
 * build on each other: openConsult, then askForMyself, skipTest and seatConsultation, while
 * myConsultations lists them. Assertions read the backend's stored consultations, toasts,
 * fragments and dialogs from AppHost, and the IM SDK's conversation list signed in as the
 * counsellor. click runs the looper 1000 ms after every tap.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.MyConsultationActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.PsyConsultActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.AppraiseFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.CancelConsultorFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.ChangeFamilyConsultFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.PsyConsultAlertDialogFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.PsyTestFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.PsyTestResultFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.SearchConsultorFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.CounselingChatVM;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomConsultDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CallDialogFragment;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/**
 * Psychological consultation, client side, each started the way the host
 * starts the module's activities, logged in as a seed account, against the backend stand-in. The
 * screen is tall so that every question of the test is laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class PsychClientJobsTest {
    /**
     * The asker's login; consultations(PHONE) returns what the backend holds for this account.
     */
    private static final String PHONE = "13800000001";
    /**
     * Passed to counsellorOnline to switch whether the counsellor can be matched.
     */
    private static final String COUNSELLOR = "13800000005";

    /**
     * No-op callback for the IM login and logout, whose outcome the test never checks.
     */
    private static final V2TIMCallback IGNORED = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };

    private final AppHost host = new AppHost();
    private Backend backend;
    /**
     * Filled by onEvent in arrival order; the rating test reads the last entry.
     */
    private final List<EventMessage<?>> events = new ArrayList<>();

    @Before
    public void setUp() {
        backend = AppHost.useBackend();
        // Run before every test; the tests expect one seeded consultation at the start
        // (askForAFamilyMember asserts a size of 1).
        backend.restoreConsultations();
        PrefsUtil.putConfig("isFirstInstall", false);
        // Registration lets the @Subscribe method receive events; tearDown unregisters so the
        // default bus keeps no old test instance.
        EventBus.getDefault().register(this);
        // Login comes last, after the backend, preferences and subscription are ready.
        host.login(PHONE, "Zw123456");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        events.add(event);
    }

    // ---------------------------------------------------------------- jobs

    /** The form checks its fields, then asks for a consultation for a chosen family member. */
    @Test
    public void askForAFamilyMember() {
        FragmentActivity activity = openConsult();
        // The form's fragments are found by tag; fragmentView fails with the tag as message if it
        // is absent.
        View self = fragmentView(activity, "AddConsultorFragment1");
        assertEquals("张伟", text(self, R.id.tv_name));

        click(self.findViewById(R.id.owner_consult));
        // Submitting the empty form only shows the marital-status toast; the backend still holds
        // its single consultation.
        assertEquals("婚姻状况不能为空！", AppHost.toast());
        assertEquals(1, backend.consultations(PHONE).size());

        fillForm(self);
        // family_consult switches the form to the second fragment, for a family member.
        click(self.findViewById(R.id.family_consult));
        View family = fragmentView(activity, "AddConsultorFragment2");
        assertEquals("王芳", text(family, R.id.tv_name));

        click(family.findViewById(R.id.tv_change_family));
        ChangeFamilyConsultFragment changer = host.dialog(ChangeFamilyConsultFragment.class);
        // A null root tag shows the layout went through data binding, whose generated code clears
        // the tag it used to find the layout.
        assertNull("bound by FragmentChangeFamilyConsultBindingImpl", changer.requireView().getTag());
        ListView list = changer.requireView().findViewById(R.id.list_view);
        // Two members to choose from; index 1 is picked below.
        assertEquals(2, list.getAdapter().getCount());
        // getView with no convert view builds a fresh row for position 1 instead of relying on
        // laid-out children.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        host.run(1500);
        // Choosing a member dismisses the dialog and puts the name into the form.
        assertNull(host.dialog(ChangeFamilyConsultFragment.class));
        assertEquals("张子涵", text(family, R.id.tv_name));

        fillForm(family);
        click(family.findViewById(R.id.family_submit));
        assertNotNull(host.fragment(PsyTestFragment.class));
        // The stored request is the last in the list, typed FAMILY with the member's relation id
        // and name, and status ASKED.
        Map<String, Object> asked = last(backend.consultations(PHONE));
        assertEquals("FAMILY", asked.get("advisorysType"));
        assertEquals("R2002", asked.get("relationId"));
        assertEquals("张子涵", asked.get("demandName"));
        assertEquals("ASKED", asked.get("status"));
    }

    /** The test's two pages answered and scored; the result shows the scores and the hotlines. */
    @Test
    public void takeThePsychologicalTest() {
        FragmentActivity activity = askForMyself();
        PsyTestFragment test = host.fragment(PsyTestFragment.class);
        assertNull("bound by FragmentPsyTestBindingImpl", test.requireView().getTag());
        RecyclerView questions = test.requireView().findViewById(R.id.rv_psy_test);
        // Page one gets answer B on every question, page two answer C; the result fragment's
        // scores are then fixed by those answers.
        answer(questions, R.id.tv_checkbox_b);
        click(questions.findViewById(R.id.tv_next_step));
        // After the first next-step tap the anxiety tab is selected, i.e. page two is the anxiety
        // test.
        assertTrue(test.requireView().findViewById(R.id.tv_anxiety_test).isSelected());
        answer(questions, R.id.tv_checkbox_c);
        click(questions.findViewById(R.id.tv_next_step));

        PsyTestResultFragment result = host.fragment(PsyTestResultFragment.class);
        View view = result.requireView();
        assertNull("bound by FragmentPsyConsultBindingImpl", view.getTag());
        assertEquals("您的抑郁评测得分为9分", text(view, R.id.tv_depressed_result));
        assertEquals("您的焦虑评测得分为14分", text(view, R.id.tv_anxiety_result));
        // Submitting the test stores a resultId on the consultation.
        assertNotNull(last(backend.consultations(PHONE)).get("resultId"));

        // Tapping the first hotline opens a call dialog whose text carries that number.
        click(view.findViewById(R.id.call_number1));
        CallDialogFragment call = host.dialog(CallDialogFragment.class);
        assertEquals("呼叫  022-27821183", text(call.requireView(), R.id.tv_call));
        // The result and the call dialog stay inside PsyConsultActivity.
        assertEquals(PsyConsultActivity.class, activity.getClass());
    }

    /** A search nobody answers is cancelled with a reason; a later request is matched and chats. */
    @Test
    public void matchACounsellorAndCancel() {
        // With the counsellor offline, the search is never answered.
        backend.counsellorOnline(COUNSELLOR, false);
        askForMyself();
        skipTest();
        click(host.fragment(PsyTestResultFragment.class).requireView().findViewById(R.id.tv_add_consult));
        // 2500 ms for the search dialog to appear.
        host.run(2500);
        SearchConsultorFragment search = host.dialog(SearchConsultorFragment.class);
        assertNotNull(search);
        click(search.requireView().findViewById(R.id.tv_cancel));
        CancelConsultorFragment cancel = host.dialog(CancelConsultorFragment.class);
        // ll_cancel2 picks the second reason; tv_cancel then confirms, and both dialogs close.
        click(cancel.requireView().findViewById(R.id.ll_cancel2));
        click(cancel.requireView().findViewById(R.id.tv_cancel));
        host.run(1500);
        assertNull(host.dialog(CancelConsultorFragment.class));
        assertNull(host.dialog(SearchConsultorFragment.class));
        Map<String, Object> cancelled = last(backend.consultations(PHONE));
        assertEquals("CANCELLED", cancelled.get("status"));
        assertEquals("等待时间太长", cancelled.get("cancelReason"));

        // Back online; finishing the front activity clears the old page before seatConsultation
        // runs the whole request again.
        backend.counsellorOnline(COUNSELLOR, true);
        host.front().finish();
        host.run(500);
        CounselingChatActivity chat = seatConsultation();
        Map<String, Object> matched = last(backend.consultations(PHONE));
        assertEquals("START", matched.get("status"));
        // The match stores status START, the counsellor's id and the session id that the chat's
        // ChatInfo carries.
        assertEquals("U1005", matched.get("counsellorId"));
        assertEquals(matched.get("sessionId"), ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getSessionId());

        // the counsellor's IM client has the consultation's conversation, opened by the asker's base information
        List<V2TIMConversation> conversations = new ArrayList<>();
        // Signs into the IM SDK as the counsellor to read that side's conversations, and logs out
        // again after the read.
        V2TIMManager.getInstance().login("U1005", "sig", IGNORED);
        // Reads up to 100 conversations from the start; onError throws so an SDK failure fails the
        // test.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                conversations.addAll(result.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        // 200 ms for the callback to deliver the list.
        host.run(200);
        V2TIMManager.getInstance().logout(IGNORED);
        // The first conversation is the session's group, with one unread message whose custom data
        // contains "base_infor".
        assertEquals(matched.get("sessionId"), conversations.get(0).getGroupID());
        assertEquals(1, conversations.get(0).getUnreadCount());
        assertTrue(new String(conversations.get(0).getLastMessage().getCustomElem().getData()).contains("base_infor"));
    }

    /** The asker's side of the chat: her chat carries both ways, a delay moves her countdown, the end asks for a rating. */
    @Test
    public void talkWithTheCounsellorUntilTheEnd() {
        CounselingChatActivity chat = seatConsultation();
        host.run(500);
        String session = ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getSessionId();
        ChatLayout layout = chat.findViewById(R.id.chat_layout);

        // The counsellor's phone writes to the group; the asker answers from her chat.
        IMCloud.get().sendGroupTextMessage("U1005", session, "你好，请说说你的情况");
        // 300 ms for the group message to reach the open chat.
        host.run(300);
        assertTrue(PsychCounsellorJobsTest.chatText(layout).contains("你好，请说说你的情况"));
        layout.getInputLayout().getInputText().setText("我最近总是失眠");
        click(PsychCounsellorJobsTest.buttonIn(layout.getInputLayout(), "发送"));
        assertTrue(PsychCounsellorJobsTest.chatText(layout).contains("我最近总是失眠"));

        // She asks for more time; the server's notice restarts her countdown with it.
        assertTrue(PsychCounsellorJobsTest.chatText(layout).matches(".*剩余时间 (2\\d|30)分.*"));
        // The delay is asked for through the view model directly, with type "DELAY", not through a
        // chat control.
        new ViewModelProvider(chat).get(CounselingChatVM.class).delayConsult(session, "DELAY");
        host.run(1000);
        // The chat text is the failure message, so a wrong countdown shows what was on screen.
        assertTrue(PsychCounsellorJobsTest.chatText(layout), PsychCounsellorJobsTest.chatText(layout).matches(".*剩余时间 (3\\d|40)分.*"));

        // She ends the consultation; the end asks her for a rating.
        layout.getTitleBar().getRightGroup().performClick();
        host.run(300);
        click(host.dialog(PsyConsultAlertDialogFragment.class).requireView().findViewById(R.id.tv_button));
        assertEquals("咨询结束，请评价", text(host.dialog(BottomConsultDialogFragment.class).requireView(), R.id.tv_title));
        // History read as the counsellor still holds the asker's message after the end.
        assertTrue(PsychCounsellorJobsTest.texts(PsychCounsellorJobsTest.historyAs(host, "U1005", session)).contains("我最近总是失眠"));

        // A rotation keeps what the dialog asks for.
        host.recreate();
        host.run(300);
        assertEquals("咨询结束，请评价", text(host.dialog(BottomConsultDialogFragment.class).requireView(), R.id.tv_title));
    }

    /** My consultations list the one in progress, which opens its chat, and the ended one, which offers its rating. */
    @Test
    public void listMyConsultations() {
        // Only the session id is kept; the chat is finished so the list opens on top of the
        // consult page.
        String session = ((ChatInfo) seatConsultation().getIntent().getSerializableExtra("chatInfo")).getSessionId();
        host.front().finish();
        host.run(500);
        // Two rows: the seated consultation in progress first, then the seeded ended one.
        RecyclerView list = myConsultations(2);
        View active = list.getChildAt(0);
        assertEquals("张伟的咨询", text(active, R.id.tv_name));
        assertEquals("进入咨询", text(active, R.id.tv_button));
        View ended = list.getChildAt(1);
        assertEquals("用户结束本次心理咨询", text(ended, R.id.tv_content));
        assertEquals("2024-05-10 19:42:00", text(ended, R.id.tv_time));
        assertEquals("填写评价", text(ended, R.id.tv_button));

        // The ended row's button opens the rating fragment; back closes it before the active row
        // is tried.
        click(ended.findViewById(R.id.tv_button));
        assertNotNull(host.fragment(AppraiseFragment.class));
        host.front().onBackPressed();
        host.run(500);
        // The active row's button opens the chat for the same session.
        click(active.findViewById(R.id.tv_button));
        CounselingChatActivity chat = host.runUntil(CounselingChatActivity.class, 2000);
        assertEquals(session, ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getSessionId());
    }

    /** Rating the ended consultation stores it, posts EventMessage 1020 and closes the row. */
    @Test
    public void rateAFinishedConsultation() {
        View row = myConsultationRow();
        click(row.findViewById(R.id.tv_button));
        View appraise = host.fragment(AppraiseFragment.class).requireView();
        assertEquals("填写评价", text(appraise, R.id.tv_centerTitle));
        RatingBar rating = appraise.findViewById(R.id.rating_num);
        // Four stars and a text; 200 ms lets the fields settle before submitting.
        rating.setRating(4);
        ((EditText) appraise.findViewById(R.id.et_appraise_content)).setText("很耐心");
        host.run(200);
        // base_right is the submit control of the rating page.
        click(appraise.findViewById(R.id.base_right));

        assertEquals("评价成功", AppHost.toast());
        assertNull(host.fragment(AppraiseFragment.class));
        // The last event posted must carry code 1020, type 2 and the expected data.
        EventMessage<?> posted = events.get(events.size() - 1);
        assertEquals(1020, posted.getEventCode());
        assertEquals(2, posted.getEventType());
        assertEquals("S4001", posted.getData());
        // The seeded consultation is the first entry; its grade and text are stored under these
        // keys as spelled.
        Map<String, Object> rated = backend.consultations(PHONE).get(0);
        assertEquals(4, rated.get("evalutegrade"));
        assertEquals("很耐心", rated.get("evalutecontent"));
        RecyclerView list = host.front().findViewById(R.id.rv_list);
        TextView button = list.getChildAt(0).findViewById(R.id.tv_button);
        // After rating, the row's button reads as ended and is disabled.
        assertEquals("已结束", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    // ---------------------------------------------------------------- rules and error paths

    /** The test is not submitted while a question is unanswered. */
    @Test
    public void unansweredTestIsNotSubmitted() {
        askForMyself();
        RecyclerView questions = host.fragment(PsyTestFragment.class).requireView().findViewById(R.id.rv_psy_test);
        answer(questions, R.id.tv_checkbox_a);
        // The first tap moves to page two; the second, with page two unanswered, is refused with a
        // toast.
        click(questions.findViewById(R.id.tv_next_step));
        click(questions.findViewById(R.id.tv_next_step));
        assertEquals("请填写完毕测评！", AppHost.toast());
        assertNull(host.fragment(PsyTestResultFragment.class));
        // Nothing was submitted, so the consultation still has no resultId.
        assertNull(last(backend.consultations(PHONE)).get("resultId"));
    }

    /** Once today's consultations are used up, asking for a counsellor is refused. */
    @Test
    public void dailyLimitRefusesAnotherConsultation() {
        JsonObject psychology = backend.seed().getAsJsonObject("psychology");
        int limit = psychology.get("dailyLimit").getAsInt();
        // The seed JSON is changed in place; finally restores the limit even when an assertion
        // fails.
        psychology.addProperty("dailyLimit", 0);
        try {
            askForMyself();
            skipTest();
            click(host.fragment(PsyTestResultFragment.class).requireView().findViewById(R.id.tv_add_consult));
            assertEquals("当前用户咨询次数已达上限！", AppHost.toast());
            // With the limit at 0, only a toast appears and no search dialog opens.
            assertNull(host.dialog(SearchConsultorFragment.class));
        } finally {
            psychology.addProperty("dailyLimit", limit);
        }
    }

    /** A rating without stars is not sent. */
    @Test
    public void ratingNeedsStars() {
        click(myConsultationRow().findViewById(R.id.tv_button));
        // Submitting with no stars only shows a toast.
        click(host.fragment(AppraiseFragment.class).requireView().findViewById(R.id.base_right));
        assertEquals("请为咨询师打分", AppHost.toast());
        assertNotNull(host.fragment(AppraiseFragment.class));
        // The fragment stays open and no grade is stored.
        assertNull(backend.consultations(PHONE).get(0).get("evalutegrade"));
    }

    // ---------------------------------------------------------------- helpers

    private FragmentActivity openConsult() {
        // openType 1 is the extra the request form is started with here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsyConsultActivity.class)
                .putExtra("openType", 1);
        host.start(intent);
        host.run(1500);
        return (FragmentActivity) host.front();
    }

    /** Opens the request form, fills it and asks for oneself: the test comes up. */
    private FragmentActivity askForMyself() {
        FragmentActivity activity = openConsult();
        View self = fragmentView(activity, "AddConsultorFragment1");
        fillForm(self);
        click(self.findViewById(R.id.owner_consult));
        assertNotNull(host.fragment(PsyTestFragment.class));
        return activity;
    }

    /** Skips the test through the toolbar and its confirmation: the result page in skip mode. */
    private void skipTest() {
        // tv_toobar_skip is the skip control in the test's toolbar; the alert then asks to
        // confirm.
        click(host.fragment(PsyTestFragment.class).requireView().findViewById(R.id.tv_toobar_skip));
        PsyConsultAlertDialogFragment alert = host.dialog(PsyConsultAlertDialogFragment.class);
        assertEquals("是否跳过测评，立即咨询？", text(alert.requireView(), R.id.tv_title));
        click(alert.requireView().findViewById(R.id.tv_button));
        // The skip-mode result shows ll_skip_result instead of scores.
        assertEquals(View.VISIBLE, host.fragment(PsyTestResultFragment.class).requireView()
                .findViewById(R.id.ll_skip_result).getVisibility());
    }

    /** Asks for oneself, skips the test and asks for a counsellor: the chat opens once one is matched. */
    private CounselingChatActivity seatConsultation() {
        askForMyself();
        skipTest();
        click(host.fragment(PsyTestResultFragment.class).requireView().findViewById(R.id.tv_add_consult));
        // Up to 5000 ms for a counsellor to be matched and the chat to open.
        return host.runUntil(CounselingChatActivity.class, 5000);
    }

    private RecyclerView myConsultations(int count) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), MyConsultationActivity.class));
        host.run(1500);
        RecyclerView list = host.front().findViewById(R.id.rv_list);
        // Asserts the row count before returning, so callers can index rows safely.
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private View myConsultationRow() {
        // Valid only when exactly one consultation exists, the seeded ended one.
        return myConsultations(1).getChildAt(0);
    }

    /** Each picker of the form, confirmed at its default choice. */
    private void fillForm(View form) {
        // Six pickers, each opening a dialog confirmed with its "确定" button; a field still empty
        // afterwards fails the test.
        for (int id : new int[]{R.id.tv_marry_select, R.id.tv_degree_select, R.id.tv_major_select,
                R.id.tv_locate_area_select, R.id.tv_locate_time_select, R.id.tv_consult_select}) {
            click(form.findViewById(id));
            // The latest dialog is the picker the click above just opened.
            Dialog picker = ShadowDialog.getLatestDialog();
            click(find(picker.getWindow().getDecorView(), "确定"));
            assertFalse(text(form, id).isEmpty());
        }
    }

    /** Ticks the given answer on every question the list shows. */
    private void answer(RecyclerView questions, int option) {
        // 300 ms for the page's questions to lay out.
        host.run(300);
        for (int i = 0; i < questions.getChildCount(); i++) {
            View item = questions.getChildAt(i);
            // Only laid-out children are visited, hence the tall screen in @Config; items with a
            // nested rv_tes get the option on each sub-row, other items with tv_checkbox_a get
            // answer A.
            RecyclerView items = item.findViewById(R.id.rv_tes);
            if (items != null) {
                for (int j = 0; j < items.getChildCount(); j++) {
                    items.getChildAt(j).findViewById(option).performClick();
                }
            } else if (item.findViewById(R.id.tv_checkbox_a) != null) {
                item.findViewById(R.id.tv_checkbox_a).performClick();
            }
        }
        // 100 ms for the ticks to be applied before the next tap.
        host.run(100);
    }

    private View fragmentView(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment.requireView();
    }

    private void click(View view) {
        // Every tap runs the looper 1000 ms, so callers need no separate wait.
        view.performClick();
        host.run(1000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View find(View root, String text) {
        // Matches Buttons only, unlike the TextView search in NucleicJobsTest; the first match in
        // depth-first order wins, or null.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> last(List<Map<String, Object>> list) {
        // The last element; throws on an empty list.
        return list.get(list.size() - 1);
    }
}

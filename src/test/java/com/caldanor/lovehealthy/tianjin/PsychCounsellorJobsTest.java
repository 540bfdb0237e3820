/*
 * Runs the counsellor's consultation screens end to end under Robolectric, while the test also
 * acts as the asker's phone. It does that through direct HTTP calls to the same backend and
 * through group messages sent into the in-process IM cloud. Each test logs in through AppHost,
 * starts or reaches an activity, and advances the main looper with host.run. It then checks both
 * what the views show and what the server stored, reading the server through a freshly logged-in
 * Phone. Setup restores the backend's consultation data and subscribes to the EventBus, so events
 * with code 1020 are collected for each test. Helpers walk view trees to find pager pages, list
 * rows, buttons and texts by content, and drive pickers and dialogs by their labels.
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
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.caldanor.core.event.EventMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.WorkbenchActivity;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.AppraiseFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.ConclusionFragment;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.PsyConsultAlertDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomConsultDialogFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.IMCloud;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.Backend;

/**
 * The counsellor's side of psychological consultation: the chat, the session
 * conclusion and the workbench, each started the way the host starts these activities, against
 * the backend stand-in and the in-process IM cloud. The asker is another person on another phone:
 * the test speaks for that phone to the same server (HTTP) and the same IM cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class PsychCounsellorJobsTest {
    /**
     * The counsellor's account, used both to log in on this phone in openWorkbench and to query
     * the server through asCounsellor.
     */
    private static final String COUNSELLOR = "13800000005";
    /**
     * IM user id the test uses to send group messages as the asker and to read group history from
     * her side.
     */
    private static final String ASKER_ID = "U1001";

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own AppHost and
     * its own events list.
     */
    private final AppHost host = new AppHost();
    private Backend backend;
    /**
     * Filled only by onEvent; the tests assert its exact size, so any extra collected event fails
     * them.
     */
    private final List<EventMessage<?>> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Taken before anything else, because call builds every request URL from this backend.
        backend = AppHost.useBackend();
        // Restores the consultation data before each test, so the seeded session S4001 and the
        // service count of 3 can be expected.
        backend.restoreConsultations();
        // Written before any test starts an activity, so every screen launched here sees this flag
        // as false.
        PrefsUtil.putConfig("isFirstInstall", false);
        // Registration needs the @Subscribe method below; the unregister in tearDown stops the bus
        // from holding this instance and delivering to it after the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage<?> event) {
        // Filters by code so that other event traffic during a test cannot change the counts the
        // tests assert.
        if (event.getEventCode() == 1020) events.add(event);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void askerAndCounsellorTalkAndTheCounsellorEndsTheChat() throws Exception {
        // The session id returned by matching also serves as the IM group id the messages below
        // are sent to.
        String session = askerIsMatched();
        WorkbenchActivity workbench = openWorkbench();

        // The asker writes from the other phone; the conversation comes up on the workbench.
        IMCloud.get().sendGroupTextMessage(ASKER_ID, session, "我最近总是失眠");
        // Gives IM delivery and the workbench list refresh time to run on the looper before the
        // first row is read.
        host.run(500);
        RecyclerView list = page(workbench, 0).findViewById(R.id.rv_list);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull("the active conversation is listed", row);
        assertEquals("我最近总是失眠", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_unread_count)).getText().toString());

        // The row opens the chat, which holds the asker's message; the counsellor answers.
        row.findViewById(R.id.item_view).performClick();
        // Waits up to the time limit for a CounselingChatActivity to come to the front, then
        // returns it.
        CounselingChatActivity chat = host.runUntil(CounselingChatActivity.class, 2000);
        host.run(500);
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        assertTrue(chatText(layout).contains("我最近总是失眠"));
        layout.getInputLayout().getInputText().setText("可以说说失眠多久了吗");
        // buttonIn finds the button by its label and returns null when none matches, so a missing
        // send button fails here with a NullPointerException.
        buttonIn(layout.getInputLayout(), "发送").performClick();
        host.run(300);
        assertTrue(chatText(layout).contains("可以说说失眠多久了吗"));

        // The counsellor asks for a return visit; the server tells the group.
        buttonIn(layout, "回访").performClick();
        host.run(300);
        // host.dialog returns the dialog fragment of that class that is showing after the click.
        BottomConsultDialogFragment visit = host.dialog(BottomConsultDialogFragment.class);
        assertEquals("发送回访申请", ((TextView) visit.requireView().findViewById(R.id.btn_confirm)).getText().toString());
        visit.requireView().findViewById(R.id.btn_confirm).performClick();
        host.run(1000);
        assertEquals("回访申请已发送", AppHost.toast());

        // The asker asks for more time from the other phone; the counsellor's countdown takes it up.
        assertTrue(chatText(layout), chatText(layout).matches(".*剩余时间 (2\\d|30)分.*"));
        // Sent as the asker with an empty body: post still sets the JSON content type and writes
        // zero bytes.
        JsonObject delay = asker().post("api/v2/counseling/talk/delay?sessionId=" + session + "&delayType=DELAY", "");
        assertEquals(0, delay.get("code").getAsInt());
        host.run(300);
        assertTrue(chatText(layout).contains("用户申请延长咨询10分钟"));
        // After the 10-minute delay the window moves up by ten, to 30 to 40 minutes.
        assertTrue(chatText(layout), chatText(layout).matches(".*剩余时间 (3\\d|40)分.*"));

        // The counsellor ends the session: both sides hear of it and the conclusion is asked for.
        endChat(layout);
        assertEquals(View.GONE, layout.getInputLayout().getVisibility());
        assertTrue(chatText(layout).contains("本次咨询已结束"));
        assertEquals("咨询结束，请填写小结",
                ((TextView) host.dialog(BottomConsultDialogFragment.class).requireView().findViewById(R.id.tv_title)).getText().toString());

        // The asker's phone holds the whole talk: both texts and the notices, the end last.
        List<V2TIMMessage> talk = historyAs(host, ASKER_ID, session);
        assertTrue(texts(talk).contains("可以说说失眠多久了吗"));
        // Index 0 is the newest message; its custom payload is decoded as UTF-8 and checked only
        // by substring.
        String last = new String(talk.get(0).getCustomElem().getData(), StandardCharsets.UTF_8);
        assertTrue(last, last.contains("\"businessID\":\"conversation_end\""));
        JsonObject status = asker().get("api/v2/counseling/talk/status?sessionId=" + session);
        assertEquals("END", status.getAsJsonObject("item").get("advisoryStatus").getAsString());
        // The return visit was requested in the UI but never answered by the asker, so the server
        // still holds NO_RESPONSE.
        assertEquals("NO_RESPONSE", status.getAsJsonObject("item").get("returnvisit").getAsString());
    }

    @Test
    public void theCounsellorWritesTheConclusionAfterTheChatAndViewsItLater() throws Exception {
        String session = askerIsMatched();
        WorkbenchActivity workbench = openWorkbench();
        CounselingChatActivity chat = openChat(workbench);
        // A return visit was asked for, which the asker has not answered.
        asCounsellor().post("api/v2/counseling/talk/apply-visit?sessionId=" + session, "");
        endChat(chat.findViewById(R.id.chat_layout));
        // Confirming the end-of-session prompt is what opens the ConclusionFragment checked below.
        host.dialog(BottomConsultDialogFragment.class).requireView().findViewById(R.id.btn_confirm).performClick();
        host.run(1000);

        ConclusionFragment form = host.fragment(ConclusionFragment.class);
        assertNotNull(form);
        View view = form.requireView();
        assertEquals("请您对本次服务进行小结", text(view, R.id.tv_sub_title));
        // Each call finds the picker row whose dialog carries that title and confirms the first
        // offered item; together these fill every required picker before submit.
        pickFirst(view, R.string.conclusion_consulting_nature_title);
        pickFirst(view, R.string.conclusion_question_nature_title);
        pickFirst(view, R.string.conclusion_question_handle_title);
        pickFirst(view, R.string.conclusion_crisis_dispose_title);
        pickFirst(view, R.string.conclusion_effect_evaluation_title);
        ((EditText) view.findViewById(R.id.etConclusion)).setText("长期失眠，建议规律作息");
        host.run(100);
        view.findViewById(R.id.btnSubmit).performClick();
        host.run(1500);

        assertEquals("提交成功", AppHost.toast());
        // The chat may still be finishing or already destroyed after a successful submit, so
        // either state is accepted.
        assertTrue("the chat closes", chat.isFinishing() || chat.isDestroyed());
        assertEquals(1, events.size());
        assertEquals(1020, events.get(0).getEventCode());
        // Exactly one event with code 1020 and type 1 must have been posted by the submit.
        assertEquals(1, events.get(0).getEventType());
        // No attention was picked, which the conclusion stores as none ("0").
        assertEquals("0", asCounsellor().get("api/v2/counseling/conclusion?sessionId=" + session)
                .getAsJsonObject("item").get("attention").getAsString());

        // Later, from the completed list, the conclusion shows as written and can be modified.
        host.runUntil(WorkbenchActivity.class, 1000);
        ((BottomNavigationView) workbench.findViewById(R.id.btnNav)).setSelectedItemId(R.id.menu_completed_consultation);
        host.run(1000);
        // rowOf looks the row up by session id in the adapter's data, so the row's position in the
        // list does not matter.
        View done = rowOf(page(workbench, 1).findViewById(R.id.rv_list), session);
        done.findViewById(R.id.tv_conclusion).performClick();
        host.run(1500);
        View shown = host.fragment(ConclusionFragment.class).requireView();
        assertEquals("本次服务小结", text(shown, R.id.tv_sub_title));
        assertEquals("修改", text(shown, R.id.base_right));
        // In view mode the title changes, the right button offers editing and the bottom tips are
        // shown.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bottom_tips).getVisibility());
        assertTrue(textsUnder(shown).contains("长期失眠，建议规律作息"));
        assertTrue(textsUnder(shown).contains("危机"));
    }

    @Test
    public void theWorkbenchTogglesOnlineListsCompletedSessionsAndSetsTheServiceCount() {
        WorkbenchActivity workbench = openWorkbench();
        TextView toggle = workbench.findViewById(R.id.tv_online_or_offline);
        // The toggle's label names the action it offers, so a counsellor who is online sees the
        // offline action first.
        assertEquals("下线", toggle.getText().toString());

        // Offline takes a confirmation; online is at once.
        toggle.performClick();
        host.run(300);
        // The alert's confirm button performs the switch; without it the toggle's label would not
        // change.
        host.dialog(PsyConsultAlertDialogFragment.class).requireView().findViewById(R.id.tv_button).performClick();
        host.run(1000);
        assertEquals("上线", toggle.getText().toString());
        assertEquals("OFFLINE", asCounsellor().get("api/v2/counseling/consultant/online-status")
                .getAsJsonObject("item").get("onlineType").getAsString());
        toggle.performClick();
        host.run(1000);
        assertEquals("下线", toggle.getText().toString());
        assertEquals("上线成功", AppHost.toast());

        // The completed tab lists the session the seed holds as ended, with the asker's rating.
        asker().post("api/v2/counseling/appraise/submit", "{\"sessionId\":\"S4001\",\"evalutegrade\":4,\"evalutecontent\":\"很耐心\"}");
        ((BottomNavigationView) workbench.findViewById(R.id.btnNav)).setSelectedItemId(R.id.menu_completed_consultation);
        host.run(1000);
        View done = rowOf(page(workbench, 1).findViewById(R.id.rv_list), "S4001");
        assertEquals("2024-05-10 19:42:00", text(done, R.id.tv_time));
        done.findViewById(R.id.tv_look_appraise).performClick();
        host.run(1500);
        View rating = host.fragment(AppraiseFragment.class).requireView();
        assertEquals(4f, ((RatingBar) rating.findViewById(R.id.rating_num)).getRating(), 0f);
        assertEquals("很耐心", text(rating, R.id.tv_appraise_content));
        // Closes the appraisal screen so the next tab switch happens on the workbench.
        workbench.onBackPressed();
        host.run(500);

        // The setting tab shows the count and changes it through the number picker.
        ((BottomNavigationView) workbench.findViewById(R.id.btnNav)).setSelectedItemId(R.id.menu_checking);
        host.run(1000);
        View setting = page(workbench, 2);
        // The restored seed holds a service count of 3.
        assertEquals("3", text(setting, R.id.tv_service_user_num));
        setting.findViewById(R.id.rl_choose_service_num).performClick();
        host.run(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) views(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker).get(0)).setValue(5);
        buttonIn(picker.getWindow().getDecorView(), "确定").performClick();
        host.run(1000);
        assertEquals("设置成功", AppHost.toast());
        assertEquals("当前最大同时服务人数5名", text(setting, R.id.tv_num));
        // For person-num the item field is a plain number, not an object.
        assertEquals(5, asCounsellor().get("api/v2/counseling/consultant/person-num").get("item").getAsInt());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void theAskerAnswersTheReturnVisitRequestInHerChat() {
        String session = askerIsMatched();
        assertEquals(0, asCounsellor().post("api/v2/counseling/talk/apply-visit?sessionId=" + session, "").get("code").getAsInt());

        // The asker opens her chat the way her consultations list does.
        host.login("13800000001", "Zw123456");
        // The ChatInfo is filled as the asker's consultations list fills it; the type and from
        // values are passed on as they stand.
        ChatInfo info = new ChatInfo();
        info.setType(2);
        info.setId(session);
        info.setSessionId(session);
        info.setChatName("我的咨询");
        info.setFrom(1);
        host.start(new Intent(RuntimeEnvironment.getApplication(), CounselingChatActivity.class).putExtra("chatInfo", info));
        host.run(1500);
        ChatLayout layout = host.front().findViewById(R.id.chat_layout);
        assertTrue(chatText(layout).contains("咨询师向您发起回访申请，是否同意？"));
        // A null result proves the visit button is absent from the asker's chat.
        assertNull("only the counsellor asks for visits", buttonIn(layout, "回访"));
        buttonIn(layout, "同意").performClick();
        host.run(1000);
        // Once answered, the request notice is no longer among the visible texts.
        assertFalse(chatText(layout).contains("咨询师向您发起回访申请，是否同意？"));
        assertEquals("YES", asker().get("api/v2/counseling/talk/status?sessionId=" + session)
                .getAsJsonObject("item").get("returnvisit").getAsString());
    }

    @Test
    public void goingOfflineIsRefusedWhileASessionIsInProgress() {
        // The match leaves a session open, which is what makes the server refuse to take the
        // counsellor offline.
        askerIsMatched();
        WorkbenchActivity workbench = openWorkbench();
        TextView toggle = workbench.findViewById(R.id.tv_online_or_offline);
        toggle.performClick();
        host.run(300);
        host.dialog(PsyConsultAlertDialogFragment.class).requireView().findViewById(R.id.tv_button).performClick();
        host.run(1000);
        assertEquals("存在未结束的咨询，无法下线", AppHost.toast());
        // The label still offers going offline, so the toggle did not switch.
        assertEquals("下线", toggle.getText().toString());
    }

    @Test
    public void aServiceCountOfNoneIsRefusedAndTheOldCountKept() {
        WorkbenchActivity workbench = openWorkbench();
        ((BottomNavigationView) workbench.findViewById(R.id.btnNav)).setSelectedItemId(R.id.menu_checking);
        host.run(1000);
        page(workbench, 2).findViewById(R.id.rl_choose_service_num).performClick();
        host.run(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) views(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker).get(0)).setValue(0);
        buttonIn(picker.getWindow().getDecorView(), "确定").performClick();
        host.run(1000);
        assertEquals("设置失败", AppHost.toast());
        // The refused value leaves the stored count at the seeded 3.
        assertEquals(3, asCounsellor().get("api/v2/counseling/consultant/person-num").get("item").getAsInt());
    }

    @Test
    public void aConclusionWithoutTheConsultingNatureIsNotSent() {
        WorkbenchActivity workbench = openWorkbench();
        ((BottomNavigationView) workbench.findViewById(R.id.btnNav)).setSelectedItemId(R.id.menu_completed_consultation);
        host.run(1000);
        rowOf(page(workbench, 1).findViewById(R.id.rv_list), "S4001").findViewById(R.id.tv_conclusion).performClick();
        host.run(1500);
        View form = host.fragment(ConclusionFragment.class).requireView();
        assertEquals("请您对本次服务进行小结", text(form, R.id.tv_sub_title));
        // Submitted with no picker chosen, so the first missing field, the consulting nature, is
        // reported.
        form.findViewById(R.id.btnSubmit).performClick();
        host.run(1000);
        assertEquals("请选择咨询性质", AppHost.toast());
        // modifyType still reads FILL, which shows that nothing was stored for S4001.
        assertEquals("FILL", asCounsellor().get("api/v2/counseling/conclusion?sessionId=S4001")
                .getAsJsonObject("item").get("modifyType").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** The asker, on the other phone, asks for a consultation for herself and is matched; its session. */
    private String askerIsMatched() {
        Phone asker = asker();
        // A fixed inquiry for the asker herself; each field carries a code and its display text.
        JsonObject form = JsonParser.parseString("{\"advisorysType\":\"MYSELF\",\"demanderRequest\":{"
                + "\"marriage\":{\"code\":\"M1\",\"desc\":\"未婚\"},\"education\":{\"code\":\"PRIMARY\",\"desc\":\"小学\"},"
                + "\"job\":{\"code\":\"J11\",\"desc\":\"医生\"},\"address\":{\"code\":\"120101\",\"desc\":\"和平区\"},"
                + "\"residetimeType\":{\"code\":\"T1\",\"desc\":\"不满1年\"},\"obtainChannelType\":{\"code\":\"F1\",\"desc\":\"健康天津APP\"}}}")
                .getAsJsonObject();
        // The inquiry's ipid links it to the match request; the id parameter is left empty.
        String ipid = asker.post("api/v2/counseling/inquiry/add", form.toString()).getAsJsonObject("item").get("ipid").getAsString();
        JsonObject match = asker.post("api/v2/counseling/match?ipid=" + ipid + "&id=", "");
        // The whole response is used as the message, so a failed match shows the server's reply.
        assertEquals(match.toString(), 0, match.get("code").getAsInt());
        return match.getAsJsonObject("item").get("sessionId").getAsString();
    }

    /** The counsellor logs in on this phone and the host opens the workbench. */
    private WorkbenchActivity openWorkbench() {
        // Logs in before starting the activity, so the workbench loads as the counsellor.
        host.login(COUNSELLOR, "Xl123456");
        host.start(new Intent(RuntimeEnvironment.getApplication(), WorkbenchActivity.class));
        host.run(1500);
        // Safe to cast only when the workbench is the front activity after the wait.
        return (WorkbenchActivity) host.front();
    }

    private CounselingChatActivity openChat(WorkbenchActivity workbench) {
        RecyclerView list = page(workbench, 0).findViewById(R.id.rv_list);
        // Opens the first conversation row, which requires a matched session to be listed on page
        // 0.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_view).performClick();
        CounselingChatActivity chat = host.runUntil(CounselingChatActivity.class, 2000);
        host.run(500);
        return chat;
    }

    private void endChat(ChatLayout layout) {
        // The right group of the title bar carries the end-chat action; the alert then asks for
        // confirmation.
        layout.getTitleBar().getRightGroup().performClick();
        host.run(300);
        host.dialog(PsyConsultAlertDialogFragment.class).requireView().findViewById(R.id.tv_button).performClick();
        host.run(1000);
    }

    /** Opens the picker row whose title is titleRes and confirms the item it offers. */
    private void pickFirst(View form, int titleRes) {
        String title = form.getResources().getString(titleRes);
        // Tries every clickable ViewGroup in layout order, because picker rows are found by the
        // title their dialog shows, not by id.
        for (View row : views(form, v -> v instanceof ViewGroup && v.hasOnClickListeners())) {
            row.performClick();
            host.run(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return an earlier dialog, so the dialog must also be showing and
            // carry this title before it counts.
            if (dialog != null && dialog.isShowing() && textsUnder(dialog.getWindow().getDecorView()).contains(title)) {
                buttonIn(dialog.getWindow().getDecorView(), "确定").performClick();
                host.run(200);
                return;
            }
            // Dismisses a dialog that does not match, so it cannot be mistaken for the next row's
            // dialog.
            if (dialog != null) dialog.dismiss();
        }
        // Reached only when no row in the form opens a dialog with this title.
        throw new AssertionError("no picker titled " + title);
    }

    /** The views under root (itself included) that match, in layout order. */
    private static List<View> views(View root, Predicate<View> match) {
        List<View> out = new ArrayList<>();
        // Pre-order walk: a matching parent comes before its matching children.
        if (match.test(root)) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), match));
        }
        return out;
    }

    /** The view of page index of the workbench's pager. */
    private static View page(WorkbenchActivity workbench, int index) {
        ViewPager2 pager = workbench.findViewById(R.id.vpHome);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(index);
        // The holder is null when that page is not laid out, for example when it has not yet been
        // shown.
        assertNotNull("page " + index + " is laid out", holder);
        return holder.itemView;
    }

    /** The row of the list that shows this session. */
    private View rowOf(RecyclerView list, String session) {
        // Only rows currently attached are checked, so the session's row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Assumes a BaseQuickAdapter holding MatchCounselingBean items; any other adapter or
            // item type makes the cast throw.
            Object item = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(list.getChildAdapterPosition(row));
            if (session.equals(((MatchCounselingBean) item).getSessionId())) return row;
        }
        throw new AssertionError("no row of session " + session);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String chatText(View root) {
        // Joins all visible texts in List.toString form, for example [a, b], so contains and
        // matches span every text; .* in a regex does not cross line breaks, so texts with
        // newlines can defeat matches.
        return textsUnder(root).toString();
    }

    /** The texts shown under v: of the text views with no hidden view on their way. */
    private static List<String> textsUnder(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE cuts off its whole subtree, so hidden notices drop out of the
        // result.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsUnder(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The button with this label under root, or null. */
    static Button buttonIn(View root, String label) {
        // The first match in pre-order wins when several buttons share a label.
        List<View> found = views(root, v -> v instanceof Button && label.equals(((Button) v).getText().toString()));
        return found.isEmpty() ? null : (Button) found.get(0);
    }

    /** The group's messages, newest first, as the given user's phone reads them from the IM cloud. */
    static List<V2TIMMessage> historyAs(AppHost host, String userId, String groupId) {
        List<V2TIMMessage> out = new ArrayList<>();
        // Logs the IM manager in as userId so the history is read as that user; errors throw from
        // inside the callback.
        V2TIMManager.getInstance().login(userId, "sig", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        // Up to 100 messages; a null last message asks for the newest page.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                out.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        // Gives the callbacks time to fill out; if they have not run by then, the returned list is
        // empty.
        host.run(200);
        return out;
    }

    static List<String> texts(List<V2TIMMessage> messages) {
        List<String> out = new ArrayList<>();
        for (V2TIMMessage m : messages) {
            // Only text elements are kept, so custom notices such as the end message are skipped.
            if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) out.add(m.getTextElem().getText());
        }
        return out;
    }

    private Phone asker() {
        // Each call logs in again and gets a new token, because every Phone is created fresh.
        return new Phone("13800000001", "Zw123456");
    }

    private Phone asCounsellor() {
        return new Phone(COUNSELLOR, "Xl123456");
    }

    /** Another phone logged in to the same server. */
    private final class Phone {
        /**
         * Sent as the token header on every get and post this phone makes.
         */
        private final String token;

        Phone(String mobile, String password) {
            // The login itself runs without a token and reads the token from the response's item.
            token = call("POST", "sso_login/api/v1/user/password/login",
                    "{\"account\":\"" + mobile + "\",\"password\":\"" + password + "\"}", null)
                    .getAsJsonObject("item").get("token").getAsString();
        }

        JsonObject get(String path) {
            return call("GET", path, null, token);
        }

        JsonObject post(String path, String json) {
            return call("POST", path, json, token);
        }
    }

    private JsonObject call(String method, String path, String json, String token) {
        try {
            // The path has no leading slash, so the concatenation gives a valid URL only when
            // backend.url() ends with one.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("token", token);
            // A body is written only for non-null json: GET passes null, and an empty string still
            // sends an empty JSON body.
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws an IOException for an error status, so a failing request ends
            // in the IllegalStateException below.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 and must parse as a JSON object, or getAsJsonObject
            // throws.
            return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            // Wraps the checked exception, so the helpers and tests that call this need not
            // declare it.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Runs the family-member flows of the app end to end under Robolectric, against a Backend that the
 * app and the test both reach over HTTP. Each test logs in the seed account through AppHost and
 * opens the user-center tab. It then drives the screens by clicks, synthetic touch and key events,
 * and hand-delivered activity results. It checks both what the screens show and what the server
 * stores, querying the backend's REST paths directly with the token the app saved. tearDown
 * restores the account after every test, so members added or removed do not carry over. The
 * picture tests play the gallery and crop apps themselves and wait in real time for the image
 * loader's requests.
 */
package com.caldanor.lovehealthy.tianjin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.ui.activity.AddCustomActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.ChangeFamilyActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.FamilyMemberInfoActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomSelectDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.UnbindFamilyDialog;
import com.caldanor.lovehealthy.tianjin.ui.fragment.AddCustomFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.AuthLoadingFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentFile;
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentUserCenter;
import com.caldanor.lovehealthy.tianjin.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Family-member jobs against the backend stand-in, from the login of the seed account
 * 13800000001 (holder 张伟 with 王芳 and 张子涵).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebJobsTest.HostStorage.class)
public class FamilyJobsTest {
    /**
     * Used both to log in and to restore the account in tearDown.
     */
    private static final String PHONE = "13800000001";
    private final AppHost host = new AppHost();
    private Backend backend;

    @Before
    public void setUp() {
        // useBackend hands back the Backend, which the tests use to read issued SMS codes and to
        // reset the account.
        backend = AppHost.useBackend();
        PrefsUtil.putConfig("isFirstInstall", false);
        PrefsUtil.putConfig("guidePageVersion", 2);
        PrefsUtil.putConfig("guide_help", false);
    }

    @After
    public void tearDown() {
        // Runs after each test, also after a failing one, so the next test starts again from the
        // seed family of three.
        backend.restoreAccount(PHONE);
    }

    @Test
    public void memberCardSwitchesToTheMemberPicked() {
        View card = userCenter().requireView();
        assertEquals("张伟", text(card, R.id.tv_username));

        card.findViewById(R.id.tv_add_or_change_family_member).performClick();
        // Waits up to 3 s for the member list screen to come to the front, then 1.5 s more for its
        // rows to load.
        ChangeFamilyActivity change = host.runUntil(ChangeFamilyActivity.class, 3000);
        host.run(1500);
        // The seed family has three rows: the holder and two members.
        assertEquals(3, change.listView.getAdapter().getCount());
        assertEquals("王芳", text(change.listView.getChildAt(1), R.id.txtRealName));
        ImageView son = change.listView.getChildAt(2).findViewById(R.id.imgFamilyMemberAvatar);
        // The third member's row shows the app's built-in boy-child avatar, checked by the
        // resource the drawable was created from.
        assertEquals(R.mipmap.head_boy_child, shadowOf(son.getDrawable()).getCreatedFromResId());
        // Position 1 with id 1 picks the second row, and the app then returns to MainActivity.
        change.listView.performItemClick(change.listView.getChildAt(1), 1, 1);
        host.runUntil(MainActivity.class, 3000);

        // The same card view is checked again, so the user-center card must refresh in place to
        // show the chosen member.
        assertEquals("王芳", text(card, R.id.tv_username));
        assertEquals("母亲", text(card, R.id.tv_account_type));
        View records = host.fragment(FragmentFile.class).requireView();
        assertEquals("王芳", text(records, R.id.tv_record_name));
        assertEquals("母亲", text(records, R.id.tv_record_relation));
        // Switching writes the chosen member's rid and userid to the default prefs, which later
        // requests rely on.
        assertEquals("R2001", PrefsUtil.getDefault("rid", ""));
        assertEquals("P3001", PrefsUtil.getDefault("userid", ""));
    }

    @Test
    public void addedMemberIsStoredAndBecomesCurrent() throws IOException {
        View card = userCenter().requireView();
        AddCustomFragment form = openForm(card);
        // Turns the relation wheels two rows and one row; per the asserts below, that pair lands
        // on the wife relation with female gender.
        fill(form, "陈静", "120102198809302081", 2, 1);
        assertEquals("妻子", form.tvRelationShip.getText().toString());
        assertEquals("女", form.tvGender.getText().toString());
        form.submitCustom.performClick();
        host.run(500);
        // Enters the new member's phone, then reads the code the backend issued for that phone and
        // types it digit by digit.
        requestCode("13700000006");
        type(backend.lastSmsCode("13700000006"));
        host.run(1000);
        // The loading fragment appears only once the code has been accepted.
        assertNotNull(host.fragment(AuthLoadingFragment.class));
        host.runUntil(MainActivity.class, 6000);

        // Checks the stored record's rcode, authType and mor, not just the screen.
        JsonObject added = member(serverFamily(), "陈静");
        assertEquals("07", added.get("rcode").getAsString());
        assertEquals("THREE_ELEMENT", added.get("authType").getAsString());
        assertEquals("13700000006", added.get("mor").getAsString());
        assertEquals("陈静", text(card, R.id.tv_username));
        assertEquals("妻子", text(card, R.id.tv_account_type));
    }

    @Test
    public void memberInfoShowsTheMemberAndUnbindRemovesIt() throws IOException {
        View card = userCenter().requireView();
        card.findViewById(R.id.tv_username).performClick();
        FamilyMemberInfoActivity info = host.runUntil(FamilyMemberInfoActivity.class, 3000);
        host.run(1000);
        assertEquals("张伟", info.familyMemberNameTv.getText().toString());
        // The unbind button is hidden while the holder is shown.
        assertEquals(View.GONE, info.btnCancelBind.getVisibility());

        info.btnChangeMember.performClick();
        ChangeFamilyActivity change = host.runUntil(ChangeFamilyActivity.class, 3000);
        host.run(1500);
        // Picks the third row; the app goes back to the same FamilyMemberInfoActivity, which info
        // still refers to.
        change.listView.performItemClick(change.listView.getChildAt(2), 2, 2);
        host.runUntil(FamilyMemberInfoActivity.class, 3000);
        host.run(500);
        assertEquals("张子涵", info.familyMemberNameTv.getText().toString());
        assertEquals("儿子", info.familyMemberRelationTv.getText().toString());
        assertEquals("汉族", info.familyMemberNationTv.getText().toString());
        assertEquals("2016-05-20", info.familyMemberBirthTv.getText().toString());
        // A member with no authenticated phone is offered the phone authentication label shown
        // here.
        assertEquals("去认证", info.tvPhoneAuth.getText().toString());

        info.btnCancelBind.performClick();
        host.run(500);
        // Unbinding goes through a confirmation dialog; the change takes effect only after its OK
        // button.
        host.dialog(UnbindFamilyDialog.class).getDialog().findViewById(R.id.tv_dialog_ok).performClick();
        host.runUntil(MainActivity.class, 3000);

        assertEquals("解绑成功", AppHost.toast());
        assertNull(member(serverFamily(), "张子涵"));
        assertEquals("张伟", text(card, R.id.tv_username));
        // The default "?" tells the cases apart: an empty string means rid was written empty, not
        // left missing.
        assertEquals("", PrefsUtil.getDefault("rid", "?"));
    }

    @Test
    public void galleryPictureOnMemberInfoIsCroppedAndUploaded() throws IOException {
        userCenter().requireView().findViewById(R.id.tv_username).performClick();
        FamilyMemberInfoActivity info = host.runUntil(FamilyMemberInfoActivity.class, 3000);
        // Waits until the stored portrait has loaded first; otherwise that load could land after
        // the new picture and hide it.
        awaitPortrait(info.ivHeader);
        // Granted before the avatar tap, so the album choice goes on to request a picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        // The avatar offers 上传图片; the album, once storage is allowed, is asked for a picture.
        info.ivHeader.performClick();
        host.run(500);
        host.dialog(BottomSelectDialogFragment.class).albumChoiceTv.performClick();
        host.run(500);
        // The album request uses request code 201, which pickAndCrop answers.
        assertEquals(201, shadowOf(info).getNextStartedActivityForResult().requestCode);
        byte[] cropped = pickAndCrop(info);
        host.run(3000);

        assertEquals("修改成功", AppHost.toast());
        assertAvatarStored(cropped);
        assertShowsPicture(info.ivHeader);
    }

    @Test
    public void galleryPictureOnUserCenterIsCroppedAndUploaded() throws IOException {
        View card = userCenter().requireView();
        awaitPortrait(card.findViewById(R.id.tv_header_icon));

        // MainActivity hands every result on to FragmentUserCenter (SystemFunctionUtil's crop).
        byte[] cropped = pickAndCrop(host.front());
        host.run(3000);

        assertEquals("修改成功", AppHost.toast());
        assertAvatarStored(cropped);
        assertShowsPicture(card.findViewById(R.id.tv_header_icon));
    }

    @Test
    public void ninthPersonIsRefusedBeforeTheForm() throws IOException {
        // Another device of the account fills the family up to eight people.
        String token = call("POST", "/sso_login/api/v1/user/password/login", null,
                json("account", PHONE, "password", "Zw123456")).getAsJsonObject("item").get("token").getAsString();
        // Five more people added from another session; with the seed three this makes eight.
        String[][] people = {{"李娜", "12010319900722246X"}, {"刘洋", "120104199201093151"},
                {"赵磊", "12010519791212517X"}, {"孙丽", "120106196504180649"}, {"周杰", "120104200106063398"}};
        for (String[] p : people) {
            // Each is added with the same rcode and nationId; any nonzero code fails the test at
            // once.
            JsonObject answer = call("POST", "/user_service/api/v1/relation/add-crypt", token,
                    json("realName", p[0], "idCard", p[1], "rcode", "16", "nationId", "01"));
            assertEquals(0, answer.get("code").getAsInt());
        }
        View card = userCenter().requireView();

        // Cleared so that the toast read next comes from this click and not from an earlier one.
        ShadowToast.reset();
        card.findViewById(R.id.rl_add_family).performClick();
        host.run(500);
        assertEquals("最多添加8位就诊人", AppHost.toast());
        card.findViewById(R.id.tv_add_or_change_family_member).performClick();
        ChangeFamilyActivity change = host.runUntil(ChangeFamilyActivity.class, 3000);
        host.run(1500);
        // The member list now shows all eight people.
        assertEquals(8, change.listView.getAdapter().getCount());
        ShadowToast.reset();
        // The list screen's add button must give the same refusal as the card.
        change.dialogButton.performClick();
        host.run(500);

        assertEquals("最多添加8位就诊人", AppHost.toast());
        assertTrue(host.front() instanceof ChangeFamilyActivity);
        // The form screen never opened, which shows the limit is checked before the form.
        assertFalse(host.shown().contains("AddCustomActivity"));
        assertEquals(8, serverFamily().size());
    }

    @Test
    public void formChecksRelationIdCardAndNationInTurn() {
        AddCustomFragment form = openForm(userCenter().requireView());
        form.realNameEt.setText("陈静");
        form.idCardEt.setText("120102198809302082");
        form.submitCustom.performClick();
        host.run(100);
        assertEquals("关系不能为空！", AppHost.toast());

        pickRelation(form, 0, 0);
        form.submitCustom.performClick();
        host.run(100);
        assertEquals("请输入合法的身份证号！", AppHost.toast());
        // A bad id card also shows an inline error under the field, besides the toast.
        assertEquals("身份证号格式错误", form.tvErrorIDcard.getText().toString());

        form.idCardEt.setText("120102198809302081");
        form.submitCustom.performClick();
        host.run(100);
        assertEquals("民族不能为空！", AppHost.toast());
        // No code screen appeared, so the form was never sent.
        assertNull(host.fragment(GetCodeFragment.class));
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessageAndAddsNobody() throws IOException {
        AddCustomFragment form = openForm(userCenter().requireView());
        fill(form, "陈静", "120102198809302081", 0, 0);
        form.submitCustom.performClick();
        host.run(500);
        requestCode("13700000006");
        String code = backend.lastSmsCode("13700000006");
        // Types a code that surely differs from the issued one: if the real code starts with 0,
        // 1111 is typed, otherwise 0000.
        type(code.startsWith("0") ? "1111" : "0000");
        host.run(1000);

        assertEquals("短信验证码错误,请重试", AppHost.toast());
        // The code screen stays up for another try, and no loading fragment starts.
        assertNotNull(host.fragment(VerifyCodeFragment.class));
        assertNull(host.fragment(AuthLoadingFragment.class));
        // The server still holds three members.
        assertEquals(3, serverFamily().size());
    }

    @Test
    public void skippingThePhoneWithAWrongNameShowsTheFailure() throws IOException {
        View card = userCenter().requireView();
        skipThePhoneWithAWrongName(card);
        // Runs past the result steps due at 2 s and 2.5 s, so the failure is final when checked.
        host.run(3500);

        AuthLoadingFragment result = host.fragment(AuthLoadingFragment.class);
        assertEquals("认证失败", result.tvIdcardStatus.getText().toString());
        assertEquals(View.VISIBLE, result.tvError.getVisibility());
        // The flow stays on the add screen and the card keeps the holder.
        assertTrue(host.front() instanceof AddCustomActivity);
        assertEquals(3, serverFamily().size());
        assertEquals("张伟", text(card, R.id.tv_username));
    }

    @Test
    public void leavingTheSkippedResultBeforeItSettlesReturnsToMain() throws IOException {
        View card = userCenter().requireView();
        skipThePhoneWithAWrongName(card);
        // One second in, the result is still pending when back is pressed.
        host.run(1000);
        assertNotNull(host.fragment(AuthLoadingFragment.class));
        host.front().onBackPressed();
        // The result steps were still due at 2 s and 2.5 s.
        host.run(3000);
        // Leaving early must still end on MainActivity, even after the pending steps run.
        assertTrue(host.front() instanceof MainActivity);
    }

    // ---- a person's steps

    private FragmentUserCenter userCenter() {
        // Logs in, waits up to 10 s for MainActivity, gives the home feed 3 s, then opens the
        // fourth tab.
        host.login(PHONE, "Zw123456");
        MainActivity main = host.runUntil(MainActivity.class, 10000);
        host.run(3000);
        main.findViewById(R.id.ll_tab4).performClick();
        host.run(1000);
        return host.fragment(FragmentUserCenter.class);
    }

    /**
     * Opens the add form from the card, waiting up to 3 s for the screen and 1 s for the form to
     * attach.
     */
    private AddCustomFragment openForm(View card) {
        card.findViewById(R.id.rl_add_family).performClick();
        host.runUntil(AddCustomActivity.class, 3000);
        host.run(1000);
        return host.fragment(AddCustomFragment.class);
    }

    /** Adds a member under a name the register does not hold for the id card, and skips the phone. */
    private void skipThePhoneWithAWrongName(View card) {
        AddCustomFragment form = openForm(card);
        // The id card used for a real add, paired with a different name.
        fill(form, "陈晶", "120102198809302081", 0, 0);
        form.submitCustom.performClick();
        host.run(500);
        // Skip on the code screen leaves out the phone step.
        host.fragment(GetCodeFragment.class).requireView().findViewById(R.id.tv_skip).performClick();
    }

    /** Name, id card, the relation by turning the two wheels, and the first nation. */
    private void fill(AddCustomFragment form, String name, String idCard, int firstRows, int secondRows) {
        form.realNameEt.setText(name);
        form.idCardEt.setText(idCard);
        pickRelation(form, firstRows, secondRows);
        // Opens the nation picker and confirms it unchanged, so the first nation is chosen.
        form.tvNation.performClick();
        host.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
        host.run(100);
    }

    /**
     * Each pick opens a new dialog; the latest dialog is taken as the picker just opened.
     */
    private void pickRelation(AddCustomFragment form, int firstRows, int secondRows) {
        form.tvRelationShip.performClick();
        host.run(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker.findViewById(R.id.main_pv), firstRows);
        turn(picker.findViewById(R.id.child_pv), secondRows);
        picker.findViewById(R.id.text_confirm).performClick();
        host.run(100);
    }

    /** Drags a wheel up by rows items, a little past each, and lets it settle. */
    private void turn(View wheel, int rows) {
        // Zero rows sends no touch at all, so the wheel keeps its first item.
        if (rows == 0) {
            return;
        }
        // Treats the wheel as seven rows high. For a 700 px wheel, item is 100 and the drag starts
        // at 350; two rows move to 230, then 130, since the first step goes 1.2 items to pass the
        // row.
        float item = wheel.getHeight() / 7f;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= rows; i++) {
            y -= item * (i == 1 ? 1.2f : 1f);
            // Moves are 20 ms apart on the event clock, and the up comes 20 ms after the last
            // move.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * rows + 20, MotionEvent.ACTION_UP, 10, y, 0));
        // Lets the wheel settle onto a row before the picker is confirmed.
        host.run(300);
    }

    private void requestCode(String phone) {
        GetCodeFragment getCode = host.fragment(GetCodeFragment.class);
        ((EditText) getCode.requireView().findViewById(R.id.rong_division_edittext)).setText(phone);
        // Asks for the SMS code and gives the request 1 s to finish.
        getCode.requireView().findViewById(R.id.tv_next_step).performClick();
        host.run(1000);
    }

    private void type(String digits) {
        View input = host.fragment(VerifyCodeFragment.class).inputVerifyCodeEt;
        for (char c : digits.toCharArray()) {
            // Maps each digit character to its key code, for example '7' to KEYCODE_7; only digits
            // are expected.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
    }

    /**
     * The host's part of a picture change: the gallery returns a picture (result 201), then the
     * crop app the app starts squares it to its outputX/outputY into its "output" file (result
     * 202). Returns the cropped file's bytes.
     */
    private byte[] pickAndCrop(Activity activity) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // A content address registered below, so the app can open it like a gallery pick.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 640 by 480 PNG of blank pixels is enough to make a decodable image.
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream(photo.toByteArray()));
        // Answers the album request as the gallery would, with the picked address as data.
        shadowOf(activity).callOnActivityResult(201, Activity.RESULT_OK, new Intent().setData(picked));

        // The app's reply to the pick is a crop request started for a result.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // Takes the same start off the application's queue too, so later reads of started
        // activities do not see it.
        shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Left open: closing a provider's descriptor needs java.io opened to Robolectric on Java 17.
        BufferedImage source = ImageIO.read(app.getContentResolver().openInputStream(crop.intent.getData()));
        // For 640 by 480, side is 480: the top-left 480 square is scaled to outputX by outputY, or
        // kept at 480 where either extra is missing.
        int side = Math.min(source.getWidth(), source.getHeight());
        BufferedImage square = new BufferedImage(crop.intent.getIntExtra("outputX", side),
                crop.intent.getIntExtra("outputY", side), BufferedImage.TYPE_INT_RGB);
        square.createGraphics().drawImage(source.getSubimage(0, 0, side, side), 0, 0,
                square.getWidth(), square.getHeight(), null);
        // Writes the square as JPEG to the file the crop intent named as its output.
        File output = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        ImageIO.write(square, "jpg", output);
        // Replies with the crop's own request code and an empty intent, as the crop app would.
        shadowOf(activity).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent());
        // Returns the bytes so the test can compare them with what the server stored.
        return Files.readAllBytes(output.toPath());
    }

    // ---- what the server holds

    /**
     * Waits in real time until the card has loaded: the image loader has put the stored portrait
     * on the header, so that no load of the old picture lands after the test's own change.
     */
    private void awaitPortrait(ImageView header) {
        // Polls for up to 10 s until the header has a request from the image loader and that
        // request is complete.
        host.await(() -> load(header) != null && load(header).isComplete(), 10000);
    }

    /**
     * The header shows the uploaded picture: the cropped 300 px file that the upload's answer puts
     * there, or, when the card refreshes after that, the image loader's finished load of the
     * stored address, as the app asks for it.
     */
    private void assertShowsPicture(ImageView header) {
        // A spare view loads the stored address with the app's placeholder, giving a request the
        // header's can be matched against.
        ImageView stored = new ImageView(header.getContext());
        ImageLoader.loadUrlWithPlaceholder(header.getContext(),
                (String) PrefsUtil.getDefault("userheadportrait", ""), R.drawable.patient_default, stored);
        // Passes either on the 300 px bitmap set straight from the upload, or on a finished header
        // load equivalent to the spare view's load.
        host.await(() -> header.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 300
                || load(header).isComplete() && load(header).isEquivalentTo(load(stored)), 10000);
    }

    /** The image loader's request that a view last got. */
    private static Request load(ImageView view) {
        // Builds a throwaway target only to read the request the loader recorded on the view.
        return new DrawableImageViewTarget(view).getRequest();
    }

    private void assertAvatarStored(byte[] cropped) throws IOException {
        String url = (String) PrefsUtil.getDefault("userheadportrait", "");
        // The saved address must point under the backend's files path; the message shows the
        // address on failure.
        assertTrue(url, url.startsWith(server() + "/files/"));
        // The downloaded file must match the cropped bytes exactly.
        assertArrayEquals(cropped, download(url));
        // The holder's record on the server carries the same address.
        assertEquals(url, member(serverFamily(), "张伟").get("profilePhoto").getAsString());
    }

    private JsonArray serverFamily() throws IOException {
        // Uses the token the app saved at login, so the query sees the same account.
        return call("GET", "/user_service/api/v1/relation/list-crypt",
                (String) PrefsUtil.getDefault("h_token", ""), null).getAsJsonArray("items");
    }

    /**
     * Returns the first member whose realName matches, or null when none does, which the unbind
     * test relies on.
     */
    private static JsonObject member(JsonArray family, String name) {
        for (JsonElement e : family) {
            if (name.equals(e.getAsJsonObject().get("realName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject call(String method, String path, String token, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
        c.setRequestMethod(method);
        // A null token sends no token header, as for the login call.
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The body is sent as UTF-8 JSON only when one is given; GET calls pass null.
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for error statuses, so any failed call
        // fails the test.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private String server() {
        // Drops one trailing slash so paths that start with a slash are not doubled; a base ending
        // in a slash loses that slash.
        return backend.url().replaceAll("/$", "");
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Takes keys and values in turn; an odd count throws on the last key.
     */
    private static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

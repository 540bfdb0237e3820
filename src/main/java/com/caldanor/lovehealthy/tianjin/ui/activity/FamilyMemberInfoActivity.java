/*
 * Shows one family member's details and lets the user act on them: change the avatar, switch to
 * another member, unbind the member, or start verification. The member bean and member list come
 * from the launching intent, and later events with codes 6, 4 and 1004 replace or modify them.
 * After each change, refreshMemberView and refreshAuthState redraw the screen from familyMember
 * and from preference values. Every network call goes through RetrofitManager and HealthApi on the
 * io scheduler, with callbacks on the main thread. The avatar flow runs in order: onActivityResult
 * crops the image, uploadPortrait sends it, updateUserField stores the returned URL, and
 * saveHeadPortrait sends it again.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.BitmapUtil;
import com.caldanor.core.util.ImageUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.AuthUpdateBean;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.NationBean;
import com.caldanor.lovehealthy.tianjin.bean.NationListBean;
import com.caldanor.lovehealthy.tianjin.bean.UnbindFamilyMemberBean;
import com.caldanor.lovehealthy.tianjin.bean.UploadPicBean;
import com.caldanor.lovehealthy.tianjin.bean.UserInfoBean;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.BottomSelectDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.UnbindFamilyDialog;
import com.caldanor.lovehealthy.tianjin.util.CircleImageView;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMemberInfoActivity extends BaseActivity {
    /**
     * Replaced in initView by the intent's list, which is null if that extra is absent. Code 4
     * events append to it, and the change-member button reorders it before passing it on.
     */
    private ArrayList<FamilyInfoBean.ItemBean> familyMemberList = new ArrayList<>();
    /**
     * The member being shown. Most methods dereference it, so it is set from the intent before the
     * first render, and events 6, 4 and 1004 replace or mutate it.
     */
    private FamilyInfoBean.ItemBean familyMember;

    @BindView(R.id.rl_top_bar)
    public RelativeLayout rlTopBar;
    @BindView(R.id.back_btn)
    public ImageView backBtn;
    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.iv_banner)
    public ImageView ivBanner;
    @BindView(R.id.rl_header)
    public RelativeLayout rlHeader;
    @BindView(R.id.iv_header)
    public CircleImageView ivHeader;
    @BindView(R.id.family_member_name_tv)
    public TextView familyMemberNameTv;
    @BindView(R.id.family_member_sex_tv)
    public TextView familyMemberSexTv;
    @BindView(R.id.family_member_relation_tv)
    public TextView familyMemberRelationTv;
    @BindView(R.id.family_member_birth_tv)
    public TextView familyMemberBirthTv;
    @BindView(R.id.family_member_nation_tv)
    public TextView familyMemberNationTv;
    @BindView(R.id.family_member_id_card_tv)
    public TextView familyMemberIdCardTv;
    @BindView(R.id.family_member_phone_tv)
    public TextView familyMemberPhoneTv;
    @BindView(R.id.account_layout)
    public LinearLayout accountLayout;
    @BindView(R.id.tv_account)
    public TextView tvAccount;
    @BindView(R.id.btn_change_member)
    public TextView btnChangeMember;
    @BindView(R.id.btn_cancel_bind)
    public ImageView btnCancelBind;

    @BindView(R.id.tv_phone_no)
    public TextView tvPhoneNo;
    @BindView(R.id.tv_id_card_auth)
    public TextView tvIDCardAuth;
    @BindView(R.id.tv_phone_auth)
    public TextView tvPhoneAuth;
    @BindView(R.id.iv_point1)
    public ImageView ivPoint1;
    @BindView(R.id.iv_point2)
    public ImageView ivPoint2;

    /**
     * Builds a one-field JSON update together with the "id" taken from the "userid" preference
     * (default empty). For example, ("imagePath", url) gives an object holding imagePath=url and
     * id=<userid>. A JSONException is only printed, so the body is still sent with whatever keys
     * were added before the failure.
     */
    private RequestBody buildUpdateBody(String key, String value) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(key, value);
            jsonObject.put("id", PrefsUtil.getDefault("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }


    @Override
    protected int getLayoutId() {
        return 2131492901;
    }


    /**
     * Looks up the nation name by appending id to the request path. The loading dialog is
     * dismissed in both callbacks. The text changes only on code 0 with a non-empty name; any
     * other result leaves the nation row showing its previous text.
     */
    private void loadNation(String id) {
        LoadingDialogUtil.showLoadingDialog(this);

        RetrofitManager.getInstance()
                .create(MyApplication.getInstance().getApplicationContext(), HealthApi.class)
                .fetchNation("https://api.example/user_service/api/v1/nation/locate/" + id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<NationBean>() {
                    @Override
                    public void onSuccess(NationBean data) {
                        LoadingDialogUtil.dismissLoadingDialog();

                        if (data != null) {
                            if (data.getCode() == 0) {
                                NationListBean.ItemsBean itemsBean = data.getItem();
                                if (itemsBean != null) {
                                    if (!StringUtil.isEmpty(itemsBean.getName())) {
                                        familyMemberNationTv.setText(itemsBean.getName());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Works in two phases. First it picks the auth type and mobile: for rcode "01" from the
     * "ownauthType" and "ownusermobile" preferences, otherwise from the bean. It fills the phone
     * row from these. Then it sets the two verification labels and point indicators from the type.
     * Example: bean type "DOUBLE_ELEMENT" gives an empty phone row, ID card "已认证" (disabled),
     * phone "去认证" (enabled), and both points unselected.
     */
    private void refreshAuthState() {
        // Reset on every call because the fallback branches below switch this label to the bank
        // card caption. Without the reset, a refresh after a 1004 event would keep the bank
        // caption next to a phone number.
        tvPhoneNo.setText("实名手机");
        String authType;
        String familyMobile = "";
        // 刷新认证状态
        if ("01".equals(familyMember.getRcode())) {
            authType = (String) PrefsUtil.getDefault("ownauthType", "");
            if ("DOUBLE_ELEMENT".equals(authType)) {
                familyMemberPhoneTv.setText("");
            } else if ("THREE_ELEMENT".equals(authType)) {
                familyMobile = PrefsUtil.getDefault("ownusermobile", "").toString();
                familyMemberPhoneTv.setText(StringUtil.maskString(familyMobile, 4, 7));
            } else {
                tvPhoneNo.setText("银行卡号");
                familyMemberPhoneTv.setText("");
            }
        } else {
            authType = familyMember.getAuthType();
            if ("DOUBLE_ELEMENT".equals(authType)) {
                familyMemberPhoneTv.setText("");
            } else if ("THREE_ELEMENT".equals(authType)) {
                familyMobile = familyMember.getMom();
                if (!StringUtil.isEmpty(familyMobile)) {
                    familyMemberPhoneTv.setText(StringUtil.maskString(familyMobile, 4, 7));
                } else {
                    familyMemberPhoneTv.setText("");
                }
            } else {
                tvPhoneNo.setText("银行卡号");
                familyMemberPhoneTv.setText("");
            }
        }

        // An empty type arrives here through the fallback branch above, which leaves familyMobile
        // empty. So the ID card shows verified and the phone label invites verification. A
        // non-empty type matching none of the three names changes no label, so the previous state
        // stays.
        if (StringUtil.isEmpty(authType)) {
            if (StringUtil.isEmpty(familyMobile)) {
                tvIDCardAuth.setText("已认证");
                tvIDCardAuth.setEnabled(false);
                tvPhoneAuth.setText("去认证");
                tvPhoneAuth.setEnabled(true);
                ivPoint1.setSelected(false);
                ivPoint2.setSelected(false);
            } else {
                tvIDCardAuth.setText("已认证");
                tvIDCardAuth.setEnabled(false);
                tvPhoneAuth.setText("已认证");
                tvPhoneAuth.setEnabled(false);
                ivPoint1.setSelected(true);
                ivPoint2.setSelected(true);
            }
        } else if ("DOUBLE_ELEMENT".equals(authType)) {
            tvIDCardAuth.setText("已认证");
            tvIDCardAuth.setEnabled(false);
            tvPhoneAuth.setText("去认证");
            tvPhoneAuth.setEnabled(true);
            ivPoint1.setSelected(false);
            ivPoint2.setSelected(false);
        } else if ("THREE_ELEMENT".equals(authType)) {
            tvIDCardAuth.setText("已认证");
            tvIDCardAuth.setEnabled(false);
            tvPhoneAuth.setText("已认证");
            tvPhoneAuth.setEnabled(false);
            ivPoint1.setSelected(true);
            ivPoint2.setSelected(true);
        } else if ("BANK_ELEMENT".equals(authType)) {
            tvIDCardAuth.setText("已认证");
            tvIDCardAuth.setEnabled(false);
            tvPhoneAuth.setText("已认证");
            tvPhoneAuth.setEnabled(false);
            ivPoint1.setSelected(true);
            ivPoint2.setSelected(true);
        }
    }

    /**
     * Returns early on a null member; otherwise it rewrites the rows from familyMember. Gender,
     * relation and avatar are left untouched when their values are empty or unrecognised, so after
     * an event switches members they can keep the previous member's text. It ends with the auth
     * rows and may start the asynchronous nation lookup.
     */
    private void refreshMemberView() {
        if (familyMember == null) return;
        if (!StringUtil.isEmpty(familyMember.getRealName())) {
            familyMemberNameTv.setText(familyMember.getRealName());
        } else {
            familyMemberNameTv.setText("--");
        }

        // Only rcode "01" members use the stored portrait URL. Others get one of six built-in
        // images chosen by the ageType/gender pair. An unmatched pair keeps whatever image the
        // header already had.
        String portraitPath = PrefsUtil.getDefault("userheadportrait", "").toString();
        if (!StringUtil.isEmpty(portraitPath) && "01".equals(familyMember.getRcode())) {
            ImageLoader.loadUrlWithPlaceholder(context, portraitPath, 2131231010, ivHeader);
        } else if (!StringUtil.isEmpty(familyMember.getAgeType()) && !StringUtil.isEmpty(familyMember.getGender())) {
            if (familyMember.getAgeType().equals("CHILDREN") && familyMember.getGender().equals("MALE")) {
                ivHeader.setImageResource(2131231271);
            } else if (familyMember.getAgeType().equals("CHILDREN") && familyMember.getGender().equals("FEMALE")) {
                ivHeader.setImageResource(2131230943);
            } else if (familyMember.getAgeType().equals("ADULT") && familyMember.getGender().equals("MALE")) {
                ivHeader.setImageResource(2131231033);
            } else if (familyMember.getAgeType().equals("ADULT") && familyMember.getGender().equals("FEMALE")) {
                ivHeader.setImageResource(2131231362);
            } else if (familyMember.getAgeType().equals("OLDER") && familyMember.getGender().equals("MALE")) {
                ivHeader.setImageResource(2131230997);
            } else if (familyMember.getAgeType().equals("OLDER") && familyMember.getGender().equals("FEMALE")) {
                ivHeader.setImageResource(2131230998);
            }
        }

        // A birthday that does not parse as yyyy-MM-dd comes back from formatBirthday as an empty
        // string. When the birthday is empty, rcode "01" members get that empty value and others
        // get "--".
        if (!StringUtil.isEmpty(familyMember.getBirthday())) {
            familyMemberBirthTv.setText(formatBirthday(familyMember.getBirthday()));
        } else {
            if ("01".equals(familyMember.getRcode())) {
                String birthday = familyMember.getBirthday();
                familyMemberBirthTv.setText(birthday);
            } else {
                familyMemberBirthTv.setText("--");
            }
        }
        // Only MALE and FEMALE map to the two labels; any other gender leaves the row unchanged.
        if (!StringUtil.isEmpty(familyMember.getGender())) {
            if (familyMember.getGender().equals("MALE")) {
                familyMemberSexTv.setText("男");
            } else if (familyMember.getGender().equals("FEMALE")) {
                familyMemberSexTv.setText("女");
            }
        }
        if (!StringUtil.isEmpty(familyMember.getRdesc())) {
            familyMemberRelationTv.setText(familyMember.getRdesc());
        }
        if (!StringUtil.isEmpty(familyMember.getIcm())) {
            familyMemberIdCardTv.setText(familyMember.getIcm());
        } else {
            familyMemberIdCardTv.setText("--");
        }

        //若有民族id则加载民族名
        if (!StringUtil.isEmpty(familyMember.getNationId())) {
            // Asynchronous: the row keeps its current text until the response arrives.
            loadNation(familyMember.getNationId());
        } else {
            familyMemberNationTv.setText("--");
        }

        // rcode "01" members cannot be unbound here; their account row shows the masked stored
        // account instead.
        if ("01".equals(familyMember.getRcode())) {
            btnCancelBind.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            String account = PrefsUtil.getDefault("useraccount ", "").toString();
            // maskString is given 4 and 7, the same arguments used for the mobile numbers in
            // refreshAuthState.
            tvAccount.setText(StringUtil.maskString(account, 4, 7));
        } else {
            btnCancelBind.setVisibility((View.VISIBLE));
            accountLayout.setVisibility(View.GONE);
        }
        refreshAuthState();
    }

    /**
     * Parses and re-formats with the same pattern, which normalises the text. SimpleDateFormat is
     * lenient by default, so "1990-1-5" becomes "1990-01-05". Parsing stops at the end of the
     * date, so "1990-01-05 10:00:00" also gives "1990-01-05". On a ParseException the method
     * returns "".
     */
    private String formatBirthday(String uctime) {
        String outPutStr = "";
        Date inputDate;
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            inputDate = inputFormat.parse(uctime);
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            outPutStr = outputFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outPutStr;
    }

    /**
     * Local path of the cropped image. onActivityResult sets it right after starting the upload.
     * Because callbacks are delivered later on the main thread, it is already set when
     * updateUserField decodes it into the header.
     */
    private String portraitPath;

    /**
     * Sends the file as multipart field "file" under its own name with type image/png. A code 0
     * result with a non-empty URL continues to updateUserField("imagePath", url). A non-zero code
     * only dismisses the dialog, with no toast.
     */
    private void uploadPortrait(String filePath) {
        LoadingDialogUtil.showLoadingDialog(this);

        File imgFile = new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), imgFile);
        //给图片命名
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", imgFile.getName(), fileBody);
        RetrofitManager.getInstance()
                .create(this, HealthApi.class)
                .uploadPic(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<UploadPicBean>() {
                    @Override
                    public void onSuccess(UploadPicBean data) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (data != null) {
                            if (data.getCode() == 0) {
                                // The item is cast to String, so the upload response is expected
                                // to carry the URL as a string.
                                String portraitUrl = (String) data.getItem();
                                if (!StringUtil.isEmpty(portraitUrl)) {
                                    Logger.logInfo(TAG, "upload_portrait----" + portraitUrl);
                                    updateUserField("imagePath", portraitUrl);
                                } else {
                                    ToastUtil.showStatusToast("上传头像失败", false);
                                }
                            }
                        } else {
                            ToastUtil.showStatusToast("上传头像失败", false);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // Shows the error's message, unlike the fixed failure text used for a null
                        // response.
                        ToastUtil.showStatusToast(e.message, false);
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The top bar and header are pushed down by the status bar height. The banner grows by the
        // same amount, so their relative spacing matches the 122dp and 56dp values whatever the
        // device's status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this) + ScreenUtil.dpToPx(0.0F);
        ivBanner.getLayoutParams().height = ScreenUtil.dpToPx(122.0F) + ImmersionBar.getStatusBarHeight(this);
        RelativeLayout.LayoutParams headLayoutParams = (RelativeLayout.LayoutParams) rlHeader.getLayoutParams();
        headLayoutParams.topMargin = ImmersionBar.getStatusBarHeight(this) + ScreenUtil.dpToPx(56.0F);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The avatar can be changed only for rcode "01" members; clicks on any other member do
        // nothing.
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("01".equals(familyMember.getRcode())) {
                    BottomSelectDialogFragment.newBuilder(0).build().showDialog(FamilyMemberInfoActivity.this);
                }
            }
        });
        title.setText("个人信息");

        // getSerializableExtra returns null for a missing extra. A wrong extra type throws
        // ClassCastException, which is caught here, so the screen still opens, but the rest of the
        // block, including the first render, is skipped.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                familyMember = (FamilyInfoBean.ItemBean) intent.getSerializableExtra("familyMemberBean");
                familyMemberList = (ArrayList<FamilyInfoBean.ItemBean>) intent.getSerializableExtra("familyMemberBeanList");
            }
            refreshMemberView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // remove(Object) drops the first equal entry and add(0, …) reinserts it. This way the list
        // handed to ChangeFamilyActivity starts with the member shown here. An empty list opens
        // AddCustomActivity instead.
        btnChangeMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (familyMemberList.size() > 0) {
                    if (familyMember != null) {
                        familyMemberList.remove(familyMember);
                        familyMemberList.add(0, familyMember);
                    }
                    ChangeFamilyActivity.start(FamilyMemberInfoActivity.this, familyMemberList);
                } else {
                    openActivity(AddCustomActivity.class);
                }
            }
        });
        // Unbinding runs only after the dialog's listener fires, and uses the id of the member
        // shown at that moment.
        btnCancelBind.setOnClickListener(view -> {

            final UnbindFamilyDialog.UnbindFamilyBuilder builder = UnbindFamilyDialog.builder();
            builder.setListener(() -> {
                unbindMember(familyMember.getId());
            });

            builder.build().showFrom(context);
        });
        // A disabled view does not perform clicks, so this label and the next react only while
        // showing "去认证". Both open the same screen with loginType 4. A later 1004 event updates
        // the displayed state.
        tvPhoneAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("loginType", 4);
                openActivityWithBundle(FacePhoneLoginActivity.class, data);
            }
        });
        tvIDCardAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("loginType", 4);
                openActivityWithBundle(FacePhoneLoginActivity.class, data);
            }
        });
    }

    /**
     * Sends one field and the user id as a JSON update. On code 0 it shows the server message.
     * Only for "imagePath" it also draws the local cropped file, stores the URL under
     * "userheadportrait" (which refreshMemberView reads), and calls saveHeadPortrait. A non-zero
     * code or an error shows a failure toast.
     */
    public void updateUserField(String field, String value) {
        LoadingDialogUtil.showLoadingDialog(this);

        RetrofitManager.getInstance()
                .create(this, HealthApi.class)
                .updateUserInfo(buildUpdateBody(field, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (data != null) {
                            if (data.getCode() == 0) {
                                ToastUtil.showStatusToast(data.getMessage(), true);
                                if (field.equals("imagePath")) {
                                    ivHeader.setImageBitmap(BitmapUtil.decodeFile(portraitPath));
                                    PrefsUtil.putDefault("userheadportrait", value);
                                    saveHeadPortrait(value);
                                }
                            } else {
                                ToastUtil.showStatusToast(data.getMessage(), false);
                            }

                        } else {
                            ToastUtil.showStatusToast("修改失败", false);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.showToast(e.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Appends memberId to the request path. A non-empty server message is shown whether or not the
     * call succeeded, and network errors show the fixed text "解绑失败".
     */
    public void unbindMember(String memberId) {
        LoadingDialogUtil.showLoadingDialog(this);
        RetrofitManager.getInstance()
                .create(MyApplication.getInstance().getApplicationContext(), HealthApi.class)
                .unbindFamilyMember("https://api.example/user_service/api/v1/user/delete/relation/" + memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<UnbindFamilyMemberBean>() {
                    @Override
                    public void onError(ApiException e) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        ToastUtil.showToast("解绑失败");
                    }

                    @Override
                    public void onSuccess(UnbindFamilyMemberBean data) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (data != null) {
                            String message = data.getMessage();
                            if (!StringUtil.isEmpty(message)) {
                                ToastUtil.showToast(message);
                            }
                            if (data.getCode() == 0) {
                                // Only on code 0 is an Event with code 5 passed to
                                // EventBus.getDefault().post before this screen closes.
                                EventBus.getDefault().post(new Event<>(5));
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * A second, fire-and-forget call with the new URL: no loading dialog, the response is not
     * acted on, and errors are ignored.
     */
    public void saveHeadPortrait(String portraitPath) {
        RetrofitManager.getInstance()
                .create(this, HealthApi.class)
                .updateUserImagePath(portraitPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> data) {
                        data.getCode();
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick or crop is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                case 201:
                    // 裁剪拍照或相册选取的图片
                    ImageUtil.cropImage(this, data == null ? ImageUtil.getCameraImageUri(this) : ImageUtil.getPickedImageUri(this, data), 1, 1, 300, 300, 202);
                    break;
                case 202: {
                    // The upload path is read from ImageUtil.getCameraImagePath(). The same path
                    // is kept in the field so it can be shown once the server accepts the new URL.
                    String portraitPath = ImageUtil.getCameraImagePath();
                    uploadPortrait(portraitPath);
                    this.portraitPath = portraitPath;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * runOnUiThread makes the view updates safe whichever thread delivers the event.
     */
    @Override
    protected void onEventComing(Event message) {
        super.onEventComing(message);
        runOnUiThread(() -> {
            if (message.getCode() == 6) {
                // A null payload is allowed; refreshMemberView then returns without drawing.
                familyMember = (FamilyInfoBean.ItemBean) message.getData();
                refreshMemberView();
            } else if (message.getCode() == 1004) {
                AuthUpdateBean authUpdateBean = (AuthUpdateBean) message.getData();
                if (authUpdateBean != null && familyMember != null) {
                    // For rcode "01" members the new state goes into preferences, because
                    // refreshAuthState reads them for those members. Other members are updated on
                    // the bean itself. In both cases the type becomes THREE_ELEMENT, and the
                    // mobile changes only when one was sent.
                    if ("01".equals(familyMember.getRcode())) {
                        if (!StringUtil.isEmpty(authUpdateBean.getMobile())) {
                            PrefsUtil.putDefault("ownusermobile", authUpdateBean.getMobile());
                        }
                        PrefsUtil.putDefault("ownauthType", "THREE_ELEMENT");
                    } else {
                        if (!StringUtil.isEmpty(authUpdateBean.getMobile())) {
                            familyMember.setMom(authUpdateBean.getMobile());
                        }
                        familyMember.setAuthType("THREE_ELEMENT");
                    }

                    refreshAuthState();
                }
            } else if (message.getCode() == 4) {
                // The new member is appended to the list and shown at once, so the change-member
                // button sees it too.
                FamilyInfoBean.ItemBean itemBean = (FamilyInfoBean.ItemBean) message.getData();
                if (itemBean != null) {
                    familyMemberList.add(itemBean);
                    familyMember = itemBean;
                    refreshMemberView();
                }
            }
        });
    }
}

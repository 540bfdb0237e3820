/*
 * Shows the outcome of a real-name identity check as two rows, one for the ID card and one for the
 * mobile number, each starting with a looping GIF that delayed steps later replace with a status
 * label. initViews reads the launch arguments, fills the user card with masked ID and phone, and
 * picks an avatar from the gender derived from the ID number. It then branches on pageType: 5 or 6
 * shows only the mobile row, 1 shows results without a request, and any other value posts the
 * identity request first. The authType string decides each row's label and whether the host
 * activity finishes, and all delayed steps run on one Handler that onDestroyView empties.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.lovehealthy.tianjin.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.AuthenticationBean;
import com.caldanor.lovehealthy.tianjin.bean.CustomBean;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * @描述:    实名认证结果页
 */


public class AuthLoadingFragment extends BaseFragment {

    @BindView(R.id.tv_name) public TextView tvName;
    @BindView(R.id.tv_idcard) public TextView tvIdcard;
    @BindView(R.id.tv_phone) public TextView tvPhone;
    @BindView(R.id.tv_toobar) public TextView tvToobar;
    @BindView(R.id.iv_header) public ImageView ivHeader;
    @BindView(R.id.iv_close) public ImageView ivClose;
    @BindView(R.id.tv_idcard_status) public TextView tvIdcardStatus;
    @BindView(R.id.tv_mobile_status) public TextView tvMobileStatus;
    @BindView(R.id.btn_reset_idcard) public Button btnResetIdcard;
    @BindView(R.id.btn_latter) public Button btnLatter;
    @BindView(R.id.btn_change_phone) public Button btnChangePhone;
    @BindView(R.id.auth_bottom) public LinearLayout authBottom;
    @BindView(R.id.rl_idcard_auth) public RelativeLayout rlIdcardAuth;
    @BindView(R.id.rl_phone_auth) public RelativeLayout rlPhoneAuth;
    @BindView(R.id.rl_top_card) public RelativeLayout rlTopCard;
    @BindView(R.id.iv_idcard_loading) public ImageView ivIdcardLoading;
    @BindView(R.id.iv_mobile_loading) public ImageView ivMobileLoading;
    @BindView(R.id.tv_error) public TextView tvError;
    @BindView(R.id.iv_error) public ImageView ivError;

    /**
     * Shared by every show*Result method for its timed steps, so the single
     * removeCallbacksAndMessages call in onDestroyView cancels all of them at once.
     */
    private final Handler handler = new Handler();
    private String message;
    /**
     * Set from the arguments in initViews and overwritten by the server reply in onSuccess; the
     * delayed runnables read it when they fire, not when they are posted, so the latest value
     * wins.
     */
    private String authType;
    /**
     * Chooses the flow in initViews (5 or 6 mobile row only, 1 local result, anything else a
     * server request) and also gates the toolbar title, close icon and bottom buttons.
     */
    private int pageType;
    /**
     * Created lazily, at most once each, by initLoadingDrawables; stays null if the GIF cannot be
     * decoded.
     */
    private  GifDrawable idcardLoadingDrawable = null;
    private  GifDrawable mobileLoadingDrawable = null;
    /**
     * These defaults are replaced by the argument values in initViews, where a missing key yields
     * null; idcardInfo must not be null because initViews calls idCard.length().
     */
    private String realName ="";
    private String idCard = "";
    private String nationId = "";
    private String mobile = "";

    //请求实名认证接口RequestBody实体类
    private RequestBody buildRequestBody() {
        // Builds the body from the four identity fields plus the user id kept in default
        // preferences under "userid", which falls back to an empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("realName",realName);
            json.put("idCard",idCard);
            json.put("nationId",nationId);
            json.put("mobile",mobile);
            json.put("userId",PrefsUtil.getDefault("userid","").toString());
        } catch (JSONException e) {
            // A failed put only prints its trace; the body is still sent with whatever keys were
            // already added.
            e.printStackTrace();
        }
        // The JSON text is sent as application/json; requestAuth builds it once per request, after
        // initViews has copied the arguments into the fields.
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }


    /**
     * Stores each argument under the key initViews reads back, so a key renamed here must be
     * renamed there too.
     */
    public static AuthLoadingFragment newInstance(int pageType, String nameInfo, String idcardInfo,
                                                  String nationId, String mobile,
                                                  String authType, String errorMsg) {
        AuthLoadingFragment fragment = new AuthLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("nameInfo", nameInfo);
        bundle.putString("idcardInfo", idcardInfo);
        bundle.putString("nationId", nationId);
        bundle.putString("mobile", mobile);
        bundle.putString("authType", authType);
        bundle.putString("errorMsg", errorMsg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 2131492981;
    }

    /**
     * Used for pageType 1 when no mobile number was given: at 2000 ms the ID row gets its label,
     * and at 2500 ms a DOUBLE_ELEMENT result finishes the activity, while any other result changes
     * the title and shows the close icon unless pageType is 1.
     */
    private void showIdcardOnlyResult() {
        handler.postDelayed(new Runnable() {
            public void run() {
                ivIdcardLoading.setVisibility(View.GONE);
                tvIdcardStatus.setVisibility(View.VISIBLE);
                // Calling equals on the literal lets a null authType fall to the failure branch
                // without an exception; THREE_ELEMENT, BANK_ELEMENT and DOUBLE_ELEMENT all count
                // as ID success.
                if("THREE_ELEMENT".equals(authType)||"BANK_ELEMENT".equals(authType)) {
                    tvIdcardStatus.setText("认证成功");
                    tvIdcardStatus.setBackground(context.getDrawable(2131230832));
                }else if("DOUBLE_ELEMENT".equals(authType)) {
                    tvIdcardStatus.setText("认证成功");
                    tvIdcardStatus.setBackground(context.getDrawable(2131230832));
                }else{
                    tvIdcardStatus.setText("认证失败");
                    // Failure also reveals the underlined error link, whose click opens
                    // AuthFailDetailFragment.
                    ivError.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.VISIBLE);
                    tvIdcardStatus.setBackground(context.getDrawable(2131230829));
                }
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            public void run() {
                // Runs 500 ms after the label step, so the label stays visible that long before
                // the activity closes.
                if("DOUBLE_ELEMENT".equals(authType)) {
                    ((BaseActivity)context).finish();
                }else{
                    if (pageType != 1) {
                        //改变toolbar标题
                        tvToobar.setText("认证结果");
                        //设置关闭按钮为允许点击
                        ivClose.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 2500);
    }

    //认证完成后不管成功还是失败都要显示最后一步结果
    private void showFullAuthResult() {
        // Three timed steps: ID row at 2000 ms, mobile row at 3000 ms, and at 4000 ms the activity
        // finishes for THREE_ELEMENT or BANK_ELEMENT. Example: authType DOUBLE_ELEMENT with
        // pageType 2 marks the ID passed at 2 s and the mobile failed at 3 s with the bottom bar
        // shown, and the activity stays open.
        handler.postDelayed(new Runnable() {
            public void run() {
                ivIdcardLoading.setVisibility(View.GONE);
                tvIdcardStatus.setVisibility(View.VISIBLE);

                if("THREE_ELEMENT".equals(authType)||"BANK_ELEMENT".equals(authType)) {
                    tvIdcardStatus.setText("认证成功");
                    tvIdcardStatus.setBackground(context.getDrawable(2131230832));
                }else if("DOUBLE_ELEMENT".equals(authType)) {
                    tvIdcardStatus.setText("认证成功");
                    tvIdcardStatus.setBackground(context.getDrawable(2131230832));
                }else{
                    ivError.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.VISIBLE);
                    tvIdcardStatus.setText("认证失败");
                    tvIdcardStatus.setBackground(context.getDrawable(2131230829));
                }
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            public void run() {
                ivMobileLoading.setVisibility(View.GONE);
                tvMobileStatus.setVisibility(View.VISIBLE);

                // Only THREE_ELEMENT and BANK_ELEMENT pass the mobile row; DOUBLE_ELEMENT shows
                // the ID as passed but the mobile as failed and offers the bottom buttons.
                if("THREE_ELEMENT".equals(authType)||"BANK_ELEMENT".equals(authType)) {
                    tvMobileStatus.setText("认证成功");
                    tvMobileStatus.setBackground(context.getDrawable(2131230832));
                }else if("DOUBLE_ELEMENT".equals(authType)) {
                    tvMobileStatus.setText("认证失败");
                    tvMobileStatus.setBackground(context.getDrawable(2131230829));

                    //根据调用情况不显示底部Button
                    if(6 != pageType && 5 != pageType) {
                        authBottom.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Any other type, null included, marks the mobile step as stopped rather than
                    // failed, and outside pageType 1 offers re-entry of the ID data.
                    tvMobileStatus.setText("停止认证");
                    tvMobileStatus.setBackground(context.getDrawable(2131230831));

                    if (pageType != 1) {
                        //显示重新输入按钮
                        btnResetIdcard.setVisibility(View.VISIBLE);
                        //改变toolbar标题
                        tvToobar.setText("认证结果");
                        //设置关闭按钮为允许点击
                        ivClose.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 3000);

        handler.postDelayed(new Runnable() {
            public void run() {
                // Finishing one second after the last label leaves the success state on screen
                // briefly; failures keep the screen open for the user's choice.
                if("THREE_ELEMENT".equals(authType)
                        ||"BANK_ELEMENT".equals(authType)) {
                    ((BaseActivity)context).finish();
                }
            }
        }, 4000);
    }



    /**
     * Used for pageType 5 and 6 with the ID row hidden: at 2000 ms the mobile row is labeled,
     * where anything but THREE_ELEMENT or BANK_ELEMENT, DOUBLE_ELEMENT included, counts as failure
     * and shows the close icon; at 3000 ms a success finishes the activity.
     */
    private void showMobileOnlyResult() {
        handler.postDelayed(new Runnable() {
            public void run() {
                ivMobileLoading.setVisibility(View.GONE);
                tvMobileStatus.setVisibility(View.VISIBLE);
                if("THREE_ELEMENT".equals(authType)||"BANK_ELEMENT".equals(authType)) {
                    tvMobileStatus.setText("认证成功");
                    tvMobileStatus.setBackground(context.getDrawable(2131230832));
                }else{
                    tvMobileStatus.setText("认证失败");
                    tvMobileStatus.setBackground(context.getDrawable(2131230829));

                    //根据调用情况不显示底部Button
                    if(6 != pageType && 5 != pageType) {
                        authBottom.setVisibility(View.VISIBLE);
                    }

                    //设置关闭按钮为允许点击
                    ivClose.setVisibility(View.VISIBLE);

                }
            }
        }, 2000);

        handler.postDelayed(new Runnable() {
            public void run() {
                if("THREE_ELEMENT".equals(authType)||"BANK_ELEMENT".equals(authType)) {
                    ((BaseActivity)context).finish();
                }
            }
        }, 3000);
    }

    //这里请求实名认证API
    private void requestAuth() {
        // Sends the body on the io scheduler and handles the reply on the main thread, where every
        // branch ends in showFullAuthResult except the session-timeout dialog.
        RetrofitManager.getInstance()
                .create(context, HealthApi.class)
                .postIdentity("https://api.example/user_service/api/v1/real/auth/degrade-crypt", buildRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<AuthenticationBean>() {
                    @Override
                    public void onError(ApiException ex) {
                        // The response can arrive after the fragment is gone, its views
                        // unbound. Skip all UI work then.
                        if (context == null || getView() == null) return;

                        // Codes 408 and 1003 are handled as an expired session: a one-button
                        // dialog asks the user to log in again instead of showing the rows.
                        if (ex.code == 408 || ex.code == 1003) {
                            CommonDialogFragment.CommonDialogBuilder builder = CommonDialogFragment.newBuilder();
                            builder.setTitle("提示");
                            builder.setContent("认证超时，请重新登录");
                            builder.setRightText("确定");
                            builder.setHideLeftButton(true);
                            builder.setConfirmListener(new CommonDialogFragment.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    //通知需要重新登录
                                    EventBus.getDefault().post(new Event<>(2,""));
                                    ((BaseActivity)context).finish();
                                }
                            });
                            // On confirm, Event code 2 is posted on the default EventBus before
                            // the activity finishes, so subscribers elsewhere learn that a new
                            // login is needed.
                            builder.build().showIn(context);
                        } else {
                            showFullAuthResult();
                        }
                    }

                    @Override
                    public void onSuccess(AuthenticationBean mData) {
                        if (context == null || getView() == null) return;

                        // A null reply is shown like a failure, with the argument authType
                        // deciding the labels.
                        if (mData == null) {
                            showFullAuthResult();
                        } else {
                            if(mData.getCode() == 0) {
                                String gender = mData.getItem().getGender();
                                // The server's auth type replaces the passed-in one before
                                // showFullAuthResult runs, so the labels follow the reply; a null
                                // or empty value leads to the failure and stopped labels.
                                authType = mData.getItem().getAuthType();

                                // Only a non-empty type is saved, under both authType and
                                // ownauthType, and only then is the user card unhidden.
                                if(!StringUtil.isEmpty(authType)){
                                    PrefsUtil.putDefault("authType",authType);
                                    PrefsUtil.putDefault("ownauthType",authType);

                                    //显示用户信息
                                    rlTopCard.setVisibility(View.VISIBLE);
                                    // Server values for the name and for getIcm and getMom replace
                                    // the masked text set in initViews.
                                    tvName.setText(mData.getItem().getRealName());
                                    tvIdcard.setText(mData.getItem().getIcm());
                                    tvPhone.setText(mData.getItem().getMom());
                                }

                                if(!StringUtil.isEmpty(gender)){
                                    PrefsUtil.putDefault("gender",gender);
                                    PrefsUtil.putDefault("owngender",gender);
                                }

                                // Set for every code-0 reply, even when the type or gender came
                                // back empty.
                                PrefsUtil.putDefault("isrealauth",true);

                                if(!CommonUtil.isEmpty(mData.getItem().getRealName())){
                                    PrefsUtil.putDefault("usernickname",mData.getItem().getRealName());
                                }

                                message = mData.getMessage();

                                showFullAuthResult();

                                // Event 1002 is posted right away, before any delayed label
                                // appears.
                                EventBus.getDefault().post(new Event<>(1002));
                            } else {
                                // A non-zero code keeps the argument authType for the labels.
                                message = mData.getMessage();
                                showFullAuthResult();
                            }
                        }

                    }
                });

    }

    public void initLoadingDrawables(){
        // One try covers both GIFs, so if the first fails the second is not created either; a null
        // drawable leaves its ImageView as it was, and each row gets its own instance looping 10
        // times.
        try {
            if(idcardLoadingDrawable == null) {
                idcardLoadingDrawable = new GifDrawable(getResources(), 2131230830);
            }

            if(mobileLoadingDrawable == null) {
                mobileLoadingDrawable = new GifDrawable(getResources(), 2131230830);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if(idcardLoadingDrawable != null) {
            idcardLoadingDrawable.setLoopCount(10);
            ivIdcardLoading.setImageDrawable(idcardLoadingDrawable);
        }

        if(mobileLoadingDrawable != null) {
            mobileLoadingDrawable.setLoopCount(10);
            ivMobileLoading.setImageDrawable(mobileLoadingDrawable);
        }
    }

    @Override
    public void onDestroyView() {
        // Removing every pending runnable first keeps the delayed steps from touching view fields
        // after the view is torn down.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void onEventComing(Event event) {
        // Event 1003 posted elsewhere closes the host activity.
        if(event.getCode() == 1003) {
            ((BaseActivity) context).finish();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //初始化loading动画
        initLoadingDrawables();


        // Without arguments the fields keep their empty defaults and pageType stays 0, which takes
        // the request branch below.
        Bundle bundle = getArguments();
        if(bundle != null) {
            pageType = bundle.getInt("pageType");
            realName = bundle.getString("nameInfo");
            idCard = bundle.getString("idcardInfo");
            nationId = bundle.getString("nationId");
            mobile = bundle.getString("mobile");
            authType = bundle.getString("authType");

            bundle.getString("errorMsg");
        }

        tvName.setText(realName);
        // Masking bounds are 4 and length minus 3 for the ID, e.g. 4 and 15 for an 18-character
        // number, and a fixed 4 and 7 for the phone.
        tvIdcard.setText(StringUtil.maskString(idCard, 4, idCard.length() - 3));
        tvPhone.setText(StringUtil.maskString(mobile,4, 7));

        // 应用下划线
        tvError.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        // 抗锯齿
        tvError.getPaint().setAntiAlias(true);

        //根据性别显示头像
        String gender = CommonUtil.getGenderFromIdCard(idCard);

        // Any result other than MALE, null included, gets the second avatar.
        if("MALE".equals(gender)) {
            ivHeader.setImageResource(2131231345);
        } else {
            ivHeader.setImageResource(2131231343);
        }

        // pageType 5 or 6 hides the ID row and bottom bar and shows only the mobile result,
        // without a request.
        if(pageType == 5 || pageType == 6) {
            authBottom.setVisibility(View.GONE);
            rlIdcardAuth.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(authType)) {
                rlTopCard.setVisibility(View.VISIBLE);
            }
            showMobileOnlyResult();
        } else {
            // pageType 1 shows results from the passed authType without a request; the user card
            // appears only when a type was given.
            if(pageType == 1) {
                if (StringUtil.isEmpty(authType)){
                } else {
                    rlTopCard.setVisibility(View.VISIBLE);
                }

                // Without a mobile number the phone row and bottom bar are hidden and only the ID
                // result is shown.
                if(StringUtil.isEmpty(mobile)){
                    rlPhoneAuth.setVisibility(View.GONE);
                    authBottom.setVisibility(View.GONE);
                    showIdcardOnlyResult();
                }else{
                    showFullAuthResult();
                }
            } else {
                //请求实名认证
                requestAuth();
            }
        }
    }

    /**
     * Taps on these five views reach this method through the listeners set in
     * AuthLoadingFragment_ViewBinding.
     */
    @OnClick({R.id.iv_close, R.id.tv_error, R.id.btn_change_phone, R.id.btn_latter, R.id.btn_reset_idcard})
    public void viewClick(View view) {
        CustomBean customBean = null;
        String identity_info = null;

        switch (view.getId()) {
            // btn_latter and iv_close both just finish the host activity.
            case R.id.btn_latter:
            case R.id.iv_close:
                ((BaseActivity)context).finish();
                break;
            case R.id.tv_error:
                FragmentHelper.addFragmentWithAnimation(
                        R.id.container,
                        getActivityFragmentManager(),
                        AuthFailDetailFragment.newInstance(),
                        true);
                break;
            case R.id.btn_change_phone:
                // Only name, nationId and idCard go to the code page, serialized as JSON; the
                // mobile number is not passed.
                customBean = new CustomBean();
                customBean.setRealName(realName);
                customBean.setNationId(nationId);
                customBean.setIdCard(idCard);
                identity_info = GsonUtil.toJson(customBean);

                // pageType 1 opens GetCodeFragment with 6 and any other pageType with 5, the same
                // two values that initViews here treats as mobile-only.
                if (pageType == 1) {
                    //跳转到验证码页面
                    FragmentHelper.addFragmentWithAnimation(
                            R.id.container,
                            getActivityFragmentManager(),
                            GetCodeFragment.newInstance(6, identity_info), false);
                } else {
                    //跳转到验证码页面
                    FragmentHelper.addFragmentWithAnimation(
                            R.id.container,
                            getActivityFragmentManager(),
                            GetCodeFragment.newInstance(5, identity_info), false);
                }
                break;
            case R.id.btn_reset_idcard:
                FragmentHelper.popBackStackIfNeeded(getActivityFragmentManager());
                break;
            default:
                break;
        }
    }
}

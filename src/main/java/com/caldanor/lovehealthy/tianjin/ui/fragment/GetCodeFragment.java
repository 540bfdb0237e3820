/*
 * Collects an 11-digit mobile number and requests an SMS verification code for one of several
 * flows chosen by pageType, then hands the number to VerifyCodeFragment. initViews reads the
 * arguments first, so pageType, the union ids and customBean are set before any click reaches
 * viewClick. pageType then picks the SMS endpoint, the help page and how closing behaves. The skip
 * button instead posts customBean as JSON to add a relation and moves on to AuthLoadingFragment
 * with either the returned auth type or the server message. Both network calls run on the io
 * scheduler, deliver results on the main thread and show the shared loading dialog while they run.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.CodeBean;
import com.caldanor.lovehealthy.tianjin.bean.CustomBean;
import com.caldanor.lovehealthy.tianjin.bean.CustomResultBean;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.GsonUtil;
import com.caldanor.lovehealthy.tianjin.util.KeyboardUtils;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class GetCodeFragment extends BaseFragment {


    @BindView(R.id.rong_division_edittext)
    RongDivisionEditText rongDivisionEditText;
    @BindView(R.id.blow)
    View blow;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    /**
     * pageType==1 填写并认证手机号
     * pageType==2 微信登录后绑定手机号
     * pageType==3 修改手机号
     * pageType==5、6 实名认证手机号
     */
    private int pageType;
    @BindView(R.id.tv_topText)
    TextView tvTopText;
    @BindView(R.id.tv_bottomText)
    TextView tvBottomText;
    /**
     * Used for flows that need only pageType. For pageTypes 5 and 6 it also carries a CustomBean
     * serialized as JSON under "auth", which initViews parses back.
     */
    public static GetCodeFragment newInstance(int pageType, String auth) {
        Bundle arg = new Bundle();
        arg.putInt("pageType", pageType);
        arg.putString("auth", auth);
        GetCodeFragment fragment = new GetCodeFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Used for pageType 2. initViews also reads "unionId" for pageType 3, where it becomes
     * bindUnionId, but reads openId only for pageType 2.
     */
    public static GetCodeFragment newInstanceWithUnion(int pageType, String unionId, String openId) {
        Bundle arg = new Bundle();
        arg.putInt("pageType", pageType);
        arg.putString("unionId", unionId);
        arg.putString("openId", openId);
        GetCodeFragment fragment = new GetCodeFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Filled by initViews from the "custom" preference for pageType 1, or from the "auth" argument
     * for pageTypes 5 and 6. submitAuthRelation sends it and reuses its name, id card and nation
     * id.
     */
    private CustomBean customBean;
    private String authJson ;
    private String unionId;
    private String openId;
    /**
     * Set only for pageType 3, where it travels with the phone number to VerifyCodeFragment.
     */
    private String bindUnionId;

    /**
     * Both branches of onSuccess open AuthLoadingFragment in mode 1. They differ only in whether
     * they pass the result's auth type or its message.
     */
    private void submitAuthRelation(){
        LoadingDialogUtil.showLoadingDialog(context);



        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");
        // The whole customBean becomes the JSON request body, so every field Gson serializes from
        // it is sent.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, GsonUtil.toJson(customBean));

        RetrofitManager.getInstance().create(context,HealthApi.class)
                .postCustomResult("https://service.example/user_service/api/v1/relation/add-crypt",body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CustomResultBean>() {
                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.showToast(exception.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(CustomResultBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // A code of 0 is success. The returned item is broadcast as an event with
                        // id 4 before the next screen is added.
                        if(result.getCode()==0){
                            EventBus.getDefault().post(new Event<>(4, result.getItem()));
                            FragmentHelper.addFragmentWithAnimation(R.id.container,getActivityFragmentManager(),
                                    AuthLoadingFragment.newInstance(1,
                                            customBean.getRealName(),customBean.getIdCard(),
                                            customBean.getNationId(),"",result.getItem().getAuthType(),""),false);
                        }else {
                            // On a non-zero code the auth type slot is left empty and the server
                            // message is passed in the last slot instead.
                            FragmentHelper.addFragmentWithAnimation(R.id.container,getActivityFragmentManager(),
                                    AuthLoadingFragment.newInstance(1,customBean.getRealName(),customBean.getIdCard(),
                                            customBean.getNationId(),"",
                                            "",result.getMessage()),false);
                        }
                    }

                });
    }
    /**
     * Builds the request path by appending "/" and the phone to the endpoint chosen by pageType.
     * For example, pageType 3 targets the modify-new-mobile endpoint followed by "/" and the 11
     * digits.
     */
    public void requestSmsCode(String phone) {
        String url = "";
        switch (pageType){
            case 1:
                url = "https://service.example/user_service/api/v2/user/relation/4sms/mobile";
                break;
            case 2:
                url = "https://service.example/sso_login/api/v2/user/wechat/4sms/mobile";
                break;
            case 3:
                url = "https://service.example/user_service/api/v2/account/modify/4sms/newMobile";
                break;
            case 5:
                url = "https://service.example/user_service/api/v2/real/auth/upgrade/4sms/mobile";
                break;
            case 6:
                url = "https://service.example/user_service/api/v2/user/relation/auth/upgrade/4sms/mobile";
                break;
        }
        // The callbacks dismiss this dialog only while the fragment still has a context and is
        // attached.
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context,HealthApi.class)
                .fetchCode(url+"/"+phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CodeBean>() {
                    @Override
                    public void onError(ApiException exception) {
                        // Guards against a response that arrives after the fragment lost its
                        // context or was detached, when toasts and fragment transactions would act
                        // on a screen that is gone.
                        if (context != null && !isDetached()) {
                            ToastUtil.showStatusToast(exception.message,false);
                            LoadingDialogUtil.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(CodeBean result) {
                        if (context != null && !isDetached()) {
                            LoadingDialogUtil.dismissLoadingDialog();
                            if(result != null){
                                // Only code 0 advances. Any other code shows the server message
                                // and leaves the user here to try again.
                                if (result.getCode() == 0) {
                                    ToastUtil.showStatusToast(result.getMessage(),true);
                                    // Changing the number (pageType 3) also passes bindUnionId.
                                    // The other flows pass only pageType and the phone.
                                    if(pageType == 3){
                                        FragmentHelper.addFragmentWithAnimation(R.id.container,getActivityFragmentManager(),
                                                VerifyCodeFragment.newInstanceWithOldCode(pageType,phone,bindUnionId),true);
                                    }else{
                                        FragmentHelper.addFragmentWithAnimation(R.id.container,getActivityFragmentManager(),
                                                VerifyCodeFragment.newInstance(pageType,phone),true);
                                    }

                                } else {
                                    ToastUtil.showStatusToast(result.getMessage(),false);
                                }
                            }else{
                                ToastUtil.showStatusToast("验证码发送失败",false);
                            }

                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without arguments pageType stays 0, which matches none of the branches below, so no
        // texts are set here.
        Bundle bundle = getArguments();
        if(bundle != null) {
            pageType = bundle.getInt("pageType");
        }

        // For pageType 2 the ids are kept in fields and also written to default preferences under
        // "unionid" and "openid".
        if(pageType == 2){
            unionId = bundle.getString("unionId");
            openId = bundle.getString("openId");
            PrefsUtil.putDefault("unionid",unionId);
            PrefsUtil.putDefault("openid",openId);
        }

        if(pageType == 1){
            tvTopText.setText(R.string.first_login_fill);
            // If the "custom" preference is absent, an empty string is parsed instead.
            customBean = GsonUtil.fromJson(PrefsUtil.getDefault("custom","").toString(),CustomBean.class);
            tvBottomText.setText("提示：未满14岁儿童及老年人可填写监护人或家人的手机号码");
        }else if(pageType == 3){
            tvTopText.setText(R.string.alipay_binding_phone);
            tvBottomText.setText(R.string.alipay_binding_warning);
            bindUnionId = bundle.getString("unionId");
        }else if(pageType == 5){
            authJson = bundle.getString("auth");
            customBean = GsonUtil.fromJson(authJson,CustomBean.class);
            tvTopText.setText("输入实名手机号");
            tvBottomText.setText("使用"+customBean.getRealName()+"的实名手机号进行认证");
            checkRealAuth();
        }else if(pageType == 6){
            authJson = bundle.getString("auth");
            customBean = GsonUtil.fromJson(authJson,CustomBean.class);
            tvTopText.setText("输入实名手机号");
            tvBottomText.setText("使用"+customBean.getRealName()+"的手机号进行认证");
            checkRealAuth();
        }

        // Next stays off until the watcher below sees a valid number. So the next-step click, and
        // with it requestSmsCode, is only reached with 11 characters that pass
        // CommonUtil.isPhoneNumber.
        tvNextStep.setEnabled(false);

        rongDivisionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length test uses getContent rather than the raw editable. A toast appears
                // only when exactly 11 characters fail the phone check; shorter or longer input
                // just disables Next.
                String content = rongDivisionEditText.getContent();
                if(content.length() == 11){
                    boolean isPhone = CommonUtil.isPhoneNumber(content);
                    if(isPhone){
                        tvNextStep.setEnabled(true);
                    }else{
                        tvNextStep.setEnabled(false);
                        ToastUtil.showToast("手机号码错误，请重新填写！");
                    }
                }else{
                    tvNextStep.setEnabled(false);
                }
            }
        });
        KeyboardUtils.bindInput(rongDivisionEditText);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_code;
    }

    @OnClick({R.id.iv_close, R.id.tv_help,R.id.tv_next_step,R.id.tv_skip})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Real-name flows (5 and 6) close the whole activity. The others close it only
                // when popBackStackIfNeeded returns true.
                if(pageType == 5 || pageType == 6){
                    getActivity().finish();
                }else{
                    if(FragmentHelper.popBackStackIfNeeded(getActivityFragmentManager())){
                        getActivity().finish();
                    }
                }
                break;
            case R.id.tv_help:
                Bundle bundle = new Bundle();
                bundle.putString("isShowTopTitle", "0");
                String helpUrl = "";

                // An unmatched pageType leaves helpUrl empty, and that empty value is still passed
                // to WebBrowserActivity.
                switch (pageType){
                    case 1:
                        helpUrl = "https://service.example/tips/userLogin.html";
                        break;
                    case 2:
                        helpUrl = "https://service.example/tips/changePhone.html";
                        break;
                    case 3:
                        helpUrl = "https://service.example/tips/login.html";
                        break;
                    case 5:
                        helpUrl = "https://service.example/tips/changePhone.html";
                        break;
                    case 6:
                        helpUrl = "https://service.example/tips/userLogin.html";
                        break;
                }
                bundle.putString("url",helpUrl);
                openActivityWithExtras(WebBrowserActivity.class,bundle);
                break;
            case R.id.tv_next_step:

                requestSmsCode(rongDivisionEditText.getContent());

                break;
            case R.id.tv_skip:
                // Skip bypasses the SMS step and submits the relation straight from customBean.
                submitAuthRelation();
                break;

        }
    }




}

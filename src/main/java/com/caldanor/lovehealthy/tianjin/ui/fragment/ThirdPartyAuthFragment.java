/*
 * Shows an authorization page for a third-party app and sends the user's consent to the server.
 * initViews reads a ThirdAppAuthBean from the arguments into appAuthBean, then fills in the logo,
 * the name, the description, a protocol line with a click span and the permission list. Confirm
 * calls authorize, which builds a JSON body from the same bean and posts it through
 * ThirdAppAuthApi.ackAuth on the io scheduler; the result is handled on the main thread. Cancel,
 * and a successful result, act on the host only when it is a WebBrowserActivity.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.TextSpanUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.adapter.ThirdPartyAuthPermissionListAdapter;
import com.caldanor.lovehealthy.tianjin.api.ThirdAppAuthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebViewActivity;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAuthFragment extends BaseFragment {

    @BindView(R.id.third_party_auth_icon_iv)
    ImageView thirdPartyAuthIconIv;
    @BindView(R.id.third_party_auth_name_tv)
    TextView thirdPartyAuthNameTv;
    @BindView(R.id.third_party_auth_desc_tv)
    TextView thirdPartyAuthDescTv;
    @BindView(R.id.third_party_auth_permission_list)
    RecyclerView thirdPartyAuthPermissionList;
    @BindView(R.id.third_party_auth_protocol_tv)
    TextView thirdPartyAuthProtocolTv;
    @BindView(R.id.third_party_auth_confirm_btn)
    TextView thirdPartyAuthConfirmBtn;
    @BindView(R.id.third_party_auth_cancel_btn)
    TextView thirdPartyAuthCancelBtn;

    /**
     * Set once in initViews and not null after that. authorize and the protocol click read it
     * later, so the id and the URL come from the arguments given to newInstance.
     */
    private ThirdAppAuthBean appAuthBean;
    /**
     * Lines shown by the adapter. Each one is an entry of the bean's content array with one
     * leading space, and the list is empty when that array is null.
     */
    private List<String> permissions;

    /**
     * 调用api实现授权操作
     */
    private void authorize() {
        // Shown before the request. Each callback dismisses it, but only after passing its context
        // and detach check.
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context,ThirdAppAuthApi.class)
                .ackAuth(buildAuthRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<Boolean>>() {
                    @Override
                    public void onError(ApiException responseThrowable) {
                        // If the fragment is detached or has lost its context, the callback
                        // returns before touching any UI.
                        if (context == null || isDetached())return;
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> entity) {
                        if (context == null || isDetached())return;
                        LoadingDialogUtil.dismissLoadingDialog();
                        // Success needs all three: a non-null result, code 0 and an item of true.
                        // Any other response, such as code 0 with item false, shows the failure
                        // toast.
                        if (null != entity && entity.getCode() == 0 && entity.getItem()) {
                            ToastUtil.showStatusToast("授权成功", true);

                            // Only a WebBrowserActivity host gets its title bar refreshed and its
                            // page reloaded; any other host sees just the toast.
                            if (context instanceof WebBrowserActivity) {
                                ((WebBrowserActivity) context).updateTitleBar();
                                ((WebBrowserActivity) context).loadWebPage();
                            }
                        } else {
                            ToastUtil.showStatusToast("授权失败", false);
                        }
                    }
                });
    }

    /**
     * 授权操作的请求体
     */
    private RequestBody buildAuthRequestBody() {
        // The body carries the bean's id as appId plus three keys with empty values. A
        // JSONException is only printed, and whatever keys were already put are still sent, as
        // application/json.
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appAuthBean.getId() );
            body.put("redirectUrl", "");
            body.put("scope", "");
            body.put("extra", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    /**
     * Stores the bean as a Serializable under the key that initViews reads back. A fragment
     * created without it falls back to an empty bean.
     */
    public static ThirdPartyAuthFragment newInstance(ThirdAppAuthBean authInfo) {
        ThirdPartyAuthFragment fragment = new ThirdPartyAuthFragment();
        Bundle args = new Bundle();
        args.putSerializable("thirdAppAuthBean", authInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third_party_auth;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            appAuthBean = (ThirdAppAuthBean) args.getSerializable("thirdAppAuthBean");
        }
        // Missing arguments or a missing bean give an empty ThirdAppAuthBean, so the getters below
        // and in authorize are called on a real object.
        if (appAuthBean == null) {
            appAuthBean = new ThirdAppAuthBean();
        }

        String appId = appAuthBean.getId();
        ImageLoader.loadCircleImage(context, appAuthBean.getLogoUrl(), R.drawable.default_hospital,
                thirdPartyAuthIconIv);
        String appName = appAuthBean.getName();
        // After the empty-name check, one value goes to the name view, the host title and the
        // description format.
        if(StringUtil.isEmpty(appName)) appName = "";
        thirdPartyAuthNameTv.setText(appName);
        if (context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) context).setWebTitle(appName);
        }

        String description = String.format(getString(R.string.third_party_app_auth_desc), appName);
        thirdPartyAuthDescTv.setText(description);

        // The full label wraps the bean's getPna text in 《》. protocolLabelFinal is that bracketed
        // part alone, and it is passed to TextSpanUtil.setHighlightText with the click span and
        // the text_blue colour.
        String protocolLabel = "确认授权视为同意《"+appAuthBean.getPna()+"》";
        String protocolLabelFinal = "《"+appAuthBean.getPna()+"》";
        TextSpanUtil.setHighlightText(thirdPartyAuthProtocolTv, protocolLabel,
                protocolLabelFinal, false,
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens WebViewActivity on the bean's getPur address, with a fixed top
                        // title and the extra argument "1".
                        WebViewActivity.startWithTopTitle(context, "体检服务用户授权协议",
                                appAuthBean.getPur(), "1");
                    }
                }, getResources().getColor(R.color.text_blue));

        // Example: content {"a", "b"} becomes " a", " b". A null array leaves the list empty, so
        // the adapter shows no rows.
        String[] permissionStrArr = appAuthBean.getContent();
        permissions = new ArrayList<>();
        if (permissionStrArr != null) {
            for (int i = 0; i < permissionStrArr.length; i++) {
                permissions.add(" " + permissionStrArr[i]);
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        thirdPartyAuthPermissionList.setLayoutManager(layoutManager);
        ThirdPartyAuthPermissionListAdapter adapter = new ThirdPartyAuthPermissionListAdapter
                (R.layout.item_third_party_auth_permission, permissions);
        thirdPartyAuthPermissionList.setAdapter(adapter);

    }

    /**
     * Both buttons reach this method through the debouncing listeners set up in the view binding,
     * and it branches on the view id.
     */
    @OnClick({R.id.third_party_auth_confirm_btn, R.id.third_party_auth_cancel_btn})
    public void viewClick(View view) {
        switch (view.getId() ) {
            case R.id.third_party_auth_confirm_btn:
                // 调api实现授权操作
                authorize();
                break;
            // Cancel finishes only a WebBrowserActivity host; under any other host the click does
            // nothing.
            case R.id.third_party_auth_cancel_btn:
                // 关闭当前页面
                if (context != null && context instanceof WebBrowserActivity) {
                    ((WebBrowserActivity)context).finish();
                }
                break;
        }
    }

}

/*
 * Form for adding a family member record from a name, an ID card number, a relationship and an
 * ethnic group, with birthday and gender derived from the ID number. Values build up in one
 * CustomBean. Gender starts as MALE, refreshIdCardInfo overwrites it when the ID validates, the
 * relationship picker sets Rcode and Rdesc, and the nation picker sets the nation id. The nation
 * list is fetched on start and again on demand while it is empty. saveCustom checks the inputs,
 * fills the remaining fields, stores the bean as JSON under the "custom" preference and adds
 * GetCodeFragment to the container.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.CustomBean;
import com.caldanor.lovehealthy.tianjin.bean.NationListBean;
import com.caldanor.lovehealthy.tianjin.ui.activity.AddCustomActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.util.GsonUtil;
import com.caldanor.lovehealthy.tianjin.util.IdCardUtils;
import com.caldanor.lovehealthy.tianjin.util.KeyboardUtils;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.NationPicker;
import com.caldanor.lovehealthy.tianjin.util.RelationshipUtil;
import com.caldanor.lovehealthy.tianjin.util.ResultCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddCustomFragment extends BaseFragment {
    /**
     * Created in initViews; every picker callback and saveCustom write into this one instance, so
     * it must exist before any click handler runs.
     */
    private CustomBean customBean;

    @BindView(R.id.tv_close)
    public ImageView tvClose;
    @BindView(R.id.real_name_et)
    public EditText realNameEt;
    @BindView(R.id.id_card_et)
    public RongDivisionEditText idCardEt;
    @BindView(R.id.tv_birthday)
    public TextView tvBirthday;
    @BindView(R.id.tv_error_IDcard)
    public TextView tvErrorIDcard;
    @BindView(R.id.tv_sure_IDcard)
    public TextView tvSureIDcard;
    @BindView(R.id.tv_gender)
    public TextView tvGender;
    @BindView(R.id.tv_nation)
    public TextView tvNation;
    @BindView(R.id.submit_custom)
    public TextView submitCustom;
    @BindView(R.id.iv_idcard)
    public ImageView ivIdcard;
    @BindView(R.id.iv_nation)
    public ImageView ivNation;
    @BindView(R.id.view_name)
    public View viewName;
    @BindView(R.id.view_idcard)
    public View viewIdcard;

    @BindView(R.id.tv_relation_ship)
    public TextView tvRelationShip;

    @BindView(R.id.ll_idcard_calculate)
    public LinearLayout llIdcardCalculate;

    /**
     * Position of the last picked nation, passed back to the picker so it opens on the previous
     * choice; starts at the first entry.
     */
    private int nationIndex = 0;
    /**
     * Server items with id and name; empty until a load returns code 0. nationNames holds the same
     * names in the same order, which lets the picker's position match the item list.
     */
    List<NationListBean.ItemsBean> nationItems;

    List<String> nationNames;
    /**
     * Last "/"-separated path returned by the relationship picker, handed back to it so the
     * current choice is preselected; empty until a relationship is picked.
     */
    private String relationPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_custom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The focus listener recomputes birthday and gender when the ID field loses focus.
     * loadNations(false) prefetches the list without opening the picker.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        nationItems = new ArrayList<>();
        new ArrayList<>();
        customBean = new CustomBean();
        customBean.setGender("MALE");
        nationItems = new ArrayList<>();
        idCardEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    refreshIdCardInfo();
            }
        });
        KeyboardUtils.showKeyboard(idCardEt);
        KeyboardUtils.showKeyboard(realNameEt);
        loadNations(false);
        checkRealAuth();
    }

    @OnClick({R.id.tv_close, R.id.tipIcon, R.id.tv_relation_ship, R.id.relation_tip, R.id.tv_nation, R.id.iv_nation, R.id.submit_custom, R.id.iv_idcard})
    void viewChecked(View view) {
        // tv_close casts the host context to AddCustomActivity to finish it, so this fragment
        // assumes it is hosted there. A nation tap first refreshes the ID info.
        switch (view.getId()) {
            case R.id.tv_close:
                ((AddCustomActivity) context).finish();
                break;
            case R.id.tv_nation:
            case R.id.iv_nation:
                refreshIdCardInfo();
                // An empty list means the earlier load failed or returned a non-zero code; loading
                // with true opens the picker once the retry's response arrives.
                if (nationItems.size() == 0)
                    loadNations(true);
                else
                    showNationPicker();
                break;
            case R.id.tv_relation_ship:
            case R.id.relation_tip:
                showRelationPicker();
                break;
            case R.id.tipIcon:
                // The browser screen receives "0" under isShowTopTitle together with the page
                // address.
                Bundle bundle = new Bundle();
                bundle.putString("isShowTopTitle", "0");
                bundle.putString("url", "https://app.example/tips/familyId.html");
                openActivityWithExtras(WebBrowserActivity.class, bundle);
                break;
            case R.id.submit_custom:
                // The boolean result is not used here; a failed check has already shown its toast.
                saveCustom();
                break;
        }
    }

    public static AddCustomFragment newInstance() {
        return new AddCustomFragment();
    }

    //身份证号拆分
    private void refreshIdCardInfo() {
        // IdCardUtils.checkIdCard signals a valid number by returning "1"; any other result shows
        // the format error and hides the confirmation text. A valid number equal to the main
        // account's stored card id ("ownusercardid") is rejected in the same way.
        String content = idCardEt.getContent();
        if (!"1".equals(IdCardUtils.checkIdCard(content))) {
            tvErrorIDcard.setVisibility(View.VISIBLE);
            tvErrorIDcard.setText("身份证号格式错误");
            tvSureIDcard.setVisibility(View.GONE);
        } else {
            String birthday = "";
            if (content.equals(PrefsUtil.getDefault("ownusercardid", ""))) {
                tvErrorIDcard.setVisibility(View.VISIBLE);
                tvErrorIDcard.setText("不能输入主账号已认证的身份证号");
                tvSureIDcard.setVisibility(View.GONE);
            } else {
                idCardEt.setTextColor(getResources().getColor(R.color.color_1e87d1));
                viewIdcard.setBackgroundColor(getResources().getColor(R.color.color_828282));
                // 顺序码末位：奇数为男，偶数为女
                int genderIndex = 16;

                // For 18 characters, positions 6 to 13 are YYYYMMDD, so "19900307" there gives
                // "1990-03-07", and the gender digit is at 16. For 15 characters the year has two
                // digits, so "900307" at 6 to 11 gives "1990-03-07" after "19" is prefixed, and
                // the gender digit moves to 14.
                if (content.length() == 15) {
                    birthday = "19" + content.substring(6, 8) + "-" + content.substring(8, 10) + "-" + content.substring(10, 12);
                    genderIndex = 14;
                } else if (content.length() == 18) {
                    birthday = content.substring(6, 10) + "-" + content.substring(10, 12) + "-" + content.substring(12, 14);
                }
                // An odd digit gives male and an even digit gives female, e.g. 3 gives 男 (MALE)
                // and 4 gives 女 (FEMALE).
                String gender = Integer.parseInt(content.substring(genderIndex, genderIndex + 1)) % 2 == 1 ? "男" : "女";

                // saveCustom later reads this TextView back as the stored birthday, so the
                // birthday must be set here.
                tvBirthday.setText(birthday);
                if ("男".equals(gender)) {
                    customBean.setGender("MALE");
                } else {
                    customBean.setGender("FEMALE");
                }
                tvGender.setText(gender);
                tvErrorIDcard.setVisibility(View.GONE);
                tvSureIDcard.setVisibility(View.VISIBLE);
                llIdcardCalculate.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs refreshIdCardInfo first so birthday and gender match the current text even if the ID
     * field still has focus. The checks run in order: name, relationship, ID validity, not the
     * account's own ID, then nation. The first failure shows a toast and returns false without
     * storing anything.
     */
    private boolean saveCustom() {
        refreshIdCardInfo();


        String realName = realNameEt.getText().toString();
        String idcard = idCardEt.getContent();

        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast("姓名不能为空！");
            return false;
        }

        if (TextUtils.isEmpty(customBean.getRcode())) {
            ToastUtil.showToast("关系不能为空！");
            return false;
        }

        if (TextUtils.isEmpty(idcard) || !"1".equals(IdCardUtils.checkIdCard(idcard))) {
            ToastUtil.showToast("请输入合法的身份证号！");
            return false;
        } else {
            if (idcard.equals(PrefsUtil.getDefault("ownusercardid", ""))) {
                ToastUtil.showStatusToast("不能添加自己！", false);
                return false;
            }
            if (StringUtil.isEmpty(customBean.getNationId())) {
                ToastUtil.showStatusToast("民族不能为空！", false);
                return false;
            }
            customBean.setIdCard(idcard);
            customBean.setRealName(realName);
            customBean.setBirthday(tvBirthday.getText().toString());
            // The owner's user id comes from the "ownuserid" preference, defaulting to an empty
            // string.
            customBean.setUserId(PrefsUtil.getDefault("ownuserid", "").toString());
            // The record is written to preferences before GetCodeFragment is added, so it is
            // already stored when that fragment starts.
            PrefsUtil.putDefault("custom", GsonUtil.toJson(customBean));
            FragmentHelper.addFragmentWithAnimation(R.id.container, getActivityFragmentManager(), GetCodeFragment.newInstanceWithUnion(1, null, null), true);

            return true;
        }

    }


    /**
     * Fetches on the IO scheduler and handles the result on the main thread. The loading dialog is
     * dismissed on both error and success. The lists are replaced only when the response code is
     * 0. With isAltered true the picker opens after any successful response.
     */
    private void loadNations(boolean isAltered) {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .fetchNationList("https://app.example/user_service/api/v1/nation/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<NationListBean>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtil.showToast(e.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(NationListBean response) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (response.getCode() == 0) {
                            nationItems = response.getItems();
                            nationNames = new ArrayList<>();
                            for (NationListBean.ItemsBean bean : nationItems) {
                                nationNames.add(bean.getName());
                            }
                        }
                        if (isAltered)
                            showNationPicker();
                    }
                });
    }

    /**
     * When a name is picked, the nation id is found by comparing names across nationItems; if two
     * items shared a name, the later one's id would be kept.
     */
    private void showNationPicker() {
        NationPicker nationPicker = new NationPicker(context, new NationPicker.OnPickListener() {
            @Override
            public void onPick(String name, int pos) {
                tvNation.setText(name);
                for (NationListBean.ItemsBean bean :
                        nationItems) {
                    if (bean.getName().equals(name)) {
                        customBean.setNationId(bean.getId());
                    }
                }
                nationIndex = pos;
            }
        }, nationNames);
        nationPicker.setCyclic(false);
        nationPicker.setSelectedIndex(nationIndex);
    }

    /**
     * The picker result is a "/"-separated path whose first segment is dropped for display: "a/b"
     * gives "b" and "a/b/c" gives "b/c". Rcode is looked up from the whole path. With any other
     * segment count the path and Rcode still change, but the label and Rdesc keep their old
     * values.
     */
    private void showRelationPicker() {
        RelationshipUtil.showRelationshipPicker(context, relationPath, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                relationPath = result;
                customBean.setRcode(RelationshipUtil.getRelationshipCode(context, result));
                if (result.split("/").length == 2) {
                    customBean.setRdesc(result.split("/")[1]);
                    tvRelationShip.setText(result.split("/")[1]);
                } else if (result.split("/").length == 3) {
                    customBean.setRdesc(result.split("/")[1] + "/" + result.split("/")[2]);
                    tvRelationShip.setText(result.split("/")[1] + "/" + result.split("/")[2]);
                }

            }
        });
    }


}

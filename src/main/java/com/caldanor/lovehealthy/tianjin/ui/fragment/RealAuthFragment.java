/*
 * Collects a real name, an id card number and a nation picked from a server list, checks them and
 * hands them to AuthLoadingFragment for verification. Leaving the id field or pressing Done
 * validates the number and shows the birthday and gender read from its digits. The nation list is
 * prefetched when the screen opens and fetched again on tap if it is still empty; the picker maps
 * a chosen name back to nationId. After a submission the entered values are remembered and Submit
 * is disabled. enableSubmitIfChanged turns it back on once any of the three values differs.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldanor.lovehealthy.tianjin.R;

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
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.NationListBean;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.util.IdCardUtils;
import com.caldanor.lovehealthy.tianjin.util.KeyboardUtils;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.NationPicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RealAuthFragment extends BaseFragment {

    @BindView(R.id.iv_close)
    public ImageView ivClose;

    @BindView(R.id.tv_submit)
    public TextView tvSubmit;

    @BindView(R.id.id_card_et)
    public RongDivisionEditText idCardEt;

    @BindView(R.id.view_name)
    public View viewName;
    @BindView(R.id.view_idcard)
    public View viewIdcard;
    @BindView(R.id.tv_bottomText)
    public TextView tvBottomText;

    @BindView(R.id.tv_nation)
    public TextView tvNation;
    @BindView(R.id.iv_nation)
    public ImageView ivNation;

    @BindView(R.id.real_name_et)
    public EditText realNameEt;

    @BindView(R.id.iv_idcard)
    public ImageView ivIdcard;
    @BindView(R.id.tv_error_idcard)
    public TextView tvErrorIDcard;
    @BindView(R.id.tv_sure_idcard)
    public TextView tvSureIDcard;
    @BindView(R.id.tv_birthday)
    public TextView tvBirthday;
    @BindView(R.id.tv_gender)
    public TextView tvGender;
    @BindView(R.id.ll_idcard_calculate)
    public LinearLayout llIdcardCalculate;


    /**
     * Filled by loadNations; initViews starts it empty so the click handler can test its size
     * before any response. nationNames holds the same names in the same order for the picker.
     */
    List<NationListBean.ItemsBean> nations;
    List<String> nationNames;


    public static RealAuthFragment newInstance() {
        return new RealAuthFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * IdCardUtils.validate signals a valid number with the string "1"; any other result shows the
     * error label.
     */
    private void checkIdCard(){
        /**
         * 检查身份证格式是否正确，并计算出生日期和性别
         * */
        String id = idCardEt.getContent();


        String value = IdCardUtils.validate(id);

        if("1".equals(value)){
            String birthday = "";
            // Index of the gender digit: 16 for the 18-character form, 14 for the 15-character
            // form.
            int genderDivision = 16 ;
            if (id.length() == 15) {
                // The 15-character form holds a two-digit year, so "19" is prefixed. For example,
                // "850312" at positions 6 to 11 gives 1985-03-12.
                birthday = "19" + id.substring(6, 8) + "-" + id.substring(8, 10) + "-" + id.substring(10, 12);
                genderDivision = 14;
            } else if (id.length() == 18) {
                // The 18-character form holds the full date at positions 6 to 13. For example,
                // "19900215" there gives 1990-02-15.
                birthday = id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
            }
            // An odd gender digit yields 男 (male) and an even one 女 (female). For example, 7 gives
            // 男 and 4 gives 女.
            String genderStr = Integer.parseInt(id.substring(genderDivision,genderDivision+1))%2 == 1 ? "男" : "女";

            tvBirthday.setText(birthday);
            tvGender.setText(genderStr);
            tvErrorIDcard.setVisibility(View.GONE);
            tvSureIDcard.setVisibility(View.VISIBLE);
            llIdcardCalculate.setVisibility(View.VISIBLE);

            // A valid id may re-enable Submit after an earlier submission; an invalid id leaves
            // Submit as it was.
            enableSubmitIfChanged();



        }else{
            ToastUtil.showStatusToast("身份证输入错误！", false);
            tvErrorIDcard.setVisibility(View.VISIBLE);
            tvSureIDcard.setVisibility(View.GONE);
        }
    }

    /**
     * isClickLoad separates the silent prefetch from initViews from a tap that found the list
     * empty. For a tap, the picker opens once the response arrives, after code 0 has replaced the
     * lists.
     */
    private void loadNations(boolean isClickLoad) {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .fetchNationList("https://service.example/user_service/api/v1/nation/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<NationListBean>() {
                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.showToast(exception.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(NationListBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // Only code 0 replaces nations and rebuilds nationNames; otherwise the
                        // previous lists stay.
                        if (result.getCode() == 0) {

                            nations = result.getItems();
                            nationNames = new ArrayList<>();
                            for(NationListBean.ItemsBean it : nations){
                                nationNames.add(it.getName());
                            }
                        }

                        if(isClickLoad){
                            showNationPicker();
                        }
                    }

                });
    }

    private String nationId;
    /**
     * Does nothing before the first submission. Afterwards it enables Submit as soon as the name,
     * the id card content or nationId differs from what was sent. It never disables Submit; only
     * submitRealAuth does that.
     */
    private void enableSubmitIfChanged() {
        if(hasSubmitted){
            if(!savedName.equals(realNameEt.getText().toString())
                    ||!savedIdCard.equals(idCardEt.getContent())
                    ||!savedNationId.equals(nationId)){
                tvSubmit.setEnabled(true);
            }
        }
    }


    /**
     * Remembers the last picked position so the picker reopens on it.
     */
    private int nationIndex = 0;
    private void showNationPicker(){
        NationPicker picker = new NationPicker(context, new NationPicker.OnPickListener() {
            @Override
            public void onPick(String nation, int nIndex) {
                tvNation.setText(nation);
                // Maps the picked name back to its id; if several entries share the name, the last
                // match wins.
                for(NationListBean.ItemsBean it : nations){
                    if(it.getName().equals(nation)){
                        nationId = it.getId();
                        // Clearing focus fires the id field's focus listener when the field had
                        // focus, which revalidates the id.
                        idCardEt.clearFocus();
                    }
                }
                enableSubmitIfChanged();
                nationIndex = nIndex;
            }
        },nationNames);
        picker.setCancelable(false);
        picker.show(nationIndex);
    }


    /**
     * Snapshot of the last submitted values, compared by enableSubmitIfChanged. They stay null
     * until hasSubmitted is set.
     */
    private boolean hasSubmitted = false;
    private String savedName;
    private String savedIdCard;
    private String savedNationId;


    /**
     * Checks run in the order id, name, nation, and the first failure shows a toast and stops. The
     * name must be non-empty after trimming, but the untrimmed text is what gets saved and sent.
     */
    private void submitRealAuth(){
        String id = idCardEt.getContent();
        String value = IdCardUtils.validate(id);
        if(!"1".equals(value)){
            ToastUtil.showToast("请输入正确的身份证号！");
            tvErrorIDcard.setVisibility(View.VISIBLE);
            tvSureIDcard.setVisibility(View.GONE);
            return;
        }

        if(StringUtil.isEmpty(realNameEt.getText().toString().trim())){
            ToastUtil.showToast("姓名不能为空！");
            return;
        }

        if(StringUtil.isEmpty(nationId)){
            ToastUtil.showToast("民族不能为空！");
            return;
        }

        savedName = realNameEt.getText().toString();
        savedIdCard = idCardEt.getContent();
        savedNationId = nationId;
        // Mode 101 and the stored account value go along with the three entered values; the auth
        // type and message slots are left empty.
        FragmentHelper.addFragmentWithAnimation(R.id.container, getActivityFragmentManager(),
                AuthLoadingFragment.newInstance(101,savedName,savedIdCard,savedNationId,PrefsUtil.getDefault("useraccount ","").toString(),"",""), true);

        // Set after the fragment is pushed, so later edits can re-enable Submit through
        // enableSubmitIfChanged.
        hasSubmitted = true;
        tvSubmit.setEnabled(false);
    }
    @Override
    protected void initViews(Bundle savedInstanceState) {


        // Starts empty so the nation click handler sees size 0 and loads on demand if the prefetch
        // below has not filled it.
        nations = new ArrayList<>();
        tvBottomText.setText("请输入"+PrefsUtil.getDefault("useraccount ","")+"的机主身份证信息");


        // Leaving the name field compares it with the last submitted name.
        realNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    enableSubmitIfChanged();
                }
            }
        });

        idCardEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkIdCard();
                }
            }
        });

        // Returning false lets the keyboard's default Done handling continue after the check.
        idCardEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    checkIdCard();
                }
                return false;
            }
        });





        // Prefetches the list without opening the picker.
        loadNations(false);

        KeyboardUtils.bindInput(idCardEt);
        KeyboardUtils.bindInput(realNameEt);


        checkRealAuth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_auth;
    }


    @OnClick({R.id.iv_close, R.id.tv_help,R.id.iv_nation,R.id.tv_nation,R.id.iv_idcard,R.id.tv_submit})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closes the host only when it is a BaseActivity.
                if(context != null){
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).finish();
                    }
                }
                break;
            case R.id.tv_help:
                Bundle bundle = new Bundle();
                bundle.putString("isShowTopTitle", "0");
                bundle.putString("url", "https://service.example/tips/check.html");
                openActivityWithExtras(WebBrowserActivity.class,bundle);
                break;
            case R.id.iv_nation:
            case R.id.tv_nation:

                // An empty list means the prefetch failed or has not returned yet, so the list is
                // loaded first and the picker opens from the callback.
                if(nations.size() == 0){
                    loadNations(true);
                }else{
                    showNationPicker();
                }

                break;
            case R.id.tv_submit:
                submitRealAuth();
                break;


        }
    }




}

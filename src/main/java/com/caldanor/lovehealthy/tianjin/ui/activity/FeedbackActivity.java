/*
 * Lets the user send a feedback text with an optional phone number, and offers a dialog that opens
 * the dialer for a service line. handleIntentExtras stores an optional page title. initView
 * applies it, loads the version name and stored user id, and adds a text watcher that enables the
 * submit button only while isInputValid passes. Pressing submit re-checks the input, shows a
 * loading dialog and posts the fields to HealthApi.submitFeedback. On a response with code 0 it
 * shows the server's message and closes the screen.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.ResponseBean;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.KeyboardUtils;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.VersionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 模块名：意见反馈
 */
public class FeedbackActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  public TextView tvTitle;
  @BindView(R.id.tv_close)
  public TextView tvClose;
  @BindView(R.id.et_feedback_text)
  public EditText etFeedbackText;
  @BindView(R.id.et_phone)
  public EditText etPhone;
  @BindView(R.id.btn_feedback)
  public TextView btnFeedback;
  @BindView(R.id.tv_service_phone)
  public TextView tvServicePhone;
  /**
   * Rebuilt on each submit, so it holds exactly one fixed category when sent.
   */
  private List<String> problemTypes = new ArrayList<>();
  /**
   * Filled in initView with the app's version name and sent as the token argument of the request.
   */
  private String token;
  private String deviceModel;
  /**
   * Read from preferences in initView, falling back to "111" when no "ownuserid" entry is stored.
   */
  private String userId;
  /**
   * Set from the "title" extra; when present, initView uses it as the header text and switches the
   * input hint.
   */
  private String pageTitle;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  /**
   * 判断是否可以在线反馈问题
   */
  private boolean isInputValid() {
    //问题描述必填，联系方式选填(不为空时格式正确)
    if (TextUtils.isEmpty(etFeedbackText.getText().toString())) {
      // An empty description fails without a toast. The phone is checked only when something was
      // typed, so a filled description with an empty phone passes.
      return false;
    } else if (!TextUtils.isEmpty(etPhone.getText().toString())
        && !CommonUtil.isPhoneNumber(etPhone.getText().toString())) {
      // The watcher calls this method after each description edit, so this toast also appears
      // while typing the description if the phone field holds an invalid number.
      ToastUtil.showToast("请输入合法的手机号！");
      return false;
    }
    return true;
  }

  /**
   * 提交反馈意见
   */
  private void submitFeedback() {
    // Re-checked here because the button's enabled state is refreshed only by the description
    // field's watcher; editing the phone alone does not update it.
    if (!isInputValid()) {
      return;
    }
    //descriptionText 问题描述
    String descriptionText = etFeedbackText.getText().toString();

    //phone 手机号
    String phone = etPhone.getText().toString();

    //types 类别
    problemTypes.clear();
    // Clearing before adding keeps a single entry however many times submit is pressed.
    problemTypes.add("其他");
    // The API takes a String array, so the list becomes a one-element array.
    String[] types = problemTypes.toArray(new String[problemTypes.size()]);
    //image 图片
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    builder.addFormDataPart("", "");
    // The loading dialog is dismissed in both callbacks, so it closes whether the request succeeds
    // or fails.
    LoadingDialogUtil.showLoadingDialog(this);
    RetrofitManager.getInstance().create(this, HealthApi.class)
        .submitFeedback(descriptionText, token, types, deviceModel, userId,
            phone, builder.build().parts())
        .subscribeOn(Schedulers.io())
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiCallback<ResponseBean>() {
          @Override
          public void onFailure(ApiException e) {
            // The callback's work is posted with runOnUiThread before it touches the dialog or
            // shows toasts.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LoadingDialogUtil.dismissLoadingDialog();
                ToastUtil.showStatusToast(e.message, false);
              }
            });
          }

          @Override
          public void onSuccess(ResponseBean response) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LoadingDialogUtil.dismissLoadingDialog();
                // The dialog is dismissed first, so a finishing activity still closes it but skips
                // the toast and the finish call.
                if (isFinishing()) {
                  return;
                }
                // Only code 0 counts as success. Any other code, or a null response, leaves the
                // screen open with no message.
                if (response != null && response.getCode() == 0) {
                  ToastUtil.showStatusToast(response.getMessage(), true);
                  finish();
                }
              }
            });
          }
        });
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    token = VersionUtil.getVersionName(this);
    if (!StringUtil.isEmpty(pageTitle)) {
      tvTitle.setText(pageTitle);
      etFeedbackText.setHint("请输入举报内容");
    }
    userId = (String) PrefsUtil.getDefault("ownuserid", "111");
    deviceModel = "CaldanorDeviceUtil.getSystemModel()";

    etFeedbackText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // An empty description keeps the button disabled; a filled one with an empty or valid
        // phone enables it.
        btnFeedback.setEnabled(isInputValid());
      }
    });

    KeyboardUtils.setup(etFeedbackText);
    KeyboardUtils.setup(etPhone);
  }

  /**
   * One handler serves the three ids wired in FeedbackActivity_ViewBinding and chooses the action
   * by the clicked view's id.
   */
  @OnClick({R.id.tv_close, R.id.btn_feedback, R.id.tv_service_phone})
  void viewChecked(View v) {
    switch (v.getId()) {
      case R.id.tv_close:
        finish();
        break;
      case R.id.btn_feedback:
        // 提交
        submitFeedback();
        break;
      case R.id.tv_service_phone:
        showCallDialog();
        break;
    }
  }

  /**
   * Opens the dialer only after the user confirms the dialog. ACTION_DIAL shows the number in the
   * dialer without placing the call.
   */
  public void showCallDialog() {
    CommonDialogFragment.CommonDialogBuilder commonDialogBuilder = CommonDialogFragment
        .newBuilder();
    commonDialogBuilder.setTitle("提示");
    commonDialogBuilder.setContent("是否呼叫 " + "400-000-0000 ");
    commonDialogBuilder.setLeftText("取消");
    commonDialogBuilder.setRightText("确定");
    commonDialogBuilder.setConfirmListener(new CommonDialogFragment.ConfirmListener() {
      @Override
      public void onConfirm() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "400-000-0000" + ",3");
        intent.setData(data);
        startActivity(intent);
      }
    });
    commonDialogBuilder.build().showIn(context);

  }

  @Override
  protected void handleIntentExtras(Bundle extras) {
    // getString returns null when the "title" extra is absent, and initView then keeps the
    // layout's own title and hint. initView reads pageTitle, so the title only takes effect if
    // this runs first.
    pageTitle = extras.getString("title");
  }

}

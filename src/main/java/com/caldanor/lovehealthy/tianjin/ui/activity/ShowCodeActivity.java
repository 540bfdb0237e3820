/*
 * Shows the resident health code. initView blocks screen capture of the window, remembers the
 * system brightness, loads the code and reports the visit. loadHealthCode fetches the user's card
 * with the stored rid and token, then fills a masked name, the identifier, the gender and a QR
 * image drawn from the returned data. Brightness is raised in onResume and restored to the
 * remembered value in onPause, so it is boosted only while the screen is visible.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.caldanor.core.barcode.QrCodeEncoder;
import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ScreenUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.TJCodeBean;
import com.caldanor.lovehealthy.tianjin.util.DisposableHolder;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCodeActivity extends BaseActivity {


  @BindView(R.id.title)
  RelativeLayout title;
  @BindView(R.id.jkklogo)
  RelativeLayout jkklogo;
  @BindView(R.id.health_id)
  TextView health_id;
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.gender)
  TextView gender;
  @BindView(R.id.qr_img)
  ImageView qrImg;

  /**
   * 上报访问次数
   * */
  private void reportModuleAccess(String moduleItemId, String moduleItemName) {
    // Fire-and-forget: both callbacks are empty, so a failed report is invisible to the user.
    RetrofitManager.getInstance().create(context, HealthApi.class)
            .reportModuleHits(buildAccessBody(moduleItemId, moduleItemName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiCallback<BaseResult<Boolean>>() {
              @Override
              public void onError(ApiException e) { }

              @Override
              public void onSuccess(BaseResult<Boolean> model) { }
            });
  }

  /**
   *                      访问次数实体
   * */
  private RequestBody buildAccessBody(String moduleItemId, String moduleItemName) {
    JSONObject json = new JSONObject();
    try {
      json.put("moduleItemId", moduleItemId);
      json.put("moduleItemName", moduleItemName);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Example: ("dzjkk", "电子健康码") produces {"moduleItemId":"dzjkk","moduleItemName":"电子健康码"}. If a
    // put throws, the body is still sent with whatever fields were added.
    return RequestBody.create(MediaType.parse("application/json"), json.toString());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_show_code;
  }

  /**
   * Captured once in initView, before the screen raises brightness, and restored on every pause.
   */
  private int originalBrightness ;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTitle("居民电子健康码");
    // The same value is given as both flag and mask, so only that window bit changes.
    getWindow().setFlags(0x00002000, 0x00002000);//禁止截屏
    originalBrightness = ScreenUtil.getSystemBrightness();
    loadHealthCode();
    reportModuleAccess("dzjkk", "电子健康码");
  }
  /**
   * 获取电子健康码
   */
  void loadHealthCode() {
    LoadingDialogUtil.showLoadingDialog(this);
    String rid = PrefsUtil.getDefault("rid","").toString();
    // rid goes in the query string, while the stored h_token is passed as a separate argument to
    // fetchTjCode.
    String url = "https://service.example/user_service/api/v1/health/card/locate/user-crypt?rid="+rid;

    RetrofitManager.getInstance().create(this, HealthApi.class)
            .fetchTjCode(url, PrefsUtil.getDefault("h_token","").toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiCallback<TJCodeBean>() {
              @Override
              public void onError(ApiException e) {
                LoadingDialogUtil.dismissLoadingDialog();
                ToastUtil.showToast(e.getMessage());
              }

              @Override
              public void onSuccess(TJCodeBean model) {
                // A non-zero code or a missing item only shows the server message; the labels and
                // the QR image stay as laid out.
                if (model.getCode() == 0) {
                  if (model.getItem() != null) {
                    String str_name = model.getItem().getName();
                    // Masking example: "ABCD" keeps "AB", drops the last two characters and adds
                    // the last one back after the asterisk, giving "AB * D". A name of one or two
                    // characters keeps only its first, so "AB" becomes "A * ".
                    if (str_name.length()>2){
                      String str_name1 = str_name.substring(0,str_name.length()-2);//去掉最后两个字符
                      String dimen = str_name.substring(str_name.length()-1);
                      name.setText("姓名：" + str_name1+" * "+dimen);
                    }else {
                      //取第一个字符
                      String str= str_name.substring(0,1);
                      name.setText("姓名："+ str+" * ");
                    }
                    String identity = model.getItem().getHnm();
                    health_id.setText(identity);
                    // equalsIgnoreCase returns false for null, so a missing or unknown gender gets
                    // the not-set text.
                    if ("MALE".equalsIgnoreCase(model.getItem().getGender())) {
                      gender.setText("性别： 男");
                    } else if ("FEMALE".equalsIgnoreCase(model.getItem().getGender())) {
                      gender.setText("性别： 女");
                    } else {
                      gender.setText("性别： 未设置");
                    }
                    // The QR content is encoded into a 1000 by 1000 bitmap and handed to Glide as
                    // a drawable.
                    Bitmap bitmap = QrCodeEncoder.createQrCode(model.getItem().getHealthCardQrCode(), 1000, 1000);
                    BitmapDrawable draw = new BitmapDrawable(bitmap);
                    com.bumptech.glide.Glide.with(context).load(draw).into(qrImg);
                  } else {
                    ToastUtil.showToast(model.getMessage());
                  }
                } else {
                  ToastUtil.showToast(model.getMessage());
                }
                // Dismissed after every success branch; onError dismisses it separately.
                LoadingDialogUtil.dismissLoadingDialog();
              }
            });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    DisposableHolder.dispose();
  }

  @Override
  protected void onPause() {
    super.onPause();
    ScreenUtil.setBrightness( getWindow(),originalBrightness);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 250 is applied to this window each time it returns to the front, and onPause puts the
    // original value back.
    ScreenUtil.setBrightness(getWindow(),250);
  }


}

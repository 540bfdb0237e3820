/*
 * Offers a bottom sheet of choices in two modes. Mode 0 lets the user pick an image from the album
 * or take a photo; mode 1 acts on one image given by URL, offering to save it or to open a QR code
 * found in it. Each permission-based action closes the sheet, records itself in
 * permissionRequestCode and asks the hosting activity for permissions, with this fragment as the
 * callback; the permission callbacks then run the recorded action or show a toast. In mode 1,
 * onViewCreated loads and decodes the image, stores the text in ocrResult and messages the handler
 * to reveal the share row, which also changes the height getDialogHeight reports. Mode and URL are
 * saved with the instance state so a recreated fragment restores them.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.caldanor.common.base.BaseVmActivity;
import com.caldanor.core.barcode.ZBarScanner;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.permission.EasyPermissions;
import com.caldanor.core.util.BitmapUtil;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.ImageUtil;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.WebViewActivity;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 底部选择弹窗：1、上传图片：拍摄上传、相册上传、取消；2、导出图片：保存到相册、识别二维码、分享二维码、取消
 */
public class BottomSelectDialogFragment extends BaseDialogFragment implements QuickActivity.PermissionCallback{

    /**
     * mode:0:上传图片 1:导出图片
     */
    private int mode;

    /**
     * 设置图片URL
     * (使用前提：mode = 1)
     */
    private String imageUrl;

    /**
     * Holds the text decoded from the image in mode 1. It is empty until a scan succeeds and is
     * cleared again in onDestroyView. It sizes the dialog and is the text the scan row opens.
     */
    private String ocrResult;

    /**
     * 获取成功的二维码bitmap
     */
    private Bitmap qrBitmap = null;

    /**
     * Bitmap kept for saving once the permission result arrives
     */
    private Bitmap pendingSaveBitmap = null;

    /**
     * Bound to the looper of the thread that constructs the fragment. Only what 0 is handled; what
     * 1, sent on a failed scan, matches no branch, so the share row stays hidden.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 0：二维码识别成功
            if(msg.what == 0){
                if(btn3!= null) btn3.setVisibility(View.VISIBLE);
                if(dividerLine3 != null) dividerLine3.setVisibility(View.VISIBLE);

                // ocrResult is already non-empty here, so getDialogHeight now returns 143 rather
                // than 97 for the revealed row.
                updateWindowLayout();
            }
        }
    };


    /**
     * Used on recreation; mode and imageUrl then come back from the saved state in onViewCreated.
     */
    public BottomSelectDialogFragment(){
    }

    public BottomSelectDialogFragment(Builder builder){
        this.mode = builder.mode;
        this.imageUrl = builder.imageUrl;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mode and imageUrl are kept; ocrResult and the bitmaps are rebuilt by the scan that
        // onViewCreated starts again.
        outState.putInt("mode", mode);
        outState.putString("imageUrl", imageUrl);
    }

    public static Builder newBuilder(int mode){
        return new Builder(mode);
    }

    public static class Builder{
        private int mode;
        private String imageUrl;

        public Builder(int mode){
            this.mode = mode;
        }

        public Builder setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
            return this;
        }

        public BottomSelectDialogFragment build(){
            return new BottomSelectDialogFragment(this);
        }
    }

    /**
     * 保存图片到相册
     */
    private void saveImage(){
        // Appending the current time in milliseconds gives each save its own file name.
        String fileName = "ihealthy_export_img_" + System.currentTimeMillis();

        // qrBitmap is cleared in onDestroyView, so the bitmap kept when the row was tapped is
        // saved.
        BitmapUtil.saveBitmap(context, pendingSaveBitmap, fileName + ".png", true);
        pendingSaveBitmap = null;
    }


    @BindView(R.id.tv_album_choice)
    public TextView albumChoiceTv;
    @BindView(R.id.tv_take_photos)
    public TextView takePhotosTv;
    @BindView(R.id.tv_cancel)
    public TextView cancelTv;
    @BindView(R.id.divider_line_top)
    View dividerLineTop;

    @BindView(R.id.btn_3)
    TextView btn3;
    @BindView(R.id.divider_line_3)
    View dividerLine3;


    /**
     * Only BaseActivity and BaseVmActivity hosts can show the sheet, both under the same tag; any
     * other context shows nothing.
     */
    public synchronized void showDialog(Context context) {
        if(context instanceof BaseActivity){
            this.show(((BaseActivity) context).getSupportFragmentManager(), "BottomSelectDialogFragment");
        }else if(context instanceof BaseVmActivity){
            this.show(((BaseVmActivity) context).getSupportFragmentManager(), "BottomSelectDialogFragment");
        }
    }

    @Override
    public int getDialogHeight() {
        // Example: in mode 1 before a scan result, it gives 97 with only the save and cancel rows
        // showing. After a result, and always in mode 0, it gives 143.
        if(mode == 1){
            if(StringUtil.isEmpty(ocrResult)){
                return 97;
            }
        }
        return 143;
    }

    @Override
    public int getLayoutId() {
        return R.layout.upload_img_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    /**
     * Only a BaseActivity host can start the camera; 200 and 201 are the request codes handed to
     * ImageUtil.
     */
    public void openCamera() {
        if(context instanceof BaseActivity){
            ImageUtil.takePhoto(((BaseActivity) context), 200);
        }
    }

    public void openAlbum() {
        if (context instanceof BaseActivity) {
            ImageUtil.pickImage((BaseActivity) context, 201);
        }
    }

    /**
     * 1000：拍照 1001：相册选择 1002：保存图片
     */
    private int permissionRequestCode;


    @Override
    public void onPermissionsGranted(List<String> perms) {
        // On Android 11 and later without all-files access, this opens the system screen for that
        // access and returns, so the recorded action does not run on this grant.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            if( !Environment.isExternalStorageManager() ) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                context.startActivity(intent);
                return;
            }
        }

        // Dispatches on the code set just before requestPermissions in onViewClicked: 1001 opens
        // the album, 1000 the camera, and 1002 saves the kept bitmap.
        switch (permissionRequestCode){
            case 1001:
                openAlbum();
                break;
            case 1000:
                openCamera();
                break;
            case 1002:
                saveImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(List<String> perms, List<String> denyPerms, Boolean isNeverCheck) {
        // When isNeverCheck is true the toasts point to system settings; otherwise shorter toasts
        // say the permission is disabled.
        if(isNeverCheck){
            switch (permissionRequestCode){
                case 1002:
                case 1001: {
                    ToastUtil.showStatusToast("存储权限未开启，请前往系统设置中开启存储权限", false);
                    break;
                }
                case 1000: {
                    // A photo request can list camera, storage or both in perms. One entry picks
                    // the matching message, two name both, and any other size shows nothing.
                    int denyPermNum = perms.size();
                    if (denyPermNum == 1) {
                        if (perms.contains(Manifest.permission.CAMERA)) {
                            ToastUtil.showStatusToast("摄像头权限未开启，请前往系统设置中开启摄像头权限", false);
                        } else if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ToastUtil.showStatusToast("存储权限未开启，请前往系统设置中开启存储权限", false);
                        }
                    } else if (denyPermNum == 2) {
                        ToastUtil.showStatusToast("摄像头、存储权限未开启，请前往系统设置中开启摄像头、存储权限", false);
                    }
                }
                default:
                    break;
            }
        }else{
            switch (permissionRequestCode){
                case 1002: {
                    ToastUtil.showStatusToast("保存图片失败，存储权限 被禁用", false);
                    break;
                }
                case 1001: {
                    ToastUtil.showStatusToast("存储权限 被禁用", false);
                    break;
                }
                case 1000: {
                    int denyPermNum = perms.size();
                    if (denyPermNum == 1) {
                        if (perms.contains(Manifest.permission.CAMERA)) {
                            ToastUtil.showStatusToast("摄像头权限 被禁用", false);
                        } else if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ToastUtil.showStatusToast("存储权限 被禁用", false);
                        }
                    } else if (denyPermNum == 2) {
                        ToastUtil.showStatusToast("摄像头、存储权限 被禁用", false);
                    }
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the scan state and dropping queued handler messages keeps a scan result from
        // changing rows of a view that is being destroyed.
        ocrResult = "";

        qrBitmap = null;

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPermissionDialogResult(int reqCode, EasyPermissions.DialogCallback pmResult) {
        // 1 is the first argument of every requestPermissions call in this class, and for that
        // code the callback is told to proceed.
        if(reqCode == 1){
            if(pmResult != null){
                pmResult.proceed();
            }
        }
    }

    @OnClick({R.id.tv_album_choice, R.id.tv_take_photos, R.id.btn_3, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_album_choice:
                // The dialog is dismissed right away. This fragment is still passed as the permission
                // callback, so the result reaches it.
                pendingSaveBitmap = qrBitmap;
                dismissAllowingStateLoss();
                // In mode 0 this row asks for storage and then opens the album. In mode 1 it asks
                // for storage and then saves, but only when the host is a WebBrowserActivity.
                if(mode == 0){
                    if(context instanceof BaseActivity){
                        // Must be set before the request, because the grant and deny callbacks
                        // read it to decide what to do.
                        this.permissionRequestCode = 1001;

                        String perm[] = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        ((BaseActivity) context).requestPermissions(1, 2000,perm, this);
                    }
                }else if(mode == 1){
                    // 保存图片
                    if(context instanceof WebBrowserActivity){
                        this.permissionRequestCode = 1002;

                        String perm[] = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        ((WebBrowserActivity) context).requestPermissions(1, 2000,perm, this);
                    }
                }

                break;
            case R.id.tv_take_photos:
                dismissAllowingStateLoss();
                // In mode 0 this row needs both camera and storage. In mode 1 it opens the decoded
                // text in a web view titled 识别结果, after checking the network and that a result
                // exists.
                if(mode == 0){
                    if(context instanceof BaseActivity){
                        this.permissionRequestCode = 1000;

                        String perm[] = {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                        ((BaseActivity) context).requestPermissions(1, 2000,perm, this);
                    }
                }else if(mode == 1){
                    // Uses the stored result without scanning again; with no network or no result,
                    // only a toast is shown.
                    if (!CaldanorNetUtil.isNetworkConnected(context)) {
                        ToastUtil.showStatusToastRes(R.string.check_network_err, false);
                        return;
                    }

                    String result = ocrResult;
                    if (StringUtil.isEmpty(result)) {
                        ToastUtil.showStatusToast("识别失败", false);
                        return;
                    }

                    WebViewActivity.start(context, "识别结果", result);
                }

                break;
            case R.id.btn_3:
                // The share row only closes the sheet.
                dismissAllowingStateLoss();


                break;
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored values override the builder's, and the current ones are kept when a key is
        // absent.
        if(savedInstanceState != null){
            mode = savedInstanceState.getInt("mode", mode);
            imageUrl = savedInstanceState.getString("imageUrl", imageUrl);
        }
        if(mode == 1){
            albumChoiceTv.setText("保存到相册");
            takePhotosTv.setText("识别二维码");
            btn3.setText("分享二维码");

            // Until a scan succeeds, only the save and cancel rows show; the handler later reveals
            // btn3 and its divider.
            if(StringUtil.isEmpty(ocrResult)){
                takePhotosTv.setVisibility(View.GONE);
                dividerLineTop.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                dividerLine3.setVisibility(View.GONE);
            }

            // The posted task loads the image through Glide at 480 by 480, waits for the bitmap,
            // then decodes it with ZBarScanner.
            FragmentHelper.postToMain(()->{

                try {
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                    requestBuilder.load(imageUrl);



                    // get blocks until Glide returns the bitmap, or throws ExecutionException when
                    // loading fails; that case is treated below as a failed scan.
                    qrBitmap = requestBuilder.submit(480,480).get();

                    if(qrBitmap == null){
                        return;
                    }
                    String scanResult = ZBarScanner.getInstance().decodeBitmap(qrBitmap);
                    // ocrResult is set before message 0 is sent, so getDialogHeight already sees
                    // it when the handler runs.
                    ocrResult = scanResult;

                    if (StringUtil.isEmpty(scanResult)) {
                        // 识别失败
                        handler.sendEmptyMessage(1);
                        return;
                    }

                    handler.sendEmptyMessage(0);
                } catch (ExecutionException e) {
                    // 识别失败
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }catch (InterruptedException e){
                    // 识别失败
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            });

        }
    }

}

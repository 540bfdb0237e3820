/*
 * Launches the system camera, image picker, crop screen and file viewer through intents, and turns
 * local files into URIs that other apps can open. A photo flow starts with takePhoto, which makes
 * sure the camera file exists and hands its URI to the camera. After the caller's result arrives,
 * getCameraImageUri returns that file's URI, or null if the file is missing. pickImage and
 * getPickedImageUri do the same for picked images, and either URI can then go to cropImage. Each
 * call chooses between a FileProvider content URI and a plain file URI with a platform-version
 * check.
 */
package com.caldanor.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtil {

    /**
     * Builds the capture intent that writes the photo into the given file. On the newer branch the
     * file is shared as a FileProvider content URI with read and write grants; otherwise it is a
     * file URI with no grants.
     */
    private static Intent createCameraIntent(Context context, File file){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(FragmentHelper.isAtLeastM()){
            Uri imageUri = FileProvider.getUriForFile(context, "com.caldanor.lovehealthy.tianjin.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        return intent;
    }

    /**
     * Starts the crop screen for imageUri, with the result going to requestCode. A null URI does
     * nothing, and any exception while building or starting the intent is printed, so nothing is
     * launched.
     */
    public static void cropImage(Activity activity, Uri imageUri, int ratioX, int ratioY,
                                 int outputX, int outputY, int requestCode) {
        if (imageUri == null) return;
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The cropped image goes to the file AppStorage.getDownloadFile gives for camera.png,
            // passed as a file URI rather than through FileProvider.
            intent.putExtra("output", Uri.fromFile(AppStorage.getDownloadFile("camera.png", activity.getApplicationContext())));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", true);
            //判断厂商
            if(android.os.Build.MANUFACTURER.equalsIgnoreCase("huawei")){
                // On devices whose manufacturer is huawei, ignoring case, these fixed aspect
                // values are sent in place of ratioX and ratioY.
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 9999);
            }else{
                intent.putExtra("aspectX", ratioX);
                intent.putExtra("aspectY", ratioY);
            }
            // Output size is sent only when both values are non-zero, so 0 for either leaves the
            // size to the crop screen.
            if (outputX != 0 && outputY != 0) {
                intent.putExtra("outputX", outputX);
                intent.putExtra("outputY", outputY);
            }
            // With return-data false, the result is read from the output file rather than from the
            // returned intent.
            intent.putExtra("return-data", false);
            intent.putExtra("circleCrop", false);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);

            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCameraImagePath(){
        return AppStorage.getInstance().getCameraFile("camera.png").getAbsolutePath();
    }

    public static Uri getPickedImageUri(Context context, Intent data) {
        if (data == null) return null;

        // Turns the picked URI into a path with AppStorage.getFilePath. The pick counts only if a
        // file exists at that path; otherwise the method returns null.
        String path = AppStorage.getFilePath(context, data.getData());
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        Uri imgUri = null;
        if(FragmentHelper.isAtLeastN()){
            imgUri = FileProvider.getUriForFile(context, "com.caldanor.lovehealthy.tianjin.fileprovider", file);
        }else{
            imgUri = Uri.fromFile(file);
        }
        return imgUri;

    }

    public static Uri getCameraImageUri(Context context){
        File file = AppStorage.getInstance().getCameraFile("camera.png");
        if(file.exists()){
            Uri imgUri = null;
            if(FragmentHelper.isAtLeastN()){
                imgUri = FileProvider.getUriForFile(context, "com.caldanor.lovehealthy.tianjin.fileprovider", file);
            }else{
                imgUri = Uri.fromFile(file);
            }
           return imgUri;
        }
        return null;
    }

    /**
     * Makes the same URI choice as above, but checks directly against API level 24 and uses the
     * application context for FileProvider.
     */
    public static Uri getFileUri(Context context, File file){
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {//处理android7.0以上的文件访问
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    "com.caldanor.lovehealthy.tianjin.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Opens uri through a chooser of apps for the given MIME type. A null context does nothing.
     */
    public static void openFile(Context context, Uri uri, String type){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (context != null) {
            try {
                Intent chooser = Intent.createChooser(intent, "pdf");
                // The chooser is a new intent: outside an Activity (DownloadCompleteReceiver
                // passes the application) it needs its own NEW_TASK flag to be startable.
                if (!(context instanceof Activity)) {
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(chooser);
            } catch (Exception e1) {
                // If no app can handle the intent, only PDFs show a retry toast; every failure is
                // logged together with the intent.
                if (type.equals("application/pdf")) {
                    ToastUtil.showToast("打开失败，请点击重试");
                }
                Logger.logMessage("URLSpan", "Activity was not found for intent, " + intent.toString());
            }
        }
    }

    /**
     * Returns false only when an exception escapes. A failed createNewFile is printed and the
     * camera is still started, so true does not prove the file exists.
     */
    public static boolean takePhoto(AppCompatActivity activity, int requestCode){
        try{
            File file = AppStorage.getInstance().getCameraFile("camera.png");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(file != null){
                activity.startActivityForResult(createCameraIntent(activity, file), requestCode);
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens a picker for images. The openable category and the grant flags are added only on the
     * newer branch.
     */
    public static void pickImage(AppCompatActivity activity, int requestCode){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        if(FragmentHelper.isAtLeastM()){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * Copies the picture into the media store, then asks the scanner to index the original path. A
     * missing file is printed and the broadcast still goes out.
     */
    public static void saveImageToGallery(Context cxt, File pictureFile){
        try {
            MediaStore.Images.Media.insertImage(cxt.getContentResolver(), pictureFile.getAbsolutePath(), pictureFile.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 发送广播，通知刷新图库的显示
        cxt.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));

    }
}

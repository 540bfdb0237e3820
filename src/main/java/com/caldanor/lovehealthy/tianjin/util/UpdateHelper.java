package com.caldanor.lovehealthy.tianjin.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.util.ImageUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.VersionUpdateDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app update: the prompt for a newer version, then the download of its APK and the system
 * installer.
 */
public class UpdateHelper {

    private static final String TAG = "UpdateHelper";

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * The APK goes to the app's own files (see apkDir), which needs no storage permission, so the
     * update asks for none, and without a rationale; QuickActivity then reports the grant at once.
     */
    private static final String[] NO_PERMISSIONS = new String[0];

    private static final int NO_RATIONALE = 0;

    private static final int PERMISSION_REQUEST_CODE = 2000;

    /**
     * Shows VersionUpdateDialogFragment for the new version: content is the release notes, and
     * the title is title (or "发现新版本" when it is empty) followed by the version name. With
     * forceUpdate the dialog can't be closed without updating. Its confirm button goes through
     * activity.requestPermissions when activity is a PermissionCallback, and MainActivity's
     * onPermissionsGranted then calls installPackage for the same APK; for any other activity
     * confirm calls installPackage(activity, packageUrl) itself.
     */
    public static void showUpdateDialog(BaseActivity activity, String content, String packageUrl,
                                        String versionName, String title, boolean forceUpdate) {
        String shownTitle = StringUtil.isEmpty(title) ? "发现新版本" : title;
        if (!StringUtil.isEmpty(versionName)) {
            shownTitle += " V" + versionName;
        }
        VersionUpdateDialogFragment.builder()
                .setTitle(shownTitle)
                .setContent(content)
                .setForceUpdate(forceUpdate)
                .setListener(() -> {
                    if (activity instanceof QuickActivity.PermissionCallback) {
                        activity.requestPermissions(NO_RATIONALE, PERMISSION_REQUEST_CODE,
                                NO_PERMISSIONS, (QuickActivity.PermissionCallback) activity);
                    } else {
                        installPackage(activity, packageUrl);
                    }
                })
                .build()
                .showDialog(activity);
    }

    /**
     * Starts the system installer for the APK at packageUrl, downloading it first unless an
     * earlier call already has. The download runs in the background behind the loading dialog;
     * a failure shows "下载失败", and the next version check offers the update again.
     */
    public static void installPackage(Context context, String packageUrl) {
        if (StringUtil.isEmpty(packageUrl)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        File apk = apkFile(appContext, packageUrl);
        if (apk.isFile()) {
            startInstaller(appContext, apk);
            return;
        }
        LoadingDialogUtil.showLoadingDialog(context);
        Observable.fromCallable(() -> download(packageUrl, apk))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    LoadingDialogUtil.dismissLoadingDialog();
                    startInstaller(appContext, file);
                }, error -> {
                    LoadingDialogUtil.dismissLoadingDialog();
                    Logger.logError(TAG, "download failed: " + error);
                    ToastUtil.showToast("下载失败");
                });
    }

    /**
     * Opens the installer through the app's FileProvider (a file URI before Android 7, which
     * forbids sharing those). The installer itself asks the user to allow installs from this app
     * if needed.
     */
    private static void startInstaller(Context context, File apk) {
        Uri uri = ImageUtil.getFileUri(context, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(TAG, "no installer: " + e);
            ToastUtil.showToast("无法安装新版本");
        }
    }

    /**
     * One file per download URL, so a new release never reuses an older APK.
     */
    private static File apkFile(Context context, String packageUrl) {
        return new File(apkDir(context), "update-" + Integer.toHexString(packageUrl.hashCode()) + ".apk");
    }

    /**
     * The app's external Download files (readable by the installer before Android 7 too), or its
     * internal files while external storage is unavailable. Both are FileProvider paths.
     */
    private static File apkDir(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "update");
    }

    /**
     * Writes the body to a temporary file beside target and renames it once complete, so target
     * only ever holds a whole APK. APKs of earlier updates in the folder are deleted first.
     */
    private static File download(String packageUrl, File target) throws IOException {
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File[] old = dir.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
        File partial = new File(dir, target.getName() + ".part");
        Request request = new Request.Builder().url(packageUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + packageUrl);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
        if (!partial.renameTo(target)) {
            throw new IOException("cannot rename " + partial);
        }
        return target;
    }
}

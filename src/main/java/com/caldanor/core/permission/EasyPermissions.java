package com.caldanor.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests. Results come back through
 * {@link #onRequestPermissionsResult} to the host's {@link PermissionWithDialogCallbacks}.
 */
public final class EasyPermissions {

    public interface PermissionWithDialogCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms) throws IOException;

        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * Asked before a request whose permissions need an explanation. which is the rationale
         * given to requestPermissions; the request goes to the system only once
         * callbacks.proceed() is called.
         */
        void onDialogResult(int requestCode, int which, DialogCallback callbacks);
    }

    public interface DialogCallback {
        void proceed();
    }

    private EasyPermissions() {
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests perms. When one of them needs an explanation first (the user denied it before),
     * a host that is a PermissionWithDialogCallbacks gets onDialogResult(requestCode, rationale,
     * request) and the system dialog appears once it proceeds. A rationale of 0 skips that step.
     */
    public static void requestPermissions(@NonNull final Activity host, int rationale, final int requestCode,
                                          @NonNull final String... perms) {
        DialogCallback request = () -> ActivityCompat.requestPermissions(host, perms, requestCode);
        if (rationale != 0 && host instanceof PermissionWithDialogCallbacks && shouldShowRationale(host, perms)) {
            ((PermissionWithDialogCallbacks) host).onDialogResult(requestCode, rationale, request);
        } else {
            request.proceed();
        }
    }

    /**
     * True when any of perms is denied with "don't ask again", so only the system settings can
     * grant it.
     */
    public static boolean somePermissionPermanentlyDenied(@NonNull Activity host, @NonNull List<String> perms) {
        for (String perm : perms) {
            if (!hasPermissions(host, perm) && !ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the system's answer into granted and denied lists and hands each non-empty one to
     * the receiver.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  @NonNull PermissionWithDialogCallbacks receiver) throws IOException {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            receiver.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            receiver.onPermissionsDenied(requestCode, denied);
        }
    }

    private static boolean shouldShowRationale(Activity host, String[] perms) {
        for (String perm : Arrays.asList(perms)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }
}

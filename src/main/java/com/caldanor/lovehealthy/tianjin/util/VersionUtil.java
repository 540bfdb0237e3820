package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The installed app's version, read from the PackageManager.
 */
public class VersionUtil {

    /**
     * The manifest's versionName, e.g. "1.0", or "" if it can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The manifest's versionCode, compared with the server's in MainActivity.checkAppVersion. 0 if
     * it can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The low 32 bits of the long version code are the manifest's versionCode.
        return info == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(info);
    }

    /**
     * The version as shown to users, "V" plus the version name, e.g. "V1.0". The H5 bridge takes
     * the part before the first space and drops the "V" again.
     */
    public static String getVersionLabel(Context context) {
        return "V" + getVersionName(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}

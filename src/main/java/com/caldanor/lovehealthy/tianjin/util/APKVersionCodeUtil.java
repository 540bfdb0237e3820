package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;

/**
 * The name FragmentUserCenter uses for the installed version; VersionUtil reads it.
 */
public class APKVersionCodeUtil {

    /**
     * The manifest's versionName, e.g. "1.0", or "" if it can't be read.
     */
    public static String getVerName(Context context) {
        return VersionUtil.getVersionName(context);
    }
}

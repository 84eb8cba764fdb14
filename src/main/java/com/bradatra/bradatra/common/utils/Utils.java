package com.bradatra.bradatra.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bradatra.bradatra.common.base.BaseApplication;

/**
 * App information.
 */
public class Utils {

    /**
     * The installed versionName of the app, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

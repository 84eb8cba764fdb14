package com.bradatra.bradatra.common.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.bradatra.seafood.BuildConfig;

import java.util.UUID;

/**
 * Application base. It keeps the running instance for the helpers that need an application
 * context, and supplies the debug flag and the device id.
 */
public class BaseApplication extends Application {

    private static final String SP_DEVICE = "common_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static BaseApplication sInstance;
    private static String sDeviceId;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // utilcode's provider does this on a phone before the application starts; the host here
        // does not create providers, and utilcode cannot find the application from a worker thread.
        Utils.init(this);
    }

    /**
     * The running application, or null before its onCreate.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * The device's ANDROID_ID. When the system has none, a random id is made once and kept in
     * the app's preferences. Never null: before the application is created it is "".
     */
    public static synchronized String getDevicesId() {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        BaseApplication app = sInstance;
        if (app == null) {
            return "";
        }
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = app.getSharedPreferences(SP_DEVICE, MODE_PRIVATE);
            id = sp.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                sp.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        sDeviceId = id;
        return sDeviceId;
    }
}

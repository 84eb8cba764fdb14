/*
 * Saves and reads a push token in a shared-preferences file whose name is the same string as its
 * key.
 */
package com.bradatra.bradatra.base.helper;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

public class PushTokenHelper {

    private static final String CONFIG_PUSH_TOKEN = "CONFIG_PUSH_TOKEN";

    public static void savePushId(Context context, String token) {
       // The context argument is not read; SPUtils opens the store on its own.
       SPUtils.getInstance(CONFIG_PUSH_TOKEN).put(CONFIG_PUSH_TOKEN,token);
    }

    public static String getPushId(Context context) {
        String value = SPUtils.getInstance(CONFIG_PUSH_TOKEN).getString(CONFIG_PUSH_TOKEN);
        // Concatenating with an empty string guarantees a non-null String even if the stored value
        // were null.
        return "" + value;
    }

}

/*
 * Reads and writes a service number in the shared-preferences file named by Constants.SP_CONFIG,
 * with a built-in fallback.
 */
package com.bradatra.bradatra.base.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.bradatra.bradatra.base.constants.Constants;

public class Config {
    private static final String KEY_SERVICE_NUMBER = "KEY_SERVICE_NUMBER";

    public static String getServiceNumber(){
        String value = SPUtils.getInstance(Constants.SP_CONFIG).getString(KEY_SERVICE_NUMBER);
        // A null or empty stored value falls back to the default, so this method never returns an
        // empty string.
        if(TextUtils.isEmpty(value)){
            value = "4000000000";
        }
        return value;
    }

    /**
     * Storing an empty string makes later reads return the default number again.
     */
    public static void saveServiceNumber(String number){
        SPUtils.getInstance(Constants.SP_CONFIG).put(KEY_SERVICE_NUMBER,number);
    }
}

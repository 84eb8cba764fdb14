/*
 * Encodes a string's default-charset bytes as Base64 using Android's DEFAULT flags, which wrap
 * lines and append a trailing newline.
 */
package com.bradatra.bradatra.common.utils;

import android.util.Base64;

public class Base64Util {
    public static String encodeToString(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }
}

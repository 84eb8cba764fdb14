/*
 * Opens a screen from a URL string. Without the router, the parsed Uri goes straight to
 * IntentUtils. With the router, network URLs open through RouterBase.go2Web, and app-scheme URLs
 * have their embedded web address encoded before launch. Any other URL does nothing.
 */
package com.bradatra.bradatra.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bradatra.bradatra.common.utils.IntentUtils;
import com.lib.router.navigation.RouterBase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActivityUtil {
    public static void intent(Context context, String url) {
        intent(context, url, null, true);
    }

    public static void intent(Context context, String url, boolean useRouter) {
        intent(context, url, null, useRouter);
    }

    public static void intent(Context context, String url, Bundle bundle, boolean useRouter) {
        // A null or empty URL is ignored, with no navigation.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!useRouter) {
            IntentUtils.startActivity(context, Uri.parse(url), bundle);
        } else {
            if (URLUtil.isNetworkUrl(url)) {
                RouterBase.go2Web(url);
            } else if (url.startsWith("chuantonghstappseafood://com.bradatra.seafood/")) {
                url = urlEncoder(url);
                IntentUtils.startActivity(context, Uri.parse(url), bundle);
            }
        }
    }

    private static String urlEncoder(String content) {
        if (content.contains("http://") || content.contains("https://")) {
            String regix = "http://";
            if (content.contains("https://")) {
                regix = "https://";
            }
            String[] s = content.split(regix);
            try {
                return s[0] + URLEncoder.encode(regix + s[1], "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return content;
    }
}

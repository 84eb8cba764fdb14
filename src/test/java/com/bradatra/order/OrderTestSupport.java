package com.bradatra.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradatra.seafood.AppTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;



/**
 * What the order tests share: users with a role, the next screen the app starts, and text on screen.
 */
final class OrderTestSupport {

    private OrderTestSupport() {
    }

    /** Logs this phone in as a buyer, or as a partner, with the role set on the server first. */
    static void loginAs(String phone, boolean partner) throws Exception {
        AppTestSupport.server().loginAs(phone);
        setUserFlag(phone, "partner", partner ? 1 : 0);
        AppTestSupport.loginAs(phone);
    }

    static void setUserFlag(String phone, String flag, int value) throws Exception {
        synchronized (AppTestSupport.server()) {
            for (JsonElement u : AppTestSupport.server().data().getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("account").getAsString().equals(phone)) {
                    u.getAsJsonObject().addProperty(flag, value);
                }
            }
        }
    }

    static JsonObject serverUser(String phone) throws Exception {
        for (JsonElement u : AppTestSupport.server().data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("account").getAsString().equals(phone)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }


    static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

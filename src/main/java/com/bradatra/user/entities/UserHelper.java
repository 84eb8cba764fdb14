/*
 * Keeps the signed-in user's UserInfo in a static field backed by a JSON string in SPUtils. The
 * record is loaded on first read, and every save writes to both the field and storage. The other
 * methods read or change fields through these two methods.
 */
package com.bradatra.user.entities;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.bradatra.user.enums.ESex;

public class UserHelper {
    /**
     * Shared by all callers in the process; null means either not yet loaded or no user.
     */
    private static UserInfo mUserInfo;

    public static void saveUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;

        if (userInfo != null) {
            Gson gson = new Gson();
            SPUtils.getInstance().put("KEY_USER_INFO", gson.toJson(userInfo));
        } else {
            // Stores an empty string, so a later load finds nothing and returns null.
            SPUtils.getInstance().put("KEY_USER_INFO", "");
        }
    }

    public static UserInfo getUserInfo() {

        // While the cache is null, each call rereads storage until a user is saved.
        if (mUserInfo == null) {
            String res = SPUtils.getInstance().getString("KEY_USER_INFO").toString();

            if (!TextUtils.isEmpty(res)) {
                mUserInfo = new Gson().fromJson(res, UserInfo.class);
            }

        }

        return mUserInfo;
    }

    public static int getUid() {
        UserInfo u = getUserInfo();
        return u != null ? u.getUserid() : 0;
    }

    public static boolean isLogined() {
        UserInfo u = getUserInfo();
        // A stored user with an empty token counts as logged out.
        return u != null && !TextUtils.isEmpty(u.getToken());
    }

    public static String getToken() {
        UserInfo u = getUserInfo();
        return u != null ? u.getToken() : "";
    }

    public static void clearToken() {
        UserInfo u = getUserInfo();

        if (u == null) {
            return;
        }

        u.setToken("");
        saveUserInfo(u);
    }

    public static void logout() {
        clearToken();
        // 清空所有数据
        saveUserInfo(null);
    }


    /**
     * Requires a stored user; the nickname is written into realname.
     */
    public static void updateNickname(String nickname) {
        UserInfo userInfo = getUserInfo();
        userInfo.setRealname(nickname);
        saveUserInfo(userInfo);
    }

    public static void updateSex(ESex sex) {
        UserInfo userInfo = getUserInfo();
        userInfo.setSex(sex.getSex());
        saveUserInfo(userInfo);
    }

    public static void updateUserAvatar(String url) {
        UserInfo userInfo = getUserInfo();
        userInfo.setAvatar(url);
        saveUserInfo(userInfo);
    }
}

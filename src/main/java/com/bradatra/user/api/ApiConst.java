/*
 * Holds the login endpoint path that the ApiService login request uses.
 */
package com.bradatra.user.api;

public class ApiConst {

    /**
     * 登录
     */
    public static final String DO_LOGIN = "user/doLoginByUserV1";
}

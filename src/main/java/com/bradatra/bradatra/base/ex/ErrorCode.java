/*
 * Static integer error codes plus a nested class of fixed Chinese messages shown to users for
 * network, parsing and unknown failures.
 */
package com.bradatra.bradatra.base.ex;

/**
 * description：错误码
 */

public class ErrorCode {

    public static final int NO_TICKET = 4000;
    public static final int CODE_NOT_DR_ACCOUNT = 4472;
    /**
     * SOCK_TIME_OUT and CONNECTION_EXCEPTION hold the same text, so the message alone can't tell
     * those two cases apart.
     */
    public static class MSG {
        public static final String NO_NETWORK = "无可用网络，请检查网络连接";
        public static final String SOCK_TIME_OUT = "当前网络繁忙，请稍后后重试";
        public static final String CONNECTION_EXCEPTION = "当前网络繁忙，请稍后后重试";
        public static final String JSON_SYNTAX = "数据解析错误，请联系客服";
        public static final String HTTP_EXCEPTION = "获取数据异常，请联系客服";
        public static final String UNKNOW_EXCEPTION = "未知错误";
    }
}

/*
 * An exception that carries a numeric error code and optional device and interface labels.
 * getMessage swaps the stored message for a fixed user-facing text when the code is one of the
 * five constants. Any other code returns the message given at construction or set later.
 */
package com.bradatra.bradatra.common.utils;

/**
 * Error类
 */
public class ApiError extends Exception {
    /**
     * 网络连接超时
     */
    public static final int SOCKET_TIME_OUT = 10001;

    /**
     * 解析异常
     */
    public static final int MALFORMED_JSON = 10002;

    /**
     * 网络连接异常
     */
    public static final int CONNECT_ERROR = 10003;

    /**
     * 未知错误
     */
    public static final int UNKNOW = 10004;

    /**
     * http 错误
     */
    public static final int HTTP_ERROE = 10006;

    /**
     * Starts at zero, but the only constructor always overwrites it with the supplied code.
     */
    private int code = 0;

    private String msg;

    private String deviceMac;

    private String mInterfaceName;

    public ApiError(int code, String msg) {
        super(msg);

        this.code = code;
        this.msg = msg;
    }

    public String getInterfaceName() {
        return mInterfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        mInterfaceName = interfaceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac){
        this.deviceMac =deviceMac;
    }

    public void setMsg(String msg){
        this.msg =msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        // The matched text is written into msg as a side effect. For example, new ApiError(10001,
        // "x").getMessage() returns the timeout text and leaves msg holding it, while super's
        // message stays "x". For a known code, a value passed to setMsg is replaced again on the
        // next getMessage call.
        switch (code) {
            // 网络连接超时
            case ApiError.SOCKET_TIME_OUT:
                setMsg("网络连接超时，请稍后重试");
                break;

            // 解析异常
            case ApiError.MALFORMED_JSON:
                setMsg("解析异常");
                break;

            // 网络连接异常
            case ApiError.CONNECT_ERROR:
                setMsg("当前网络繁忙，请稍后后重试");
                break;

            // 未知错误
            case ApiError.UNKNOW:
                setMsg("未知错误");
                break;
            case HTTP_ERROE:
                setMsg("当前网络繁忙，请稍后后重试");
                break;

        }

        return msg;
    }
}

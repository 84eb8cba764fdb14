package com.bradatra.bradatra.base.entities;

/**
 * The state part of a reply: code 0 is success, msg says what went wrong.
 */
public class HttpState {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Wraps a parsed reply: a data payload of type T, an HttpState status and the reply's cookies.
 */
package com.bradatra.bradatra.base.entities;

import java.util.Map;

public class Response<T> {
    private Map<String, String> cookies;
    private T data;
    private HttpState state;

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public HttpState getState() {
        return this.state;
    }

    public void setState(HttpState state) {
        this.state = state;
    }

    /**
     * Throws NullPointerException when state was never set. A code of 0 is the only one counted as
     * success.
     */
    public boolean isSuccess() {
        return this.state.getCode() == 0;
    }

    public Map<String, String> getCookies() {
        return this.cookies;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }
}

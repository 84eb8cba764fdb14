package com.bradatra.bradatra.base.event;

/**
 * Posted when the user logs in (true) or out (false).
 */
public class LoginEvent {
    private final boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}

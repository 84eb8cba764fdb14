/*
 * Carries one redirectUrl string, returned unchanged by its getter.
 */
package com.lib.beans;

public class RedirectUrlInfo {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}

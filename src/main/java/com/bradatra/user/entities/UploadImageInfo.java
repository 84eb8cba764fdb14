/*
 * Carries a single path string with a getter and no setter.
 */
package com.bradatra.user.entities;

public class UploadImageInfo {
    private String path;

    public String getPath() {
        return path;
    }
}

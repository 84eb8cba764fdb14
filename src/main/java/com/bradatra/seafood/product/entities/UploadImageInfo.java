package com.bradatra.seafood.product.entities;

/**
 * Reply of an image or video upload: the address the server keeps the file under.
 */
public class UploadImageInfo {
    private String path;

    public String getPath() {
        return path;
    }
}

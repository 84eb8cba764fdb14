/*
 * Callback interface with one method that receives image load progress as an integer.
 */
package com.bradatra.bradatra.common.image.progress;

/**
 * 进度条监听
 */
public interface ProgressListener {
    void onProgress(int progress);
}

/* Stand-in for ezy.boost.update 1.x's OnDownloadListener (not served by the registry): download progress, called on
 * the main thread. */
package ezy.boost.update;

public interface OnDownloadListener {
    void onStart();

    /** @param progress percent, 0 to 100 */
    void onProgress(int progress);

    /** Called when the download ends, whether it succeeded or not. */
    void onFinish();
}

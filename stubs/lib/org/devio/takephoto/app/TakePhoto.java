/* Stand-in for TakePhoto 4.1's TakePhoto (not served by the registry): picks a picture from the gallery or the camera,
 * crops and compresses it, and reports the file to a TakeResultListener. */
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

public interface TakePhoto {

    /** Opens the gallery; the chosen picture is cropped into outPutUri (a file Uri). */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Opens the camera; the photo is cropped into outPutUri (a file Uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Opens the gallery; the chosen picture is taken uncropped. */
    void onPickFromGallery();

    /** Opens the camera; the photo is saved uncropped into outPutUri (a file Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Compresses every later result with config; showCompressDialog shows a progress dialog meanwhile. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Must receive the host activity's results; other request codes are ignored. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

/* Stand-in for TakePhoto 4.1's TakePhotoImpl (not served by the registry): starts ACTION_GET_CONTENT (gallery) or
 * ACTION_IMAGE_CAPTURE (camera, which returns its preview bitmap since the app has no FileProvider to receive a full
 * file), then on a background thread applies the EXIF rotation, the CropOptions crop and the CompressConfig
 * compression, and reports the files to the TakeResultListener on the main thread. */
package org.devio.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_GALLERY = 0x7C01;
    private static final int REQUEST_CAPTURE = 0x7C02;
    /** Longest side a picture is decoded at when no output size is given. */
    private static final int DEFAULT_DECODE_SIZE = 1280;

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private ProgressDialog progressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_GALLERY, "没有可用的相册");
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // No EXTRA_OUTPUT is put on this intent, so the camera app returns only a small bitmap in
        // the "data" extra, and outPutUri serves only as the file the result is written to.
        // TakePhoto itself hands the camera the output Uri, so the full photo is stored there.
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE, "没有可用的相机");
    }

    @Override
    public void onPickFromGallery() {
        onPickFromGalleryWithCrop(null, null);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    private void start(Intent intent, int requestCode, String noAppMessage) {
        try {
            contextWrap.getActivity().startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), noAppMessage);
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final boolean fromGallery = requestCode == REQUEST_GALLERY;
        final Uri target = outPutUri;
        final CropOptions crop = cropOptions;
        final CompressConfig compress = compressConfig;
        if (showCompressDialog && compress != null && !contextWrap.getActivity().isFinishing()) {
            progressDialog = ProgressDialog.show(contextWrap.getActivity(), null, "正在压缩照片...", true, false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                TImage image = null;
                try {
                    Bitmap bitmap = fromGallery ? decodeGallery(data, crop) : decodeCapture(data);
                    // This is a fixed centre crop done here without any screen for the user, and
                    // withOwnCrop is never read. TakePhoto instead opens a crop screen, its own or
                    // another app's as withOwnCrop chooses, where the user picks the area.
                    bitmap = cropAndScale(bitmap, crop);
                    File original = outputFile(target);
                    writeJpeg(bitmap, original, 95);
                    image = new TImage(original.getAbsolutePath());
                    if (compress != null) {
                        compress(bitmap, original, compress, image);
                    }
                    deliver(image, null);
                } catch (Exception e) {
                    deliver(image, e.getMessage() == null ? "图片处理失败" : e.getMessage());
                }
            }
        }, "TakePhoto").start();
    }

    private void deliver(final TImage image, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
                if (error == null) {
                    listener.takeSuccess(TResult.of(image));
                } else {
                    listener.takeFail(TResult.of(image), error);
                }
            }
        });
    }

    // ---------------------------------------------------------------- decoding

    private Bitmap decodeGallery(Intent data, CropOptions crop) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            throw new IOException("没有选中图片");
        }
        // Copied to a private file first so the EXIF orientation can be read on every API level.
        Activity activity = contextWrap.getActivity();
        File source = new File(activity.getCacheDir(), "takephoto_source.tmp");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        try {
            OutputStream out = new FileOutputStream(source);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("不是有效的图片");
            }
            int wanted = DEFAULT_DECODE_SIZE;
            if (crop != null && (crop.getOutputX() > 0 || crop.getOutputY() > 0)) {
                wanted = Math.max(crop.getOutputX(), crop.getOutputY());
            }
            int sample = 1;
            while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= wanted) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("不是有效的图片");
            }
            int degrees = rotationOf(source);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } finally {
            //noinspection ResultOfMethodCallIgnored
            source.delete();
        }
    }

    private static int rotationOf(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap decodeCapture(Intent data) throws IOException {
        Bundle extras = data == null ? null : data.getExtras();
        Object bitmap = extras == null ? null : extras.get("data");
        if (!(bitmap instanceof Bitmap)) {
            throw new IOException("拍照失败");
        }
        return (Bitmap) bitmap;
    }

    // ---------------------------------------------------------------- crop / compress

    /** Centre crop to aspectX:aspectY, then scale to outputX x outputY (each step only when set). */
    private static Bitmap cropAndScale(Bitmap bitmap, CropOptions crop) {
        if (crop == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float aspect = 0;
        if (crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            aspect = crop.getAspectX() / (float) crop.getAspectY();
        } else if (crop.getOutputX() > 0 && crop.getOutputY() > 0) {
            aspect = crop.getOutputX() / (float) crop.getOutputY();
        }
        if (aspect > 0) {
            int cropWidth = width;
            int cropHeight = Math.round(width / aspect);
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = Math.round(height * aspect);
            }
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        }
        if (crop.getOutputX() > 0 && crop.getOutputY() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, crop.getOutputX(), crop.getOutputY(), true);
        }
        return bitmap;
    }

    /**
     * Lowers the JPEG quality in steps of 10 until the file fits maxSize (down to quality 10), writing it next to the
     * original as compress_<name>. Without enableReserveRaw the original file is removed afterwards.
     */
    private static void compress(Bitmap bitmap, File original, CompressConfig config, TImage image) throws IOException {
        if (!config.isEnableQualityCompress()) {
            image.setCompressPath(original.getAbsolutePath());
            image.setCompressed(false);
            return;
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File compressed = new File(original.getParentFile(), "compress_" + original.getName());
        FileOutputStream out = new FileOutputStream(compressed);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        image.setCompressPath(compressed.getAbsolutePath());
        image.setCompressed(true);
        if (!config.isEnableReserveRaw()) {
            //noinspection ResultOfMethodCallIgnored
            original.delete();
        }
    }

    private File outputFile(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return new File(contextWrap.getActivity().getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建目录 " + parent);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}

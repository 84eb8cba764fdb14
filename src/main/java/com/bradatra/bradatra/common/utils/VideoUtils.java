package com.bradatra.bradatra.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * Picking and playing videos through the apps installed on the device.
 */
public class VideoUtils {

    /**
     * Lets the user pick a video from the media store. The result arrives in the activity's
     * onActivityResult with requestCode; its data is the content uri of the video.
     */
    public static void pickVideo(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(e.getMessage());
        }
    }

    /**
     * Plays the video at path in a video player app. path is a web address, a content uri or a
     * local file; a local file is handed over by its media-store uri when it has one.
     */
    public static void playVideo(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("content://")) {
            uri = Uri.parse(path);
        } else {
            uri = getMediaStoreUri(context, path);
            if (uri == null) {
                uri = Uri.fromFile(new File(path));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No player installed, or a file uri refused by the system.
            ToastUtil.showShort(e.getMessage());
        }
    }

    private static Uri getMediaStoreUri(Context context, String filePath) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + "=?",
                    new String[]{filePath},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

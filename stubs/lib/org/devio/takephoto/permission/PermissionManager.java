/* Stand-in for TakePhoto 4.1's PermissionManager (not served by the registry): which runtime permissions a TakePhoto
 * call needs, asking for the missing ones, and resuming the waiting call once they are granted. */
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    public static final int REQUEST_CODE_PERMISSIONS = 0x7C10;

    public enum TPermissionType {
        /** Every permission the call needs is granted. */
        GRANTED,
        /** Permissions were requested; the call should not run now. */
        WAIT,
        /** The call needs no permission. */
        NOT_NEED,
        /** A permission the call needs was refused. */
        DENIED
    }

    /**
     * Camera picks need CAMERA when the app declares it (the camera intent is refused to an app that declares CAMERA
     * without holding it); gallery picks read through the returned content Uri and need nothing. Missing permissions
     * are requested from the activity and WAIT is returned.
     */
    public static TPermissionType checkPermission(@NonNull TContextWrap contextWrap, @NonNull Method method) {
        Activity activity = contextWrap.getActivity();
        List<String> needed = new ArrayList<>();
        if (method.getName().startsWith("onPickFromCapture") && isDeclared(activity, Manifest.permission.CAMERA)) {
            needed.add(Manifest.permission.CAMERA);
        }
        if (needed.isEmpty()) {
            return TPermissionType.NOT_NEED;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : needed) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return TPermissionType.WAIT;
    }

    /**
     * Reads the answer to the request made by checkPermission: GRANTED or DENIED; NOT_NEED for answers to other
     * requests.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return TPermissionType.NOT_NEED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /**
     * After the answer: a granted call that waited (invokeParam) runs now; a refused one fails to the listener.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.takeFail(TResult.of(null), e.getMessage());
            }
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(TResult.of(null), "没有相机权限");
        }
    }

    private static boolean isDeclared(Activity activity, String permission) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Starts the system camera to save a photo at a given path, requesting the camera permission
 * instead when it is missing, and asks for storage permissions on demand.
 */
package cn.cyletra.card.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * 拍照和权限
 */
public class AACamera {

    /**
     * 拍照权限的请求码, 调用者在 onRequestPermissionsResult 中处理
     */
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_STORAGE = 7;

    /**
     * 拍照, 照片保存到 path, 结果以 requestCode 返回; 没有拍照权限时先申请
     */
    public static void cameraMethod(Activity activity, int requestCode, String path) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // No photo is taken on this call; once the user answers the request, the caller has to
            // call cameraMethod again.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full photo to this file instead of returning
        // a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 没有读写权限时申请
     */
    public static void checkStoragePer(Activity activity) {
        // Only the write permission is checked, but read and write are requested together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }
}

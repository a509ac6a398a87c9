/*
 * Wraps xUtils3 for HTTP POST, file download and image binding. Post and DownLoadFile both build
 * their RequestParams in getParams, which sends each non-null map value as a string body
 * parameter. DownLoadFile also sets a save path before posting. The image methods bind a path or
 * URL to an ImageView and show either a drawable resource the caller gives or a light gray colour
 * while the image loads and when it fails.
 */
package cn.cyletra.card.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * xUtils3 网络请求和图片加载
 */
public class Xutils {

    /**
     * POST 请求, 参数值都按字符串发送, map 为 null 时不带参数
     */
    public static void Post(String url, Map<String, Object> map, Callback.CommonCallback<String> callback) {
        // The response reaches the caller only through callback.
        x.http().post(getParams(url, map), callback);
    }

    /**
     * 下载文件到 savePath
     */
    public static void DownLoadFile(String url, Map<String, Object> map, String savePath, Callback.ProgressCallback<File> callback) {
        RequestParams params = getParams(url, map);
        params.setSaveFilePath(savePath);
        // With auto-rename off, the file is kept at savePath as given.
        params.setAutoRename(false);
        x.http().post(params, callback);
    }

    private static RequestParams getParams(String url, Map<String, Object> map) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // 值为 null 的参数不发送
                if (entry.getValue() != null) {
                    // String.valueOf turns, for example, Integer 5 into "5", so every value is
                    // sent as text.
                    params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return params;
    }

    /**
     * 网络图片, 加载中和失败时显示 placeholder
     */
    public static void displayImage(String url, ImageView imageView, int placeholder, Context context) {
        // The same resource id serves as both the loading image and the failure image.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(placeholder)
                .setFailureDrawableId(placeholder)
                .build();
        x.image().bind(imageView, url, options);
    }

    /**
     * 本地图片
     */
    public static void displayImage(String path, ImageView imageView, Context context) {
        x.image().bind(imageView, path, getOptions(false));
    }

    /**
     * 网络或本地图片, circular 为 true 时显示圆形 (头像)
     */
    public static void display(ImageView imageView, String path, boolean circular) {
        x.image().bind(imageView, path, getOptions(circular));
    }

    public static void setImageByPath(Context context, ImageView imageView, String url) {
        x.image().bind(imageView, url, getOptions(false));
    }

    /**
     * 灰色占位图
     */
    private static ImageOptions getOptions(boolean circular) {
        // Each call builds a new ImageOptions. The circular flag is the only setting that differs
        // between callers.
        return new ImageOptions.Builder()
                .setLoadingDrawable(new ColorDrawable(Color.LTGRAY))
                .setFailureDrawable(new ColorDrawable(Color.LTGRAY))
                .setCircular(circular)
                .build();
    }
}

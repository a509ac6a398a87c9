/*
 * Builds file paths under the app-specific external files directory, taken from the xUtils
 * application context and created when missing.
 */
package cn.cyletra.card.utils;

import org.xutils.x;

import java.io.File;

/**
 * 文件目录
 */
public class AAPath {

    /**
     * 应用的外部文件目录 (不存在时创建), 结尾不带分隔符
     */
    public static String getRootPath() {
        File dir = x.app().getExternalFilesDir(null);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 照片文件的完整路径
     */
    public static String getPathPhoto(String fileName) {
        return getRootPath() + File.separator + fileName;
    }
}

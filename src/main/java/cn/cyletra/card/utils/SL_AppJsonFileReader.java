/*
 * Reads a whole file from the app's assets into a UTF-8 string.
 */
package cn.cyletra.card.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SL_AppJsonFileReader {

    /**
     * 读取 assets 下的文件内容 (UTF-8); 出错时返回 ""
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until read returns -1 and decodes only at the end, so a
            // multi-byte character split across chunks is still decoded whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Resolves an image Uri to a file path. File Uris give their path directly, external-storage and
 * media document Uris are mapped through their document id, and any other Uri is looked up in the
 * content resolver's data column.
 */
package cn.cyletra.card.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class AAImageUtil {

    /**
     * Uri (file, content 或文档 Uri) 转本地文件路径, 无法转换时返回 null
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // 文档 id 形如 "primary:DCIM/a.jpg" 或 "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // For "primary:DCIM/a.jpg" the part after the colon is appended to the external
                // storage root, giving a path ending in /DCIM/a.jpg.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // For "image:123" the number 123 is matched against _id in the external files
                // table.
                return getDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{split[1]});
            }
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            // Only the first row is read; no row, a null cursor or any query error give null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

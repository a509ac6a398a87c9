/*
 * Returns the installed app's versionCode as text, read from the package manager under the app's
 * own package name.
 */
package cn.cyletra.card.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AAMethod1 {

    /**
     * 应用的 versionCode; 取不到时返回 ""
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

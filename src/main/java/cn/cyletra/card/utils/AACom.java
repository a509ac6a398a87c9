/*
 * Holds one shared Gson instance and helpers that read the trimmed text of a view found by id in
 * an Activity and test it for emptiness. The id must name an EditText or TextView respectively,
 * otherwise the cast throws.
 */
package cn.cyletra.card.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

public class AACom {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * EditText 的内容 (去掉首尾空格)
     */
    public static String getStrFrEdit(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString().trim();
    }

    /**
     * TextView 的内容 (去掉首尾空格)
     */
    public static String getStrFrTv(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    public static boolean isEditEmpty(Activity activity, int id) {
        // Text made only of spaces counts as empty because it is trimmed before the check.
        return TextUtils.isEmpty(getStrFrEdit(activity, id));
    }

    public static boolean isTvEmpty(Activity activity, int id) {
        return TextUtils.isEmpty(getStrFrTv(activity, id));
    }
}

/*
 * Reads and writes simple values in the one private preferences file named by
 * AAConstants.SHARE_TEMP_TAG. Each method opens that file from the Context it is given, so no
 * setup or call order is needed. Writes use commit, which saves synchronously and returns whether
 * the write succeeded. When a key is missing, the default depends on the method: an empty string,
 * "0", false or true.
 */
package cn.cyletra.card.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cyletra.card.Bean.LoginResult;

import com.google.gson.Gson;

public class AASharedPre {

    /**
     * Removes every key in the file, login data included, so isLogin is false afterwards; an
     * exception here is printed and swallowed.
     */
    public static void clearShare(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLoginName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(AAConstants.LoginName, "");
    }

    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(AAConstants.UserId, "");
    }

    //是否登录,UserId为空是false
    public static boolean isLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context
                .MODE_PRIVATE);
        return !sharedPreferences.getString(AAConstants.UserId, "").equals("");
    }

    /**
     * When nothing is stored, Gson parses "" and returns null, so callers must handle null; stored
     * text that is not valid JSON throws from Gson.
     */
    public static LoginResult getLoginResult(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        String loginR = sharedPreferences.getString(AAConstants.LoginResult, "");
        return new Gson().fromJson(loginR, LoginResult.class);
    }

    public static String getShopAuthState(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG, Context
                .MODE_PRIVATE);
        // Returns "0" when no state has been saved.
        return sharedPreferences.getString(AAConstants.shop_auth_state, "0");
    }

    public static String getStrFrTemp(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * commit blocks until the value is written; a false return means it was not saved.
     */
    public static boolean setStrToTemp(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        return sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as false here, while getDefTrueBoolFrTemp reads it as true, so the two
     * can disagree on the same unset key.
     */
    public static boolean getBoolFrTemp(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean getDefTrueBoolFrTemp(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, true);
    }

    /**
     * Writes synchronously like setStrToTemp and returns commit's success flag.
     */
    public static boolean setBoolToTemp(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AAConstants.SHARE_TEMP_TAG,
                Context.MODE_PRIVATE);
        return sharedPreferences.edit().putBoolean(key, value).commit();
    }
}

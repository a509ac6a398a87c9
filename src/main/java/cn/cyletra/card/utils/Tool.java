/*
 * Static helpers used across the app: request signing with an MD5 digest, quantity parsing and
 * form checks, toasts, drop-down popup windows of which the newest is kept for later closing, dp
 * conversion and network state. The share flow lets the user pick WeChat, WeChat Moments or QQ in
 * a list dialog and then shares through ShareSDK, reporting the result in a toast.
 */
package cn.cyletra.card.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import cn.cyletra.card.Bean.ShareBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 工具类: 请求签名, 弹窗, 校验, 分享
 */
public class Tool {

    /**
     * 搜索类别, 第 i 项对应搜索类型 i+1 (4 为方案)
     */
    public static String[] shnagpinleibie = {"产品", "模板", "订单", "方案"};

    /**
     * Appended at the end of the signed text; it is never put into the returned parameters.
     */
    private static final String SIGN_KEY = "card_sign_key";

    /**
     * 最后一次创建的弹窗
     */
    private static PopupWindow popupWindow;

    /**
     * 请求签名: 原参数不变, 加上 timestamp 和 sign
     * (按键名排序拼接 key=value&, 末尾加 key=签名密钥, 取 MD5)
     */
    public static Map<String, Object> signData(Map<String, Object> map) {
        // Works on a copy, so the caller's map gets neither timestamp nor sign.
        Map<String, Object> result = new HashMap<>(map);
        result.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder sb = new StringBuilder();
        // The TreeMap orders keys alphabetically and timestamp is already present, so it is signed
        // too: {b=2, a=1} at time 1000 signs a=1&b=2&timestamp=1000& followed by the key part.
        for (Map.Entry<String, Object> entry : new TreeMap<>(result).entrySet()) {
            // Null values are left out of the signed text but stay in the returned map.
            if (entry.getValue() != null) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(SIGN_KEY);
        result.put("sign", md5(sb.toString()));
        return result;
    }

    private static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0..255 so %02x prints two lowercase hex digits;
                // byte -1 becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The count that a quantity field holds, 0 when it holds none (empty, or beyond an int). */
    public static int toCount(String text) {
        try {
            // Surrounding spaces are trimmed and a sign is accepted, so " 12 " gives 12 and "-3"
            // gives -3.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 铺满锚点下方的弹窗
     */
    public static PopupWindow creatPopWindow(Activity activity, View contentView, View anchor) {
        return showPop(contentView, anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 搜索类别弹窗
     */
    public static void creatPopWindowSearch(Activity activity, View contentView, View anchor) {
        showPop(contentView, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 卡片尺寸弹窗, 与锚点同宽
     */
    public static void creatPopCardSize(Activity activity, View contentView, View anchor) {
        // getWidth is the laid-out width, so this has to run after the anchor's layout, otherwise
        // the width is 0.
        showPop(contentView, anchor, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static PopupWindow showPop(View contentView, View anchor, int width, int height) {
        // true makes the popup focusable so it receives keys such as back; the static field is
        // replaced on every call, so dismissPopWindow reaches only the newest popup.
        popupWindow = new PopupWindow(contentView, width, height, true);
        // 有背景时点击外部才会关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * 关闭最后一次创建的弹窗
     */
    public static void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 is 4.5, becomes 5.0 and gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 是否联网
     */
    public static boolean getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Uri 转文件路径, 无法转换时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        return AAImageUtil.getImageAbsolutePath(context, uri);
    }

    /**
     * 手机号: 1 开头 11 位
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so 11 digits starting 13 through 19 pass, while a
        // second digit of 0 to 2 or any extra character fails.
        return mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码: 6-20 位, 不含空白
     */
    public static boolean isPassword(String password) {
        // Any non-whitespace characters count, so "abc123" passes and "abc 12" fails.
        return password.matches("\\S{6,20}");
    }

    /**
     * 身份证: 15 位数字, 或 18 位且校验位正确
     */
    public static boolean isVaildIdCard(String idCard) {
        // 15-digit numbers are accepted on length and digits alone, with no check digit.
        if (idCard.matches("\\d{15}")) {
            return true;
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // The pattern above ensures the first 17 characters are digits, so charAt(i) - '0' gives 0
        // to 9.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weight[i];
        }
        // sum % 11 indexes the check string and the last character is upper-cased first, so when
        // sum % 11 is 2 it must be X or x.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 分享商品图片
     */
    public static void showShare(Activity activity, ShareBean shareBean) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(activity.getString(R.string.app_name));
        params.setText(activity.getString(R.string.app_name));
        params.setImageUrl(shareBean.getShareImageUrl());
        selectPlatform(activity, params);
    }

    /**
     * 分享邀请码
     */
    public static void showShare(Activity activity, String inviteCode) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle("卡部落邀请码分享");
        params.setText(inviteCode);
        selectPlatform(activity, params);
    }

    /**
     * 选择分享平台后分享
     */
    private static void selectPlatform(final Activity activity, final Platform.ShareParams params) {
        // items and names line up by index, so which picks the label and the ShareSDK platform
        // name together; index 2 is QQ.
        final String[] items = {"微信", "微信朋友圈", "QQ"};
        final String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShareSDK.initSDK(activity, Constant.AppKey.SHARE_SDK_APPKEY);
                Platform platform = ShareSDK.getPlatform(activity, names[which]);
                // When the chosen app is not installed, a toast names it and nothing is shared.
                if (!platform.isClientValid()) {
                    String client = which == 2 ? "QQ" : "微信";
                    showToast(activity, client + "未安装,请先安装" + client);
                    return;
                }
                // Each callback posts its toast through toastOnUi, so it shows on the UI thread
                // whatever thread ShareSDK calls from.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                        toastOnUi(activity, "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        toastOnUi(activity, "分享失败,请重新分享");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        toastOnUi(activity, "分享被取消");
                    }
                });
                platform.share(params);
            }
        }).show();
    }

    private static void toastOnUi(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity, msg);
            }
        });
    }
}

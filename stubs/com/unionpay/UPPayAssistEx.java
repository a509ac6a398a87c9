// Stand-in for the UnionPay payment control (not served by any registry). There is no payment
// control here, so a payment is never made: startPay starts UPPayResultActivity for result, which
// at once answers the calling Activity's onActivityResult with the extra "pay_result" = "cancel".
// Only a test may change the answer, through setPayResultForTest. A "success" is first reported to
// the app's server at its UnionPay notify address, with the tn (the server's trade number) as
// tradeNo, as UnionPay's own servers report a paid order to the merchant's server.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.cyletra.card.constant.Constant;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    static String sPayResult = "cancel";

    /** For tests only: the "pay_result" that later payments answer ("success", "fail" or "cancel"). */
    public static void setPayResultForTest(String payResult) {
        sPayResult = payResult;
    }

    public static void startPay(final Activity activity, String spId, String sysProvider, final String tn, String mode) {
        if (!"success".equals(sPayResult)) {
            activity.startActivityForResult(new Intent(activity, UPPayResultActivity.class), REQUEST_PAY);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection call = (HttpURLConnection) new URL(Constant.Url.UNION_PAY_NOTIFY).openConnection();
                    call.setDoOutput(true);
                    call.getOutputStream().write(("tradeNo=" + URLEncoder.encode(tn, "UTF-8")).getBytes("UTF-8"));
                    call.getResponseCode();
                    call.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivityForResult(new Intent(activity, UPPayResultActivity.class), REQUEST_PAY);
                    }
                });
            }
        }).start();
    }

    /** Nothing can be installed here; the next startPay answers as before. */
    public static void installUPPayPlugin(Context context) {
    }
}

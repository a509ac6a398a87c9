// Stand-in for the UnionPay payment control (not served by any registry). There is no payment
// control here, so a payment is never made: startPay starts UPPayResultActivity for result, which
// at once answers the calling Activity's onActivityResult with the extra "pay_result" = "cancel".
// Only a test may change the answer, through setPayResultForTest.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    static String sPayResult = "cancel";

    /** For tests only: the "pay_result" that later payments answer ("success", "fail" or "cancel"). */
    public static void setPayResultForTest(String payResult) {
        sPayResult = payResult;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, UPPayResultActivity.class), REQUEST_PAY);
    }

    /** Nothing can be installed here; the next startPay answers as before. */
    public static void installUPPayPlugin(Context context) {
    }
}

// Stand-in for the UnionPay payment control (not served by any registry): the screen startPay
// opens. It sets the result extra "pay_result" (see UPPayAssistEx) and finishes at once.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UPPayResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.sPayResult));
        finish();
    }
}

// Stand-in for the old WeChat SDK (not served by any registry). There is no WeChat app here, so a
// payment is never made: sendReq(PayReq) starts <package>.wxapi.WXPayEntryActivity at once with
// the answer errCode -2 (cancelled by the user) in the extra "wxpay_errCode", and handleIntent
// hands that answer to the handler's onResp. Only a test may change the answer, through
// setPayErrCodeForTest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "wxpay_errCode";

    private static int sPayErrCode = -2;

    /** For tests only: the errCode that later payments answer (0 = paid, -1 = failed, -2 = cancelled). */
    public static void setPayErrCodeForTest(int errCode) {
        sPayErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {

        private final Context mContext;

        Api(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, sPayErrCode);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
            handler.onResp(resp);
            return true;
        }
    }
}

// Stand-in for the old WeChat SDK (not served by any registry). There is no WeChat app here, so a
// payment is never made: sendReq(PayReq) starts <package>.wxapi.WXPayEntryActivity at once with
// the answer errCode -2 (cancelled by the user) in the extra "wxpay_errCode", and handleIntent
// hands that answer to the handler's onResp, when the API that reads it was created with the app id
// of the one that paid (as WeChat answers only the app that asked). Only a test may change the
// answer, through setPayErrCodeForTest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String EXTRA_ERR_CODE = "wxpay_errCode";
    private static final String EXTRA_APP_ID = "wxpay_appId";

    private static int sPayErrCode = -2;

    /** For tests only: the errCode that later payments answer (0 = paid, -1 = failed, -2 = cancelled). */
    public static void setPayErrCodeForTest(int errCode) {
        sPayErrCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {

        private final Context mContext;
        private final String mAppId;

        Api(Context context, String appId) {
            mContext = context;
            mAppId = appId;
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
            intent.putExtra(EXTRA_APP_ID, mAppId);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE) || !mAppId.equals(intent.getStringExtra(EXTRA_APP_ID))) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
            handler.onResp(resp);
            return true;
        }
    }
}

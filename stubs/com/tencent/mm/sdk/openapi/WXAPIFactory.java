// Stand-in for the old WeChat SDK (not served by any registry). There is no WeChat app here, so a
// payment is never made: sendReq(PayReq) starts <package>.wxapi.WXPayEntryActivity at once with
// the answer errCode -2 (cancelled by the user) in the extra "wxpay_errCode", and handleIntent
// hands that answer to the handler's onResp, when the API that reads it was created with the app id
// of the one that paid (as WeChat answers only the app that asked). Only a test may change the
// answer, through setPayErrCodeForTest. A paid answer is first reported to the app's server at its
// WeChat notify address, with the prepay id (the server's trade number) as tradeNo, as WeChat Pay's
// own servers report a paid order to the merchant's server before the app hears of it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.cyletra.card.constant.Constant;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
            final Intent intent = new Intent();
            intent.setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, sPayErrCode);
            intent.putExtra(EXTRA_APP_ID, mAppId);
            if (sPayErrCode != 0) {
                mContext.startActivity(intent);
                return true;
            }
            final String tradeNo = ((PayReq) req).prepayId;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyPaid(tradeNo);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mContext.startActivity(intent);
                        }
                    });
                }
            }).start();
            return true;
        }

        /** Reports the paid trade to the server's WeChat notify address; its answer is not read. */
        private void notifyPaid(String tradeNo) {
            try {
                HttpURLConnection call = (HttpURLConnection) new URL(Constant.Url.WEI_XIN_NOTIFY).openConnection();
                call.setDoOutput(true);
                call.getOutputStream().write(("tradeNo=" + URLEncoder.encode(tradeNo, "UTF-8")).getBytes("UTF-8"));
                call.getResponseCode();
                call.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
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

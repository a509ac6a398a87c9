/*
 * Shows the total of the order held by MyAppli and lets the user pay it through the WeChat SDK or
 * the UnionPay plugin, then routes the user on by result. Each pay button posts the order number
 * and a pay code, signed with Tool.signData, to the GET_PAY_PRAM endpoint. For WeChat the reply's
 * data fields fill a PayReq sent through the registered IWXAPI; for UnionPay the reply's tn starts
 * the plugin, whose outcome returns to onActivityResult. A success there notifies UNION_PAY_NOTIFY
 * and moves on. The back icon and the hardware back key share one routing rule based on the "type"
 * extra and the order source.
 */
package cn.cyletra.card.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 支付界面
 */
public class PayOrderActivity extends AppCompatActivity {

    /**
     * Created and registered with the app id in onCreate; getWXPayPram sends through it, so
     * registration must come first.
     */
    private IWXAPI api;// 微信api
    /**
     * Order source from MyAppli, compared with ORDER_SROUCE[0] and ORDER_SROUCE[2] to pick the
     * screen that back returns to.
     */
    private String orderFormWhere;
    private TextView wei_xin_pay_tv;// 微信支付
    private TextView yin_lian_pay_tv;// 银联支付
    private ImageView pay_back_iv;// 返回
    private TextView tv_zhi_fu_toatal_count;// 支付总金额

    /**
     * Taken from MyAppli in initView; when it is null no listeners are attached, so neither pay
     * method can run.
     */
    private OrdersBean.DataEntity.RowsEntity payOrder;//支付订单

    /**
     * Set to the instance being shown in initView; nothing in this class clears it.
     */
    public static PayOrderActivity ACTIVITY_INSTANCE;
    private String serverMode="00";

    /**
     * Matched case-insensitively against the plugin's "pay_result" extra in onActivityResult.
     */
    private String R_SUCCESS = "success";
    private String R_FAIL = "fail";
    private String R_CANCEL = "cancel";

    /**
     * The "type" intent extra; the value "download" makes back just close this screen instead of
     * opening another one.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        api = WXAPIFactory.createWXAPI(this, Constant.AppKey.WEIXIN_APPID, true);
        api.registerApp(Constant.AppKey.WEIXIN_APPID);
        Intent intent = getIntent();
        // Without an intent, type stays null and back always goes through the order-source
        // routing.
        if(intent != null){
            type = intent.getStringExtra("type");
        }
        initView();
    }


    private void initView() {
        ACTIVITY_INSTANCE =this;
        MyAppli appli = (MyAppli) getApplication();
        orderFormWhere = appli.getOrderSrouce();//获取下单来源
        payOrder = appli.getPayOrder();
        if(payOrder != null){
            pay_back_iv = (ImageView) findViewById(R.id.pay_back_iv);
            tv_zhi_fu_toatal_count = (TextView) findViewById(R.id.tv_zhi_fu_toatal_count);
            tv_zhi_fu_toatal_count.setText(String.valueOf("￥"+payOrder.getOrderAmount()));
            wei_xin_pay_tv = (TextView) findViewById(R.id.wei_xin_pay_tv);
            yin_lian_pay_tv = (TextView) findViewById(R.id.yin_lian_pay_tv);

            pay_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if ("download".equals(type)) {
                        finish();
                    }else{
                        // Routing example: a source equal to ORDER_SROUCE[0] opens
                        // ShopCartActivity, one equal to ORDER_SROUCE[2] opens MineCustomActivity,
                        // and any other value, null included, opens MineAllOrderActivity.
                        if (Constant.IntentName.ORDER_SROUCE[0].equals(orderFormWhere)) {
                            intent.setClass(PayOrderActivity.this, ShopCartActivity.class);
                        } else if (Constant.IntentName.ORDER_SROUCE[2].equals(orderFormWhere)) {
                            intent.setClass(PayOrderActivity.this, MineCustomActivity.class);
                        } else {
                            intent.setClass(PayOrderActivity.this, MineAllOrderActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            });


            wei_xin_pay_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weiXinPay();
                }
            });

            yin_lian_pay_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unionPay();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the value of KeyEvent.KEYCODE_BACK; the branch repeats the back icon's routing.
        if (keyCode == 4) { //点击回退键
            Intent intent = new Intent();
            if ("download".equals(type)) {
                finish();
            }else{
                if (Constant.IntentName.ORDER_SROUCE[0].equals(orderFormWhere)) {
                    intent.setClass(this, ShopCartActivity.class);
                } else if (Constant.IntentName.ORDER_SROUCE[2].equals(orderFormWhere)) {
                    intent.setClass(this, MineCustomActivity.class);
                } else {
                    intent.setClass(this, MineAllOrderActivity.class);
                }
                startActivity(intent);
                finish();
            }

        }
        // Every key, back included, reports false, so this method never marks the event as
        // consumed.
        return false;
    }


    /**
     * 调用微信拉起支付
     */
    private void getWXPayPram(JSONObject jsonData) throws JSONException {
        // Each server field is read before sendReq, so a missing key throws JSONException and no
        // partial request is sent.
        PayReq payReq = new PayReq();
        payReq.appId = jsonData.getString("appid");
        payReq.partnerId = jsonData.getString("partnerid");
        payReq.prepayId = jsonData.getString("prepayid");
        payReq.packageValue = jsonData.getString("package");
        payReq.nonceStr = jsonData.getString("noncestr");
        payReq.timeStamp = jsonData.getString("timestamp");
        payReq.extData = "app data"; // optional
        payReq.sign = jsonData.getString("sign");
        api.sendReq(payReq);
    }

    /**
     * 获取支付接口返回的交易码
     * @param json
     * @throws JSONException
     */
    private void getTrade(JSONObject json) throws JSONException {
        // "transport" holds a JSON object encoded as a string, so it is parsed a second time to
        // reach tradeNo, which is only logged.
        String transtport = json.getString("transport");
        JSONObject jsonObject = new JSONObject(transtport);
        String tradeNO = jsonObject.getString("tradeNo");
        Log.i("card", "服务器返回的交易码"+tradeNO);
    }

    /**
     * 微信支付
     */
    private void weiXinPay() {
        // The dialog is dismissed on both success and error.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String,Object> map = new HashMap<>();
        map.put("orderSn",payOrder.getOrderSn());
        // "wxpay" selects the pay channel on the shared GET_PAY_PRAM endpoint; unionPay sends
        // "unionpay" instead.
        map.put("payCode", "wxpay");
        Map<String, Object> keyValue = Tool.signData(map);// 数据签名
        Log.i("card", "orderSn:"+payOrder.getOrderSn());
        Xutils.Post(Constant.Url.GET_PAY_PRAM, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
               dialog.dismiss();
                Log.i("card","调用微信支付参数"+s);
                try {
                    JSONObject json = new JSONObject(s);
                    String data = json.getString("data");
                    // "data" is read before the code check, so a reply without it throws even when
                    // code is not 1; any code other than 1 is dropped without a message.
                    int code = json.getInt("code");
                    if(code == 1){
                        JSONObject jsonData = new JSONObject(data);
                        // The pay request is sent before getTrade, so a missing "transport" field
                        // is only printed and does not stop payment.
                        getWXPayPram(jsonData);
                        getTrade(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAToast.toastShow(PayOrderActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Unlike weiXinPay there is no code check and no loading dialog: any reply whose data holds a
     * "tn" starts the plugin.
     */
    private void unionPay() {
        Map<String,Object> map = new HashMap<>();
        map.put("orderSn",payOrder.getOrderSn());
        map.put("payCode", "unionpay");
        Map<String, Object> keyValue = Tool.signData(map);// 数据签名
        Log.i("card",  "银联支付参数"+payOrder.getOrderSn());
        Xutils.Post(Constant.Url.GET_PAY_PRAM, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card","银联支付："+s);
                try {
                    JSONObject json = new JSONObject(s);
                    String data = json.getString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    String tn = jsonObject.getString("tn");
                    // The plugin's outcome comes back through onActivityResult as the "pay_result"
                    // extra.
                    UPPayAssistEx.startPay(PayOrderActivity.this, null, null, tn, serverMode);
                    getTrade(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                AAToast.toastShow(PayOrderActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result without an intent is ignored and no message is shown.
        if (data == null) {
            return;
        }

        String result = data.getExtras().getString("pay_result");
        /*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        if (result.equalsIgnoreCase(R_SUCCESS)) {
            AAToast.toastShow(this," 支付成功！");
            // The server is told about a success before this screen closes. A paid export (fromXZ)
            // sets the pay flag, as WXPayEntryActivity does, and is downloaded on return; an order
            // goes on to DownContractActivity.
            notifyUion();
            // Payments from the export flow set MyAppli's pay flag and just close; any other
            // success opens DownContractActivity whether or not "result_data" is present.
            if (MyAppli.getInstance().isFromXZ()) {
                MyAppli.getInstance().setPay(true);
                finish();
            } else if (data.hasExtra("result_data")) {
                startActivity(new Intent(this, DownContractActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, DownContractActivity.class));
                finish();
            }
        } else if (result.equalsIgnoreCase(R_FAIL)) {
            AAToast.toastShow(this,"支付失败！");
        } else if (result.equalsIgnoreCase(R_CANCEL)) {
            AAToast.toastShow(this," 你已取消了本次订单的支付！ ");
        }
    }

    /**
     * 安装银联控件
     */
    private void insatllUion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您还没有安装银联支付控件，是否安装？");
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UPPayAssistEx.installUPPayPlugin(PayOrderActivity.this);
                        dialog.dismiss();
                        unionPay();
                    }
                });
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Reads the pay order from MyAppli again and posts its paySn as "tradeNo", signed, to
     * UNION_PAY_NOTIFY; the reply is only logged and errors are ignored.
     */
    private void notifyUion(){
        MyAppli appli = (MyAppli) getApplication();
        OrdersBean.DataEntity.RowsEntity payOrder = appli.getPayOrder();
        String tradeNo = payOrder.getPaySn();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tradeNo",  tradeNo);
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.UNION_PAY_NOTIFY,flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card", "通知服务器"+s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

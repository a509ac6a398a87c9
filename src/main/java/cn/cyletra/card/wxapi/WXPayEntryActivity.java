/*
 * Receives the WeChat payment result, through the SDK's intent dispatch, when the activity is
 * created or re-launched. onResp branches on the result code and on flags kept in the MyAppli
 * singleton (isFromXZ, the pay order and the order source). It finishes the static
 * PayOrderActivity instance and this activity, and may open a follow-up screen or post the trade
 * number to the server. It relies on PayOrderActivity having stored ACTIVITY_INSTANCE before
 * payment started.
 */
package cn.cyletra.card.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.DownContractActivity;
import cn.cyletra.card.activity.MineAllOrderActivity;
import cn.cyletra.card.activity.MineCustomActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.PayOrderActivity;
import cn.cyletra.card.activity.ShopCartActivity;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, Constant.AppKey.WEIXIN_APPID);
        // handleIntent parses the result carried by the intent and calls back onReq or onResp on
        // this handler.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest result
		// instead of the one that first created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {	
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
		int errCode = resp.errCode;
		
		// Codes other than 0, -1 and -2 match no branch, so the activity stays open.
		if(errCode==0){//支付成功
			
			boolean isFromXZ = MyAppli.getInstance().isFromXZ();
			if(isFromXZ){//来自续展
				// The pay flag is set for other screens to read; this branch does not notify the
				// server.
				MyAppli.getInstance().setPay(true);
				PayOrderActivity.ACTIVITY_INSTANCE.finish();
				WXPayEntryActivity.this.finish();
			}else{
				// notifyService only starts an asynchronous post, so the screens finish without
				// waiting for its reply.
				notifyService();				
				PayOrderActivity.ACTIVITY_INSTANCE.finish();				
				Intent intent = new Intent(this,DownContractActivity.class);
				this.startActivity(intent);
				WXPayEntryActivity.this.finish();	
			}
		}
		if(errCode==-1){//支付失败
			// Of the three branches, only this one resets isFromXZ.
			MyAppli.getInstance().setFromXZ(false);
			WXPayEntryActivity.this.finish();
		}
		if(errCode==-2){
			MyAppli appli = (MyAppli) getApplication();
			String orderSrouce = appli.getOrderSrouce();
			
			boolean isFromXZ = MyAppli.getInstance().isFromXZ();
			if(isFromXZ){//来自续展
				PayOrderActivity.ACTIVITY_INSTANCE.finish();			
				WXPayEntryActivity.this.finish();
			}else{
				// Calling equals on the constant handles a null order source: null,
				// ORDER_SROUCE[1] or any other value falls to MineAllOrderActivity.
				if(Constant.IntentName.ORDER_SROUCE[0].equals(orderSrouce)){
					startActivity(new Intent(this, ShopCartActivity.class));
				}else if(Constant.IntentName.ORDER_SROUCE[2].equals(orderSrouce)){
					startActivity(new Intent(this, MineCustomActivity.class));
				}else{
					startActivity(new Intent(this, MineAllOrderActivity.class));
				}			
				WXPayEntryActivity.this.finish();	
			}		
		}
	}
	/**
	 * Any key, not only back, sends the user to the screen chosen by order source and closes this
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		MyAppli appli = (MyAppli) getApplication();
		String orderSrouce = appli.getOrderSrouce();
		if(Constant.IntentName.ORDER_SROUCE[0].equals(orderSrouce)){
			startActivity(new Intent(this, ShopCartActivity.class));
		}else if(Constant.IntentName.ORDER_SROUCE[2].equals(orderSrouce)){
			startActivity(new Intent(this, MineCustomActivity.class));
		}else{
			startActivity(new Intent(this, MineAllOrderActivity.class));
		}			
		WXPayEntryActivity.this.finish();
		return false;
	}

	
	
	/**
	 * 通知服务器，设置订单支付状态
	 */
	private void notifyService(){
	
		// Builds a one-entry map with the pay order's paySn under tradeNo, signs it with
		// Tool.signData and posts it. Only a successful reply is logged; errors and cancellation
		// do nothing.
		MyAppli appli = (MyAppli) getApplication();
		OrdersBean.DataEntity.RowsEntity payOrder = appli.getPayOrder();
		String tradeNo = payOrder.getPaySn();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("tradeNo", tradeNo);
		Map<String, Object> flitmap = Tool.signData(map);
		Xutils.Post(Constant.Url.WEI_XIN_NOTIFY, flitmap, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException cancelledException) {
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				Log.i("card", "通知服务器"+result);
			}			
		});
		
	}

	/**
	 * status is not read; the call just finishes the activity.
	 */
	public void goOverPay(int status) {
		WXPayEntryActivity.this.finish();
	}
	
	
}

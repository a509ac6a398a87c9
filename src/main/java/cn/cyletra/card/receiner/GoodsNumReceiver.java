/*
 * Refreshes the shopping-cart badge count when a broadcast arrives. onReceive signs a request
 * carrying the stored mobile number and posts it through Xutils. The success callback checks for a
 * response code of 1, counts the goods-list entries, stores that number on the application object
 * and logs it. Other codes, JSON errors, network errors and cancellation leave the stored count
 * unchanged. The steps match CountNum.count() except for the trigger and the log line.
 */
package cn.cyletra.card.receiner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class GoodsNumReceiver extends BroadcastReceiver {

    /**
     * onReceive returns as soon as the request is queued; the count is set later on the callback,
     * not within the broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceManager manager = PreferenceManager.getInstance();
        String userMobile = manager.getUserMobile();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("mobile", userMobile);
        Map<String, Object> service = Tool.signData(paramsMap);
        Xutils.Post(Constant.Url.SHOP_CART_SHOW, service, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    // backCodeJson throws JSONException if the code field is missing or not an
                    // integer, and the catch below swallows it.
                    if (backCodeJson(result) == 1) {
                        int goodsNums = getCartNum(result);
                        MyAppli appli = MyAppli.getInstance();
                        appli.setShopCartNum(goodsNums);
                        // The log text says this is the broadcast-listener cart bubble count.
                        Log.i("card", "广播监听购物车气泡数量：" + goodsNums);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private int backCodeJson(String result) throws JSONException {
        int code = new JSONObject(result).getInt("code");
        return code;
    }

    /**
     * The data and goodsList fields are read as strings and parsed again, so nested objects and
     * JSON text in a string both work; {"data":{"goodsList":[a,b,c]}} yields 3.
     */
    private int getCartNum(String goodsInfo) throws JSONException {
        String data = new JSONObject(goodsInfo).getString("data");
        String goodsList = new JSONObject(data).getString("goodsList");
        JSONArray jsonArray = new JSONArray(goodsList);
        int length = jsonArray.length();
        return length;
    }

}

/*
 * Asks the server for the signed-in user's shopping cart and stores the number of goods-list
 * entries on the application object. count() builds a request from the stored mobile number, signs
 * it with Tool.signData and posts it through Xutils. The success callback stores a count only when
 * backCodeJson reads a code of 1, and then getCartNum does the counting. Errors, cancellation and
 * malformed JSON leave the stored count unchanged.
 */
package cn.cyletra.card.receiner;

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

public class CountNum {
    public static void count() {
        PreferenceManager manager = PreferenceManager.getInstance();
        String userMobile = manager.getUserMobile();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("mobile", userMobile);
        Map<String, Object> service = Tool.signData(paramsMap);
        // The post is asynchronous, so count() returns before the cart number is updated.
        Xutils.Post(Constant.Url.SHOP_CART_SHOW, service, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    // Any code other than 1 keeps the old count; a missing or non-integer code
                    // throws JSONException, which is caught below.
                    if (backCodeJson(result) == 1) {
                        int goodsNums = getCartNum(result);
                        MyAppli appli = MyAppli.getmInstance();
                        appli.setShopCartNum(goodsNums);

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

    private static int backCodeJson(String result) throws JSONException {
        int code = new JSONObject(result).getInt("code");
        return code;
    }

    /**
     * For {"code":1,"data":{"goodsList":[x,y]}} the result is 2, the array length, so each entry
     * counts once whatever quantity it holds.
     */
    private static int getCartNum(String goodsInfo) throws JSONException {
        String data = new JSONObject(goodsInfo).getString("data");
        String goodsList = new JSONObject(data).getString("goodsList");
        JSONArray jsonArray = new JSONArray(goodsList);
        int length = jsonArray.length();
        return length;
    }


}

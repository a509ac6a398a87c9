/*
 * Shows one product card's details. On create it reads the name, productId, type and fromwhere
 * extras, then posts a signed productInfo request; a successful reply fills the price labels, a
 * two-image carousel and an HTML description WebView. The loaded Product is kept in data for the
 * share button, and productId, userMobile and fromwhere feed the collect and add-to-cart requests.
 * The cart path goes through MyDialogFragment: showDialogFragment opens it, and its count comes
 * back through onCountChangeComplete, which posts the cart request. A GoogleApiClient built in
 * onCreate is connected in onStart and disconnected in onStop around an App Indexing view action.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.CardInfo;
import cn.cyletra.card.Bean.Product;
import cn.cyletra.card.Bean.ShareBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.fragment.MyDialogFragment;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.DensityUtil;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;
import cn.cyletra.card.view.AA_CycleImageView;
import cn.cyletra.card.view.AA_ImageCycle_Info;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 卡券的详情界面
 */
@ContentView(R.layout.activity_card_info)
public class CardInfoActivity extends BaseActivity implements MyDialogFragment.CountChangeListener {


    /**
     * Copied from the "type" extra. Only the value "aa" changes behaviour: it makes the quantity
     * dialog open as soon as the product loads.
     */
    String type;

    private TextView function_name_tv, card_class;
    private WebView webview;
    private ImageView back, search_iv, fenxiang;
    private AA_CycleImageView img_card;//轮播图
    private TextView price, m_price;//单价，市场价
    /**
     * Taken from the "productId" extra with a default of -1, so a missing extra is sent to the
     * server as the string "-1".
     */
    public long productId;
    private LinearLayout mark_price;
    public long getProductId() {
        return productId;
    }

    /**
     * Shared by both price labels. It always prints two decimals and at least one integer digit,
     * so 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private GoogleApiClient client;
    /**
     * userMobile is re-read from PreferenceManager right before each collect or cart request.
     * fromwhere comes from the intent and is sent as the "activity" field of the cart request; it
     * is null when that extra is absent.
     */
    String userMobile, fromwhere;
    /**
     * Stays null until a productInfo reply with code 1 arrives. The share button checks for null
     * before reading it.
     */
    Product data;

    /**
     * Carousel items. The list is cleared and refilled on each successful load so images do not
     * pile up, and the click listener indexes into it by position.
     */
    ArrayList<AA_ImageCycle_Info> Cimgs = new ArrayList<>();
    //轮播条目点击事件
    private AA_CycleImageView.ImageCycleViewListener mAdCycleViewListener = new AA_CycleImageView.ImageCycleViewListener() {

        @Override
        public void onImageClick(AA_ImageCycle_Info info, int position, View imageView) {
            AA_ImageCycle_Info ainfo = Cimgs.get(position);
        }

        //展示图片的方式
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Every carousel image URL is built by putting Constant.Url.BaseImg_URL in front of
            // the path stored in the item.
            Xutils.displayImage(Constant.Url.BaseImg_URL + imageURL, imageView, R.mipmap.xq_def, CardInfoActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注入view
        x.view().inject(this);
        // initView reads the extras and starts the network load. onStart only runs after onCreate
        // returns, so the client below exists before connect is called.
        initView();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * 初始化view
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        img_card = (AA_CycleImageView) findViewById(R.id.img_card);
        card_class = (TextView) findViewById(R.id.card_class);
        price = (TextView) findViewById(R.id.price);
        m_price = (TextView) findViewById(R.id.m_price);
        mark_price = (LinearLayout) findViewById(R.id.mark_price);

        fenxiang = (ImageView) findViewById(R.id.fenxiang);

        webview = (WebView) findViewById(R.id.webview);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        productId = intent.getLongExtra("productId", -1);
        type = intent.getStringExtra("type");
        fromwhere = intent.getStringExtra("fromwhere");
        // The title comes straight from the "name" extra, so it shows before the network reply
        // arrives.
        function_name_tv.setText(name);
        //得到卡券信息
        getCardInfoFromNet();
    }

    /**
     * 得到卡券的信息
     */
    private void getCardInfoFromNet() {
        // One loading dialog per request. onSuccess and onError each dismiss it, and onFinished
        // dismisses it again after either outcome.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<>();
        map.put("productId", productId + "");
        // Only the map returned by Tool.signData is posted, so any field must be put into map
        // before this call to be sent.
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.productInfo_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Cimgs.clear();
                dialog.dismiss();
                // The whole reply is parsed with the app's shared Gson. Only code 1 counts as
                // success; any other code leaves the screen unchanged and shows no message.
                CardInfo kfk = AACom.getGson().fromJson(result, CardInfo.class);
                if (kfk.getCode() == 1) {
                    data = kfk.getData();
                    // The selling price is the raw price times PreferenceManager.getNoPer(), while
                    // m_price shows the raw price. For example, a price of 120 with a factor of
                    // 0.85 shows "¥102.00" here and "¥120.00" below.
                    price.setText("¥" + df.format(data.getPrice() * PreferenceManager.getInstance().getNoPer()));
                    m_price.setText("¥" + df.format(data.getPrice()));
                    // The carousel always gets exactly two items, the zImg path first and the fImg
                    // path second.
                    AA_ImageCycle_Info info = new AA_ImageCycle_Info();
                    info.url = data.getzImg();
                    Cimgs.add(info);

                    AA_ImageCycle_Info infos = new AA_ImageCycle_Info();
                    infos.url = data.getfImg();
                    Cimgs.add(infos);
                    //开始轮播
                    img_card.setIsMainHeader();
                    img_card.setAutoCycle(true);
                    img_card.setImageResources(Cimgs, mAdCycleViewListener);

                    //显示HTMl代码
                    WebSettings setting = webview.getSettings();
                    // The wide viewport plus overview mode fit the page width to the screen, and
                    // SINGLE_COLUMN narrows the content to one column.
                    webview.setInitialScale(100);
                    setting.setUseWideViewPort(true);
                    setting.setLoadWithOverviewMode(true);
                    setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    // The default font size is set to 13 dp converted to pixels for this device,
                    // so the number passed grows with screen density.
                    int fontsize = DensityUtil.dp2px(CardInfoActivity.this, 13);
                    setting.setDefaultFontSize(fontsize);
                    // The description is inline HTML text, not a URL. It is loaded as UTF-8 with
                    // no base URL and no history URL.
                    webview.loadDataWithBaseURL(null, data.getproductDesc(), "text/html", "utf-8", null);

                    //类型为aa时直接弹出数量对话框
                    boolean aa = "aa".equals(type);
                    if (aa) {
                        showDialogFragment(null);
                    }
                }

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // A network failure dismisses the dialog and shows a retry alert; nothing on the
                // screen is filled.
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 收藏商品
     */
    private void collectProduct() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", userMobile);
        map.put("productId", productId + "");
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.collectProduct_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only code 1 gives feedback. Other codes show nothing, and an unparsable reply
                // only prints a stack trace.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "code" is missing, so such a reply counts as failure.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        AAToast.toastShow(CardInfoActivity.this, "添加收藏成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * One handler serves all six clicks. xUtils binds it through this annotation once
     * x.view().inject(this) has run in onCreate.
     */
    @Event(value = {R.id.lianxikefu, R.id.shoucang, R.id.gouwuche,
            R.id.addShopCar, R.id.back, R.id.search_iv},
            type = View.OnClickListener.class)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                //返回键
                finish();
                break;
            case R.id.addShopCar:
                //加入购物车
                if (judgeToLogin()) {
                    userMobile = PreferenceManager.getInstance().getUserMobile();
                    showDialogFragment(null);
                }
                break;
            case R.id.gouwuche:
                //购物车
                animStartActivity(new Intent(this, ShopCartActivity.class));
                finish();
                break;
            case R.id.shoucang:
                //收藏

                if (judgeToLogin()) {
                    userMobile = PreferenceManager.getInstance().getUserMobile();
                    collectProduct();
                }
                break;
            case R.id.lianxikefu:
                //联系客服
                try {
                    if (judgeToLogin()) {
                        connectSeller();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.search_iv:
                //分享
                ShareBean shareBean = new ShareBean();
                // Before the product loads, data is null and the ShareBean is shared without an
                // image URL.
                if (null != data) {
                    shareBean.setShareImageUrl(Constant.Url.BaseImg_URL + data.getMainImg());
                }
                Tool.showShare(this, shareBean);
                break;
        }
    }

    //弹出购物车商品数量对话框
    public void showDialogFragment(View view) {
        MyDialogFragment fragment = new MyDialogFragment();
        fragment.show(getSupportFragmentManager(), "loginDialog");
    }


    @Override
    public Boolean judgeToLogin() {
        // Reads the login flag from PreferenceManager. When logged out it starts LoginActivity and
        // returns false; otherwise it returns true.
        Boolean result = true;
        if (!PreferenceManager.getInstance().getIsLogn()) {//未登录
            animStartActivity(new Intent(this, LoginActivity.class));
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 从卡券详情发送
     */
    @Override
    public void onCountChangeComplete(int aa) {
        if (aa < 1) {
            AAToast.toastShow(CardInfoActivity.this, "添加购物车商品数量不能小于1");
        } else {
            //购物车添加商品啊
            userMobile = PreferenceManager.getInstance().getUserMobile();
            addCartShop(userMobile, productId + "", aa + "", CardInfoActivity.this);
            // The keyboard is hidden right after the request is posted, not when the reply
            // arrives.
            hideSoftKeyboard();
        }

    }

    /**
     * 点击确定按钮，将商品添加到购物车
     *
     * @param mobile    电话号码
     * @param productId 产品id
     * @param num       数量
     */
    public void addCartShop(String mobile, String productId, String num, final Activity context) {
        // The passed activity is used for the loading dialog and the toasts, while the error alert
        // and the broadcast go through this activity.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMsg("正在添加商品...");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("productId", productId);
        map.put("num", num);
        // fromwhere travels under the key "activity" and may be null.
        map.put("activity",fromwhere);
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.ADD_GOODS_TO_SHOP_CART, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "购物车" + result);
                // The reply is parsed into ApiResult, and its msg is shown whether the code is 1
                // or not, so the server supplies both the success and the failure text.
                ApiResult api = AACom.getGson().fromJson(result, ApiResult.class);
                if (api.getCode() == 1) {
                    //弹出商品添加成功提示
                    AAToast.toastShow(context, api.getMsg());
                    //发送广播，通知更改购物车商品数量
                    Intent fliter = new Intent("com.card.shop_cart_number");
                    sendBroadcast(fliter);
                } else {
                    AAToast.toastShow(context, api.getMsg());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, CardInfoActivity.this, "加入购物车失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }


    /**
     * App Indexing 使用的页面动作
     */
    public Action getIndexApiAction() {
        // A new Action is built on every call. onStart and onStop each get one with the same name,
        // URL and status, so start and end describe the same page view.
        Thing object = new Thing.Builder()
                .setName("CardInfo Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before start is called here, and in onStop end is called before
        // disconnect, so both index calls happen while the client is connected.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}

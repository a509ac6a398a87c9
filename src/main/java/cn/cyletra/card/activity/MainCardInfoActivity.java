/*
 * Shows one product. onCreate reads the name, productId and type extras, then fetches the product
 * by posting its signed id to the product-info URL. The reply fills the price, market price and a
 * fixed freight label, each formatted by df to two decimals, and loads the product description
 * HTML into the WebView. When type is "aa", the quantity dialog fragment opens at once. A count
 * reported through onCountChangeComplete goes to addCartShop, which posts the mobile, product id
 * and count to the cart URL and broadcasts a cart-count refresh on success.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.CardInfo;
import cn.cyletra.card.Bean.Product;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.fragment.MyDialogFragment;
import cn.cyletra.card.receiner.GoodsNumReceiver;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_card_main)
public class MainCardInfoActivity extends BaseActivity implements MyDialogFragment.CountChangeListener{
    /**
     * xUtils binds this handler to the listed ids after injection in onCreate; only ids that have
     * a case below do anything.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.back,R.id.lianxikefu,R.id.addShopCar,R.id.goBuy,R.id.sirendinzhi})
    private void click(View view){
        switch (view.getId()){
            case R.id.lianxikefu:
                try {
                    // The seller contact opens only when judgeToLogin returns true; any exception
                    // from either call is printed and swallowed, so the screen stays open.
                    if(judgeToLogin()){
                        connectSeller();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.addShopCar:
                animStartActivity(new Intent(MainCardInfoActivity.this, DingZhiActivity.class));
                break;
            case R.id.sirendinzhi:
                animStartActivity(new Intent(MainCardInfoActivity.this, ZiDingZhiActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private ImageView img_card,fenxiang;
    private TextView card_class;
    private TextView price,m_price;
    private LinearLayout mark_price;
    private TextView freight;
    /**
     * Exposes the product id read from the intent, which is -1 when the caller gave none.
     */
    public long getProductId() {
        return productId;
    }

    public long productId;
    private WebView webview;
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }
    private void initView(){
        back= (ImageView) findViewById(R.id.back);
        function_name_tv= (TextView) findViewById(R.id.function_name_tv);
        search_iv= (ImageView) findViewById(R.id.search_iv);
        img_card= (ImageView) findViewById(R.id.img_card);
        card_class= (TextView) findViewById(R.id.card_class);
        price= (TextView) findViewById(R.id.price);
        m_price = (TextView) findViewById(R.id.m_price);
        mark_price= (LinearLayout) findViewById(R.id.mark_price);
        freight= (TextView) findViewById(R.id.freight);

        fenxiang= (ImageView) findViewById(R.id.fenxiang);
        webview= (WebView) findViewById(R.id.webview);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        // -1 is the fallback when the productId extra is missing, and it is still posted to the
        // server as "-1".
        productId=intent.getLongExtra("productId",-1);
        type=intent.getStringExtra("type");
        function_name_tv.setText(name);
        search_iv.setVisibility(View.INVISIBLE);
        getCardInfoFromNet();
    }
    private void getCardInfoFromNet(){
        //产品id
        final LoadingDialog dialog = new LoadingDialog(MainCardInfoActivity.this);
        dialog.setMsg("正在处理数据...");
        Map<String,Object> map=new HashMap<>();
        // The id is sent as a string, e.g. 1005 becomes "1005".
        map.put("productId",productId+"");
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.productInfo_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                CardInfo cardInfo = AACom.getGson().fromJson(s, CardInfo.class);
                if(cardInfo.getCode()==1){
                    Product product=cardInfo.getData();
                    // df always prints two decimals, e.g. a price of 12.5 shows as ¥12.50 and 0
                    // shows as ¥0.00.
                    price.setText("¥"+df.format(product.getPrice()));
                    m_price.setText("¥"+ df.format(product.getmPrice()));
                    // Freight is always shown as ¥10.00, whatever the product returned.
                    freight.setText("¥"+df.format(10));
                    WebSettings settings = webview.getSettings();
                    /**
                     * 设置缩放
                     */
                    webview.setInitialScale(100); //100代表不缩放
                    //设置布局，会引起webview的重新布局
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    settings.setLoadWithOverviewMode(true);
                    // With a null base URL the page's base is about:blank, so relative paths in
                    // the description do not resolve against the server.
                    webview.loadDataWithBaseURL(null,product.getproductDesc(), "text/html", "utf-8", null);
                    //自选需要
                    boolean equals = "aa".equals(type);
                    if(equals){
                        showDialogFragment(null);
                    }
                }
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                dialog.dismiss();
                // On failure an alert asks the user to check the network, and the price fields and
                // WebView stay empty.
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
            }
            @Override
            public void onCancelled(CancelledException e) {
            }
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
    /**
     * The pattern "#0.00" keeps at least one integer digit and exactly two decimals, e.g. 0.5
     * becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    /**
     * The view argument is ignored, which is why the call from onSuccess can pass null. This
     * activity implements the fragment's CountChangeListener and receives the chosen count in
     * onCountChangeComplete.
     */
    public void showDialogFragment(View view) {
        MyDialogFragment loginDialogFragment = new MyDialogFragment();
        loginDialogFragment.show(getSupportFragmentManager(), "loginDialog");
    }
    private static AlertDialog alertDialog = null;
    private static AlertDialog.Builder builder = null;
    private static IntentFilter fliter;
    private static GoodsNumReceiver receiver;
    private void showCountDialog() {
        RelativeLayout mlayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.dialog_jiajian, null);
        builder = new AlertDialog.Builder(this, R.style.Dialog_FS);
        builder.setView(mlayout);
        alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        attributes.width = display.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCanceledOnTouchOutside(false);

        TextView tv_reduce = (TextView) mlayout.findViewById(R.id.tv_reduce);
        TextView tv_add = (TextView) mlayout.findViewById(R.id.tv_add);
        final EditText tv_num = (EditText) mlayout.findViewById(R.id.tv_num);
        ImageView close = (ImageView) mlayout.findViewById(R.id.close);
        TextView add_car = (TextView) mlayout.findViewById(R.id.add_car);
        String trim = tv_num.getText().toString().trim();
        count = Integer.valueOf(trim);

        tv_reduce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (count > 1) {
                    count--;
                    tv_num.setText(count + "");
                }
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    count++;
                    tv_num.setText(count + "");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                alertDialog.dismiss();
            }
        });
        add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    addCartShop(userMobile+"", productId + "", count + "", MainCardInfoActivity.this);
                    alertDialog.dismiss();
                    hideSoftKeyboard();
            }
        });

    }
    int count;
    /**
     * Set from preferences in onCountChangeComplete just before it is used.
     */
    String userMobile;
    @Override
    public void onCountChangeComplete(int num) {
        userMobile=PreferenceManager.getInstance().getUserMobile();
        addCartShop(userMobile, productId+"", num+"", this);
        hideSoftKeyboard();
    }
    /**
     *
     * 添加商品到购物车
     */
    public void addCartShop(String mobile, String productId,
                             String num, final Activity context) {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMsg("正在添加商品...");
        Map<String,Object> map=new HashMap<>();
        map.put("mobile",mobile);
        map.put("productId",productId);
        map.put("num",num);
        Map<String, Object> keyValue = Tool.signData(map);

        Xutils.Post(Constant.Url.ADD_GOODS_TO_SHOP_CART, keyValue , new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // This callback does not dismiss the dialog itself; onFinished, which follows
                // success or failure, closes it.
                ApiResult apiResult = AACom.getGson().fromJson(result, ApiResult.class);
                if (1 == apiResult.getCode()) {
                    AAToast.toastShow(context, apiResult.getMsg());
                    // This is the same action that login broadcasts, so cart-count receivers
                    // refresh after a successful add.
                    Intent fliter = new Intent("com.card.shop_cart_number");
                    sendBroadcast(fliter);
                }else {
                    AAToast.toastShow(context, apiResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors and cancellation only close the dialog; the user sees no message.
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
}

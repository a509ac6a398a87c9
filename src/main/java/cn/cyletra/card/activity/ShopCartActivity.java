/*
 * Shows the signed-in user's shopping cart, lets the user select items and change quantities, and
 * starts checkout. On each resume it picks one of three views: a logged-out placeholder, an
 * empty-cart panel or the goods list. The choice uses a login flag read once at creation and a
 * cart count held by MyAppli. When logged in, it posts the stored mobile number to the cart
 * endpoint, parses the goods into mData, builds a CartShopAdpter over that list and attaches the
 * adapter's selection and quantity callbacks. The adapter's position-keyed flag map is the shared
 * selection state: countTotalPrice rebuilds mSelectGoods and the displayed total from it, and
 * account sends the selected items to the server to pre-settle an order.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.SerMap;
import cn.cyletra.card.Bean.TdCartBean;
import cn.cyletra.card.Bean.TdCartBean.TdCart.TdGoods;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.CartShopAdpter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ShopCartActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout default_cartshop_layout;
    private TextView buyTV;
    private TextView mEditor, dingZhi;
    private RecyclerView mRecyclerView;
    private CartShopAdpter mAdapter;
    /**
     * The adapter is built on this same list object, and initReclyerView replaces it with a new
     * empty list on every resume.
     */
    private List<TdGoods> mData;//购物车列表
    /**
     * Rebuilt from the adapter's flag map by countTotalPrice; account reads it to build the order
     * request.
     */
    private List<TdGoods> mSelectGoods;//选中的购物车列表项
    private CheckBox selectAll;
    private LinearLayout shop_cart_ll;
    private TextView totalAumont;
    /**
     * Scratch value for the quantity just computed by the increase or decrease callback; it has no
     * meaning between clicks.
     */
    private int shopNum;
    private RelativeLayout shop_cart_login0;
    private NestedScrollView shop_cart_login1;
    private Button mContiueGo;
    private PreferenceManager instance;
    /**
     * Assigned only in findWidgetById, so it reflects the login state at creation, not at each
     * resume.
     */
    private boolean isLogn;
    private RadioButton radio_button1, radio_button2, radio_button3, radio_button4;
    private TextView main_friend_new;
    private TextView loginBTN;
    /**
     * True for three seconds after the first back press; a second press in that window goes to the
     * home screen.
     */
    private boolean isfinish;//双击退出程序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the "com.card.shop_cart_number" action each time the activity is created; the same
        // broadcast is sent after a successful pre-settlement.
        Intent fliter = new Intent("com.card.shop_cart_number");
        sendBroadcast(fliter);
        setContentView(R.layout.activity_shop_cart);
        // Must follow setContentView, because findViewById searches only the inflated layout.
        findWidgetById();
    }

    /**
     * 初始化控件
     */
    private void findWidgetById() {
        radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        radio_button1.setOnClickListener(this);
        radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        radio_button2.setOnClickListener(this);
        radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        radio_button3.setOnClickListener(this);
        main_friend_new = (TextView) findViewById(R.id.main_friend_new);
        main_friend_new.setOnClickListener(this);
        radio_button4 = (RadioButton) findViewById(R.id.radio_button4);
        radio_button4.setOnClickListener(this);
        // Marks the cart tab as current; onClick has no case for radio_button3, so tapping it does
        // nothing.
        radio_button3.setChecked(true);
        default_cartshop_layout = (RelativeLayout) findViewById(R.id.default_cartshop_layout);
        shop_cart_ll = (LinearLayout) findViewById(R.id.shop_cart_logined_ll);
        shop_cart_login1 = (NestedScrollView) findViewById(R.id.cart_shop_list_nest);
        shop_cart_login0 = (RelativeLayout) findViewById(R.id.login_cartshop_layout);
        loginBTN = (TextView) findViewById(R.id.cart_login_btn);
        loginBTN.setOnClickListener(this);
        selectAll = (CheckBox) findViewById(R.id.cart_select_all);
        selectAll.setOnClickListener(this);
        buyTV = (TextView) findViewById(R.id.buy_tv);
        buyTV.setOnClickListener(this);
        totalAumont = (TextView) findViewById(R.id.all_money_tv);
        totalAumont.setOnClickListener(this);
        mEditor = (TextView) findViewById(R.id.cart_editor_tv);
        mEditor.setOnClickListener(this);
        dingZhi = (TextView) findViewById(R.id.cart_dingzhi_btn);
        dingZhi.setOnClickListener(this);
        mContiueGo = (Button) findViewById(R.id.cart_go_btn);
        mContiueGo.setOnClickListener(this);
        instance = PreferenceManager.getInstance();
        mSelectGoods = new ArrayList<>();
        isLogn = instance.getIsLogn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, the cart is rebuilt and fetched again every time the
        // activity returns to the foreground.
        showViewByLoginState();
    }

    /**
     * 依据登录状态显示视图
     */
    private void showViewByLoginState() {
        if (isLogn) {
            MyAppli appli = MyAppli.getInstance();
            int shopCartNum = appli.getShopCartNum();
            main_friend_new.setText(String.valueOf(shopCartNum));
            default_cartshop_layout.setVisibility(View.GONE);
            shop_cart_ll.setVisibility(View.VISIBLE);
            // The count comes from MyAppli, not from the fetch below, so the list is requested
            // even when the empty panel is shown.
            if (shopCartNum == 0) {
                shop_cart_login0.setVisibility(View.VISIBLE);
                shop_cart_login1.setVisibility(View.GONE);
            } else {
                shop_cart_login0.setVisibility(View.GONE);
                mEditor.setVisibility(View.VISIBLE);
                shop_cart_login1.setVisibility(View.VISIBLE);
            }
            // Order matters: initReclyerView resets mData before the asynchronous fetch appends to
            // it, and selectAll installs the checkbox listener and clears the previous selection.
            initReclyerView();
            showCartShop();
            selectAll();
        } else {
            main_friend_new.setText("");
            shop_cart_ll.setVisibility(View.GONE);
            mEditor.setVisibility(View.GONE);
            default_cartshop_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.cart_editor_tv://编辑
                // The adapter exists only after a successful load, so tapping edit before that is
                // ignored.
                if (mAdapter == null) break;
                // The current selection map is wrapped in SerMap so it can travel in the Bundle as
                // a Serializable extra.
                HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                SerMap serMap = new SerMap();
                serMap.setMap(flag);
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY", serMap);
                intent.putExtras(bundle);
                intent.setClass(ShopCartActivity.this, ShopCart2Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.cart_login_btn:   //登录
                // Tags the login intent with the first ORDER_SROUCE entry under MY_ACTIVITY, the
                // same entry account stores as the order source.
                intent.putExtra(Constant.IntentName.MY_ACTIVITY, Constant.IntentName.ORDER_SROUCE[0]);
                intent.setClass(ShopCartActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.cart_dingzhi_btn:
                intent.setClass(ShopCartActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
            // Unlike the customise button, this does not finish, so pressing back returns to the
            // cart.
            case R.id.cart_go_btn:
                intent.setClass(ShopCartActivity.this, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.buy_tv://下单
                account();
                break;
            case R.id.radio_button1:
                intent.setClass(ShopCartActivity.this, HomeActivity.class);
                // animStartActivity already calls finish itself after starting the target.
                animStartActivity(intent);
                finish();
                break;
            case R.id.radio_button2:
                intent.setClass(ShopCartActivity.this, CategoryActivity.class);
                animStartActivity(intent);
                finish();
                break;
            case R.id.radio_button4:
                intent.setClass(ShopCartActivity.this, MineActivity.class);
                animStartActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 初始化购物车列表
     */
    public void initReclyerView() {
        // Replaces mData with a fresh list on each call, dropping goods from the previous load.
        mRecyclerView = (RecyclerView) findViewById(R.id.shop_cart_rv);
        mData = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 购物车列表相关操作
     */
    public void doCartShopList() {
        // Works in two phases: if no adapter exists yet, it only creates one; once an adapter
        // exists, it attaches the four listeners. showCartShop creates the adapter first, so its
        // call takes the listener branch.
        if (mAdapter != null) {//购物车列表条目子控件点击事件
            mAdapter.setSelectCheckBox(new CartShopAdpter.SelectCheckBox() {//购物车 选项按钮选中事件
                @Override
                public void select(int position, boolean b, TdGoods tdGoods) {
                    HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                    // The copy is taken before select-all may be unchecked. Unchecking it runs the
                    // select-all listener, which sets every flag to false. For example, with three
                    // items all selected, unchecking item 1 leaves the live map as
                    // {0:false,1:false,2:false}. The copy with position 1 set false gives
                    // {0:true,1:false,2:true}, which keeps items 0 and 2 selected.
                    HashMap<Integer, Boolean> tempFlag = new HashMap<Integer, Boolean>();
                    tempFlag.putAll(flag);
                    if (b) {
                        flag.put(position, true);
                        mAdapter.setFlag(flag);
                    } else {
                        if (selectAll.isChecked()) {
                            selectAll.setChecked(false);
                        }
                        tempFlag.put(position, false);
                        mAdapter.setFlag(tempFlag);
                    }
                    // The total is recounted after each toggle, so mSelectGoods matches the flags
                    // before the size check below.
                    mAdapter.notifyDataSetChanged();
                    countTotalPrice();
                    // When every item ends up selected, select-all is checked again. This fires
                    // its listener with true, which marks all positions and recounts.
                    if (!selectAll.isChecked() && mSelectGoods.size() == mData.size()) {
                        selectAll.setChecked(true);
                    }
                }
            });
            mAdapter.setCountListener(new CartShopAdpter.CountListener() {//统计购物车相关事件
                @Override
                public void count(TdGoods tdGoods) {
                    // Recomputes the total and posts the item's current quantity to the server.
                    countTotalPrice();
                    watchCartShop(String.valueOf(tdGoods.getProductId()), String.valueOf(tdGoods.getNum()));
                }
            });
            mAdapter.setmIncreaseListener(new CartShopAdpter.IncreaseListener() {//购物车 增数量
                @Override
                public void increase(int position, TextView editText, TdGoods goods) {
                    // Reads the quantity from the displayed text; Integer.parseInt throws
                    // NumberFormatException if the text is not an integer.
                    String trim = editText.getText().toString().trim();
                    int num = Integer.parseInt(trim);
                    // Any shown quantity of at least 1 goes up by one. For example, "3" becomes 4
                    // in the goods object, the list, the text view, the total and the server
                    // request.
                    if (num >= 1) {
                        shopNum = num;
                        shopNum++;
                        goods.setNum(shopNum);
                        mData.set(position, goods);
                        editText.setText(String.valueOf(shopNum));
                        mAdapter.notifyItemChanged(position);
                        countTotalPrice();
                        watchCartShop(String.valueOf(goods.getProductId()), String.valueOf(goods.getNum()));
                    }
                }
            });

            mAdapter.setmDecreaseListener(new CartShopAdpter.DecreaseListener() {//购物车 减数量
                @Override
                public void decrease(int position, TextView editText, TdGoods goods) {
                    String trim = editText.getText().toString().trim();
                    int num = Integer.parseInt(trim);
                    // The quantity never drops below 1: "2" becomes 1, while "1" is left unchanged
                    // and no request is sent.
                    if (num > 1) {
                        shopNum = num;
                        shopNum--;
                        goods.setNum(shopNum);
                        mData.set(position, goods);
                        editText.setText(String.valueOf(shopNum));
                        mAdapter.notifyItemChanged(position);
                        countTotalPrice();
                        watchCartShop(String.valueOf(goods.getProductId()), String.valueOf(goods.getNum()));
                    }
                }
            });
        } else {
            mAdapter = new CartShopAdpter(this, mData);
        }
    }

    /**
     * 全选购物车
     */
    public void selectAll() {
        mSelectGoods.clear();
        // The listener also fires on programmatic setChecked calls, which the item selection
        // callback relies on to reset or fill every flag.
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (mAdapter != null) {
                    HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                    // Clears the map, then refills it with an entry for each position from 0 to
                    // mData.size()-1, so every row has a flag.
                    flag.clear();
                    if (b) {
                        for (int i = 0; i < mData.size(); i++) {
                            flag.put(i, true);
                        }
                        mAdapter.setFlag(flag);
                        // countTotalPrice below rebuilds mSelectGoods from the flags anyway, so
                        // this list is replaced straight away.
                        mSelectGoods.addAll(mData);
                    } else {
                        for (int i = 0; i < mData.size(); i++) {
                            flag.put(i, false);
                        }
                        mAdapter.setFlag(flag);
                        mSelectGoods.clear();
                    }
                    mAdapter.notifyDataSetChanged();
                    countTotalPrice();
                }
            }
        });
    }

    /**
     * 统计购物车中选中商品价格总数
     */
    public void countTotalPrice() {
        // Expects the flag map to hold an entry for every index of mData. For example, selected
        // items with quantity 2 at 9.5 and quantity 1 at 3 give 19 + 3 = 22, which is shown as
        // "￥22.00".
        double totalPrice = 0d;
        mSelectGoods.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (mAdapter.getFlag().get(i)) {
                TdGoods tdGoods = mData.get(i);
                mSelectGoods.add(tdGoods);
                totalPrice += tdGoods.getNum() * tdGoods.getPrice();
            }
        }
        // "#0.00" always prints at least one integer digit and exactly two decimals, so 0 prints
        // as "0.00".
        DecimalFormat df = new DecimalFormat("#0.00");
        totalAumont.setText(df.format(totalPrice));
        // This second setText replaces the first, adding the yuan sign in front.
        totalAumont.setText("￥" + df.format(totalPrice));
    }

    /**
     * 购物车状态加载
     */
    public void showCartShop() {
        //购物车加载数据
        PreferenceManager instance = PreferenceManager.getInstance();
        String userMobile = instance.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", userMobile);
        // Tool.signData turns the parameters into the map that is actually posted.
        Map<String, Object> keyValue = Tool.signData(map);
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.SHOP_CART_SHOW, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "加载服务器返回的购物车数据：" + result);
                // The loading dialog is dismissed on every outcome: success, error, cancellation
                // and finish.
                dialog.dismiss();
                try {
                    // A code of 1 means success; any other code shows the server's "msg" text as a
                    // toast.
                    if (backCodeJson(result) == 1) {
                        List<TdGoods> goodsList = praseCartListJson(result);
                        // Appends to the list that initReclyerView just reset, so the goods appear
                        // only once per resume.
                        mData.addAll(goodsList);
                        // A new adapter is built over the same list on each load. It must exist
                        // before doCartShopList so that call attaches the listeners instead of
                        // only creating an adapter.
                        mAdapter = new CartShopAdpter(ShopCartActivity.this, mData);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        doCartShopList();
                    } else {
                        AAToast.toastShow(ShopCartActivity.this, backMsg(result));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 更新购物车数量
     */
    private void watchCartShop(String productId, String num) {
        // The request is fire-and-forget: the local quantity and total have already changed, the
        // reply is only logged and errors are ignored.
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("productId", productId);
        map.put("num", num);
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.UPDATE_SHOP_CART, keyValue, new Callback.CommonCallback<String>(
        ) {
            @Override
            public void onSuccess(String result) {
                Log.i("Card", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 结算
     */
    public void account() {
        final LoadingDialog dialog = new LoadingDialog(ShopCartActivity.this);
        dialog.setMsg("正在处理数据...");
        // Recounting first makes mSelectGoods match the current flags before the request is built.
        countTotalPrice();
        StringBuffer ids = new StringBuffer();
        // Each selected item appends "productId_num,". For example, product 12 with quantity 2 and
        // product 40 with quantity 1 give "12_2,40_1," with a trailing comma.
        for (int i = 0; i < mSelectGoods.size(); i++) {
            if (i != mSelectGoods.size()) {
                Long productId = mSelectGoods.get(i).getProductId();
                Integer num = mSelectGoods.get(i).getNum();
                ids.append(productId + "_" + num + ",");
            }
        }
        // With nothing selected, a toast is shown and no request is sent.
        if (ids.length() == 0) {
            AAToast.toastShow(ShopCartActivity.this, "请选择购买商品");
        } else {
            PreferenceManager instance = PreferenceManager.getInstance();
            String mobile = instance.getUserMobile();
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("productInfo", ids);
            Map<String, Object> keyValue = Tool.signData(map);
            Xutils.Post(Constant.Url.SETTLED_CART_ORDER, keyValue, new Callback.CommonCallback<String>(
            ) {
                @Override
                public void onSuccess(String result) {
                    Log.i("card", "购物车预结算订单信息：" + result);
                    // Gson parses the whole reply into an ApiResult wrapping the pre-settled order
                    // row.
                    ApiResult<OrdersBean.DataEntity.RowsEntity> apiResult = AACom.getGson().fromJson(result, (new TypeToken<ApiResult<OrdersBean.DataEntity
                            .RowsEntity>>() {
                    }).getType());

                    // On success it sends the count broadcast and stores the order and its source
                    // on the application object. It then opens SureCoustomJieSuanOrderActivity and
                    // finishes this screen.
                    if (apiResult.getCode() == 1) {
                        AAToast.toastShow(ShopCartActivity.this, apiResult.getMsg());
                        Intent fliter = new Intent("com.card.shop_cart_number");
                        sendBroadcast(fliter);
                        OrdersBean.DataEntity.RowsEntity tdOder = apiResult.getData();
                        // The order is passed to the next screen through MyAppli rather than as
                        // intent extras.
                        MyAppli appli = (MyAppli) getApplication();
                        appli.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[0]);
                        appli.setmOrder(tdOder);
                        Intent intent = new Intent();
                        intent.setClass(ShopCartActivity.this, SureCoustomJieSuanOrderActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        AAToast.toastShow(ShopCartActivity.this, apiResult.getMsg());
                    }
                    dialog.dismiss();

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dialog.dismiss();
                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Reads the top-level "msg" string; throws JSONException if the reply is not JSON or has no
     * such key.
     */
    private String backMsg(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        String msg = jsonObject.getString("msg");
        return msg;
    }

    /**
     * Reads the top-level integer "code" that showCartShop compares against 1.
     */
    private int backCodeJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("code");
        return code;
    }

    private int backStustasJson(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        String data = jsonObject.getString("data");
        JSONObject jsonObject1 = new JSONObject(data);
        int status = jsonObject1.getInt("status");
        return status;
    }

    /**
     * Expects data.goodsList to be an array of objects. Each object must carry productId, mainImg,
     * name, typeName, num and price. One missing field throws, and the whole load is dropped by
     * the caller.
     */
    private List<TdGoods> praseCartListJson(String result) throws JSONException {
        List<TdGoods> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(result);
        String data = jsonObject.getString("data");
        JSONObject jsonObject1 = new JSONObject(data);
        String goodsList = jsonObject1.getString("goodsList");
        JSONArray jsonArray = new JSONArray(goodsList);
        for (int i = 0; i < jsonArray.length(); i++) {
            TdCartBean bean = new TdCartBean();
            // TdGoods is a non-static inner class of TdCart, which is itself inner to TdCartBean,
            // so each goods object needs freshly built enclosing instances.
            TdCartBean.TdCart.TdGoods tdGoods = bean.new TdCart().new TdGoods();
            JSONObject jsons = new JSONObject(jsonArray.getString(i));
            tdGoods.setProductId(jsons.getLong("productId"));
            tdGoods.setMainImg(jsons.getString("mainImg"));
            tdGoods.setName(jsons.getString("name"));
            tdGoods.setTypeName(jsons.getString("typeName"));
            tdGoods.setNum(jsons.getInt("num"));
            tdGoods.setPrice(jsons.getDouble("price"));
            list.add(tdGoods);
            Log.i("card", "加入购物车中的商品" + tdGoods);
        }
        return list;
    }

    @Override
    public void animStartActivity(Intent intent) {
        // overridePendingTransition takes effect only when called right after startActivity, which
        // is why it comes before finish.
        startActivity(intent);
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // The first back press sets isfinish and schedules a reset after 3000 ms on a Timer
        // thread. A second press inside that window sends a HOME intent, which shows the launcher
        // without finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isfinish) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            } else {
                isfinish = true;
                AAToast.toastShow(ShopCartActivity.this, "再次点击返回键将退出应用");
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        isfinish = false;
                    }
                };
                new Timer().schedule(tt, 3000);
            }
        }
        // Returns false whatever the key, reporting the event as not handled.
        return false;
    }
}

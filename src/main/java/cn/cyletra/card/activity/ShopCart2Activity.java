/*
 * Shows the user's shopping cart in delete mode: it loads the cart goods from the server, lets the
 * user tick rows one by one or all at once, and deletes the ticked goods singly or as a batch.
 * Ticks live in a position-to-Boolean map held by CartShopTwoAdapter. The first map comes from the
 * launching intent, and the select-all listener, the row-select callback and both delete paths
 * rewrite it, so its keys must stay 0..n-1 in step with mData. Every server call posts a signed
 * form map through Xutils and treats code 1 as success. After a delete, a broadcast is sent and
 * the badge count is re-read from MyAppli half a second later; a count of zero returns to
 * ShopCartActivity.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.SerMap;
import cn.cyletra.card.Bean.TdCartBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.CartShopTwoAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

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

public class ShopCart2Activity extends BaseActivity implements View.OnClickListener{

    private TextView wanChnegTV;
    private RecyclerView mRecyclerView;
    private CheckBox selectAll;
    /**
     * Cart rows in display order; an index here is also the key for that row's tick in the
     * adapter's flag map.
     */
    private List<TdCartBean.TdCart.TdGoods> mData;
    private CartShopTwoAdapter mAdapter;
    /**
     * True during the three seconds after a first Back press; a second press in that window goes
     * to the home screen.
     */
    private boolean isfinish;
    /**
     * Rows that were ticked at the last selectMultiGoods call; deleteMultiGoods sends their ids
     * and then removes these same objects from mData.
     */
    private List<TdCartBean.TdCart.TdGoods>  mSelectGoods;
    private TextView deleteTV;
    private RadioButton radio_button1,radio_button2,radio_button3,radio_button4;
    private  MyAppli instance;
    /**
     * Cart count as last read from MyAppli, shown in the main_friend_new badge.
     */
    private int shopCartNum;
    private TextView main_friend_new;

    SerMap  serMap;

    /**
     * Position-to-ticked map passed in through the intent's SerMap; once the cart loads it becomes
     * the adapter's first flag map.
     */
    private HashMap<Integer, Boolean> flagMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart2);
        initView();
        showCartShop();
    }

    private void initView() {
        Intent intent=getIntent();
        // The launching intent must carry a SerMap under KEY; if there are no extras or the value
        // has another type, this line throws before any view is set up.
        serMap= (SerMap) intent.getExtras().get("KEY");
        flagMap=new HashMap<>();
        // Copied into a new HashMap, so later writes to flagMap don't touch the SerMap's own map.
        flagMap.putAll(serMap.getMap());

        instance=MyAppli.getInstance();
        shopCartNum=instance.getShopCartNum();

        wanChnegTV= (TextView) findViewById(R.id.cart_editor2_tv);
        mRecyclerView= (RecyclerView) findViewById(R.id.shop_cart2_rv);
        selectAll= (CheckBox) findViewById(R.id.cart_select2_all);
        deleteTV= (TextView) findViewById(R.id.buy2_tv);

        radio_button1= (RadioButton) findViewById(R.id.radio_button1);
        radio_button2= (RadioButton) findViewById(R.id.radio_button2);
        radio_button3= (RadioButton) findViewById(R.id.radio_button3);
        main_friend_new= (TextView) findViewById(R.id.main_friend_new);
        main_friend_new.setText(shopCartNum+"");
        radio_button4= (RadioButton) findViewById(R.id.radio_button4);

        wanChnegTV.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        deleteTV.setOnClickListener(this);
        radio_button1.setOnClickListener(this);
        radio_button2.setOnClickListener(this);
        radio_button3.setOnClickListener(this);
        radio_button4.setOnClickListener(this);

        //初始化数据结构
        mData=new ArrayList<>();
        mSelectGoods=new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Only registers the listener; the listener acts once mAdapter exists, so ticking Select
        // all before the cart loads changes no flags.
        selectAll();

        //查询选中的商品
        selectMultiGoods();
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        // radio_button3 has no case here, so tapping it does nothing.
        switch (v.getId()){
            case R.id.cart_editor2_tv:
                intent.setClass(this,ShopCartActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.buy2_tv:
                // Recomputed on each tap so that the batch matches the ticks at that moment.
                selectMultiGoods();
                if(mSelectGoods.size()==0){
                    AAToast.toastShow(ShopCart2Activity.this,"请选择要删除的商品");
                }else{
                    deleteMultiGoods();
                }
                break;
            case R.id.radio_button1:
                intent.setClass(this,HomeActivity.class);
                intent.putExtra(Constant.IntentName.MY_ACTIVITY,Constant.IntentName.CATERGORY_TO_SHOPCART_TWO_EXTRA);
                animStartActivity(intent);
                // Each navigation target finishes this screen, so it is not left on the back
                // stack.
                finish();
                break;
            case R.id.radio_button2:
                intent.setClass(this,CategoryActivity.class);
                animStartActivity(intent);
                finish();
                break;
            case R.id.radio_button4:
                intent.setClass(this,MineActivity.class);
                intent.putExtra(Constant.IntentName.MY_ACTIVITY,Constant.IntentName.CATERGORY_TO_SHOPCART_TWO_EXTRA);
                animStartActivity(intent);
                finish();
                break;
        }
    }

    //删除每项商品
    private void deleteSingleShop() {
        selectSingleGoods();
        if(mAdapter!=null){
            mAdapter.setDeleteListener(new CartShopTwoAdapter.DeleteListener() {
                @Override
                public void delete(long productId,final int position) {
                    //判断选择
                    HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                    // Each position needs an entry in the flag map, because this Boolean is
                    // unboxed in the if.
                    Boolean isCheck = flag.get(position);
                    if(isCheck) {
                        deleteSingleGoods(String.valueOf(productId),position);
                    }else {
                        AAToast.toastShow(ShopCart2Activity.this,"请选择要删除的商品");
                    }

                }
            });
        }
    }

    //点击每项商品
    private void selectSingleGoods() {
        if (mAdapter!=null){
            mAdapter.setSelectListener(new CartShopTwoAdapter.SelectListener() {
                @Override
                public void select(boolean checked,int position) {

                    HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                    // The snapshot is taken before Select all may be unticked. Unticking it runs
                    // the select-all listener, which writes false for every row into the map from
                    // getFlag; installing the snapshot keeps the other rows' earlier ticks, so
                    // only this row ends up unticked.
                    HashMap<Integer, Boolean> flagTemp=new HashMap<>();
                    flagTemp.putAll(flag);
                    if (checked){
                        flag.put(position, true);
                        mAdapter.setFlag(flag);
                    }else{
                        if(selectAll.isChecked()){
                            selectAll.setChecked(false);
                        }
                        flagTemp.put(position, false);
                        mAdapter.setFlag(flagTemp);
                    }
                    mAdapter.notifyDataSetChanged();

                    int countFlag=0;
                    // Counts the ticked keys 0..size-1. With 3 rows all ticked, countFlag is 3 and
                    // equals mData.size(), so Select all is ticked again, and its listener then
                    // writes true for every row.
                    for(int i=0;i<flag.size();i++){
                        if(flag.get(i)){
                            countFlag++;
                        }
                    }
                    if(!selectAll.isChecked()&&mData.size()==countFlag){
                        selectAll.setChecked(true);
                    }
                }
            });
        }
    }

    //查询选中的购物车商品
    private void selectMultiGoods() {
        //判断是否选中商品
        mSelectGoods.clear();
        for(int i = 0; i< mData.size(); i++){
            TdCartBean.TdCart.TdGoods tdGoods = mData.get(i);
            HashMap<Integer, Boolean> flag = mAdapter.getFlag();
            if(flag.get(i)){
                mSelectGoods.add(tdGoods);
            }
        }

    }

    //全选商品
    public void selectAll() {
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAdapter!=null){
                    HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                    if(isChecked){
                        for(int i=0;i<mData.size();i++){
                            flag.put(i,true);
                        }
                        mAdapter.setFlag(flag);
                    }else{
                        for(int i=0;i<mData.size();i++){
                            flag.put(i,false);
                        }
                        mAdapter.setFlag(flag);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    //删除单个商品
    public void deleteSingleGoods(final String id, final int position){

        final LoadingDialog dialog=new LoadingDialog(this);
        dialog.setMsg("正在删除商品...");
        PreferenceManager instance = PreferenceManager.getInstance();
        final String userMobile = instance.getUserMobile();
        Map<String,Object> map=new HashMap<>();
        map.put("mobile",userMobile);
        map.put("productId",id);
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.SHOP_CART_DELETE, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                // Any other code only shows the server's message and leaves the list and ticks as
                // they were.
                if(apiResult.getCode()==1){
                    AAToast.toastShow(ShopCart2Activity.this,apiResult.getMsg());
                    // Removing by index shifts every later row up by one, and its tick with it.
                    mData.remove(position);
                    HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                    // Each later tick moves down one key with its row. With ticks
                    // {0:T,1:F,2:T,3:F} and position 1, the new size is 3, so key 1 takes T from
                    // key 2 and key 2 takes F from key 3.
                    for (int i = position; i < mData.size(); i++) {
                        flag.put(i, flag.get(i + 1));
                    }
                    // The old last index no longer has a row; removing it keeps the keys at
                    // exactly 0..size-1, giving {0:T,1:T,2:F} in the example above.
                    flag.remove(mData.size());
                    mAdapter.notifyDataSetChanged();
                    //发送广播更新购物车数量
                    Intent fliter = new Intent("com.card.shop_cart_number");
                    sendBroadcast(fliter);
                    // 延迟半秒刷新购物车数量
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //更新购物车数量
                            MyAppli instance=MyAppli.getInstance();
                            shopCartNum=instance.getShopCartNum();
                            main_friend_new.setText(shopCartNum+"");
                            // With nothing left in the cart, delete mode is left for the regular
                            // cart screen.
                            if(shopCartNum==0){
                                startActivity(new Intent(ShopCart2Activity.this,ShopCartActivity.class));
                                finish();
                            }
                        }
                    }, 500);

                }else{
                    AAToast.toastShow(ShopCart2Activity.this,apiResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the dialog just closes; no message is shown and the list is
                // unchanged.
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

    //删除多个商品
    public void deleteMultiGoods(){

        final LoadingDialog dialog=new LoadingDialog(this);
        dialog.setMsg("正在删除商品...");
        StringBuffer ids = new StringBuffer(  );

        selectMultiGoods();
        // For the selected ids 12 and 34 the loop builds 12,34, with a trailing comma, and the
        // StringBuffer itself goes into the map as productId.
        for (int i=0;i<mSelectGoods.size();i++) {

            if (i!=mSelectGoods.size()) {

                Long productId = mSelectGoods.get(i).getProductId();
                ids.append(productId+",");
            }
        }

        PreferenceManager instance = PreferenceManager.getInstance();
        final String userMobile = instance.getUserMobile();
        Map<String,Object> map=new HashMap<>();
        map.put("mobile",userMobile);
        map.put("productId",ids);
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.SHOP_CART_DELETE, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                if(apiResult.getCode()==1){
                    AAToast.toastShow(ShopCart2Activity.this, apiResult.getMsg());
                    // removeAll matches by equals; the entries in mSelectGoods are the same
                    // objects taken from mData, so the ticked rows are the ones removed.
                    mData.removeAll(mSelectGoods);
                    //发送广播更新购物车数量
                    Intent fliter = new Intent("com.card.shop_cart_number");
                    sendBroadcast(fliter);

                    // 延迟半秒刷新购物车数量
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //更新购物车数量
                            MyAppli instance=MyAppli.getInstance();
                            shopCartNum=instance.getShopCartNum();
                            main_friend_new.setText(shopCartNum+"");
                            if(shopCartNum==0){
                                startActivity(new Intent(ShopCart2Activity.this,ShopCartActivity.class));
                                finish();
                            }else{
                                //重置剩余商品的选中状态
                                HashMap<Integer, Boolean> flag = mAdapter.getFlag();
                                // After removeAll the indexes no longer line up with the old keys,
                                // so the map is rebuilt as all false for keys 0..size-1 rather
                                // than keeping stale ticks.
                                flag.clear();
                                for(int j=0;j< mData.size();j++){
                                    flag.put(j,false);
                                }
                            }
                            // This is the only redraw after a batch delete, so the remaining rows
                            // and their cleared ticks appear together half a second after the
                            // server replies.
                            mAdapter.notifyDataSetChanged();
                        }
                    }, 500);

                }else{
                    AAToast.toastShow(ShopCart2Activity.this, apiResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(isfinish){
                Intent i= new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            }else{
                isfinish=true;
                AAToast.toastShow(ShopCart2Activity.this,"再次点击返回键将退出应用");
                TimerTask tt=new TimerTask() {
                    @Override
                    public void run() {
                        isfinish=false;
                    }
                };
                Timer timer=new Timer();
                // A press at 0 s opens the window. A second press at 2 s goes home, while a press
                // at 4 s finds the flag cleared and just shows the toast again.
                timer.schedule(tt,3*1000);
            }

        }
        return false;
    }


    /**
     * 获取购物车内商品列表，并显示
     */
    public void showCartShop() {
        PreferenceManager instance = PreferenceManager.getInstance();
        String userMobile = instance.getUserMobile();
        Map<String,Object> map=new HashMap<>();
        map.put("mobile",userMobile);
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.SHOP_CART_SHOW, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    int code = backCodeJson(s);
                    if(code==1){
                        List<TdCartBean.TdCart.TdGoods> goodsList = praseCartListJson(s);
                        int countFlag=0;
                        // Appended rather than replaced; in the shown code this runs once from
                        // onCreate, while mData is still empty.
                        mData.addAll(goodsList);
                        // 初始化内购物车显示的适配器
                        mAdapter = new CartShopTwoAdapter(ShopCart2Activity.this,mData);
                        mAdapter.setFlag(flagMap);
                        // Counts the keys 0..flagMap.size()-1. For example, {0:T,1:T,2:T} with 3
                        // loaded goods gives countFlag 3, which equals mData.size(), so Select all
                        // starts ticked.
                        for(int i=0;i<flagMap.size();i++){
                            if(flagMap.get(i)){
                                countFlag++;
                            }
                        }
                        if(!selectAll.isChecked()&&mData.size()==countFlag){
                            // mAdapter is already assigned at this point, so the select-all
                            // listener also writes true for every row.
                            selectAll.setChecked(true);
                        }

                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        //点击每项商品
                        selectSingleGoods();
                        //删除每项商品
                        deleteSingleShop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    /**
     * 解析服务器返回的数据，是否请求数据成功
     */
    private int backCodeJson(String s) throws JSONException {
        JSONObject jsonObject=new JSONObject(s);
        int code=jsonObject.getInt("code");
        return  code;
    }

    /**
     * 解析服务器返回的购物车内商品列表
     */
    private List<TdCartBean.TdCart.TdGoods> praseCartListJson(String s) throws JSONException {
        TdCartBean tdCart=new TdCartBean();
        // 用于保存购物车内商品的列表
        List<TdCartBean.TdCart.TdGoods> list=new ArrayList<TdCartBean.TdCart.TdGoods>();
        // TdCart and TdGoods are non-static inner classes, so each needs an enclosing instance,
        // made here with the outer.new syntax.
        TdCartBean.TdCart tdCartBean=tdCart.new TdCart();
        JSONObject json=new JSONObject(s);
        // data is read as a string and then parsed again; this works because getString returns an
        // object value's JSON text.
        String data = json.getString("data");
        String  goodsList= new JSONObject(data).getString("goodsList");
        JSONArray jsonArray=new JSONArray(goodsList);
        for(int i=0;i<jsonArray.length();i++){
            TdCartBean.TdCart.TdGoods tdGoods = tdCartBean.new TdGoods();
            JSONObject jsons = new JSONObject(jsonArray.getString(i));

            tdGoods.setProductId(jsons.getLong("productId"));
            tdGoods.setMainImg(jsons.getString("mainImg"));
            tdGoods.setName(jsons.getString("name"));
            tdGoods.setTypeName(jsons.getString("typeName"));
            tdGoods.setNum(jsons.getInt("num"));
            tdGoods.setPrice(jsons.getDouble("price"));

            list.add(tdGoods);
            Log.i("card", "加入购物车中的商品"+tdGoods);
        }
        return  list;

    }

    @Override
    public void animStartActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
        finish();
    }
}

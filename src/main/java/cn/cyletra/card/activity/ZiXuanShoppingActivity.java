/*
 * Runs an online shopping screen that shows products in a pull-to-refresh grid and switches
 * between a recommended list and server-sorted, paged lists. onCreate injects the layout, initView
 * builds the grid adapter and wires the refresh and radio-group listeners, and initData then loads
 * the recommended list. Checking a sort button sets descBy, resets page to 1 and calls
 * getProductListFromNet, whose rows replace or extend the adapter; endNum and total then decide
 * whether load-more fetches another page. The shared btn flag sends refresh and load-more to the
 * recommended path or the sorted path, and refreshPopuWindpw uses lastId and isclick to restore
 * the previously checked button when its category popup closes without a choice.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.Product;
import cn.cyletra.card.Bean.ProductList;
import cn.cyletra.card.Bean.TdProduct;
import cn.cyletra.card.Bean.TdProductType;
import cn.cyletra.card.Bean.Type;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.refreshView.PullToRefreshLayout;
import cn.cyletra.card.refreshView.PullableGridView;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_ding_zhi)//定制主页
public class ZiXuanShoppingActivity extends BaseActivity {

    
    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private ImageView img;
    private RadioGroup radio_group;
    private RadioButton radio_bt1;
    private RadioButton radio_bt3;
    private RadioButton radio_bt4;
    private RadioButton radio_bt5;


    AAComAdapter adapter;//用于控制显示的适配器
    private PullableGridView grid_view;

    /**
     * Formats prices with at least one integer digit and exactly two decimals, so 5 becomes 5.00
     * and 0.5 becomes 0.50.
     */
    DecimalFormat df = new DecimalFormat("#0.00");
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Sort key sent with each product-list request; it stays empty until radio_bt3, radio_bt4 or
     * radio_bt5 is checked, which sets it to createDate, buyCount or collectCount.
     */
    String descBy="";
    /**
     * Child categories that getTradeFromNet fills from the types whose names contain 行业, 风格 and 色调
     * respectively; they start as empty lists, so a popup built before that response shows no rows
     * instead of failing on null.
     */
    List<ChildType> children1=new ArrayList<>();
    List<ChildType> children2=new ArrayList<>();
    List<ChildType> children3=new ArrayList<>();
    /**
     * page is the 1-based page last requested and rows is the page size; getProductListFromNet
     * sends both as strings.
     */
    int page=1;
    int rows=20;
    int endNum;//记录分页返回的结束序号
    int total;//记录数据的总条数
    /**
     * Button the radio group is rolled back to when a category popup closes without a pick; a
     * successful recommended load resets it to radio_bt1.
     */
    int lastId=R.id.radio_bt1;//记录最后点击的类型按钮id 默认推荐
    String typeId="";//记录选中的类型id
    /**
     * Set to true by a popup item click just before the popup is dismissed, so the dismiss
     * listener knows not to roll back the radio group; that listener clears it again.
     */
    boolean isclick=false;//是否点击了选择类型
    List<Type> mdata;
    /**
     * With value 1, pull-to-refresh calls initData and load-more reports no more data; any other
     * checked button sets it to 2, which sends both to the paged sorted list.
     */
    int btn=1;//1 表示推荐列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection applies the @ContentView layout, so it has to run before initView's
        // findViewById calls, and initView must create the adapter before initData's response
        // reaches it.
        x.view().inject(this);
        initView();
        initData();

    }

    /**
     * Loads the recommended list with no parameters and replaces the whole grid with its rows; a
     * response whose code is not 1 leaves the grid and lastId unchanged and shows no message.
     */
    private void initData() {
       final LoadingDialog dialog=new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.hotProductList_URL,null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                TdProduct tdProduct = AACom.getGson().fromJson(s, TdProduct.class);
                if(tdProduct.getCode()==1){
                    TdProduct.TdProductBean data = tdProduct.getData();
                        adapter.resetData(data.getRows());
                        lastId=R.id.radio_bt1;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, ZiXuanShoppingActivity.this,"请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            // xUtils calls onFinished after success, error or cancellation, so this dismiss also
            // covers the cancelled path, where nothing else closes the dialog.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }


    //请求数据
    private void getTradeFromNet(){
        // Loads the template type tree and copies the children of matching types into children1,
        // children2 and children3 for use in category popups.
        final LoadingDialog dialog=new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.templateTypeList_URL,null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                TdProductType tdProductType = AACom.getGson().fromJson(s, TdProductType.class);
                if(tdProductType.getCode()==1){
                    mdata = tdProductType.getData();
                    // Each type is checked against all three keywords on its own, so a name
                    // containing two of them fills two lists, and a later matching type overwrites
                    // an earlier one; a list with no match keeps its previous contents.
                    for (Type type : mdata) {
                        if(type.getName().contains("行业")){
                            children1=type.getChildren();
                        }
                        if(type.getName().contains("风格")){
                            children2=type.getChildren();
                        }
                        if(type.getName().contains("色调")){
                            children3=type.getChildren();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, ZiXuanShoppingActivity.this,"请检查网络稍后重试");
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
    //请求商品数据列表
    private void getProductListFromNet(final int cUrrentPage) {
        // Fetches one page of the sorted product list, passing descBy, page and rows through
        // Tool.signData before posting; the requested page is captured so the error path can tell
        // whether the shared page counter still refers to this request.
        final LoadingDialog dialog=new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String,Object> map=new HashMap<>();
        map.put("descBy",descBy);
        map.put("page",""+cUrrentPage);
        map.put("rows",""+rows);
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.productList_URL,flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                    ProductList productList = AACom.getGson().fromJson(s, ProductList.class);
                    if(productList.getCode()==1){
                        ProductList.Mdata data = productList.getData();
                        // Stored for onLoadMore, which asks for another page only while endNum is
                        // below total: with endNum 40 and total 45 it requests page 3, and once
                        // endNum reaches 45 it reports no more.
                        endNum=productList.getPager().getEndNum();
                        total = productList.getPager().getTotalNum();
                        // Chooses replace or append from the shared page field, not the requested
                        // page; refresh and a new sort set page to 1 so the grid restarts, while
                        // load-more increments it so rows are appended.
                        if(page==1){
                            adapter.resetData(data.getRows());
                        }else{
                            adapter.addData(data.getRows());
                        }
                    }else{
                        AAToast.toastShow(ZiXuanShoppingActivity.this,productList.getMsg());
                    }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // Undoes the increment made by onLoadMore so the next pull-up retries the same
                // page, e.g. a failed page 3 leaves page at 2; page 1 is never decremented, and
                // nothing changes if page has since moved to another value.
                if (cUrrentPage > 1 && page == cUrrentPage) {
                    page--;
                }
                AAShowDialog.showAlert(true, ZiXuanShoppingActivity.this,"请检查网络稍后重试");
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

    private void initView() {
        Intent intent = new Intent();
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        img = (ImageView) findViewById(R.id.img);
        grid_view = (PullableGridView) findViewById(R.id.grid_view);


        function_name_tv.setText("在线选购");
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_bt1 = (RadioButton) findViewById(R.id.radio_bt1);
        radio_bt3 = (RadioButton) findViewById(R.id.radio_bt3);
        radio_bt4 = (RadioButton) findViewById(R.id.radio_bt4);
        radio_bt5 = (RadioButton) findViewById(R.id.radio_bt5);

        // Binds each Product to a grid cell: image with computed height, name, formatted price,
        // and two click targets that both open CardInfoActivity.
        adapter = new AAComAdapter<Product>(this, R.layout.item_mygrid) {

            @Override
            public void convert(AAViewHolder h, final Product mt) {
                    if(TextUtils.isEmpty(mt.getMainImg())){
                        h.setImgResourceId(R.id.img_card,R.mipmap.card_default);
                    }else{
                        ImageView view = h.getImage(R.id.img_card);
                        //按屏幕宽度以 1583:500 的比例计算图片高度
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                        int widthPixels = outMetrics.widthPixels;
                        // Integer arithmetic truncates: on a 1080-pixel-wide screen where 30dp is
                        // 90px, (1080 - 90) * 500 / 1583 = 495000 / 1583 = 312 pixels.
                        int height = (widthPixels - Tool.dip2px(ZiXuanShoppingActivity.this, 30)) * 500 / 1583;
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height=height;
                        Xutils.displayImage(Constant.Url.BaseImg_URL + mt.getMainImg(), view,R.mipmap.zx_def,ZiXuanShoppingActivity.this);
                    }

                h.setText(R.id.card_class, mt.getName());
                    h.setText(R.id.price,"¥"+df.format(mt.getPrice()));
                //定制item立即定制按钮监听
                h.getView(R.id.bt_dingzhi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceManager instance = PreferenceManager.getInstance();
                        // Only this button goes through judgeToLogin and opens the detail page
                        // only when it returns true; its extras differ from the image click's only
                        // in type aa instead of bb.
                        boolean b = judgeToLogin();
                        if(b){
                            Intent intent = new Intent(ZiXuanShoppingActivity.this, CardInfoActivity.class);//跳转到定制详情页
                            intent.putExtra("productId", mt.getProductId());
                            intent.putExtra("name",mt.getName());
                            intent.putExtra("type","aa");
                            intent.putExtra("fromwhere","0");
                            animStartActivity(intent);
                        }
                    }
                });
                //定制item展示图片监听
                h.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same detail page without a login check and tags the launch
                        // with type bb.
                        Intent intent = new Intent(ZiXuanShoppingActivity.this, CardInfoActivity.class);//跳转到定制详情页
                        intent.putExtra("productId", mt.getProductId());
                        intent.putExtra("name",mt.getName());
                        intent.putExtra("type","bb");
                        intent.putExtra("fromwhere","0");
                        animStartActivity(intent);
                    }
                });

            }
        };
        grid_view.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                //下拉刷新
                if(btn==1){
                    initData();//请求数据
                    // The refresh indicator is ended as soon as the request is sent, not when its
                    // response arrives.
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);//结束下拉刷新
                }else{
                    page=1;//重置页码
                    getProductListFromNet(page);//请求数据
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);//结束下拉刷新
                }

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载更多
                if(btn==1){
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }else{
                    if(endNum<total){
                        // page is incremented before the request; if that request fails, the error
                        // path in getProductListFromNet decrements it again.
                        page=page+1;//页码+1
                        getProductListFromNet(page );//请求数据
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);//结束上拉加载
                    }else{
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                }

            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // btn is set before the switch so that later refresh and load-more calls follow
                // the newly checked button; radio_bt1 reloads recommendations, and each other
                // button restarts at page 1 with its own sort key.
                btn = checkedId == R.id.radio_bt1 ? 1 : 2;
                switch (checkedId){
                    case R.id.radio_bt1:
                        initData();
                        break;
                    case R.id.radio_bt3:
                        descBy="createDate";
                        page=1;
                        getProductListFromNet(page);
                        break;
                    case R.id.radio_bt4:
                        descBy="buyCount";
                        page=1;
                        getProductListFromNet(page);
                        break;
                    case R.id.radio_bt5:
                        descBy="collectCount";
                        page=1;
                        getProductListFromNet(page);
                        break;
                }
            }
        });
    }

    //刷新popwindow显示
    protected void refreshPopuWindpw(List<ChildType> list, final int currentId) {
        // Builds the category popup for the given child types; currentId is the radio button id
        // that becomes lastId once the user picks an item.
        Tool.dismissPopWindow();//进入再次弹窗时先进行销毁弹窗
        View view = View.inflate(this, R.layout.my_popwindowd, null);
        ListView mlistView = (ListView) view.findViewById(R.id.pop_listview);
        View dianjixiaos = view.findViewById(R.id.dianjixiaos);//点击消失
        dianjixiaos.setOnClickListener(new View.OnClickListener() {//设置弹窗消失
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        // Tool creates the popup with radio_group passed in as the anchor, and the dismiss
        // listener set below runs whenever the popup closes, whether from the background view, an
        // item click or otherwise.
        PopupWindow mypop2 = Tool.creatPopWindow(this, view, radio_group);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(!isclick){
                    radio_group.check(lastId);//如果没有点击选择类别则上一次的状态变成选择的状态
                }
                // Cleared on every dismiss so that the next popup starts out in the roll-back
                // case.
                isclick=false;

            }
        });
        mlistView.setAdapter(new AAComAdapter<ChildType>(this,R.layout.item_city,list) {
            @Override
            public void convert(AAViewHolder h, final ChildType mt) {
                h.setText(R.id.city_name, mt.getName());
                // typeId is kept as a string, so the numeric id is joined to an empty string
                // before comparing; only the row matching the last chosen type shows the check
                // image.
                if((mt.getTypeId()+"").equals(typeId)){
                    h.setVisiable(R.id.img_select, View.VISIBLE);
                }else{
                    h.setVisiable(R.id.img_select, View.GONE);
                }
                h.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // State is updated before the request and the dismiss, because dismissing
                        // triggers the listener that reads isclick; setting it first keeps the
                        // radio group on the button that opened this popup.
                        page=1;
                        isclick=true;
                        lastId=currentId;
                        typeId=mt.getTypeId()+"";
                        getProductListFromNet(page);
                        Tool.dismissPopWindow();
                    }
                });
            }
        });
    }

    /**
     * xUtils binds this handler to clicks on every listed id, but only the cart, back and search
     * ids have a case; the other ids pass through the switch with no action.
     */
    @Event(value={R.id.back,R.id.search_iv,R.id.img,R.id.img_car,R.id.radio_bt1,R.id.radio_bt3,R.id.bt_dingzhi},type=View.OnClickListener.class)
    private void click(View v){
        switch (v.getId()){

            // Cart and search start their screen and then finish this one, so going back from them
            // does not return to this activity.
            case R.id.img_car://图标购物车
                animStartActivity(new Intent(this, ShopCartActivity.class));
                finish();
                break;
            case R.id.back://返回
                finish();
                break;
            case R.id.search_iv://搜索
                animStartActivity(new Intent(this, SearchResultActivity.class));
                finish();
                break;
        }
    }
}

/*
 * Builds the home screen: a list of hot-recommended products under a header that holds an
 * auto-cycling banner and five shortcut buttons, plus a bottom tab bar and a cart-count bubble.
 * onCreate runs initView, which wires the views and adapter and fires the banner request, then
 * initData, which fires the product request. Both requests report back through reqResult and
 * reqResultDialog. The counters reqCount and reqCountd let a pull-to-refresh stop its spinner only
 * after both replies arrive and show at most one network-error alert per round. Banner taps and
 * shortcut clicks only start other activities with extras taken from the loaded data.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.cyletra.card.Bean.Banner;
import cn.cyletra.card.Bean.SY_TdProduct;
import cn.cyletra.card.Bean.TdLogo;
import cn.cyletra.card.Bean.TdOrderItem;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.receiner.CountNum;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;
import cn.cyletra.card.view.AA_CycleImageView;
import cn.cyletra.card.view.AA_ImageCycle_Info;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class HomeActivity extends BaseActivity implements View.OnClickListener{
    private AA_CycleImageView viewpager;
    private ImageView message_iv,search_iv;
    DecimalFormat df = new DecimalFormat("#0.00");
    private TextView function_name_tv,dingzhi,zidingzhi,zixuanwanggou,zhihuiku,huodong,main_friend_new;
    private ListView goods_listview;
    private AAComAdapter adapter;
    BitmapUtils myImgLoad;
    private ArrayList<AA_ImageCycle_Info> infos = new ArrayList<AA_ImageCycle_Info>();
    private String activity;
    private SwipeRefreshLayout swipe_layout;
    int reqCount = 0;//用来标记下拉刷新的时候刷新界面只是执行一次
    int reqCountd = 0;//用来控制弹出Dialog只弹出一次
    private boolean islogin;
    private RadioButton radio_button1,radio_button2,radio_button3,radio_button4;
    /**
     * Turns a banner tap into navigation by its type code: "1" opens registration, "2" opens an
     * activity page with the banner title and id, and "3" opens a solution page with the id. Any
     * other type does nothing.
     */
    private AA_CycleImageView.ImageCycleViewListener mAdCycleViewListener = new AA_CycleImageView.ImageCycleViewListener() {
        @Override
        public void onImageClick(final AA_ImageCycle_Info info, int position, View imageView) {
            // The entry is looked up in infos by position, not taken from the info argument, so
            // infos must match the list last passed to setImageResources.
            AA_ImageCycle_Info infoI = infos.get(position);
            switch (infoI.type){
                case "1"://注册
                    Intent itnt = new Intent(HomeActivity.this,RegistActivity.class);
                    animStartActivity(itnt);
                    break;
                case "2"://活动
                    Intent intent = new Intent(HomeActivity.this,TdactActivity.class);
                    intent.putExtra("title",infoI.content);
                    intent.putExtra("activityId",infoI.id);
                    animStartActivity(intent);
                    break;
                case "3"://解决方案
                    Intent intent1 = new Intent(HomeActivity.this,SolutionActivity.class);
                    intent1.putExtra("solutionId",infoI.id);
                    animStartActivity(intent1);
                    break;
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Banner paths are relative, so the base image URL is prefixed here; banne_default is
            // the placeholder image.
            Xutils.displayImage(Constant.Url.BaseImg_URL+imageURL, imageView, R.mipmap.banne_default, HomeActivity.this);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CountNum.count() runs before super.onCreate, so it is counted even if later setup
        // throws.
        CountNum.count();
        super.onCreate(savedInstanceState);
        // Injection applies the @ContentView layout, so it must run before initView calls
        // findViewById.
        x.view().inject(this);
        initView();
        initData();
    }
    /**
     * Sets the status bar colour only on API 21 and up, where Window.setStatusBarColor exists. Any
     * failure is printed and ignored, so callers never see an exception.
     */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView()
    {
        Intent intent = getIntent();
        // The MY_ACTIVITY extra is stored in the activity field but is not read elsewhere in this
        // class.
        activity = intent.getStringExtra(Constant.IntentName.MY_ACTIVITY);
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // Login state is read once here. onResume uses this cached value, so a login made after
        // creation is not reflected until the screen is recreated.
        islogin = preferenceManager.getIsLogn();
        message_iv = (ImageView)findViewById(R.id.message_iv);
        function_name_tv = (TextView)findViewById(R.id.function_name_tv);
        search_iv = (ImageView)findViewById(R.id.search_iv);
        View myHeadview = View.inflate(this, R.layout.myheader, null);
        goods_listview = (ListView) findViewById(R.id.goods_listview);
        // The header is added before setAdapter is called at the end of this method, which
        // ListView on older platform versions requires.
        goods_listview.addHeaderView(myHeadview);
        // The carousel and the five shortcut views live in the inflated header, so they are looked
        // up on myHeadview, not on the activity layout.
        viewpager = (AA_CycleImageView)myHeadview.findViewById(R.id.viewpager);
        dingzhi = (TextView)myHeadview.findViewById(R.id.dingzhi);
        zidingzhi = (TextView)myHeadview.findViewById(R.id.zidingzhi);
        zixuanwanggou = (TextView)myHeadview.findViewById(R.id.zixuanwanggou);
        zhihuiku = (TextView)myHeadview.findViewById(R.id.zhihuiku);
        huodong = (TextView)myHeadview.findViewById(R.id.huodong);
        radio_button1 = (RadioButton)findViewById(R.id.radio_button1);
        radio_button2 = (RadioButton)findViewById(R.id.radio_button2);
        radio_button3 = (RadioButton)findViewById(R.id.radio_button3);
        main_friend_new = (TextView)findViewById(R.id.main_friend_new);
        radio_button4 = (RadioButton)findViewById(R.id.radio_button4);
        function_name_tv.setText("卡行部落");
        myImgLoad = new BitmapUtils(this);
        radio_button1.setChecked(true);

        search_iv.setOnClickListener(this);
        message_iv.setOnClickListener(this);
        radio_button1.setOnClickListener(this);
        radio_button2.setOnClickListener(this);
        radio_button3.setOnClickListener(this);
        radio_button4.setOnClickListener(this);
        dingzhi.setOnClickListener(this);
        zidingzhi.setOnClickListener(this);
        zixuanwanggou.setOnClickListener(this);
        zhihuiku.setOnClickListener(this);
        huodong.setOnClickListener(this);

        // 设置下拉刷新控件
        swipe_layout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // A pull zeroes both counters first, so the new round can stop the spinner after two
        // replies and can show a fresh error alert. It then reloads products and banners together.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 请求数据
                reqCount = 0;
                reqCountd = 0;
                initData();
                getBanner();
            }
        });

        // Binds each TdOrderItem to item_grid. The image height is recomputed from the screen
        // width on every bind.
        adapter = new AAComAdapter<TdOrderItem>(HomeActivity.this, R.layout.item_grid) {

            @Override
            public void convert(AAViewHolder holder, final TdOrderItem mt) {
                ImageView image = holder.getImage(R.id.img_card);
                //获取屏幕信息
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;

                // Keeps the card image at a 1583:1000 width-to-height ratio with integer maths.
                // For example, with a 1080 px screen and dip2px returning 60, (1080 - 60) * 1000 /
                // 1583 gives 644.
                int height = (screenWidth - Tool.dip2px(HomeActivity.this, 20)) * 1000/1583;
                ViewGroup.LayoutParams params = image.getLayoutParams();
                params.height = height;

                String s = Constant.Url.BaseImg_URL+mt.getzImg();

                Xutils.displayImage(Constant.Url.BaseImg_URL+mt.getzImg(), image, R.mipmap.md_def, HomeActivity.this);
                holder.setText(R.id.card_class, mt.getName());
                holder.setText(R.id.leixing,mt.getTypeName());
                holder.setText(R.id.chicun, mt.getCardSize());
                holder.setText(R.id.shiyonghy, "适用行业:"+mt.getIndustry());
                // The industry text is set but then hidden with GONE, so it takes no space in the
                // row.
                holder.setVisiable(R.id.shiyonghy, View.GONE);
                // The whole row and the customise button both open the same detail screen with the
                // item as the "SY_prd" extra. TdOrderItem must therefore be Serializable or
                // Parcelable for putExtra to accept it.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, SY_CardInfoActivity.class);
                        intent.putExtra("SY_prd", mt);
                        animStartActivity(intent);
                    }
                });
                holder.getView(R.id.bt_dingzhi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeActivity.this, SY_CardInfoActivity.class);
                        intent.putExtra("SY_prd", mt);
                        animStartActivity(intent);
                    }
                });
            }
        };

        goods_listview.setAdapter(adapter);

        // Marks the carousel as the home-page header variant and turns on automatic cycling before
        // any images arrive.
        viewpager.setIsMainHeader();
        viewpager.setAutoCycle(true);

        // The banner request starts here and the product request starts in onCreate right after,
        // so the first load also counts two replies in reqCount.
        getBanner();
    }
    /**
     * Counts finished requests, successful or failed. Once both the product and banner replies are
     * in, reqCount reaches 2 and the refresh spinner stops. For example, a banner success (1)
     * followed by a product failure (2) still stops it.
     */
    private void reqResult(){
        reqCount++;
        if (reqCount >= 2) {
            // 请求完数据取消刷新效果
            swipe_layout.setRefreshing(false);
        }
    }

    /**
     * 网络连接失败弹出Dialog
     */
    private void reqResultDialog(){
        // Only the first failure in a round shows the alert, so if both requests fail the user
        // sees one dialog, not two.
        reqCountd++;
        if (reqCountd==1) {
            try {
                AAShowDialog.showAlert(true, HomeActivity.this , "请检查网络稍后重试");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initData() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        // Posts with no parameters. The reply is parsed with the shared Gson from AACom.
        Xutils.Post(Constant.Url.hotRecommendProductList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                // The reply is counted before parsing, so the spinner's count does not depend on
                // the JSON content.
                reqResult();
                Gson gson = AACom.getGson();
                SY_TdProduct tdProduct = gson.fromJson(result,SY_TdProduct.class);
                // Only code 1 updates the list. Any other code leaves the current rows on screen.
                if (tdProduct.getCode() == 1) {
                    SY_TdProduct.Mdata data = tdProduct.getData();
                    // resetData swaps in the returned rows, so a refresh replaces the list rather
                    // than appending to it.
                    adapter.resetData(data.getRows());//rows:取到商品的集合Rows
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                reqResult();
                reqResultDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after either onSuccess or onError, so the dialog is dismissed on
                // every path, including cancellation.
                dialog.dismiss();
            }
        });

    }

    private void getBanner() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.logoList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                reqResult();
                Gson gson = AACom.getGson();
                Banner banner = gson.fromJson(s, Banner.class);
                if (banner.getCode() == 1) {
                    // infos is replaced only on a successful, non-empty response, so a failed reload
                    // keeps the old banners.
                    ArrayList<AA_ImageCycle_Info> list = new ArrayList<AA_ImageCycle_Info>();
                    List<TdLogo> data = banner.getData();
                    // Copies each TdLogo into a carousel entry. The logo's url becomes info.id,
                    // which the tap listener passes on as the activity or solution id, and its
                    // path becomes info.url.
                    for (TdLogo l : data) {
                        AA_ImageCycle_Info info = new AA_ImageCycle_Info();
                        info.type = l.getType();
                        info.id = l.getUrl();
                        info.url = l.getPath();
                        info.content = l.getTitle();
                        list.add(info);
                    }

                    // An empty result leaves the existing banners in place rather than clearing
                    // the carousel.
                    if (list.size() == 0) {

                    } else {
                        infos = list;
                        viewpager.setImageResources(infos, mAdCycleViewListener);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                reqResult();
                reqResultDialog();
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

    @Override
    protected void onResume() {
        super.onResume();
        // The carousel takes focus on every resume, so the list does not grab focus and scroll
        // when the screen returns.
        viewpager.setFocusable(true);
        viewpager.setFocusableInTouchMode(true);
        viewpager.requestFocus();
        // The cart count is read from MyAppli on each resume, so it is current after visiting the
        // cart. When logged out the bubble is blanked instead.
        if (islogin) {
            int shopCartNum = MyAppli.getInstance().getShopCartNum();
            Log.i("card","主页气泡数量"+shopCartNum);
            main_friend_new.setText(""+shopCartNum);
        }
        else{
            main_friend_new.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The tab buttons open their screen and finish this one, so tabs replace each other
            // instead of stacking. radio_button1 has a listener but no case, so tapping it does
            // nothing.
            case R.id.radio_button2:
                animStartActivity(new Intent(HomeActivity.this,CategoryActivity.class));
                finish();
                break;
            case R.id.radio_button3:
                animStartActivity(new Intent(HomeActivity.this,ShopCartActivity.class));
                finish();
                break;
            case R.id.radio_button4:
                animStartActivity(new Intent(HomeActivity.this,MineActivity.class));
                finish();
                break;
            case R.id.dingzhi://跳转定制
                Intent Intent = new Intent(HomeActivity.this , DingZhiActivity.class);
                animStartActivity(Intent);
                break;
            case R.id.zidingzhi://跳转自定制界面
                Intent Intent0 = new Intent(HomeActivity.this , ZiDingZhiActivity.class);
                animStartActivity(Intent0);
                break;
            case R.id.zixuanwanggou:
                Intent Intent1 = new Intent(HomeActivity.this , ZiXuanShoppingActivity.class);
                animStartActivity(Intent1);
                break;
            case R.id.zhihuiku://跳转智慧库界面
                Intent toHuiku = new Intent(HomeActivity.this , ZhiHuiKuActivity.class);
                animStartActivity(toHuiku);
                break;
            case R.id.huodong://跳转活动界面
                Intent Intent2 = new Intent(HomeActivity.this,HuoDongActivity.class);
                animStartActivity(Intent2);
                break;
            case R.id.search_iv://搜索
                animStartActivity(new Intent(HomeActivity.this,SearchResultActivity.class));
                break;
            // The message button reads login state fresh from PreferenceManager rather than using
            // the cached islogin. A logged-out user is sent to LoginActivity instead.
            case R.id.message_iv://消息按钮
                PreferenceManager instance = PreferenceManager.getInstance();
                boolean isLogn = instance.getIsLogn();
                if (isLogn) {
                    animStartActivity(new Intent(HomeActivity.this, MessageActivity.class));
                } else {
                    animStartActivity(new Intent(HomeActivity.this, LoginActivity.class));
                }
                break;
        }
    }
}

/*
 * Shows a paged grid of products for one activity, loaded from the server by the activityId passed
 * in the Intent. onCreate injects the views and calls initView, which builds the grid adapter and
 * loads page 1. Pull-down reloads page 1, and pull-up asks for the next page while endNm is below
 * totalNm. initData posts the signed activityId/page/rows parameters. On success it replaces the
 * adapter data for page 1 or appends for later pages, and it stores the server pager totals in the
 * shared fields that the load-more listener reads. On a network error the page counter is rolled
 * back so the next pull-up retries the same page.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdActivityProd;
import cn.cyletra.card.Bean.TdActivityProduct;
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_td)
public class TdactActivity extends BaseActivity {
    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    // 刷新view    ========
    private PullableGridView grid_view;
    private PullToRefreshLayout pullToRefreshLayout;
    private ImageView pull_icon, refreshing_icon, pullup_icon, loading_icon, loadstate_iv;
    private TextView state_tv, loadstate_tv;
    private ImageView state_iv;
    private RelativeLayout head_view, loadmore_view;
    AAComAdapter madapter;
    /**
     * page is the page last requested and item the page size sent as "rows"; totalNm and endNm are
     * overwritten from the server pager on each successful response and decide whether pull-up
     * fetches more.
     */
    int page = 1,item=20,totalNm,endNm;
    /**
     * Stays empty; it is handed to resetData to clear the grid when a response has no rows or a
     * non-success code.
     */
    List<TdActivityProd> list = new ArrayList<>();
    /**
     * Read once in initView from the launching Intent and sent with every page request.
     */
    String activityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    /**
     * xUtils binds this handler to clicks on both views during the inject call in onCreate.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back,R.id.search_iv})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.search_iv:
                Intent intent4 = new Intent(TdactActivity.this, SearchResultActivity.class);
                animStartActivity(intent4);
                // Finishing after the launch removes this screen from the back stack, so back from
                // search does not return here.
                finish();
                break;
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);

        pull_icon = (ImageView) findViewById(R.id.pull_icon);
        refreshing_icon = (ImageView) findViewById(R.id.refreshing_icon);
        state_tv = (TextView) findViewById(R.id.state_tv);
        state_iv = (ImageView) findViewById(R.id.state_iv);
        head_view = (RelativeLayout) findViewById(R.id.head_view);

        grid_view = (PullableGridView) findViewById(R.id.grid_view);

        pullup_icon = (ImageView) findViewById(R.id.pullup_icon);
        loading_icon = (ImageView) findViewById(R.id.loading_icon);
        loadstate_tv = (TextView) findViewById(R.id.loadstate_tv);
        loadstate_iv = (ImageView) findViewById(R.id.loadstate_iv);
        loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        activityId = intent.getStringExtra("activityId");
        function_name_tv.setText(title);
        // convert is called per grid cell; it sizes and loads the image, fills name and price, and
        // wires two separate click targets for the same product.
        madapter = new AAComAdapter<TdActivityProd>(this, R.layout.item_mygrid) {
            @Override
            public void convert(final AAViewHolder holder, final TdActivityProd mt) {
                if (TextUtils.isEmpty(mt.getMainImg())) {
                    holder.setImgResourceId(R.id.img_card, R.mipmap.card_default);
                } else {
                    ImageView img = holder.getImage(R.id.img_card);
                    DisplayMetrics dm = new DisplayMetrics();// 获取当前屏幕宽度
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    // Keeps a 1583:500 width-to-height ratio for the screen width minus 30dp.
                    // Example: widthPixels 1080 with 30dp giving 90px yields (1080-90)*500/1583 =
                    // 495000/1583 = 312 by integer division.
                    int h = (width - Tool.dip2px(TdactActivity.this, 30)) * 500 / 1583;
                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    layoutParams.height = h;
                    Xutils.displayImage(Constant.Url.BaseImg_URL+mt.getMainImg(),img, R.mipmap.zx_def,TdactActivity.this);
                }
                holder.setText(R.id.card_class, mt.getName());
                holder.setText(R.id.price, "¥" + df.format(mt.getPrice()));
                holder.getView(R.id.bt_dingzhi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceManager.getInstance();
                        // This button opens product details with type "aa" only when judgeToLogin
                        // returns true; a tap on the rest of the item opens the same screen with
                        // type "bb" and no login check.
                        if(judgeToLogin()) {
                            Intent intent4 = new Intent(TdactActivity.this, CardInfoActivity.class);
                            intent4.putExtra("productId", mt.getProductId());
                            intent4.putExtra("name", mt.getName());
                            intent4.putExtra("type", "aa");
                            intent4.putExtra("fromwhere", "1");
                            animStartActivity(intent4);
                        }
                    }
                });
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent4 = new Intent(TdactActivity.this, CardInfoActivity.class);
                        intent4.putExtra("productId", mt.getProductId());
                        intent4.putExtra("name", mt.getName());
                        intent4.putExtra("type", "bb");
                        intent4.putExtra("fromwhere", "1");
                        animStartActivity(intent4);
                    }
                });
            }
        };
        grid_view.setAdapter(madapter);
        initData(1);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Setting page back to 1 makes initData replace the adapter contents instead of
                // appending.
                page = 1;
                initData(page);
                // initData only starts the asynchronous post, so the header closes before the
                // response arrives; the grid is updated later in onSuccess.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Fetches the next page only while the server's end index is below its total.
                // Otherwise the footer is closed with NO_MORE and `page` stays unchanged.
                if (endNm < totalNm) {
                    // page is advanced before the request; onError steps it back if this request
                    // fails and page has not changed since.
                    page++;
                    initData(page);
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }
            }
        });
    }
    /**
     * The parameter shadows the page field; onSuccess uses the parameter to choose reset or
     * append, and onError compares both values.
     */
    private void initData(final int page) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("activityId", activityId);
        map.put("page", page + "");
        map.put("rows", item + "");

        // The map returned by Tool.signData is what is posted, not the raw parameter map.
        final Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.activityItemList_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                dialog.dismiss();
                Gson gson = AACom.getGson();
                TdActivityProduct urlInfor = gson.fromJson(result, TdActivityProduct.class);
                // Only code 1 counts as success; any other code clears the grid and toasts the
                // server message.
                if (urlInfor.getCode() == 1) {
                    TdActivityProduct.Mdata data=urlInfor.getData();
                    totalNm=urlInfor.getPager().getTotalNum();
                    endNm=urlInfor.getPager().getEndNum();

                    // On page 1 a null rows list resets to the empty list; on later pages rows go
                    // straight to addData.
                    if(page==1){
                        if(data.getRows()==null){
                            madapter.resetData(list);
                        }else {
                            madapter.resetData(data.getRows());
                        }
                    }else{
                        madapter.addData(data.getRows());
                    }
                } else {
                    madapter.resetData(list);
                    AAToast.toastShow(TdactActivity.this, urlInfor.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // Example: page field is 3 and the request for page 3 fails, so the field drops to
                // 2 and the next pull-up asks for 3 again. Page 1 or a field already moved by a
                // refresh is left as is.
                if (page > 1 && TdactActivity.this.page == page) {
                    TdactActivity.this.page--;
                }
                AAShowDialog.showAlert(true,myActivity,"请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success or error, so the dialog is dismissed again here
                // whatever the outcome.
                dialog.dismiss();
            }
        });
    }
}

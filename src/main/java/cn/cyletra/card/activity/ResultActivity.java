/*
 * Shows search results handed over in the launching intent, choosing one of three row adapters by
 * the integer "type" extra: 1 for products, 2 for order items and 4 for solutions. initView binds
 * the views, builds all three adapters up front, and then the switch picks whether the grid or the
 * list view is shown and fills it with the deserialized rows. Each row's click handlers open a
 * detail screen with that row's data, and some of them are gated on judgeToLogin(). The
 * pull-to-refresh layout never fetches anything, because all data comes from the intent.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.Product;
import cn.cyletra.card.Bean.SearchPro;
import cn.cyletra.card.Bean.SearchProduct;
import cn.cyletra.card.Bean.TdOrderItem;
import cn.cyletra.card.Bean.TdSolution;
import cn.cyletra.card.Bean.TdSolutionList;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.refreshView.PullListView;
import cn.cyletra.card.refreshView.PullToRefreshLayout;
import cn.cyletra.card.refreshView.PullableGridView;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * xUtils applies this layout when x.view().inject(this) runs, so the views exist only after that
 * call.
 */
@ContentView(R.layout.result_fragment)
public class ResultActivity extends BaseActivity {

    private ImageView               back;//返回键
    private TextView                function_name_tv;//名称
    private TextView                regist;
    //	-------------------中间主页--------------------

    private RelativeLayout          head_view;//头部下拉刷新
    private ImageView               pull_icon,//下拉图标
            refreshing_icon;//刷新等待图标
    private TextView                state_tv;//状态
    private ImageView               state_iv;//状态图标

    private PullableGridView        grid_view;//显示GridView
    private PullListView            listView;//显示ListView

    private RelativeLayout          loadmore_view;//加载视图
    private ImageView               pullup_icon,//加载更多图标
            loading_icon;//加载中图标
    private TextView                loadstate_tv;//加载状态文字提示

    private ImageView               loadstate_iv;

    private PullToRefreshLayout     pullToRefreshLayout;



    /**
     * One adapter per result kind: adapter draws Product cards, ladapter draws TdOrderItem rows
     * and Fadapter draws TdSolution rows. Only the one chosen by the type extra is attached to a
     * view.
     */
    AAComAdapter                    adapter;
    AAComAdapter                     ladapter;
    AAComAdapter                     Fadapter;

    /**
     * Deserialized result holders kept from the intent for types 1 and 2. solution holds the last
     * solution whose checkbox sent the user to ModeActivity.
     */
    SearchProduct                   searchProduct;
    SearchPro                       searchPro;
    TdSolution                      solution;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView because it applies the @ContentView layout and binds the @Event
        // handler. Called later, every findViewById below would return null.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        pull_icon = (ImageView) findViewById(R.id.pull_icon);
        refreshing_icon = (ImageView) findViewById(R.id.refreshing_icon);
        state_tv = (TextView) findViewById(R.id.state_tv);
        state_iv = (ImageView) findViewById(R.id.state_iv);
        head_view = (RelativeLayout) findViewById(R.id.head_view);
        grid_view = (PullableGridView) findViewById(R.id.grid_view);
        listView = (PullListView) findViewById(R.id.listView);
        pullup_icon = (ImageView) findViewById(R.id.pullup_icon);
        loading_icon = (ImageView) findViewById(R.id.loading_icon);
        loadstate_tv = (TextView) findViewById(R.id.loadstate_tv);
        loadstate_iv = (ImageView) findViewById(R.id.loadstate_iv);
        loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);

        function_name_tv.setText("搜索结果");
        regist.setVisibility(View.INVISIBLE);

        Intent app = getIntent();
        // A missing "type" defaults to 0, which matches no case of the switch below, so neither
        // view gets an adapter.
        int type =app.getIntExtra("type",0);

        // All results arrive at once through the intent. Refresh therefore finishes at once as
        // succeeded, load-more always reports no more data, and nothing is requested again.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        });
        // Binds Product rows into the item_mygrid card layout.
        adapter =new AAComAdapter<Product>(this,R.layout.item_mygrid) {
            @Override
            public void convert(AAViewHolder holder, final Product mt) {

                // Without a main image the card shows the local zx_def placeholder and its height
                // is left as the layout sets it.
                if (TextUtils.isEmpty(mt.getMainImg())) {
                    holder.setImgResourceId(R.id.img_card, R.mipmap.zx_def);
                } else {
                    ImageView Img = holder.getImage(R.id.img_card);
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int widthOfScreen = metrics.widthPixels;
                    // The height keeps a 1583:500 width-to-height ratio on the screen width less
                    // 30dp of margin, and multiplying before dividing keeps integer precision. For
                    // example, a 1080px screen where 30dp is 90px gives (1080-90)*500/1583 =
                    // 312px.
                    int imgheart = (widthOfScreen - Tool.dip2px(ResultActivity.this, 30)) * 500 / 1583;
                    // The height is written into the view's existing LayoutParams object before
                    // the image load is started.
                    ViewGroup.LayoutParams params = Img.getLayoutParams();
                    params.height = imgheart;
                    Xutils.displayImage(Constant.Url.BaseImg_URL + mt.getMainImg(), Img, R.mipmap.zx_def, ResultActivity.this);
                }
                holder.setText(R.id.card_class,mt.getName());
                holder.setText(R.id.price, "¥" + df.format(mt.getPrice()));
                // The customize button opens CardInfoActivity only when judgeToLogin() returns
                // true and tags the launch with type "aa". A tap elsewhere on the card opens the
                // same screen without that check and with "bb".
                holder.getView(R.id.bt_dingzhi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferenceManager.getInstance();
                        if (judgeToLogin()) {
                            Intent intent = new Intent(ResultActivity.this, CardInfoActivity.class);
                            intent.putExtra("productId", mt.getProductId());
                            intent.putExtra("name", mt.getName());
                            intent.putExtra("type", "aa");
                            animStartActivity(intent);
                        }
                    }
                });
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ResultActivity.this, CardInfoActivity.class);
                        intent.putExtra("productId", mt.getProductId());
                        intent.putExtra("name", mt.getName());
                        intent.putExtra("type", "bb");
                        animStartActivity(intent);
                    }
                });
            }
        };

        // Order-item rows use the main image first and fall back to the front image zImg, with
        // md_def as the placeholder.
        ladapter = new AAComAdapter<TdOrderItem>(this,R.layout.item_grid) {
            @Override
            public void convert(AAViewHolder holder, final TdOrderItem mt) {
                ImageView imgCard =holder.getImage(R.id.img_card);

                if (!TextUtils.isEmpty(mt.getMainImg())) {
                    Xutils.displayImage(Constant.Url.BaseImg_URL+mt.getMainImg(), imgCard, R.mipmap.md_def, ResultActivity.this);
                } else {
                    Xutils.displayImage(Constant.Url.BaseImg_URL+mt.getzImg(), imgCard, R.mipmap.md_def, ResultActivity.this);
                }
                holder.setText(R.id.card_class,mt.getName());
                holder.setText(R.id.leixing,mt.getTypeName());
                // INVISIBLE rather than GONE keeps the size slot's space in the row when no size
                // is given.
                if (TextUtils.isEmpty(mt.getCardSize())) {
                    holder.setVisiable(R.id.chicun, View.INVISIBLE);
                } else {
                    holder.setVisiable(R.id.chicun, View.VISIBLE);
                    holder.setText(R.id.chicun, mt.getCardSize());
                }
                // The industry text is filled and then hidden straight away, so it never shows in
                // this list.
                holder.setText(R.id.shiyonghy,"适用行业:"+""+mt.getIndustry());
                holder.setVisiable(R.id.shiyonghy, View.GONE);
                // Both the row and its button pass the whole TdOrderItem as a Serializable extra
                // under "SY_prd", which SY_CardInfoActivity reads back.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ResultActivity.this, SY_CardInfoActivity.class);
                        intent.putExtra("SY_prd", mt);
                        animStartActivity(intent);

                    }
                });
                holder.getView(R.id.bt_dingzhi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ResultActivity.this, SY_CardInfoActivity.class);
                        intent.putExtra("SY_prd", mt);
                        animStartActivity(intent);

                    }
                });
            }
        };

        // Solution rows show the title, the summary and the read count; for example, a readNum of
        // 12 shows "12人阅读".
        Fadapter = new AAComAdapter<TdSolution>(this,R.layout.item_fangan) {
            @Override
            public void convert(final AAViewHolder holder, final TdSolution mt) {
                holder.setText(R.id.biaoti,mt.getTitle());
                holder.setText(R.id.jianjie,mt.getContent());
                holder.setText(R.id.read_num,""+mt.getReadNum()+"人阅读");
                // A CheckBox has already toggled by the time its click listener runs. ModeActivity
                // (request code 109) therefore opens only on the tap that checks the box, and only
                // when judgeToLogin() returns true.
                holder.getView(R.id.dowm_up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (judgeToLogin()){
                            boolean isvisiblity = ((CheckBox) holder.getView(R.id.dowm_up)).isChecked();
                            if (isvisiblity) {
                                solution = mt;
                                Intent intent = new Intent(ResultActivity.this, ModeActivity.class);
                                intent.putExtra("solution", solution);
                                animStartActivityForResult(intent,109);
                            }
                        }

                    }
                });
                // A row tap opens SolutionActivity with the id as a decimal string plus the whole
                // TdSolution, without any login check.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        long solutionId =mt.getSolutionId();
                        Intent intent = new Intent(ResultActivity.this, SolutionActivity.class);
                        intent.putExtra("solutionId",solutionId+"");
                        intent.putExtra("slt",mt);
                        animStartActivity(intent);
                    }
                });
            }
        };
        // Each case casts the "Search" extra to a different class, so the type and the extra must
        // match or the cast throws ClassCastException.
        switch (type){
            case 1:
                searchProduct = (SearchProduct) app.getSerializableExtra("Search");
                List<Product> gradeList =searchProduct.getRows();
                // Products with at least one row go to the grid. An empty result shows the list
                // view instead, bound to the same adapter with no rows.
                if(gradeList.size()>0){
                    listView.setVisibility(View.GONE);
                    grid_view.setVisibility(View.VISIBLE);
                    grid_view.setAdapter(adapter);
                    adapter.resetData(searchProduct.getRows());
                }else{
                    grid_view.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                    adapter.resetData(searchProduct.getRows());
                }
                break;
            case 2:
                searchPro =(SearchPro)app.getSerializableExtra("Search");
                List<TdOrderItem> listSearch =searchPro.getRows();
                // Non-empty order items use the list view with ladapter. When the result is empty,
                // the list view is bound to the product adapter with the empty rows, so nothing is
                // drawn.
                if(listSearch.size()>0){
                    grid_view.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(ladapter);
                    ladapter.resetData(searchPro.getRows());
                }else{
                    grid_view.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listView.setAdapter(adapter);
                    adapter.resetData(searchPro.getRows());
                }
                break;
            case 4:
                // Solution rows sit one level deeper, under getData().getRows(), and always go to
                // the list view whether or not there are any.
                TdSolutionList searchFangAn =(TdSolutionList)app.getSerializableExtra("Search");
                grid_view.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(Fadapter);
                Fadapter.resetData(searchFangAn.getData().getRows());
                break;
        }

    }

    /**
     * Bound by xUtils at inject time. Only the back arrow is wired here, and it just closes the
     * screen.
     */
    @Event(value = {R.id.back},

            type = View.OnClickListener.class)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }



}

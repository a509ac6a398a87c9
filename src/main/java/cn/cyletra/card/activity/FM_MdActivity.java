/*
 * Lets the user pick a back-side card template from a paged grid and returns the choice to the
 * calling screen. On start it posts the incoming "typeId" to the template-type endpoint and
 * replaces typeId with the id of the first returned type. Only then does it load page 1 of
 * templates, and every later list request sends that replaced id as "tid". Pull-down reloads page
 * 1 and replaces the grid contents, while pull-up asks for the next page only while the server's
 * pager reports more rows, and appends them. Tapping a template ends the activity with result code
 * 216.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdCardTemplate;
import cn.cyletra.card.Bean.TdCardTemplateData;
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
import cn.cyletra.card.refreshView.PullableScrollView;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 背面模板页面
 */
@ContentView(R.layout.activity_fmmd)
public class FM_MdActivity extends BaseActivity{

    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;

    private RelativeLayout head_view;
    private ImageView pull_icon;
    private ImageView refreshing_icon;
    private TextView state_tv;
    private ImageView state_iv;
    private PullableGridView grid_view;
    private PullableScrollView scrollView;

    //addFootView
    private ImageView pullup_icon;
    private ImageView loading_icon;
    private TextView loadstate_tv;
    private ImageView loadstate_iv;
    private RelativeLayout loadmore_view;

    /**
     * Grid adapter built in initView; getTemplateListFromNet replaces or extends its data
     * depending on the page number the server reports.
     */
    AAComAdapter adapter;
    PreferenceManager instance;

    /**
     * Page number of the most recent list request; load-more increments it and a failed load-more
     * rolls it back.
     */
    int page = 1;
    /**
     * Page size sent as "rows" with every list request.
     */
    int rows = 20;

    /**
     * Copied from the server pager on each successful list reply; both start at 0, so load-more
     * does nothing until the first page has arrived (0 < 0 is false).
     */
    int endNUm,total;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Starts as the intent extra and is overwritten with the back-side type id once getBMIdFromNet
     * succeeds.
     */
    String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        scrollView = (PullableScrollView) findViewById(R.id.scrollView);
        //底部pull
        pullup_icon = (ImageView) findViewById(R.id.pullup_icon);
        loading_icon = (ImageView) findViewById(R.id.loading_icon);
        loadstate_tv = (TextView) findViewById(R.id.loadstate_tv);
        loadstate_iv = (ImageView) findViewById(R.id.loadstate_iv);
        loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);

        function_name_tv.setText("背面模板");
        regist.setVisibility(View.INVISIBLE);

        //处理下拉上拉加载事件
        typeId = getIntent().getStringExtra("typeId");
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh always restarts at page 1; a reply whose pager reports page 1 makes the
                // adapter replace its data instead of appending.
                page = 1;
                getTemplateListFromNet(page);
                // The layout is told the refresh finished right after the request is sent; the
                // grid itself changes later, when the reply arrives.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // More rows exist while the last row index served is below the total. For example,
                // endNum 20 and total 45 move page from 1 to 2, while endNum 45 and total 45 leave
                // page unchanged and only close the footer.
                if(endNUm<total) {
                    page++;
                    getTemplateListFromNet(page);
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

        //初始化adapter
        adapter = new AAComAdapter<TdCardTemplate>(this,R.layout.item_model) {
            @Override
            public void convert(AAViewHolder holder, final TdCardTemplate mt) {
                // Templates without an image path show the bundled default; otherwise the path is
                // appended to the image base URL and loaded with the zx_def placeholder.
                if(TextUtils.isEmpty(mt.getImage())) {
                    holder.setImgResourceId(R.id.img_card, R.mipmap.model_def);
                }else {
                    ImageView image = holder.getImage(R.id.img_card);
                    Xutils.displayImage(Constant.Url.BaseImg_URL+mt.getImage(),image,R.mipmap.zx_def,FM_MdActivity.this);
                }
                holder.setText(R.id.type_id,mt.getName());

                // The checkbox is set from the model's checked flag each time the row is bound.
                boolean ischecked = mt.ischecked();
                ((CheckBox)holder.getView(R.id.checked)).setChecked(ischecked);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CheckBox)holder.getView(R.id.checked)).setChecked(true);
                        // The selection goes back through the activity result: the template id as
                        // a string under "fmtypeId", the whole template under "fmmod", and result
                        // code 216, which the caller must match.
                        Intent data = new Intent();
                        data.putExtra("fmtypeId",mt.getTemplateId()+"");
                        data.putExtra("fmmod",mt);
                        setResult(216,data);
                        finish();
                    }
                });
            }
        };

        grid_view.setAdapter(adapter);

        // Starts the two-step load: the type lookup runs first and the first template page is
        // requested from its success callback.
        getBMIdFromNet();
    }

    /**
     * 获取背面的type id
     *
     */
    private void getBMIdFromNet() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("正在处理数据...");

        Map<String,Object> map = new HashMap<>();
        map.put("typeId",typeId);
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.templateTypeList_URL,flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TdProductType tdProductType = AACom.getGson().fromJson(result,TdProductType.class);
                //得到背面的id
                if(tdProductType.getCode()==1) {
                    // Only the first entry of the returned type list is used; its numeric id is
                    // turned into a string for the later "tid" parameter.
                    typeId = "" + ((Type) tdProductType.getData().get(0)).getTypeId();
                    // Requesting page 1 here, inside the success branch, makes the initial list
                    // call use the replaced type id rather than the intent value.
                    getTemplateListFromNet(1);
                }else {
                    AAToast.toastShow(FM_MdActivity.this, tdProductType.getMsg());
                }
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                AAShowDialog.showAlert(true,FM_MdActivity.this,"请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    @Event({R.id.back})
    private void click(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 从网络获取模版列表
     */
    private void getTemplateListFromNet(final int currentPage) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("正在处理数据...");

        // Posts tid, page and rows as strings through Tool.signData. currentPage is kept apart
        // from the page field so the error handler can tell whether this request is still the
        // latest one.
        Map<String,Object> map = new HashMap<>();
        map.put("tid",typeId);
        map.put("page",currentPage + "");
        map.put("rows",rows + "");
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.templateList_URL,flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                TdCardTemplateData tdCardTemplate = AACom.getGson().fromJson(result,TdCardTemplateData.class);
                //得到列表
                if(tdCardTemplate.getCode()==1) {
                    TdCardTemplateData.Mdata data = tdCardTemplate.getData();
                    endNUm = tdCardTemplate.getPager().getEndNum();
                    total = tdCardTemplate.getPager().getTotalNum();
                    // The reply's own pager page number, not currentPage, decides between
                    // replacing and appending rows.
                    if(tdCardTemplate.getPager().getPageNun()==1) {
                        adapter.resetData(data.getRows());
                    }else {
                        adapter.addData(data.getRows());
                    }
                }
                // The server message is toasted whether or not the code is 1.
                AAToast.toastShow(FM_MdActivity.this, tdCardTemplate.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
                // A failed load-more gives back its page, so the next pull asks for it again: page
                // 2 failing sets page back to 1, and the next pull-up requests 2 once more. The
                // page == currentPage check leaves page alone if a refresh or another load-more
                // has changed it in the meantime. A failed page 1 is never rolled back.
                if (currentPage > 1 && page == currentPage) {
                    page--;
                }
                AAShowDialog.showAlert(true,FM_MdActivity.this,"请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }
}

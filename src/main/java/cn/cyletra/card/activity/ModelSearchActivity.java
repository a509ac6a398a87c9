/*
 * Shows the card templates that match a keyword from the launching intent, lets the user pick up
 * to five, and submits the picks. getTemplateListFromNet posts the keyword, page and rows to the
 * template-list endpoint. Page 1 replaces the grid's data and later pages append to it.
 * Pull-to-refresh resets to page 1, and pull-up loads the next page while the server's pager
 * reports endNum below totalNum. The adapter's bind and click code share selectList: it drives
 * each checkbox and is the source of the comma-joined id string that selectedTemplateList submits
 * after a login check, before opening ZMActivity with the selection.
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
import cn.cyletra.card.Bean.TdCardTemplateUP;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 模板搜索结果
 */
@ContentView(R.layout.activity_sm)
public class ModelSearchActivity extends BaseActivity {
    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private RelativeLayout search;
    private ImageView pull_icon,refreshing_icon;
    private TextView state_tv;
    private ImageView state_iv;
    private RelativeLayout head_view;
    private PullableGridView grid_view;
    private PullableScrollView scrollView;
    private ImageView pullup_icon;
    private ImageView loading_icon;
    private TextView loadstate_tv;
    private ImageView loadstate_iv;
    private RelativeLayout loadmore_view;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Page most recently requested, counting from 1; onError moves it back when a load-more fails,
     * so that same page is asked for again.
     */
    int page=1 ;
    /**
     * Page size sent with every list request.
     */
    int rows=20;
    String typeId="";
    AAComAdapter adapter;
    /**
     * Templates the user has ticked, at most five; read by the adapter when binding and on click,
     * and by getTemplateId when submitting.
     */
    List<TdCardTemplate> selectList=new ArrayList<TdCardTemplate>();
    PreferenceManager instance;
    /**
     * Search keyword taken from the launching intent's "keywords" extra and sent unchanged with
     * every page request.
     */
    String keywords;
    /**
     * Pager values from the latest successful response; both start at 0, so a pull-up before any
     * answer arrives reports no more data.
     */
    int endNm;
    int totalNm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout from @ContentView and binds the @Event click handler; this must run
        // before initView looks up views.
        x.view().inject(this);
        initView();
    }

    int btn=1;
    int lastId=R.id.radio_bt1;

    private void initView(){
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
        pullup_icon = (ImageView) findViewById(R.id.pullup_icon);
        loading_icon = (ImageView) findViewById(R.id.loading_icon);
        loadstate_tv = (TextView) findViewById(R.id.loadstate_tv);
        loadstate_iv = (ImageView) findViewById(R.id.loadstate_iv);
        loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        function_name_tv.setText("搜索结果");
        regist.setText("提交");
        keywords=getIntent().getStringExtra("keywords");

        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Refresh starts over from page 1 and drops every selection, so the first page's
                // response replaces the grid data instead of appending to it.
                page=1;
                selectList.clear();
                getTemplateListFromNet(page);
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // More data exists while the last row number received is below the total; e.g.
                // with a total of 45, endNum 40 after page 2 means page 3 is loaded.
                if (endNm<totalNm){
                    page++;
                    getTemplateListFromNet(page);
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }else {
                    // 没有更多数据
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }

            }
        });
        adapter = new AAComAdapter<TdCardTemplate>(ModelSearchActivity.this, R.layout.item_model) {
            @Override
            public void convert(final AAViewHolder holder, final TdCardTemplate mt) {
                // Templates without an image path get a bundled placeholder; the others load from
                // the image base URL with a different fallback image.
                if (TextUtils.isEmpty(mt.getImage())){
                    holder.setImgResourceId(R.id.img_card, R.mipmap.model_def);
                }else {
                    ImageView image=holder.getImage(R.id.img_card);
                    Xutils.displayImage(Constant.Url.BaseImg_URL+mt.getImage(),
                            image, R.mipmap.zx_def,ModelSearchActivity.this);
                }
                holder.setText(R.id.type_id,mt.getName() );
                final CheckBox checked = (CheckBox) holder.getView(R.id.checked);
                // The checkbox state is rebuilt from selectList on every bind, because grid item
                // views are reused for other templates while scrolling.
                if (selectList.contains(mt)){
                    mt.setIschecked(true);
                    checked.setChecked(true);
                }else {
                    checked.setChecked(false);
                }

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap inverts the template's own checked flag; selectList is checked
                        // first, so the checkbox and the flag change only when the change is
                        // accepted.
                        boolean ischecked = mt.ischecked();
                        boolean isCh=!ischecked;
                        if (isCh){
                            // Adding a sixth template is refused with a toast and leaves the
                            // checkbox and the flag unchanged; unticking is never limited.
                            if (selectList.size()>=5){
                                AAToast.toastShow(ModelSearchActivity.this,"您最多可以选择5个模板哦");
                                return;
                            }
                            // The contains check keeps one entry per template even if the flag and
                            // the list disagree.
                            if (!selectList.contains(mt)){
                                selectList.add(mt);
                            }
                        }else {
                            selectList.remove(mt);
                        }
                        checked.setChecked(!ischecked);
                        mt.setIschecked(ischecked ? false : true);
                    }
                });
            }
        };
        grid_view.setAdapter(adapter);
        // Loads the first page once the adapter is attached.
        getTemplateListFromNet(1);
    }
    /**
     * 按关键词分页获取模板列表
     * @param cUrrentPage
     */
    private void getTemplateListFromNet(final int cUrrentPage){
        final LoadingDialog dialog= new LoadingDialog(ModelSearchActivity.this);
        dialog.setMsg("正在处理数据...");
        Map<String,Object> map=new HashMap<String, Object>();

        map.put("keywords",keywords);
        // Page and rows are sent as strings; the whole map goes through Tool.signData, and the
        // returned map is what gets posted.
        map.put("page",cUrrentPage+"");
        map.put("rows",rows+"");
        Map<String, Object> flitmap = Tool.signData(map);


        Xutils.Post(Constant.Url.templateList_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();


                TdCardTemplateData tdCardTemplate = AACom.getGson().fromJson(s, TdCardTemplateData.class);
                // Code 1 marks success; any other code shows the server's msg and leaves the grid
                // and the pager values untouched.
                if (tdCardTemplate.getCode()==1){
                    TdCardTemplateData.Mdata data = tdCardTemplate.getData();
                    endNm= tdCardTemplate.getPager().getEndNum();
                    totalNm=tdCardTemplate.getPager().getTotalNum();
                    // Reset or append is chosen from the page field as it stands when the response
                    // arrives, not from cUrrentPage.
                    if (page==1){
                        adapter.resetData(data.getRows());
                    }else {
                        adapter.addData(data.getRows());
                    }

                }else {
                    AAToast.toastShow(ModelSearchActivity.this,tdCardTemplate.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true,ModelSearchActivity.this,"请检查网络稍后重试");
                // Rolls back a failed load-more only if no later request has moved page on; e.g. a
                // failed page 3 sets page back to 2, so the next pull-up asks for 3 again. A
                // failed page 1 is left as is.
                if (cUrrentPage>1 && page==cUrrentPage){
                    page--;
                }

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
    @Event(type = View.OnClickListener.class,
            value = {R.id.back,R.id.regist})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.regist:
                // Submission goes ahead only when judgeToLogin returns true; instance is fetched
                // here because selectedTemplateList reads the user's mobile number from it.
                if (judgeToLogin()){
                    instance = PreferenceManager.getInstance();
                    selectedTemplateList();
                }
                break;
        }
    }
    /**
     * Joins the selected template ids in selection order, with a comma after each; e.g. ids 3 and
     * 7 give "3,7,", and an empty selection gives an empty string.
     */
    private String getTemplateId(){
        String templateId="";
        for (int i=0;i<selectList.size();i++){
            templateId=templateId+selectList.get(i).getTemplateId()+",";
        }
        return templateId;
    }

    /**
     * 提交已选模版
     */
    private void selectedTemplateList() {
        String templateId=getTemplateId();
        // An empty id string means nothing is selected, so no request is sent.
        if (TextUtils.isEmpty(templateId)){
            AAToast.toastShow(ModelSearchActivity.this,"您还没有选择模板");
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(ModelSearchActivity.this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", instance.getUserMobile());
        // Drops the trailing comma, so "3,7," is sent as "3,7"; the empty case has already
        // returned above, so at least one character is present.
        map.put("templateId",templateId.substring(0,templateId.length()-1));
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.selectedTemplateList_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                TdCardTemplateUP tdCardTemplate = AACom.getGson().fromJson(s, TdCardTemplateUP.class);
                if (tdCardTemplate.getCode() == 1) {
                    AAToast.toastShow(ModelSearchActivity.this, "模板提交成功");
                    Intent intent=new Intent(ModelSearchActivity.this,ZMActivity.class);
                    // Passes the selected templates under the "lsit" key and forwards the
                    // order-item extra this screen was started with.
                    intent.putExtra("lsit", (Serializable) selectList);
                    intent.putExtra(Constant.IntentName.ORDER_ITEM, getIntent().getSerializableExtra(Constant.IntentName.ORDER_ITEM));
                    animStartActivity(intent);
                } else {
                    AAToast.toastShow(ModelSearchActivity.this, tdCardTemplate.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, ModelSearchActivity.this, "请检查网络稍后重试");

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



}

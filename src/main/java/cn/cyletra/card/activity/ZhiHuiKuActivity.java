/*
 * Shows solutions grouped by category and lets the user download a chosen one as a .docx file,
 * either directly or after paying. Startup fetches the categories, puts a hot pseudo-category with
 * type id -1 in front, and adds one tab per category. Selecting a tab loads either the unpaged hot
 * list or one page of that category. The pull-to-refresh layout then drives refresh and load-more
 * through the shared page, endNm and totalNm fields. The download checkbox stores the tapped
 * solution and opens a mode screen; its result starts either a direct download or a pay order,
 * whose state rides on the application object until onResume finishes the paid download.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.PagerGuider;
import cn.cyletra.card.Bean.TdSolution;
import cn.cyletra.card.Bean.TdSolutionList;
import cn.cyletra.card.Bean.TdSolutionType;
import cn.cyletra.card.Bean.TdSolutionTypeBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.adapter.HorizontalList;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.refreshView.PullToRefreshLayout;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_zhihuiku)
public class ZhiHuiKuActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private ImageView img;
    private ListView listView;

    private TabLayout tablayout_tl;
    private TextView upLoad;
    private PullToRefreshLayout pullToRefreshLayout;

    private static AlertDialog alertDialog = null;
    private static AlertDialog.Builder builder = null;

    AAComAdapter adapter;
    HorizontalList hadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initView();

        initData();

    }

    /**
     * Solution whose download checkbox was last checked; downLoad, payDownLoad, createPayOrder and
     * solutionFilePath all read it, so it must be set before the mode screen returns.
     */
    TdSolution solution;
    private void initData() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        // Posts with no parameters; on code 1 the returned list becomes data, and tabs are added
        // in the same order so a tab position indexes straight into data.
        Xutils.Post(Constant.Url.typeList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                dialog.dismiss();

                TdSolutionType solutionType = AACom.getGson().fromJson(s, TdSolutionType.class);
                if (solutionType.getCode() == 1) {
                    data = solutionType.getData();

                    // Leading pseudo-category for hot solutions
                    TdSolutionTypeBean solutionTypeBean =new TdSolutionTypeBean();
                    solutionTypeBean.setTitle("最新热门");
                    // The -1 id is the sentinel that tab selection, refresh and load-more compare
                    // as the string "-1" to route to searchFangAn instead of the paged list.
                    solutionTypeBean.setTypeId(-1L);

                    data.add(0,solutionTypeBean);

                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            // Adding the first tab to an empty TabLayout selects it, which fires
                            // the listener registered in initView and so performs the first load
                            // and the first assignment of typeId.
                            tablayout_tl.addTab(tablayout_tl.newTab().setText(data.get(i).getTitle()));
                        }
                    }

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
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


    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        img = (ImageView) findViewById(R.id.img);
        listView = (ListView) findViewById(R.id.listView);

        View fangan_header = View.inflate(this, R.layout.fangan_header, null);
        // The header sits above every row; clicks are wired per row inside convert, so the
        // position shift it causes does not affect them.
        listView.addHeaderView(fangan_header);

        tablayout_tl = (TabLayout) findViewById(R.id.tablayout_tl);
        upLoad = (TextView) findViewById(R.id.upLoad);

        function_name_tv.setText("解决方案");

        appli = (MyAppli) getApplication();

        // Binds title, summary and read count for each row and wires two click targets: the
        // download checkbox and the row body.
        adapter = new AAComAdapter<TdSolution>(this, R.layout.item_fangan) {
            @Override
            public void convert(final AAViewHolder holder, final TdSolution mt) {
                holder.setText(R.id.biaoti, mt.getTitle());
                holder.setText(R.id.jianjie, mt.getContent());
                holder.setText(R.id.read_num, mt.getReadNum()+"人阅读");

                holder.getView(R.id.dowm_up).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (judgeToLogin()){

                            // The state is read after the click has toggled it, so only a click
                            // that leaves the box checked opens the mode screen; unchecking does
                            // nothing.
                            boolean checked = ((CheckBox)holder.getView(R.id.dowm_up)).isChecked();
                            if (checked){
                                solution = mt;
                                Intent intent = new Intent(ZhiHuiKuActivity.this, ModeActivity.class);
                                intent.putExtra("solution", solution);
                                // Request code 109 is handled in onActivityResult, where the
                                // chosen payment code picks the download path.
                                animStartActivityForResult(intent, 109);

                            }

                        }
                    }
                });

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        long solutionId = mt.getSolutionId();

                        Intent intent = new Intent(ZhiHuiKuActivity.this, SolutionActivity.class);
                        intent.putExtra("solutionId", "" + solutionId);
                        // The whole solution object travels as the "slt" extra alongside its id as
                        // a string.
                        intent.putExtra("slt", mt);
                        animStartActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting to page 1 makes getSolutionList replace the adapter rows instead of
                // appending to them.
                page = 1;

                if (typeId.equals("-1")) {
                    searchFangAn();
                } else {
                    getSolutionList(page);
                }

                // Called right after the request starts, not when its response arrives, so the
                // refresh indicator closes before the data is shown.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (typeId.equals("-1")) {
                    // The hot list comes from a single unpaged request, so load-more on that tab
                    // always reports no more.
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                } else {

                    // Uses the pager of the last page received; with 20 rows and totalNm 45, page
                    // 1 gives endNm 20 and page 2 gives 40, so page 3 is fetched, after which
                    // endNm 45 equals totalNm and NO_MORE is reported.
                    if (endNm < totalNm) {
                        // Incremented before the request; onError in getSolutionList steps it back
                        // if this page fails.
                        page++;
                        getSolutionList(page);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                }
            }
        });

        tablayout_tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Tab positions match data indexes because the tabs were added in data order, with
                // the hot entry at 0.
                typeId = "" + data.get(index).getTypeId();

                if (typeId.equals("-1")) {
                    searchFangAn();
                } else {
                    // A category change starts at page 1 so the first response replaces the
                    // previous tab's rows.
                    page = 1;
                    getSolutionList(page);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Requests the hot list with an empty keyword and, on code 1, replaces all rows; it leaves
     * page, endNm and totalNm unchanged.
     */
    private void searchFangAn() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");

        Map<String, Object> map = new HashMap<>();
        map.put("keywords", "");
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.hotSolutionList_URL, flitmap, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                dialog.dismiss();

                TdSolutionList solutionList = AACom.getGson().fromJson(s, TdSolutionList.class);
                if (solutionList.getCode() == 1) {

                    adapter.resetData(solutionList.getData().getRows());

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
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
     * The argument is the page requested, but whether rows replace or append is decided from the
     * page field when the response arrives.
     */
    private void getSolutionList(final int i) {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");

        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("page", "" + i);
        map.put("rows", "" + rows);
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.solutionList_URL, flitmap, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                TdSolutionList solutionList = AACom.getGson().fromJson(s, TdSolutionList.class);
                if (solutionList.getCode() != 1) {
                    return;
                }
                PagerGuider pager = solutionList.getPager();
                // These pager values feed the load-more check in onLoadMore.
                endNm = pager.getEndNum();
                totalNm = pager.getTotalNum();
                rowsList = solutionList.getData().getRows();
                // Page 1 means a fresh list (tab change or refresh); any later page is appended
                // below the existing rows.
                if (page == 1) {
                    adapter.resetData(rowsList);
                } else {
                    adapter.addData(rowsList);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // Rolls back only when a later page fails and no newer page has been requested
                // since, so the next load-more asks for the same page again; a failed page 3
                // leaves page at 2.
                if (i > 1 && page == i) {
                    page--;
                }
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
     * Application object set in initView; it carries the pay order, solution id and the fromXZ and
     * pay flags across the payment screen.
     */
    MyAppli appli;
    /**
     * Bound to the three views by the xUtils injection done in onCreate.
     */
    @Event(
            type = View.OnClickListener.class,
            value = {R.id.back, R.id.upLoad, R.id.search_iv})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.upLoad:
                if (judgeToLogin()){
                    Intent intent = new Intent(this, UpLoadFileActivity.class);
                    // Passes the whole category list, hot pseudo-entry at index 0 included.
                    intent.putExtra("rowsList", data);
                    animStartActivity(intent);
                }
                break;
            case R.id.search_iv:
                Intent intent = new Intent(this, SearchResultActivity.class);
                animStartActivity(intent);
                // Finishing here means backing out of search does not return to this screen.
                finish();
                break;
            default:
                break;
        }
    }

    int lastPosion = 0;
    /**
     * Current 1-based page of the selected category; rows is the page size sent with every
     * request.
     */
    int page = 1;
    int rows = 20;

    ArrayList<TdSolutionTypeBean> data;

    /**
     * String form of the selected tab's type id; "-1" marks the hot list.
     */
    String typeId;

    List<TdSolution> rowsList = new ArrayList<>();

    /**
     * endNm is the last row number of the latest page and totalNm the row count the server
     * reported.
     */
    int endNm, totalNm,total;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent also ends handling for request 111, so every branch below needs returned
        // data.
        if (data == null){
            return;
        }

        switch (requestCode) {
            case 109:
                String pdrPaymentCode = data.getStringExtra("pdrPaymentCode");
                String pdrPaymentName = data.getStringExtra("pdrPaymentName");

                // "jifen" downloads directly, "payMoney" first creates a pay order; any other code
                // does nothing.
                switch (pdrPaymentCode){
                    case "jifen":
                        downLoad();

                        break;

                    case "payMoney":
                        createPayOrder();
                        break;
                }


                break;

            // Request 111 is the document viewer started by openFile.
            case 111:
                if (resultCode ==  Activity.RESULT_OK) {

                    Uri uri = data.getData();
                    String realPath = Tool.getPath(ZhiHuiKuActivity.this, uri);

                }
                break;

        }
    }

    /**
     * Downloads the stored solution to solutionFilePath, sending its id and the saved mobile
     * number, then opens the file on success.
     */
    private void downLoad() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在下载,请稍后...");
        Map<String, Object> map = new HashMap<>();
        map.put("solutionId", ""+solution.getSolutionId());
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.DownLoadFile(Constant.Url.integralExportSolution_URL, flitmap, solutionFilePath(), new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                AAToast.toastShow(ZhiHuiKuActivity.this, "下载完成！");
                openFile(new File(solutionFilePath()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The dialog closes when the byte count reaches the total; onFinished is empty, so
                // this and onError are the only places that dismiss it.
                if (total == current) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Pay serial of the order made by createPayOrder; payDownLoad sends it to prove payment.
     */
    String tradeNo;

    @Override
    protected void onResume() {
        super.onResume();
        // fromXZ is set only after a pay order is created, so this runs when returning from the
        // payment flow; clearing it in either case makes the check run once per order.
        if (appli.isFromXZ()) {
            if (appli.isPay()) {
                payDownLoad();
            }
            appli.setFromXZ(false);
        }
    }

    /**
     * Same download as downLoad but against the paid export address with tradeNo added; on success
     * it clears the stored solution id and pay flag.
     */
    private void payDownLoad() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在下载,请稍后...");
        Map<String, Object> map = new HashMap<>();
        map.put("solutionId", ""+solution.getSolutionId());
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        map.put("tradeNo", tradeNo);
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.DownLoadFile(Constant.Url.payExportSolution_URL, flitmap, solutionFilePath(), new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                AAToast.toastShow(ZhiHuiKuActivity.this, "下载完成！");
                openFile(new File(solutionFilePath()));
                appli.setSolutionId("");
                appli.setPay(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (total == current) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates an order for the solution's download price; on code 1 it stores the order and
     * solution id on the application object, records tradeNo, sets fromXZ and opens the payment
     * screen. Otherwise it shows the server message.
     */
    private void createPayOrder() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在生成下载订单,请稍后...");

        Map<String, Object> map = new HashMap<>();
        map.put("solutionId", ""+solution.getSolutionId());
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        map.put("amount", ""+solution.getDownloadCash());
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.createPayOrder_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                // The anonymous TypeToken subclass keeps the generic ApiResult type, which erasure
                // would otherwise lose when Gson parses the response.
                ApiResult<OrdersBean.DataEntity.RowsEntity> result = AACom.getGson().fromJson(s, new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>() {
                }.getType());
                if (result.getCode() == 1) {
                    OrdersBean.DataEntity.RowsEntity data = result.getData();
                    appli.setPayOrder(data);
                    tradeNo = data.getPaySn();
                    appli.setSolutionId("" + solution.getSolutionId());
                    appli.setFromXZ(true);
                    AAToast.toastShow(ZhiHuiKuActivity.this, result.getMsg());
                    Intent intent = new Intent();
                    intent.putExtra("type", "download");
                    intent.setClass(ZhiHuiKuActivity.this, PayOrderActivity.class);
                    startActivity(intent);

                } else {
                    AAToast.toastShow(ZhiHuiKuActivity.this, result.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private String solutionFilePath() {
        // getName keeps only the last path segment, so a title "a/b" yields "b.docx" and the file
        // always lands directly under the root path.
        String fileName = new File(solution.getTitle() + ".docx").getName();
        return AAPath.getRootPath() + File.separator + fileName;
    }

    /**
     * Asks any app that handles the Word document MIME type to view the file; if launching fails,
     * the exception is caught and the user is told to install a reader.
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            animStartActivityForResult(intent,111);
        } catch (Exception e) {
            AAToast.toastShow(ZhiHuiKuActivity.this, "无法打开文件,请下载WPS或其他阅读软件");
            e.printStackTrace();
        }
    }


}

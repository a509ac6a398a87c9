/*
 * Shows a solution's title and content, taken from a TdSolution passed as "slt" or, if that is
 * absent, fetched by solutionId from the server. The download button opens ModeActivity for a
 * result, and the payment code it returns selects either a points download (downLoad) or creating
 * a pay order (createPayOrder), which leads to PayOrderActivity. On returning, onResume reads the
 * MyAppli flags fromXZ and pay, which are shared with that payment flow, and runs payDownLoad with
 * the tradeNo saved from the order. Every download is written as a .docx named after the title
 * under AAPath's root and opened with an ACTION_VIEW intent.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.S_TdSolutionInfo;
import cn.cyletra.card.Bean.TdSolution;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SolutionActivity extends BaseActivity implements View.OnClickListener{

    private ImageView back;
    private TextView function_name_tv;
   private TextView search_iv;
    private TextView content_tv;
    /**
     * Read from the intent; it is used only for fetching when no TdSolution was passed in.
     */
    String solutionId;
    MyAppli appli;
    /**
     * Set from the intent or from the server reply, and read later for its title, id and download
     * cash. It stays null if neither source supplies it.
     */
    TdSolution tdSolution;
    /**
     * The paySn of the order made by createPayOrder, which payDownLoad sends; it is null until
     * that order succeeds.
     */
    String tradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);
        initView();
    }

    /**
     * 网络获取数据
     */
    private void initData() {
        // The dialog is dismissed in onSuccess and onError, and again in onFinished, which also
        // covers a cancelled request.
        final LoadingDialog  dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("solutionId", solutionId);
        // The request parameters go through Tool.signData, and its returned map is what gets
        // posted.
        final Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.solutionInfo_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                S_TdSolutionInfo s_tdSolutionInfo = AACom.getGson().fromJson(s, S_TdSolutionInfo.class);
                // A code of 1 means success. Any other code shows fallback texts and leaves
                // tdSolution null, so a later points download simply returns.
                if (s_tdSolutionInfo.getCode() == 1) {
                   tdSolution = s_tdSolutionInfo.getData();
                    function_name_tv.setText(tdSolution.getTitle());
                    content_tv.setText(tdSolution.getContent());
                }else{
                    function_name_tv.setText("未知解决方案");
                    content_tv.setText("很抱歉!暂未查询到该方案的相关信息,请稍后重试!");
                }
            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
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
        search_iv = (TextView) findViewById(R.id.regist);
        search_iv.setText("下载");
        appli = (MyAppli) getApplication();
        Intent intent = getIntent();
        solutionId = intent.getStringExtra("solutionId");
        // A type of 100 hides the download button with INVISIBLE, which keeps its space in the
        // layout; the default is -1, so the button shows when the extra is absent.
        int type = intent.getIntExtra("type", -1);
        if(type == 100){
            search_iv.setVisibility(View.INVISIBLE);
        }
        tdSolution = (TdSolution) intent.getSerializableExtra("slt");
        content_tv = (TextView) findViewById(R.id.content_tv);

        // A solution passed in skips the network request altogether.
        if (tdSolution != null) {
            function_name_tv.setText(tdSolution.getTitle());
            content_tv.setText(tdSolution.getContent());
        } else {
            initData();
        }
        back.setOnClickListener(this);
        search_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.regist:
                Intent intent = new Intent(this, ModeActivity.class);
                intent.putExtra("solution", tdSolution);
                // Request code 111 links this call to onActivityResult. The current tdSolution is
                // passed along, even when the fetch has not filled it.
                animStartActivityForResult(intent, 111);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored, and openFile also uses request code 111. A returned
        // "jifen" downloads with points, "payMoney" creates a pay order, and any other code does
        // nothing.
        if (data != null) {
            switch (requestCode) {
                case 111:
                    String pdrPaymentCode = data.getStringExtra("pdrPaymentCode");
                    data.getStringExtra("pdrPaymentName");
                    switch (pdrPaymentCode) {
                        case "jifen":
                            downLoad();
                            break;
                        case "payMoney":
                            //生成一个订单
                            createPayOrder();
                            break;
                    }
                    break;

            }
        }
    }

    /**
     * 生成下载方案的文档
     */
    private void downLoad() {
        // Without a solution there is no id or title, so nothing is requested.
        if (tdSolution == null) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在下载,请稍后...");

        Map<String, Object> map = new HashMap<String, Object>();
        // The file path is the root path plus a separator plus the title plus ".docx"; a title "A"
        // gives root/A.docx.
        map.put("solutionId", "" + tdSolution.getSolutionId());
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        final Map<String, Object> flitmap = Tool.signData(map);
        Xutils.DownLoadFile(Constant.Url.integralExportSolution_URL, flitmap, AAPath.getRootPath() + File.separator + tdSolution.getTitle() + ".docx", new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                AAToast.toastShow(SolutionActivity.this, "请确认您的手机已安装WPS");
                // The same path is rebuilt here rather than taken from the callback's file.
                File file1 = new File(AAPath.getRootPath() + File.separator + tdSolution.getTitle() + ".docx");
                openFile(file1);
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

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                // The dialog closes when loaded bytes equal the total; onError closes it too.
                if(l==l1){
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * 打开文件
     *
     * @param file
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is added to the view intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        //文件type
        String type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        //跳转
        try {
            // If no installed app handles the .docx type, starting the activity throws, and the
            // catch turns that into a toast.
            animStartActivityForResult(intent, 111);
        } catch (Exception e) {
            AAToast.toastShow(this,"无法打开文件,请下载WPS或其他阅读软件");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fromXZ is set by createPayOrder and cleared on the first resume that sees it, so a
        // payment outcome is acted on only once. The download runs only when isPay is true.
        if (appli.isFromXZ()) {
            if (appli.isPay()) {
                payDownLoad();
            }
            appli.setFromXZ(false);
        }
    }

    /**
     * 下载文件
     */
    private void payDownLoad() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在下载,请稍后...");

        Map<String, Object> map = new HashMap<String, Object>();
        // The parameters match downLoad plus tradeNo, and the request goes to the paid export URL.
        map.put("solutionId", "" + tdSolution.getSolutionId());
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        map.put("tradeNo", tradeNo);
        final Map<String, Object> flitmap = Tool.signData(map);
        Xutils.DownLoadFile(Constant.Url.payExportSolution_URL, flitmap, AAPath.getRootPath() + File.separator + tdSolution.getTitle() + ".docx", new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File file) {
                AAToast.toastShow(SolutionActivity.this, "请确认您的手机已安装WPS");
                File file1 = new File(AAPath.getRootPath() + File.separator + tdSolution.getTitle() + ".docx");
                openFile(file1);
                // The pay flag is reset once the file has been handed to the viewer.
                appli.setPay(false);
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

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
                if(l==l1){
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * //生成一个订单
     */
    private void createPayOrder() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在生成下载订单,请稍后...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("solutionId", "" + tdSolution.getSolutionId());
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        // The amount sent is the solution's download cash as a string.
        map.put("amount", "" + tdSolution.getDownloadCash());
        final Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.createPayOrder_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                // A TypeToken is needed so Gson keeps the generic data type of ApiResult.
                ApiResult<OrdersBean.DataEntity.RowsEntity> result = AACom.getGson().
                        fromJson(s, new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>() {
                        }.getType());
                if (result.getCode() == 1) {
                    OrdersBean.DataEntity.RowsEntity datas = result.getData();
                    // paySn is kept as tradeNo for payDownLoad. The order and solution id go into
                    // MyAppli, and setting fromXZ makes onResume handle the payment result when
                    // the user comes back.
                    tradeNo = datas.getPaySn();
                    appli.setPayOrder(datas);
                    appli.setSolutionId("" + tdSolution.getSolutionId());
                    appli.setFromXZ(true);
                    AAToast.toastShow(SolutionActivity.this, result.getMsg());
                    //直接跳转订单页去支付
                    Intent intent = new Intent();
                    // The "download" type extra tells PayOrderActivity what kind of order it is
                    // paying.
                    intent.putExtra("type","download");
                    intent.setClass(SolutionActivity.this, PayOrderActivity.class);
                    startActivity(intent);
                } else {
                    AAToast.toastShow(SolutionActivity.this, result.getMsg());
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
}

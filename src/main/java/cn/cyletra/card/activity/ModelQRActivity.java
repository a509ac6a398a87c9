/*
 * Template confirmation screen that shows a server-rendered preview of an order in a WebView.
 * @ContentView and x.view().inject supply the layout and route clicks on back and regist to
 * click(). initView reads the order id, loads the preview without caching and hides a loading
 * dialog when the page finishes. uploadDesign is a separate multipart post of the card fields and
 * two image files; on a success code it moves on to the account screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdCardTemplate;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 作用：模板确认
 */
@ContentView(R.layout.activity_model_qr)
public class ModelQRActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;

    TdCardTemplate fm_tdCardTemplate;
    TdCardTemplate tdCardTemplate;
    //数据
    String typeId;
    String num;
    /**
     * These "" defaults keep the form values non-null when they are sent as body parameters.
     */
    String mobile="";
    String addressId;
    String myname="";
    String companyName="";
    String cardinfo="";
    String templateTypeId="";
    String fmTemplateTypeId="";
    String cardSize="";
    String specialTechnology="";
    /**
     * Local file paths: path1 goes up as tempLogo and path2 as tempQrCode.
     */
    String path1="";
    String path2="";
    PreferenceManager instance;
    private WebView confirmView;
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection applies the @ContentView layout, so it must run before initView looks up
        // views.
        x.view().inject(this);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        function_name_tv.setText("模板确认");
        regist.setText("提交");
        // If the extra is missing, orderId is null, and string concatenation puts the text "null"
        // into the URL.
        orderId = getIntent().getStringExtra("orderId");
        confirmView = (WebView) findViewById(R.id.confirmView);
        WebSettings webSettings = confirmView.getSettings();
        // Clearing the cache and setting LOAD_NO_CACHE makes each visit fetch the current preview
        // from the server.
        confirmView.clearCache(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);//充满浏览框
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setBuiltInZoomControls(true);//设置支持缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在加载数据...");
        confirmView.loadUrl(Constant.Url.BASE_URL+"/product/confirmView.shtml?orderId="+orderId);
        // The client is attached right after loadUrl, and its onPageFinished is the only place the
        // loading dialog is dismissed.
        confirmView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

        });
    }

    @Event(value = {R.id.back, R.id.regist}, type = View.OnClickListener.class)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Submit shows the review notice, opens HomeActivity and finishes; this handler makes
            // no network request.
            case R.id.regist:
                AAToast.toastShow(this,"版面进入审核中,请稍后在“我的-我的定制”中查询审核结果");
                animStartActivity(new Intent(ModelQRActivity.this,HomeActivity.class));
                finish();

                break;
        }
    }
    public void uploadDesign(){
        final LoadingDialog ld = new LoadingDialog(ModelQRActivity.this);
        ld.setMsg("正在上传,请稍后...");
        RequestParams params = new RequestParams(Constant.Url.confirmGoods_URL);
        params.addBodyParameter("typeId", typeId);
        params.addBodyParameter("templateId", templateTypeId);
        params.addBodyParameter("fmTemplateId", fmTemplateTypeId);
        params.addBodyParameter("specialTechnology", specialTechnology);
        params.addBodyParameter("cardSize", cardSize);
        params.addBodyParameter("name", myname);
        params.addBodyParameter("itemDesc", cardinfo);
        params.addBodyParameter("num", num);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("companyName", companyName);
        params.addBodyParameter("tempQrCode",new File(path2));
        params.addBodyParameter("tempLogo", new File(path1));
        // Multipart mode sends the two File parameters as file parts alongside the text fields.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ld.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt gives 0 when "code" is missing or not a number, so only an explicit 1
                    // counts as success; any other code closes the dialog and shows no message.
                    int code = json.optInt("code");
                    if(code == 1){
                        AAToast.toastShow(ModelQRActivity.this,"自主设计卡信息提交成功");
                        animStartActivity(new Intent(ModelQRActivity.this,MineActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ld.dismiss();
                // Network or server errors dismiss the dialog and show a retry alert, and the user
                // stays on this screen.
                AAShowDialog.showAlert(true, ModelQRActivity.this, "请检查网络稍后重试");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //取消
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

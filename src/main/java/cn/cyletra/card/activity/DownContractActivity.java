/*
 * Lets a user download and open the contract for the order being paid, and sends them back to the
 * list they came from. The order source read from the application object at start decides where
 * both the back arrow and the back key lead. The download builds signed parameters from the
 * application's pay order and saves the file under the app root path. On success it hands the file
 * to an external viewer.
 */
package cn.cyletra.card.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import org.xutils.common.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownContractActivity extends AppCompatActivity {
    private ImageView contract_back_iv;
    private TextView down_contract_tv;
    private MyAppli appli;
    /**
     * Compared against ORDER_SROUCE[0] and [2]; any other value, including null, leads to the
     * all-orders screen.
     */
    private String orderSrouce;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_contract);
        appli = (MyAppli) getApplication();
        orderSrouce = appli.getOrderSrouce();



        contract_back_iv = (ImageView) findViewById(R.id.contract_back_iv);
        down_contract_tv = (TextView) findViewById(R.id.down_contract_tv);

        contract_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the constant lets a null orderSrouce reach the last branch
                // without an exception.
                if (Constant.IntentName.ORDER_SROUCE[0].equals(orderSrouce)) {
                    startActivity(new Intent(DownContractActivity.this, ShopCartActivity.class));
                } else if (Constant.IntentName.ORDER_SROUCE[2].equals(orderSrouce)) {
                    startActivity(new Intent(DownContractActivity.this, MineCustomActivity.class));
                } else {
                    startActivity(new Intent(DownContractActivity.this, MineAllOrderActivity.class));
                }
                finish();
            }
        });

        down_contract_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDownLoad();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow's routing. The method returns false for every key, back included,
        // and does not call super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constant.IntentName.ORDER_SROUCE[0].equals(orderSrouce)) {
                startActivity(new Intent(this, ShopCartActivity.class));
            } else if (Constant.IntentName.ORDER_SROUCE[2].equals(orderSrouce)) {
                startActivity(new Intent(this, MineCustomActivity.class));
            } else {
                startActivity(new Intent(this, MineAllOrderActivity.class));
            }
            finish();
        }
        return false;
    }

    private void payDownLoad() {
        // The pay order must already be stored on the application; a null one throws at getOrderId
        // below.
        OrdersBean.DataEntity.RowsEntity payOrder = appli.getPayOrder();
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", String.valueOf(payOrder.getOrderId()));
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        String orderSn = payOrder.getOrderSn();
        // The file is named after the order number; for example, order number A1 is saved as
        // A1合同.docx directly under AAPath.getRootPath(). A later download of the same order
        // targets the same path.
        String fileName = orderSn + "合同.docx";
        final String path = AAPath.getRootPath() + File.separator + fileName;
        // Tool.signData turns the plain parameters into the signed map that is actually sent; the
        // unsigned map is not passed to the request.
        Map<String, Object> flitmap = Tool.signData(map);

        // Only onSuccess acts. The other callbacks are empty, so a failed or cancelled download
        // leaves the screen as it was with no message.
        Xutils.DownLoadFile(Constant.Url.DOWNlOAD_CONTRACT, flitmap, path, new Callback.ProgressCallback<File>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onSuccess(File result) {
                Log.i("card", "请求服务器下载合同");
                AAToast.toastShow(DownContractActivity.this, "请确认您的手机已安装WPS");
                // Opens the file at the path built above rather than result, so it relies on the
                // download having been saved there.
                openFile(new File(path));
            }
        });
    }


    /**
     * Asks any installed app that handles the Word docx MIME type to display the file, using
     * request code 111. When no app matches, the ActivityNotFoundException is logged and the user
     * sees nothing beyond the earlier toast.
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            startActivityForResult(intent,111);
        } catch (ActivityNotFoundException e) {
            Log.e("card", "no app to open " + file, e);
        }
    }

    /**
     * Sends the pay order's paySn as tradeNo, signed the same way as the download, to
     * Constant.Url.WEI_XIN_NOTIFY, and only logs the server's reply.
     */
    private void notifyService() {
        MyAppli appli = (MyAppli) getApplication();
        OrdersBean.DataEntity.RowsEntity payOrder = appli.getPayOrder();
        String tradeNo = payOrder.getPaySn();
        Map<String, Object> map = new HashMap<>();
        map.put("tradeNo", tradeNo);
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.WEI_XIN_NOTIFY, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                Log.i("card", "通知服务器" + result);
            }
        });
    }
}

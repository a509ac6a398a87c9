/*
 * Shows the bank card already bound to the account and lets the user unbind it. The card name,
 * card number and mobile are read from PreferenceManager when the view is built. Tapping the
 * unbind text opens a confirm dialog, and confirming posts the signed mobile to the unbind
 * endpoint. On code 1 the stored card fields are cleared and the bound flag is set to 0 before
 * returning to MineAccountActivity; on any other code the server message is shown as a toast. The
 * back icon and the Back key both return to MineAccountActivity.
 */
package cn.cyletra.card.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class MineBank2Activity extends AppCompatActivity {

    private ImageView my_bank_back2_iv;
    private TextView bank1_name_tv;
    private TextView bank1_number_tv;
    private TextView jie_chu_bang_ding_tv;
    /**
     * Kept as a field so the unbind callback can clear the stored card data.
     */
    private PreferenceManager manager;
    private String mobile;
    /**
     * Held as a field so that both the cancel text and the request callback can close the same
     * dialog.
     */
    private Dialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bank2);
        initView();
    }

    private void initView() {
        my_bank_back2_iv = (ImageView) findViewById(R.id.my_bank_back2_iv);
        bank1_name_tv = (TextView) findViewById(R.id.bank1_name_tv);
        bank1_number_tv = (TextView) findViewById(R.id.bank1_number_tv);
        jie_chu_bang_ding_tv = (TextView) findViewById(R.id.jie_chu_bang_ding_tv);
         manager = PreferenceManager.getInstance();
        String bnakName = manager.getBnakName();
        String cardNum = manager.getCardNum();
         // Read once here, and unBlindCard sends this value. A mobile changed in preferences
         // afterwards is not picked up until the activity is created again.
         mobile = manager.getUserMobile();
        bank1_name_tv.setText(bnakName);
        bank1_number_tv.setText(cardNum);
        my_bank_back2_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineBank2Activity.this, MineAccountActivity.class));
                finish();
            }
        });
        jie_chu_bang_ding_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBlidDialog();
            }
        });
    }

    /**
     * setContentView is applied after show, because showing the dialog builds its default content,
     * which would otherwise replace the custom layout.
     */
    public void isBlidDialog(){
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sure_shou_huo_dialog,null);
        cancelDialog = new AlertDialog.Builder(this).create();
        // The dialog is not cancelable, so Back or an outside touch does not close it; only the
        // cancel text or a reply reaching onSuccess does.
        cancelDialog.setCancelable(false);
        cancelDialog.show();
        cancelDialog.getWindow().setContentView(layout);
        TextView tv = (TextView) layout.findViewById(R.id.order_dialog_tv);
        tv.setText("您确定要解除绑定银行卡吗？");
        TextView cancelTV = (TextView)layout.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) layout.findViewById(R.id.confrim__connect_tv11);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelDialog!=null&&cancelDialog.isShowing()){
                    cancelDialog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm leaves the dialog open. It is dismissed in onSuccess once the reply has
                // been handled, whatever the code.
                unBlindCard();
            }
        });
    }

    private void unBlindCard() {
        final LoadingDialog dialog = new LoadingDialog(MineBank2Activity.this);
        dialog.setMsg("正在解除银行卡绑定");
        Map<String,Object> map= new HashMap<>();
        map.put("mobile",mobile);
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.MINE_UNBLIND_BANK, keyValue, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                dialog.dismiss();
                Log.i("card","解绑银行卡信息");
                LoginResult apiResult = AACom.getGson().fromJson(o, LoginResult.class);
                // Unlike the rebate list, this endpoint reports success as code 1.
                if (apiResult.getCode()==1){
                    // Empty name and number, plus setBlindCard(0), record in preferences that no
                    // card is bound any more.
                    manager.setCardNum("");
                    manager.setBnakName("");
                    manager.setBlindCard(0);
                    startActivity(new Intent(MineBank2Activity.this,MineAccountActivity.class));
                    finish();
                }else {
                    AAToast.toastShow(MineBank2Activity.this,apiResult.getMsg());
                }
                // Runs for both outcomes; on success it runs after startActivity and finish have
                // already been called.
                if (cancelDialog!=null&&cancelDialog.isShowing()){
                    cancelDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called here, so no default key handling runs. Only Back
        // navigates, and every key returns false.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this,MineAccountActivity.class));
            finish();
        }
        return false;
    }
}

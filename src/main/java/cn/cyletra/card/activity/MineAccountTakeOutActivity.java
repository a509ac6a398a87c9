/*
 * Withdrawal screen. It shows the saved bank card and the stored rebate balance and takes an
 * amount, typed or filled from the balance by the "all" button. The next-step button opens a
 * full-screen popup with a password grid. When the grid is filled, takCash posts the mobile,
 * password and amount, and on success both the balance shown and the one stored in
 * PreferenceManager are reduced by that amount. manager is set in initView and the popup fields in
 * showPop, and takCash is reached only from the grid listener set in showPop, so it runs after
 * both.
 */
package cn.cyletra.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.jungly.gridpasswordview.GridPasswordView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MineAccountTakeOutActivity extends BaseActivity implements View.OnClickListener {
    private ImageView account_take_out_tv;
    private LinearLayout activity_mine_account_take_out;
    private TextView add_bank_card_tv;
    private EditText take_out_cash_amount_tv;
    private TextView current_balance_tv;
    private TextView next_step_tv;
    /**
     * Recreated on every showPop call, so takCash's success path dismisses whichever popup is
     * current.
     */
    private PopupWindow mPopupWindow;
    private PreferenceManager manager;
    private TextView take_out_all_cash_tv;
    private InputMethodManager imm;
    private GridPasswordView gridPasswordView;
    private TextView tiXianFanHui;
    private TextView wangJiPwd;
    private TextView take_out_cash0_tv;
    private int cashJiE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account_take_out);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_take_out_tv:
                startActivity(new Intent(MineAccountTakeOutActivity.this, MineAccountActivity.class));
                finish();
                break;
            case R.id.take_out_cash0_tv:
                Intent intent=new Intent();
                intent.setClass(MineAccountTakeOutActivity.this,MineTakeOutCashDetailActivity.class);
                startActivity(intent);
                finish();
                break;

            // Clicking the amount field only gives it focus. The "all" case below re-enables focus
            // before filling the field.
            case R.id.take_out_cash_amount_tv:
                take_out_cash_amount_tv.requestFocus();


                break;
            case R.id.take_out_all_cashs_tv:
                take_out_cash_amount_tv.setFocusable(true);
                take_out_cash_amount_tv.setFocusableInTouchMode(true);
                take_out_cash_amount_tv.requestFocus();
                // Relies on the balance label format set in initView: the text before the first 元
                // becomes the amount. For example, "80.5元;" gives "80.5". A label without 元 makes
                // indexOf return -1, and substring then throws.
                String msg = current_balance_tv.getText().toString();
                take_out_cash_amount_tv.setText(msg.substring(0,msg.indexOf("元")));
                break;
            // The popup opens without any check on the amount. The amount is checked only once the
            // password grid is complete.
            case R.id.next_step_tv:
                showPop();

                break;
        }
    }

    private void initView() {

        imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        activity_mine_account_take_out = (LinearLayout) findViewById(R.id.activity_mine_account_take_out);
        account_take_out_tv = (ImageView) findViewById(R.id.account_take_out_tv);
        add_bank_card_tv = (TextView) findViewById(R.id.add_bank_card_tv);
        take_out_cash_amount_tv = (EditText) findViewById(R.id.take_out_cash_amount_tv);
        take_out_cash_amount_tv.setOnClickListener(this);
        current_balance_tv = (TextView) findViewById(R.id.current_balance_tv);
        next_step_tv = (TextView) findViewById(R.id.next_step_tv);
        next_step_tv.setOnClickListener(this);
        account_take_out_tv.setOnClickListener(this);
        add_bank_card_tv.setOnClickListener(this);
        take_out_cash0_tv = (TextView) findViewById(R.id.take_out_cash0_tv);
        take_out_cash0_tv.setOnClickListener(this);
        take_out_all_cash_tv = (TextView) findViewById(R.id.take_out_all_cashs_tv);
        take_out_all_cash_tv.setOnClickListener(this);

        account_take_out_tv.clearFocus();
        manager = PreferenceManager.getInstance();
        String bnakName = manager.getBnakName();
        String cardNum = manager.getCardNum();
        // The card label is replaced only when both name and number are stored; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(bnakName) && !TextUtils.isEmpty(cardNum)) {
            add_bank_card_tv.setText(bnakName + "(" + cardNum + ")");
        }


        // The "元;" suffix is where the "all" button cuts the text, and takCash writes the same
        // format back after a withdrawal.
        current_balance_tv.setText(manager.getRebate() + "元;");


    }

    private void showPop() {
        // Inflated fresh on each call, so the grid and button fields set below point at this
        // popup's views.
        View contentview = LayoutInflater.from(this).inflate(R.layout.show_pass_word_pop_item, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 设置宽度
        int width = wm.getDefaultDisplay().getWidth();
        // 设置高度
        int height = wm.getDefaultDisplay().getHeight();


        // Sized to the full display and focusable so the grid can receive soft-keyboard input.
        mPopupWindow = new PopupWindow(contentview, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.showAtLocation(activity_mine_account_take_out, Gravity.LEFT, 0, 0);
        tiXianFanHui=(TextView)contentview.findViewById(R.id.tops_one_tv);
        gridPasswordView=(GridPasswordView)contentview.findViewById(R.id.get_pass_wprd_gpw);
        wangJiPwd=(TextView)contentview.findViewById(R.id.forget_pass_word_tv);

        // Asks for the soft keyboard on the grid right after the popup is shown.
        imm.showSoftInput(gridPasswordView, 0);
        tiXianFanHui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        wangJiPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password screen without finishing this activity or dismissing
                // the popup.
                startActivity(new Intent(MineAccountTakeOutActivity.this,MineForgetTakCashPwdActivity.class));

            }
        });



        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {//六位数字密码输入监听
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // onInputFinish fires once the grid is full. An empty amount stops here with a
                // toast, and the entered password stays in the grid.
                if (TextUtils.isEmpty(take_out_cash_amount_tv.getText().toString())){
                    AAToast.toastShow(MineAccountTakeOutActivity.this,"请填写提现金额");
                }else {
                    takCash(psw, take_out_cash_amount_tv.getText().toString());
                }
            }
        });

    }

    /**
     * msg is the grid password and drawings is the amount text as typed. Both go into the signed
     * request map with the user's mobile.
     */
    private void takCash(String msg, final String drawings) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        String mobile = manager.getUserMobile();
        Map<String, Object> map=new HashMap<>();
        map.put("mobile",mobile);
        map.put("payPasswd",msg);
        map.put("drawings",drawings);
        Map<String, Object> stringObjectMap = Tool.signData(map);
        Xutils.Post(Constant.Url.TAKE_CASH, stringObjectMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card","提现返回结果"+result);
                dialog.dismiss();
                try {
                    JSONObject object=new JSONObject(result);
                    int code = object.getInt("code");
                    // On code 1, getRebate is read twice before setRedate stores the new value, so
                    // both lines compute the same result. For example, rebate "100.0" and drawings
                    // "30" give a label of "70.0元;" and a stored "70.0". Any other code clears the
                    // grid for a retry and keeps the popup open.
                    if (code == 1) {
                        current_balance_tv.setText(""+(Double.parseDouble(manager.getRebate())-Double.parseDouble(drawings)) + "元;");
                        manager.setRedate(""+(Double.parseDouble(manager.getRebate())-Double.parseDouble(drawings)));
                        mPopupWindow.dismiss();
                    } else {
                        gridPasswordView.clearPassword();
                        AAToast.toastShow(MineAccountTakeOutActivity.this,"提现失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, MineAccountTakeOutActivity.this, "请检查网络稍后重试");
            }

            // Cancellation and completion do nothing here, because onSuccess and onError each
            // dismiss the dialog themselves.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

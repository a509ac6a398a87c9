/*
 * Lets the user choose or type a card size and returns it to the calling screen as the "cardSize"
 * extra with result code 211. Tapping tv_defp fills the input with a fixed standard size. Tapping
 * tv_ptfp fetches a size list from the server, appends a contact-customer-service entry and shows
 * the list in a popup anchored at ll_chi. Picking a row copies its text into the input, except the
 * last entry, which opens a customer-service chat and clears the input. Saving checks that the
 * input is not blank, sets the result and finishes.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyletra.card.Bean.CardSize;
import cn.cyletra.card.Bean.TdCardSizeList;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_notify_chicun)
public class NotifyChicunActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_defp, tv_ptfp, biaozhun;
    private LinearLayout ll_chi;
    private EditText shuruchicun;
    private TextView function_name_tv, regist;
    private ImageView back;
    private Button btn_save;
    /**
     * Shared by submit() and the popup row click handler, so it holds either the last typed value
     * or the last row picked.
     */
    String cardSize;
    /**
     * Replaced with the server's list on a successful fetch; the contact entry is then appended to
     * that same list.
     */
    List<CardSize> chicunList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the content view from @ContentView and wires the @Event handler, so it
        // must run before initView() calls findViewById.
        x.view().inject(this);
        initView();
    }

    /**
     * btn_save and regist both submit, and back closes without a result; taps on the two size
     * toggles are handled by onClick, which initView() registers.
     */
    @Event(value = {R.id.back, R.id.regist, R.id.tv_ptfp, R.id.tv_defp, R.id.btn_save}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                submit();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.regist:
                submit();
                break;
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        tv_defp = (TextView) findViewById(R.id.tv_defp);
        tv_ptfp = (TextView) findViewById(R.id.tv_ptfp);
        shuruchicun = (EditText) findViewById(R.id.shuruchicun);
        btn_save = (Button) findViewById(R.id.btn_save);
        function_name_tv.setText("尺寸");
        regist.setText("保存");
        // regist is hidden here, so btn_save is the save control the user actually sees.
        regist.setVisibility(View.INVISIBLE);
        tv_defp.setOnClickListener(this);
        tv_ptfp.setOnClickListener(this);
        ll_chi = (LinearLayout) findViewById(R.id.ll_chi);
    }

    @Override
    public void onClick(View v) {
        // Both toggles are cleared first so that only the tapped one ends up selected.
        setNoChecked();
        switch (v.getId()) {
            case R.id.tv_ptfp:
                tv_ptfp.setSelected(true);
                // The popup appears only after a successful response, so this tap shows nothing
                // until the request returns.
                getChiCunFromNet();
                break;
            case R.id.tv_defp:
                tv_defp.setSelected(true);
                // The standard size is put in the editable field, so the user can still change it
                // before saving.
                shuruchicun.setText("85.5*54 MM");
                break;
        }
    }

    public void setNoChecked() {
        tv_defp.setSelected(false);
        tv_ptfp.setSelected(false);
    }

    private void submit() {
        // validate
        cardSize = shuruchicun.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty; the screen then
        // shows a toast and stays open.
        if (TextUtils.isEmpty(cardSize)) {
            Toast.makeText(this, "请输入你所需要的尺寸", Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            data.putExtra("cardSize", cardSize);
            setResult(211, data);
            finish();
        }
    }

    /**
     * The parameter shadows the field. Any open popup is dismissed first so that repeated fetches
     * don't stack popups.
     */
    protected void refreshPopuWHy(final List<CardSize> chicunList) {
        Tool.dismissPopWindow();
        View view2 = View.inflate(this, R.layout.my_popwindowd_foot, null);
        ListView mlistView = (ListView) view2.findViewById(R.id.pop_listview);
        Tool.creatPopCardSize(this, view2, ll_chi);
        BaseAdapter myAdapte = new BaseAdapter() {
            @Override
            public int getCount() {
                return chicunList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView,
                                ViewGroup parent) {
                // A new row is inflated for every position and convertView is never reused.
                View inflate = View.inflate(NotifyChicunActivity.this, R.layout.item_size, null);
                TextView tv = (TextView) inflate.findViewById(R.id.tv);
                tv.setText(chicunList.get(position).getSizeInfo());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardSize = chicunList.get(position).getSizeInfo();
                        // This matches the entry appended in getChiCunFromNet by its text. A
                        // server row with the same text would also open the chat.
                        if (cardSize.equals("其他尺寸请联系客服")) {
                            connectSeller();
                            // Clearing the field means submit() will refuse to save until the user
                            // enters a size.
                            shuruchicun.setText("");
                        } else {
                            shuruchicun.setText(cardSize);
                        }
                        Tool.dismissPopWindow();
                    }
                });
                return inflate;
            }
        };
        mlistView.setAdapter(myAdapte);
    }

    private void getChiCunFromNet() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        // A POST with no parameters. The popup is only built inside onSuccess.
        Xutils.Post(Constant.Url.cardSizeList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TdCardSizeList tdCardSizeList = AACom.getGson().fromJson(result, TdCardSizeList.class);
                // Code 1 counts as success. With any other code no popup is shown and only the
                // loading dialog is closed.
                if (tdCardSizeList.getCode() == 1) {
                    chicunList = tdCardSizeList.getData();
                    CardSize cardSize = new CardSize();
                    cardSize.setSizeInfo("其他尺寸请联系客服");
                    // Appended after the server rows, so the contact option is always the last
                    // row.
                    chicunList.add(cardSize);
                    refreshPopuWHy(chicunList);// 加载Popuwindow
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, NotifyChicunActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the dialog is also closed
                // when the request is cancelled.
                dialog.dismiss();

            }

        });
    }

    /**
     * Sends the stored mobile number as both name and tel, along with the stored gender and a
     * fixed avatar, then launches the chat screen built from that info.
     */
    @Override
    public void connectSeller() {
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        clientInfo.put("name", PreferenceManager.getInstance().getUserMobile());
        clientInfo.put("avatar", "https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
        clientInfo.put("gender", PreferenceManager.getInstance().getUserGender());
        clientInfo.put("tel", PreferenceManager.getInstance().getUserMobile());
        Intent intent = new MQIntentBuilder(this).setClientInfo(clientInfo).build();
        startActivity(intent);
    }

}

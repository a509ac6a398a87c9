/*
 * Lists the banks a card can be added for and returns the chosen one to MineAddBankCardActivity.
 * The list is fetched from the bank-list endpoint with no parameters and appended to mdata, which
 * SelcetBankAdapter shares by reference, and the adapter is then refreshed. The selection listener
 * is attached only after a successful load. Picking a bank starts MineAddBankCardActivity with
 * that TdBank as an extra and finishes this screen. The back icon returns to
 * MineAddBankCardActivity without any extra.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.xutils.common.Callback;

import cn.cyletra.card.Bean.TdBankBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.SelcetBankAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Xutils;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行信息
 */
public class MineBnakInfoActivity extends AppCompatActivity {

    private ImageView add_bank_back1_tv;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter at construction, and responses are added to it in place so the adapter
     * sees them.
     */
    private List<TdBankBean.TdBank> mdata;
    private SelcetBankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bnak_info);
        initView();
    }

    private void initView() {
        add_bank_back1_tv = (ImageView) findViewById(R.id.add_bank_back1_tv);
        add_bank_back1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineBnakInfoActivity.this, MineAddBankCardActivity.class));
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.bank_list_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        mdata = new ArrayList<>();
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SelcetBankAdapter(this, mdata);
        recyclerView.setAdapter(adapter);
        initData();
    }
    private void initData() {
        final LoadingDialog mDialog = new LoadingDialog(this);
        mDialog.setMsg("正在处理数据...");
        // Posts a null parameter map, so unlike the per-user requests no mobile or signed data is
        // sent.
        Xutils.Post(Constant.Url.BANK_LIST,
                null, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        TdBankBean result1 = AACom.getGson().fromJson(result, TdBankBean.class);
                        // Success is code 1. Any other code shows getMsg as a toast and leaves the
                        // list empty.
                        if (result1.getCode() == 1) {
                            List<TdBankBean.TdBank> data = result1.getData();
                            mdata.addAll(data);
                            // Prints each bank's name and image field to standard output, one line
                            // per bank, joined by ####.
                            for (TdBankBean.TdBank temp : mdata) {
                                System.out.println(temp.getBankName() +"####"+temp.getBankImg());
                            }
                            adapter.notifyDataSetChanged();
                            // setSelectBankLisner is called only here, after a successful load.
                            adapter.setSelectBankLisner(new SelcetBankAdapter.SelectBankLisner() {
                                @Override
                                public void select(TdBankBean.TdBank tdBank) {
                                    Intent intent = new Intent();
                                    intent.setClass(MineBnakInfoActivity.this,MineAddBankCardActivity.class);
                                    // The TdBank object travels as an extra, so it must be
                                    // Serializable or Parcelable. MineAddBankCardActivity receives
                                    // it under the Mine_BANK_NAME key.
                                    intent.putExtra(Constant.IntentName.Mine_BANK_NAME,tdBank);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        } else {
                            AAToast.toastShow(MineBnakInfoActivity.this, result1.getMsg());
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        mDialog.dismiss();
                    }

                    // Cancellation does nothing itself. onFinished, which xUtils calls afterwards,
                    // closes the loading dialog.
                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        mDialog.dismiss();
                    }
                });
    }

}

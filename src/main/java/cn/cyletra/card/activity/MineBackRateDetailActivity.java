/*
 * Shows the user's rebate records in a list. On creation it binds an empty list to a RecyclerView
 * and then posts the stored mobile number, signed by Tool.signData, to the take-cash list
 * endpoint. A reply with code 0 and at least one row is appended to that shared list and the
 * adapter is told to redraw. Every other outcome shows the empty-state text instead. The back icon
 * and the Back key both open MineAccountActivity and finish this screen, and the rule text opens
 * MineBackRuleDetailActivity.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdDrawBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  返利明细
 */
public class MineBackRateDetailActivity extends AppCompatActivity {

    private ImageView detail_rate_back_tv;
    private TextView fan_li_mingxi_tv;
    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to BackRateAdapter, so rows that the network callback
     * appends here are the rows the adapter counts and binds.
     */
    private List<TdDrawBean.Draw> data;
    private BackRateAdapter adapter;
    /**
     * Made visible when the request fails, is cancelled, returns a code other than 0, or returns a
     * null or empty data array.
     */
    private TextView emptyTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_mine_back_rate_detail);
        initView();
    }

    /**
     * super.onKeyDown runs first for every key, and only Back is redirected to
     * MineAccountActivity. Returning false for all keys reports each one as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode==KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this, MineAccountActivity.class));
            finish();
        }
        return false;
    }

    private void initView() {
        detail_rate_back_tv = (ImageView) findViewById(R.id.detail_rate_back_tv);
        // The field fan_li_mingxi_tv holds the view whose id is fan_li_gui_ze_tv. Tapping it opens
        // MineBackRuleDetailActivity.
        fan_li_mingxi_tv = (TextView) findViewById(R.id.fan_li_gui_ze_tv);
        recyclerView = (RecyclerView) findViewById(R.id.back_rate_detail_rv);
        emptyTV = (TextView) findViewById(R.id.fan_li_kong_bai_tv);
        detail_rate_back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineBackRateDetailActivity.this,MineAccountActivity.class));
                finish();
            }
        });

        fan_li_mingxi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineBackRateDetailActivity.this,MineBackRuleDetailActivity.class));
                finish();
            }
        });

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference and getItemCount reads its size.
        data = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BackRateAdapter(data);
        recyclerView.setAdapter(adapter);
        // The request starts only after the adapter is attached, so notifyDataSetChanged in the
        // callback has a bound RecyclerView to refresh.
        getMyTakeCashList();
    }

    /**
     * Runs once per onCreate. Nothing clears data first, so every reply is appended to whatever
     * rows are already there.
     */
    private void getMyTakeCashList() {
        final LoadingDialog dialog = new LoadingDialog(MineBackRateDetailActivity.this);
        dialog.setMsg("正在处理数据...");
        Map<String,Object> map = new HashMap<>();
        PreferenceManager manager = PreferenceManager.getInstance();
        String mobile = manager.getUserMobile();
        map.put("mobile",mobile);
        // Tool.signData turns the single mobile entry into the key-value map that is posted to the
        // endpoint.
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.MODIFTY_TAKE_CASH_LIST, keyValue, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card","提现列表"+s);
                TdDrawBean tdDrawBean = AACom.getGson().fromJson(s,TdDrawBean.class);
                // Code 0 means success for this endpoint. For example, code 0 with three rows adds
                // three items, code 0 with a null or empty array shows emptyTV, and any other code
                // also shows emptyTV.
                if (tdDrawBean.getCode()==0){
                    List<TdDrawBean.Draw> list = tdDrawBean.getData();
                   if (list != null && list.size()>0){
                       data.addAll(list);
                       adapter.notifyDataSetChanged();
                   }else {
                       emptyTV.setVisibility(View.VISIBLE);
                   }
                }else {
                    emptyTV.setVisibility(View.VISIBLE);
                }
                // xUtils also calls onFinished after onSuccess, onError or onCancelled, so dismiss
                // is reached twice on every path.
                dialog.dismiss();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                emptyTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
                emptyTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the list it was given on every bind and count call, so new rows appear only after
     * notifyDataSetChanged.
     */
    class BackRateAdapter  extends  RecyclerView.Adapter<BackRateAdapter.BackRateViewHodler>{
        private List<TdDrawBean.Draw> data;
        public BackRateAdapter(List<TdDrawBean.Draw> data){
            this.data=data;
        }
        @Override
        public BackRateViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
             View view= LayoutInflater.from(MineBackRateDetailActivity.this).inflate(R.layout.back_rate_detail_item,parent,false);
            return  new BackRateViewHodler(view);
        }

        @Override
        public void onBindViewHolder(BackRateViewHodler holder, int position) {
            TdDrawBean.Draw  draw = data.get(position);
            holder.back_type_tv.setText(draw.getBankName());
            // Prefixing an empty string turns the cash amount into text. Passing a bare int to
            // setText would make Android look it up as a string resource id.
            holder.back_rate_counut_tv.setText(""+draw.getCashNum());
            holder.back_rate_time_tv.setText(draw.getCreateDate());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
        /**
         * Looks up the three text views once per inflated row, so onBindViewHolder only has to set
         * their text.
         */
        class BackRateViewHodler extends RecyclerView.ViewHolder{
             private TextView back_type_tv;
             private TextView back_rate_counut_tv;
             private TextView back_rate_time_tv;
            public BackRateViewHodler(View itemView) {
                super(itemView);
                back_type_tv = (TextView) itemView.findViewById(R.id.back_type_tv);
                back_rate_counut_tv = (TextView) itemView.findViewById(R.id.back_rate_counut_tv);
                back_rate_time_tv = (TextView) itemView.findViewById(R.id.back_rate_time_tv);
            }
        }
    }
}

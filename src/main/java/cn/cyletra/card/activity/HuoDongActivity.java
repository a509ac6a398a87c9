/*
 * Lists the latest promotional activities in a pull-to-refresh list under a fixed header. initView
 * builds the list and an adapter, and initData posts for the activity list and swaps the returned
 * rows into that adapter. Each row compares the current time with the activity's start and end
 * dates. An ended or upcoming activity shows a status image and a toast when tapped, while a
 * running one shows its own image and opens its detail screen. Back and search clicks are bound
 * through xUtils @Event injection.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdActivity;
import cn.cyletra.card.Bean.TdActivitys;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.refreshView.PullToRefreshLayout;
import cn.cyletra.card.refreshView.PullableListView;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AADate;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_huo_dong)
public class HuoDongActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private ListView listView;
    AAComAdapter Aadapter;
    private ImageView img;
    private PullToRefreshLayout pullToRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initData();
    }

    /**
     * Posts with no parameters and replaces the list on success. A failure shows a network alert
     * instead.
     */
    private void initData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.lastActivityList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                Gson gson = AACom.getGson();
                TdActivitys tdActivitys = gson.fromJson(s, TdActivitys.class);
                // Only code 1 replaces the rows. Any other code leaves the current list on screen.
                if (tdActivitys.getCode() ==1) {
                    TdActivitys.Mdata data = tdActivitys.getData();
                    List<TdActivity> rows = data.getRows();
                    Aadapter.resetData(rows);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // myActivity comes from BaseActivity and serves as the dialog's host.
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.back);
        function_name_tv = (TextView)findViewById(R.id.function_name_tv);
        search_iv = (ImageView)findViewById(R.id.search_iv);
        img = (ImageView)findViewById(R.id.img);
        // The list view is cast to PullableListView, so the layout must declare that type for the
        // cast to succeed.
        listView = (PullableListView)findViewById(R.id.goods_listview);
        View list_header = View.inflate(this,R.layout.list_header,null);
        function_name_tv.setText("活动专场");
        listView.addHeaderView(list_header);
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pullToRefreshLayout);
        // A pull starts a new request and reports success at once, so the pull animation ends
        // before the reply arrives, whatever the network result.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                initData();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Loading more always reports NO_MORE, because the whole list comes from one
                // request.
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
            }
        });
        // Binds each TdActivity to item_huod, choosing its image by where the current time falls
        // between the start and end dates.
        Aadapter = new AAComAdapter<TdActivity>(HuoDongActivity.this, R.layout.item_huod) {
            @Override
            public void convert(AAViewHolder holder, final TdActivity mt) {
                holder.setText(R.id.activity_name, mt.getTitle());
                ImageView view = (ImageView) holder.getView(R.id.activity_img);
                // Both dates are parsed through AADate.getMinShotTimeFromStr and compared as epoch
                // milliseconds.
                Date startDate = AADate.getMinShotTimeFromStr(mt.getStartDate());
                Date endDate = AADate.getMinShotTimeFromStr(mt.getEndDate());
                long startTime = startDate.getTime();
                long endtime = endDate.getTime();
                long currentTime = System.currentTimeMillis();
                // The bounds are inclusive. A current time equal to the end or start time counts
                // as running, so hdjs is shown only after the end and jqqd only before the start.
                if (currentTime > endtime) {
                    view.setImageResource(R.mipmap.hdjs);
                }else if (currentTime < startTime) {
                    view.setImageResource(R.mipmap.jqqd);
                }else {
                    Xutils.displayImage(Constant.Url.BaseImg_URL + mt.getImage(), view, R.mipmap.ac_def, HuoDongActivity.this);
                }
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dates are checked again at tap time, so a row bound while running
                        // still gives the expired toast if the activity ends before it is tapped.
                        Date startDate = AADate.getMinShotTimeFromStr(mt.getStartDate());
                        Date endDate = AADate.getMinShotTimeFromStr(mt.getEndDate());
                        long startTime = startDate.getTime();
                        long endtime = endDate.getTime();
                        long currentTime = System.currentTimeMillis();
                        if (currentTime > endtime) {
                            AAToast.toastShow(HuoDongActivity.this, "您来晚啦！活动已过期！");
                        }else if (currentTime < startTime) {
                            AAToast.toastShow(HuoDongActivity.this, "活动尚未开始敬请期待！");
                        }else {
                            Intent intent = new Intent(HuoDongActivity.this, TdactActivity.class);
                            intent.putExtra("title", mt.getTitle());
                            // The id is turned into a string, matching the string id that the
                            // banner path in HomeActivity passes to the same screen.
                            intent.putExtra("activityId", "" + mt.getActivityId());
                            animStartActivity(intent);
                        }
                    }
                });
            }
        };
        listView.setAdapter(Aadapter);
    }

    @Event(value = {R.id.back, R.id.search_iv}, type = View.OnClickListener.class)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_iv:
                animStartActivity(new Intent(HuoDongActivity.this,SearchResultActivity.class));
                // Unlike HomeActivity, opening search here also finishes this screen.
                finish();
                break;
        }
    }
}

/*
 * Lists the orders in status 3 for the user's mobile, fetched from ACCOUNT_GOODS in pages of 20,
 * and lets the user confirm receipt, contact the seller or open an order's details. showOrder is
 * the single fetch path. Pull-to-refresh resets page to 1 and clears mData, while the adapter's
 * loadMore callback and the scroll listener raise page and fetch again. Each response writes its
 * rows into the slot of mData that belongs to its page and overwrites endNum and total, which both
 * load-more paths read. Confirming receipt goes through a custom AlertDialog whose confirm button
 * posts to SURE_GET_GOODS.
 */
package cn.cyletra.card.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.BaseActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.SureOrderInfo4Activity;
import cn.cyletra.card.adapter.MineOrderGetGoodsAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class OderWaitProductFragment extends Fragment {

    private SwipeRefreshLayout mSwipe;
    private RecyclerView mRecyclerView;
    private TextView myEmpty;

    private MineOrderGetGoodsAdapter mAdapter;

    /**
     * Backing list shared with mAdapter; page n occupies indexes (n-1)*rows up to n*rows, which
     * showOrder relies on when it replaces a page's rows.
     */
    private List<OrdersBean.DataEntity.RowsEntity> mData;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and again when scrolling
     * stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * The open confirm-receipt dialog, kept in a field so shouHuo's callbacks can dismiss it; each
     * call to sureShouHuo replaces it.
     */
    private Dialog consigneeDialog;

    private int page = 1;
    private int rows = 20;

    private int endNum;//多笔结束时num
    /**
     * Total count from the pager; both load-more paths fetch a further page only while endNum is
     * below it.
     */
    private int total;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oder_wait_product, container, false);
        //赋值初始化
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.order_wait_consignee_srl);
        mSwipe.setColorSchemeResources(R.color.light_blue, R.color.app_blue);
        myEmpty = (TextView) view.findViewById(R.id.order_empty4);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_wait_goods_rv);
        mRecyclerView.setHasFixedSize(true);


        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //初始化数据
        mData = new ArrayList<>();
        mAdapter = new MineOrderGetGoodsAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);
        // Page 1 is requested before the adapter callbacks, the refresh listener and the scroll
        // listener are attached.
        showOrder();
        doOrder();
        downRersh();
        upLoadMore();
        return view;
    }


    private void downRersh() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset runs after a 1 s delay: mData is emptied and page 1 asked for again.
                // setRefreshing(false) runs as soon as the request is sent, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        showOrder();
                        mSwipe.setRefreshing(false);
                    }
                }, 1000L);

            }
        });
    }

    private void upLoadMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 停止滚动时检查是否到了最底部
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // A list of exactly one item gets LOAD_END and triggers no request.
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        if (mAdapter != null)
                            mAdapter.setSTUTAS(MineOrderGetGoodsAdapter.LOAD_END);
                    } else if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        // Reached when the last visible position is the final one, e.g. 20 items
                        // with position 19 on screen.
                        if (mAdapter != null)
                            mAdapter.setSTUTAS(MineOrderGetGoodsAdapter.LOAD_MORE);
                        // Runs 2 s after scrolling stops, so endNum and total are read from
                        // whatever response arrived by then. When endNum exceeds total, LOAD_END
                        // is set and no request is made.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (endNum < total) {
                                    mAdapter.setSTUTAS(MineOrderGetGoodsAdapter.LOAD_MORE);
                                    page++;
                                    showOrder();
                                } else if (endNum == total) {
                                    mAdapter.setSTUTAS(MineOrderGetGoodsAdapter.LOAD_NONE);
                                    // At endNum equal to total the current page is requested again
                                    // without raising page, and its response replaces that page's
                                    // rows in place.
                                    showOrder();
                                } else {
                                    mAdapter.setSTUTAS(MineOrderGetGoodsAdapter.LOAD_END);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }, 2000L);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void showOrder() {

        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        String phone = preferenceManager.getUserMobile();

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("status", String.valueOf(3));
        // Captures the page this request is for, because refresh or load more may change page
        // before the response arrives.
        final int reqPage = page;
        map.put("page", page + "");
        map.put("rows", rows + "");
        Map<String, Object> keyValue = Tool.signData(map);
        Xutils.Post(Constant.Url.ACCOUNT_GOODS, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "待收货订单" + result);
                OrdersBean tdOrderBean = AACom.getGson().fromJson(result, OrdersBean.class);
                if (tdOrderBean.getCode() == 1) {
                    endNum = tdOrderBean.getPager().getEndNum();
                    total = tdOrderBean.getPager().getTotalNum();
                    List<OrdersBean.DataEntity.RowsEntity> rows = tdOrderBean.getData().getRows();
                    if (rows.size() > 0) {
                        myEmpty.setVisibility(View.GONE);
                        // A page asked for again (the footer asks for the last one once more)
                        // replaces its own rows.
                        if (reqPage <= page) {
                            // Responses for a page beyond the current one, such as page 3 arriving
                            // after a refresh set page back to 1, are dropped. With rows 20,
                            // reqPage 2 and 40 rows listed: from = min(40, 20) = 20, indexes 20 to
                            // 39 are cleared and the new rows go in at 20. With reqPage 3 and 40
                            // rows listed, from is 40, nothing is cleared and the rows are
                            // appended.
                            int from = Math.min(mData.size(), (reqPage - 1) * OderWaitProductFragment.this.rows);
                            mData.subList(from, Math.min(mData.size(), from + OderWaitProductFragment.this.rows)).clear();
                            mData.addAll(from, rows);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        myEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any code other than 1 shows the empty view and toasts the server's msg; rows
                    // already listed stay.
                    myEmpty.setVisibility(View.VISIBLE);
                    AAToast.toastShow(getActivity(), tdOrderBean.getMsg());
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls page back only for a failed later page that is still the current one, and
                // only while more pages remained, so the next load-more asks for that page again;
                // e.g. page 4 failing with endNum 60 and total 90 sets page to 3.
                if (reqPage > 1 && page == reqPage && endNum < total) {
                    page--;
                }
                dialog.dismiss();
                myEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
                myEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Installs the adapter callbacks: loadMore applies the same endNum and total rule as the
     * scroll listener but without its delay or its LOAD_END case, and the other three act on one
     * order row.
     */
    private void doOrder() {
        if (mAdapter != null) {
            mAdapter.setDoMineOrderListener(new MineOrderGetGoodsAdapter.DoMineOrderListener() {
                @Override
                public void loadMore() {
                    if (endNum < total) {
                        mAdapter.setSTUTAS(MineOrderGetGoodsAdapter.LOAD_MORE);
                        page++;
                        showOrder();
                    }

                    // With endNum equal to total the current page is fetched again without
                    // advancing, and the response overwrites that page's slot in mData.
                    if (endNum == total) {
                        mAdapter.setSTUTAS(MineOrderGetGoodsAdapter.LOAD_NONE);
                        showOrder();
                    }
                }

                @Override
                public void connnect(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    // The host activity must be a BaseActivity, or this cast throws
                    // ClassCastException.
                    final BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.connectSeller();
                }

                @Override
                public void shouHuo(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    //确认收货
                    sureShouHuo(tdOrder);
                }

                @Override
                public void check(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    //查看详情
                    MyAppli application = MyAppli.class.cast(getActivity().getApplication());
                    // The order is handed over by storing it on the application object with
                    // setPayOrder; the intent carries no extras.
                    application.setPayOrder(tdOrder);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SureOrderInfo4Activity.class);
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Shows a non-cancelable confirm dialog built from the sure_shou_huo_dialog layout; cancel
     * only closes it, and confirm calls shouHuo, whose callbacks close it once the request ends.
     */
    private void sureShouHuo(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        //自定义dialog布局AlertDiaog
        LinearLayout receiveLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sure_shou_huo_dialog, null);

        consigneeDialog = new AlertDialog.Builder(getActivity()).create();
        consigneeDialog.setCancelable(false);
        // AlertDialog builds its own content when first shown, so the custom layout is set after
        // show() to replace it; set before show(), it would be overwritten.
        consigneeDialog.show();
        consigneeDialog.getWindow().setContentView(receiveLayout);

        TextView cancel_tv = (TextView) receiveLayout.findViewById(R.id.cancel__connect_tv11);
        TextView confrim_tv = (TextView) receiveLayout.findViewById(R.id.confrim__connect_tv11);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                if (consigneeDialog != null)
                    if (consigneeDialog.isShowing())
                        consigneeDialog.dismiss();
            }
        });

        confrim_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用确认收货接口
                shouHuo(tdOrder);
            }
        });
    }

    /**
     * 确认收货
     */
    public void shouHuo(OrdersBean.DataEntity.RowsEntity tdOrder) {
        // Posts the order id with the user's mobile, signed by Tool.signData; on success the
        // server's msg is toasted whatever its code.
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        String mobile = preferenceManager.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("orderId", String.valueOf(tdOrder.getOrderId()));
        Map<String, Object> keyValue = Tool.signData(map);

        Xutils.Post(Constant.Url.SURE_GET_GOODS, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult apiResult = AACom.getGson().fromJson(result, ApiResult.class);
                AAToast.toastShow(getActivity(), apiResult.getMsg());

                // Dismissal runs again in onFinished, and the isShowing check makes that second
                // call do nothing.
                if (consigneeDialog != null)
                    if (consigneeDialog.isShowing())
                        consigneeDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //关闭确认收货的Dialog
                if (consigneeDialog != null)
                    if (consigneeDialog.isShowing())
                        consigneeDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //关闭确认收货的Dialog
                if (consigneeDialog != null)
                    if (consigneeDialog.isShowing())
                        consigneeDialog.dismiss();
            }

            @Override
            public void onFinished() {
                //关闭确认收货的Dialog
                if (consigneeDialog != null)
                    if (consigneeDialog.isShowing())
                        consigneeDialog.dismiss();
            }
        });
    }
}

/*
 * Shows a paged list of the stored user's orders with status 2 ("制作中") in a RecyclerView, with
 * pull-to-refresh and footer-driven loading. onCreateView builds the views and requests page 1
 * through showOrder. It then wires the adapter callbacks (doOrder) and the refresh and scroll
 * listeners. The fields page, endNum and total are shared state: showOrder stores the server
 * pager's endNum and totalNum on each success. The refresh, scroll and footer paths read them to
 * decide whether to advance page, ask for the same page again or mark the list finished. Tapping
 * an order hands it to the application object and opens a detail screen.
 */
package cn.cyletra.card.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.SureOrderInfo3Activity;
import cn.cyletra.card.adapter.MineOrderProductingAdapter;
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

import org.xutils.common.Callback;

/**
 * 订单管理制作中的Fragment
 */
public class OrderManufacturingFragment extends Fragment {
    private SwipeRefreshLayout mSwipe;
    /**
     * The adapter holds this same list object, so rows are added and removed in place and followed
     * by notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<OrdersBean.DataEntity.RowsEntity> mData;
    private MineOrderProductingAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Page size sent with each request, and also the stride used to find where a returned page
     * starts in mData.
     */
    private int rows = 20;
    /**
     * 1-based page number of the most recent request.
     */
    private int page = 1;
    private int lastVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * endNum and total come from the last successful response's pager; both start at 0, so until
     * one arrives endNum == total.
     */
    private int endNum;
    private int total;
    private TextView myEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_manufacyureing, container, false);
        myEmpty = (TextView) view.findViewById(R.id.order_empty2);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.order_manufacturing_srl);
        mSwipe.setColorSchemeResources(R.color.light_blue, R.color.app_blue);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_manufacturing_rv);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mData = new ArrayList<>();
        //设置适配器
        mAdapter = new MineOrderProductingAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);
        //初始化显示
        showOrder();
        doOrder();
        downRefrsh();
        upLoadMore();
        return view;
    }


    /**
     * 下拉刷新
     */
    private void downRefrsh() {
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload runs 1000 ms later, and the spinner is stopped as soon as the request is
                // sent, not when it returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // showOrder appends each new page, so the list is emptied and the page
                        // reset to 1 first.
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        page = 1;
                        showOrder();
                        mSwipe.setRefreshing(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 上拉加载
     */
    private void upLoadMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The last-item check only runs once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // An item count of exactly 1 sets LOAD_END and sends no request.
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        if (mAdapter != null) {
                            mAdapter.setSTUTAS(MineOrderProductingAdapter.LOAD_END);
                        }
                    } else if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        if (mAdapter != null) {
                            mAdapter.setSTUTAS(MineOrderProductingAdapter.LOAD_MORE);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Example: endNum 20, total 45 gives a page change from 1 to 2,
                                // fetching the next 20 rows. When endNum equals total, page is not
                                // advanced and the same page is fetched again; showOrder then
                                // replaces that page's rows.
                                if (endNum < total) {
                                    mAdapter.setSTUTAS(MineOrderProductingAdapter.LOAD_MORE);
                                    page++;
                                    showOrder();
                                } else if (endNum == total) {
                                    mAdapter.setSTUTAS(MineOrderProductingAdapter.LOAD_NONE);

                                    showOrder();
                                } else {
                                    mAdapter.setSTUTAS(MineOrderProductingAdapter.LOAD_END);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }, 2000);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisibleItem current between idle checks.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 显示订单
     */


    private void showOrder() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");
        PreferenceManager pfm = PreferenceManager.getInstance();
        String phone = pfm.getUserMobile();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        //status 2: 制作中
        params.put("status", String.valueOf(2));
        // page can change before the response comes back, so the page this request asked for is
        // captured for the row-replace offset and the error rollback.
        final int reqPage = page;
        params.put("page", reqPage + "");
        params.put("rows", rows + "");
        // The parameters are passed through Tool.signData, and the map it returns is what is
        // posted.
        Map<String, Object> signData = Tool.signData(params);
        Xutils.Post(Constant.Url.ACCOUNT_GOODS, signData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("card", "制作中订单" + data);
                OrdersBean tdOrderBean = AACom.getGson().fromJson(data, OrdersBean.class);
                // Only code 1 is handled as success; any other code shows the empty view and
                // leaves mData unchanged.
                if (tdOrderBean.getCode() == 1) {
                    endNum = tdOrderBean.getPager().getEndNum();
                    total = tdOrderBean.getPager().getTotalNum();
                    List<OrdersBean.DataEntity.RowsEntity> rowsBeens = tdOrderBean.getData().getRows();
                    if (rowsBeens.size() > 0) {
                        // A page asked for again (the footer asks for the last one once more)
                        // replaces its own rows.
                        mData.subList(Math.min(mData.size(), (reqPage - 1) * rows), mData.size()).clear();
                        mData.addAll(rowsBeens);
                        myEmpty.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page shows the empty view even when earlier pages' rows are
                        // still listed.
                        myEmpty.setVisibility(View.VISIBLE);
                    }

                } else {
                    myEmpty.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // page is stepped back only when this request advanced it and nothing has changed
                // it since. Example: a failed request for page 3 leaves page at 2, so the next
                // load-more asks for page 3 again.
                if (reqPage > 1 && page == reqPage && endNum < total) {
                    page--;
                }
                dialog.dismiss();
                myEmpty.setVisibility(View.VISIBLE);

            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
                myEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // Runs after onSuccess, onError or onCancelled, each of which has already
                // dismissed the dialog.
                dialog.dismiss();

            }
        });
    }


    /**
     * 处理订单
     */
    private void doOrder() {
        if (mAdapter != null) {
            mAdapter.setLoadMoreData(new MineOrderProductingAdapter.LoadMoreData() {
                @Override
                public void loadMore() {
                    // Same decision as the scroll path, but with two separate checks. endNum is
                    // only updated by a response, so when the first check passes the second one is
                    // false.
                    if (endNum < total) {
                        mAdapter.setSTUTAS(MineOrderProductingAdapter.LOAD_MORE);
                        page++;
                        showOrder();
                    }
                    if (endNum == total) {
                        mAdapter.setSTUTAS(MineOrderProductingAdapter.LOAD_NONE);
                        showOrder();
                    }
                }
            });
            //查看详情
            mAdapter.setCheckOrderListener(new MineOrderProductingAdapter.CheckOrderListener() {
                @Override
                public void check(OrdersBean.DataEntity.RowsEntity ordersBean) {
                    // The selected order reaches SureOrderInfo3Activity through the application
                    // object, not through the Intent. finish() closes the hosting activity once
                    // the detail screen is started.
                    MyAppli application = (MyAppli) getActivity().getApplication();
                    application.setPayOrder(ordersBean);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SureOrderInfo3Activity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        }
    }
}

/*
 * Lists the user's orders that the server returns for status 1, in a vertical RecyclerView with
 * pull-to-refresh and load-more on scroll, and turns row actions into dialogs, server calls or new
 * screens. onCreateView builds the list and adapter, calls showOrder for the first page, then
 * registers the adapter callbacks (doOrder), the refresh listener and the scroll listener.
 * showOrder sends a signed POST and writes the rows into the shared mData list, which the adapter
 * renders. The fields page, endNum and total are shared between showOrder and the scroll listener
 * and decide which page is requested next. Cancel and delete go through a confirmation dialog and
 * then their own POST, after which the list is reloaded or the row is removed.
 */
package cn.cyletra.card.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.BaseActivity;
import cn.cyletra.card.activity.DownContractActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.PayOrderActivity;
import cn.cyletra.card.activity.SiRenDingZhiActivity;
import cn.cyletra.card.activity.SureCoustomJieSuanOrderActivity;
import cn.cyletra.card.activity.SureOrderDeleteActivity;
import cn.cyletra.card.activity.SureOrderInfo2Activity;
import cn.cyletra.card.activity.SureOrderInfo3Activity;
import cn.cyletra.card.activity.SureOrderJieSuanActivity;
import cn.cyletra.card.adapter.MineOrderUnProductAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Fragment that owns the order list. mData must exist before any request callback runs, which
 * onCreateView ensures by creating it before calling showOrder.
 */
public class OrderUnManufactureFragment extends Fragment {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Position of the last visible row, rewritten on every scroll and read when scrolling stops to
     * detect that the list end is reached.
     */
    private int lastVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Rows shown by mAdapter; the same list instance is passed to the adapter, so changes here are
     * followed by notifyDataSetChanged.
     */
    private List<OrdersBean.DataEntity.RowsEntity> mData;
    private MineOrderUnProductAdapter mAdapter;
    /**
     * Page to request next, starting at 1; raised by load-more, lowered again when that request
     * fails, and reset to 1 by refresh and after a cancel.
     */
    private int page = 1;
    /**
     * Page size sent to the server, also used to find where a page starts in mData.
     */
    private int rows = 20;
    private TextView myEmpty;
    /**
     * Index of the last row covered so far, taken from the server's pager; compared with total to
     * decide whether another page exists.
     */
    private int endNum;
    /**
     * Total number of rows reported by the server's pager; both endNum and total keep their old
     * values when a response has no rows.
     */
    private int total;
    /**
     * Confirmation dialog for cancelling; kept in a field so the request callbacks in
     * cancleMineOrder can dismiss it.
     */
    private Dialog cancelDilog;
    /**
     * Loading dialog of the latest showOrder call; replaced on each call and dismissed when that
     * request succeeds or finishes.
     */
    private LoadingDialog dialog;
    /**
     * Confirmation dialog for deleting; kept in a field so deleteOrder's callbacks can dismiss it.
     */
    private Dialog deleteDilog;

    /**
     * Builds the view, wires the adapter to mData, fires the first page request, then installs the
     * listeners. The request is asynchronous, so its callbacks run after the listeners are set.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_un_manufacture,container,false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.unproduct_order_srl);
        myEmpty = (TextView) view.findViewById(R.id.order_empty3);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.light_blue,R.color.app_blue);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_unmanucfacture_rv);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mData = new ArrayList<>();
        mAdapter = new MineOrderUnProductAdapter(getActivity(),mData);
        mRecyclerView.setAdapter(mAdapter);
        showOrder();
        /*
        订单操作
         */
        doOrder();
        //下拉刷新
        downRefresh();
        upLoadMore();
        return view;
    }

    /**
     * On pull-to-refresh, waits 2 seconds, empties the list, goes back to page 1 and reloads.
     */
    private void downRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before the request means the list is blank while page 1 loads;
                        // page 1 would also clear from index 0 when it arrives.
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        page = 1;
                        showOrder();
                        // The spinner stops as soon as the request is sent, not when its response
                        // arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                },2000);
            }
        });
    }
    /**
     * Loads the next page when scrolling stops with the last row visible, after a 2 second delay.
     */
    private void upLoadMore() {
        //上拉加载
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // A single item means only the adapter's footer/empty row is present, so
                    // LOAD_END is set and no load is scheduled.
                    if(mLinearLayoutManager.getItemCount() == 1){
                        //recycler  view 的空布局
                        if (mAdapter != null) {
                            mAdapter.setSTUTAS(MineOrderUnProductAdapter.LOAD_END);
                        }
                    }else if(lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()){
                        if (mAdapter != null) {
                            mAdapter.setSTUTAS(MineOrderUnProductAdapter.LOAD_MORE);
                        }

                        // 延时2s后加载数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With total 45: endNum 40 advances the page. endNum 45 sets
                                // LOAD_NONE and requests the same page again. endNum above total
                                // sets LOAD_END without a request.
                                if(endNum < total){
                                    mAdapter.setSTUTAS(MineOrderUnProductAdapter.LOAD_MORE);
                                    page++;
                                    showOrder();
                                }else if(endNum == total){
                                    mAdapter.setSTUTAS(MineOrderUnProductAdapter.LOAD_NONE);
                                    showOrder();
                                }else{
                                    mAdapter.setSTUTAS(MineOrderUnProductAdapter.LOAD_END);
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

                // Keeps lastVisibleItem current while scrolling; onScrollStateChanged reads it
                // afresh anyway.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

    }
    /**
     * Requests the page held in page and merges the result into mData; the response arrives later
     * on the callback.
     */
    private void showOrder() {
        if (getActivity() != null) {
            dialog = new LoadingDialog(getActivity());
            dialog.setMsg("正在处理数据...");
        }
        PreferenceManager manager = PreferenceManager.getInstance();
        final String phone = manager.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("status",String.valueOf(1));
        // The page is copied because page may change (refresh, load-more, error rollback) before
        // this response arrives; the merge and the rollback must use the page this request asked
        // for.
        final int reqPage = page;
        map.put("page","" + reqPage);
        map.put("rows","" + rows);
        // The request map is passed through Tool.signData and the returned map is what gets
        // posted.
        Map<String, Object> map1 = Tool.signData(map);
        Xutils.Post(Constant.Url.ACCOUNT_GOODS, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // 请求数据成功
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.i("card", "未制作订单"+ s);
                OrdersBean result = AACom.getGson().fromJson(s, OrdersBean.class);
                // Only code 1 counts as success; any other code shows the empty view and leaves
                // mData unchanged.
                if (result.getCode() == 1) {
                    List<OrdersBean.DataEntity.RowsEntity> rows = result.getData().getRows();
                    // An empty page leaves mData, endNum and total as they were and only shows the
                    // empty view over the list.
                    if(rows.size() > 0){
                        endNum = result.getPager().getEndNum();
                        total = result.getPager().getTotalNum();
                        myEmpty.setVisibility(View.GONE);
                        // A page replaces its own rows and those after it, so earlier pages stay and
                        // a page asked for again is not listed twice.
                        mData.subList(Math.min(mData.size(), (reqPage - 1) * OrderUnManufactureFragment.this.rows), mData.size()).clear();
                        mData.addAll(rows);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        //如果数据集为空，显示没有数据图
                        myEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    myEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Undoes the page++ of a failed load-more so the next scroll asks for the same
                // page again. Example: page 3 fails, page returns to 2, and the next load-more
                // raises it back to 3. The check page == reqPage skips the rollback if page moved
                // on after this request was sent.
                if (reqPage > 1 && page == reqPage && endNum < total) {
                    page--;
                }
                 myEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // A cancelled request also shows the empty view over whatever rows are already
                // listed.
                myEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog is closed in every
                // case.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Connects the adapter's row buttons to actions. Branches compare orderState and settledState
     * and pass the row to the next screen through the MyAppli application object rather than the
     * intent.
     */
    private void doOrder() {
        if (mAdapter != null) {
            mAdapter.setConnectServiceListener(new MineOrderUnProductAdapter.ConnectServiceListener() {
                @Override
                public void connnect(OrdersBean.DataEntity.RowsEntity order) {
                    // Assumes the hosting activity is a BaseActivity; any other host makes this
                    // cast throw.
                    BaseActivity baseActivity = (BaseActivity)getActivity();
                    baseActivity.connectSeller();
                }
            });
            mAdapter.setCancelOrderListener(new MineOrderUnProductAdapter.CancelOrderListener() {
                @Override
                public void cancel(OrdersBean.DataEntity.RowsEntity order) {
                    cancelOrderDilog(order);
                }
            });
        }
        // The pay button's action depends on the row's state: 0 asks to delete, 2 opens settlement
        // or starts payment depending on settledState, 3 opens the contract screen only when
        // itemState is 1. Other states do nothing.
        mAdapter.setPayListener(new MineOrderUnProductAdapter.PayListener() {
            @Override
            public void pay(OrdersBean.DataEntity.RowsEntity order) {
                int orderState = order.getOrderState();
                int settledState = order.getSettledState();
                MyAppli appli = (MyAppli) getActivity().getApplication();
                Intent intent = new Intent();
                if (orderState == 0) {
                     deleteOrderDilog(order);
                }
                if (orderState == 2) {
                    if (settledState == 0) {
                       appli.setmOrder(order);
                        intent.setClass(getActivity(), SureCoustomJieSuanOrderActivity.class);
                        startActivity(intent);

                    }else{
                        // With settledState not 0 the order goes to the server first; payOrder
                        // opens the payment screen only after a code 1 reply.
                        payOrder(order);
                    }

                }
                if (orderState == 3) {
                    if(order.getItemState() == 1){
                        appli.setPayOrder(order);
                        intent.setClass(getActivity(), DownContractActivity.class);
                        startActivity(intent);
                        // Opening the contract screen also closes the hosting activity.
                        getActivity().finish();
                    }

                }

            }
        });
        // The row-details action picks a screen from orderState (0, 1, 2, 3); within state 2 only
        // settledState 0 or 1 leads anywhere.
        mAdapter.setCheckOrderListener(new MineOrderUnProductAdapter.CheckOrderListener() {
            @Override
            public void check(OrdersBean.DataEntity.RowsEntity order) {
                int orderState = order.getOrderState();
                int settledState = order.getSettledState();
                order.getDesignType();
                MyAppli appli = (MyAppli) getActivity().getApplication();

                if (orderState == 0) {
                    appli.setmOrder(order);
                    startActivity(new Intent(getActivity(), SureOrderDeleteActivity.class));
                }
                if (orderState == 1) {
                    //待审核
                    AAToast.toastShow(getActivity(), "后台正在审核中");
                     // TdOrder and TdOrderItem are inner classes, so each is created through an
                     // instance of its outer class.
                     TdOrderBean.TdOrder tdOrder = new TdOrderBean().new TdOrder();
                     TdOrderBean.TdOrder.TdOrderItem orderItem = tdOrder.new TdOrderItem();
                    // Only the first item of the order is read; an empty item list would throw
                    // here.
                    OrdersBean.DataEntity.RowsEntity.ItemListEntity itemListEntity = order.getItemList().get(0);
                    int approveStatus = itemListEntity.getApproveStatus();
                    // The custom-order screen opens only for approveStatus 1, with the copied
                    // fields passed as an intent extra and the status under the key shenhe.
                    if (approveStatus == 1) {
                        orderItem.setOrderId(itemListEntity.getOrderId());
                        orderItem.setApproveStatus(approveStatus);
                        orderItem.setCreateTime(itemListEntity.getCreateTime());
                        orderItem.setIndustry(itemListEntity.getIndustry());
                        orderItem.setSpecialTechnology(itemListEntity.getSpecialTechnology());
                        orderItem.setName(itemListEntity.getName());
                        orderItem.setPrice(itemListEntity.getPrice());
                        orderItem.setNum(itemListEntity.getNum());
                        orderItem.setTypeName(itemListEntity.getTypeName());

                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SiRenDingZhiActivity.class);
                        intent.putExtra("shenhe", approveStatus);
                        intent.putExtra(Constant.IntentName.ORDER_ITEM, orderItem);
                        startActivity(intent);
                        getActivity().finish();

                    }

                }
                if (orderState == 2) {
                    if (settledState == 0){
                        appli.setmOrder(order);
                        startActivity(new Intent(getActivity(), SureOrderJieSuanActivity.class));
                    }
                    if(settledState == 1){
                        appli.setmJieSuanOrder(order);
                        startActivity(new Intent(getActivity(), SureOrderInfo2Activity.class));
                    }
                }
                if (orderState == 3) {
                    appli.setPayOrder(order);
                    //确定订单
                    startActivity(new Intent(getActivity(), SureOrderInfo3Activity.class));
                }

            }
        });
    }
    /**
     * Posts the order and address ids to the pay endpoint; on code 1 the returned order, not the
     * tapped row, is stored in MyAppli and the payment screen opens.
     */
    private void payOrder(OrdersBean.DataEntity.RowsEntity order) {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");

        PreferenceManager manager = PreferenceManager.getInstance();
        final String phone = manager.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("orderId",""+order.getOrderId());
        map.put("addressId","" + order.getAddressId());
        Map<String, Object> map1 = Tool.signData(map);

        Xutils.Post(Constant.Url.PAY_ORDER, map1,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                Log.i("card", "调用支付按钮返回订单结果:"+s);
                dialog.dismiss();
                // A TypeToken keeps the generic type ApiResult<RowsEntity> so Gson can build the
                // nested data object; a plain class literal could not express it.
                TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>> type = new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>(){};
                ApiResult<OrdersBean.DataEntity.RowsEntity> result = AACom.getGson().fromJson(s,type.getType());
                if(result.getCode() == 1){
                    OrdersBean.DataEntity.RowsEntity order = result.getData();
                    MyAppli app = (MyAppli) getActivity().getApplication();
                    app.setPayOrder(order);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PayOrderActivity.class);
                    startActivity(intent);
                }
                // The server message is shown as a toast for success and failure alike.
                AAToast.toastShow(getActivity(), result.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                   dialog.dismiss();

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // onFinished follows the other callbacks, so dismiss may run twice for one
                // request.
                dialog.dismiss();
            }
        });

    }
    /**
     * 取消订单
     */
    private void cancelOrderDilog(OrdersBean.DataEntity.RowsEntity tdorder) {
        // Builds a non-cancelable confirmation dialog from the sure_shou_huo_dialog layout, so
        // only its two buttons close it.
        LinearLayout connect_service = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sure_shou_huo_dialog, null);
        cancelDilog = new AlertDialog.Builder(getActivity()).create();
        cancelDilog.setCancelable(false);
        cancelDilog.show();
        // setContentView is called after show(), replacing the dialog's standard content with the
        // inflated layout.
        cancelDilog.getWindow().setContentView(connect_service);
        TextView dialog_tv = (TextView) connect_service.findViewById(R.id.order_dialog_tv);
        dialog_tv.setText("您确定要取消订单吗");
        TextView cancelTV = (TextView) connect_service.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) connect_service.findViewById(R.id.confrim__connect_tv11);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDilog != null && cancelDilog.isShowing()) {
                    cancelDilog.dismiss();
                }
            }
        });
        // Confirming does not close the dialog itself; cancleMineOrder's callbacks dismiss it when
        // the request ends.
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //向服务器发送取消订单请求
                cancleMineOrder(tdorder);

            }
        });
    }

    /**
     * 取消订单，向服务器发送取消订单请求
     */

    private void cancleMineOrder(OrdersBean.DataEntity.RowsEntity tdOrder) {
        // Posts the order id to the cancel endpoint. On code 1 it reloads from page 1, which
        // clears mData from index 0 and replaces every listed row with the server's current first
        // page.
        PreferenceManager manager = PreferenceManager.getInstance();
        String phone = manager.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("orderId", String.valueOf(tdOrder.getOrderId()));

        Map<String, Object> map1 = Tool.signData(map);

        Xutils.Post(Constant.Url.CANCEL_ORDER, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The dialog is dismissed here and again in onFinished; every outcome closes it.
                cancelDilog.dismiss();
                ApiResult result = AACom.getGson().fromJson(s, ApiResult.class);
                if (result.getCode() == 1) {
                    page = 1;
                    showOrder();
                }
                AAToast.toastShow(getActivity(), result.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                cancelDilog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                cancelDilog.dismiss();
            }

            @Override
            public void onFinished() {
                cancelDilog.dismiss();
            }
        });
    }
    /**
     * 删除订单
     */
    private void deleteOrderDilog(OrdersBean.DataEntity.RowsEntity tdorder) {
        // Same confirmation layout as for cancelling, with delete text; the back key cannot close
        // it because it is not cancelable.
        LinearLayout connect_service = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sure_shou_huo_dialog, null);
        deleteDilog = new AlertDialog.Builder(getActivity()).create();
        deleteDilog.setCancelable(false);
        deleteDilog.show();
        deleteDilog.getWindow().setContentView(connect_service);
        TextView dialog_tv = (TextView) connect_service.findViewById(R.id.order_dialog_tv);
        dialog_tv.setText("您确定要删除订单吗");
        TextView cancelTV = (TextView) connect_service.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) connect_service.findViewById(R.id.confrim__connect_tv11);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDilog != null && deleteDilog.isShowing()) {
                    deleteDilog.dismiss();
                }
            }
        });
        // The dialog stays open until deleteOrder's callbacks dismiss it.
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //向服务器发送删除订单请求
                deleteOrder(tdorder);
            }
        });

    }
    /**
     * Posts the order id to the delete endpoint and, on code 1, removes the row locally instead of
     * reloading the page. The reply is parsed as LoginResult only to read its code and message.
     */
    private void deleteOrder(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager manager = PreferenceManager.getInstance();
        String phone = manager.getUserMobile();
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("orderId", String.valueOf(tdOrder.getOrderId()));//订单id

        Map<String, Object> map1 = Tool.signData(map);
        Xutils.Post(Constant.Url.DELETE_ORDER, map1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LoginResult result = AACom.getGson().fromJson(s, LoginResult.class);
                if (result.getCode() == 1) {
                    // List.remove(Object) drops the first element equal to the tapped row; endNum
                    // and total are not adjusted.
                    mData.remove(tdOrder);
                    mAdapter.notifyDataSetChanged();
                }
                AAToast.toastShow(getActivity(), result.getMsg());
                // Each callback checks isShowing before dismissing, so the repeated calls from
                // onSuccess and onFinished are harmless.
                if (deleteDilog != null && deleteDilog.isShowing()) {
                    deleteDilog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (deleteDilog != null && deleteDilog.isShowing()) {
                    deleteDilog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (deleteDilog != null && deleteDilog.isShowing()) {
                    deleteDilog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (deleteDilog != null && deleteDilog.isShowing()) {
                    deleteDilog.dismiss();
                }
            }
        });


    }
}

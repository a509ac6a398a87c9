/*
 * Shows the signed-in user's orders of every status in a paged, pull-to-refresh list, and routes
 * each row's buttons to other order screens or to server actions. showOrder posts the mobile
 * number, page and page size to the order endpoint and merges the returned rows into mData, the
 * list the adapter was built on. The pager fields endNum and total then decide whether scrolling
 * to the bottom asks for another page. Row actions arrive through the listener set in doOrder:
 * they open confirmation dialogs that call the cancel, delete or receipt endpoints, start the pay
 * request, or hand the order to another activity through the application object and finish the
 * host activity. Pull-to-refresh, a successful receipt and a successful cancellation all reset
 * page to 1 and reload, and three JSON helpers at the end read the same response shape by hand
 * with org.json.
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

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.Shopping;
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
import cn.cyletra.card.activity.SureOrderInfo4Activity;
import cn.cyletra.card.activity.SureOrderJieSuanActivity;
import cn.cyletra.card.adapter.MineOrderAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 全部订单列表
 */
public class OrderAllFragment extends Fragment {
    /**
     * Lays the list out vertically and also supplies the last visible position and the item count
     * when scrolling stops.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mSwipeRL;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is passed to the adapter, so it is only changed in place (clear,
     * subList clear, addAll, remove), and each change is followed by notifyDataSetChanged.
     */
    private List<OrdersBean.DataEntity.RowsEntity> mData;
    /**
     * Updated on every scroll and again when scrolling stops, but only the idle check reads it.
     */
    private int lastVisibleItem;
    private MineOrderAdapter mAdapter;
    /**
     * Page size sent as "rows". It is also used to compute where a page's rows start in mData, and
     * the local list named rows in showOrder shadows this field.
     */
    private int rows = 20;
    /**
     * One-based number of the next page to request. Load more raises it, refresh, receipt and
     * cancel reset it to 1, and a failed load-more request steps it back.
     */
    private int page = 1;
    /**
     * endNum and total come from the pager of the last successful list response. Until the first
     * one arrives both are 0, so the idle check takes the equal branch.
     */
    private int endNum;
    private int total;
    /**
     * Each confirmation dialog is kept in a field so its button listeners and the request
     * callbacks can dismiss the one currently open. Opening another dialog of the same kind
     * replaces the reference.
     */
    private Dialog detelteDilog, cancelDialog;
    /**
     * Shown when a response has no rows, reports a failure code, or the request fails or is
     * cancelled; it is hidden only when rows arrive.
     */
    private TextView myEmpty;
    private Dialog consigneeDilog;

    /**
     * Builds the list, then fires the first page request and installs the action, refresh and
     * scroll listeners. The adapter must exist before showOrder and doOrder run, because the
     * response handler notifies it and doOrder only installs its listener when the adapter is
     * non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_all, container, false);
        myEmpty = (TextView) root.findViewById(R.id.order_empty1);
        mSwipeRL = (SwipeRefreshLayout) root.findViewById(R.id.order_all_srl);
        mSwipeRL.setColorSchemeResources(R.color.light_blue, R.color.app_blue);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.order_all_rv);
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mData = new ArrayList<>();
        mAdapter = new MineOrderAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);
        showOrder();
        doOrder();
        downRefresh();
        upLoadMore();
        return root;
    }

    /**
     * 下拉刷新
     */
    private void downRefresh() {
        // Pull-to-refresh empties the list at once and requests page 1 again. The subList clear in
        // showOrder would also wipe old rows for page 1, so clearing here only makes the list look
        // empty while the request is pending.
        mSwipeRL.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                showOrder();
                // The spinner is stopped right after the asynchronous request is sent, not when
                // the response arrives.
                mSwipeRL.setRefreshing(false);
            }
        });
    }

    /**
     * 上滑加载更多
     */
    private void upLoadMore() {
        // Load more reacts only when scrolling comes to rest, not while the list is still moving.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: if the manager reports 21 items, the request path below runs only when
                // the last visible position is 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    //如果集合中只有一个元素的话
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        // A one-item list is treated as having nothing more to load, and no
                        // request is sent.
                        if (mAdapter != null) {
                            mAdapter.setSTUTAS(MineOrderAdapter.LOAD_END);
                        }
                    } else if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        // Status is set before the delay; the delayed runnable then decides the
                        // final status from the pager fields.
                        if (mAdapter != null) {
                            mAdapter.setSTUTAS(MineOrderAdapter.LOAD_MORE);
                        }
                        // The 2000 ms delay keeps the footer in LOAD_MORE before the pager fields
                        // are compared. This Handler is created on the main thread, so the
                        // runnable runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Example: pager endNum 20 and total 45 means more rows exist.
                                // Page goes from 1 to 2 and the second page is requested; its rows
                                // replace mData from index 20 onward.
                                if (endNum < total) {
                                    mAdapter.setSTUTAS(MineOrderAdapter.LOAD_MORE);
                                    page = page + 1;
                                    showOrder();
                                } else if (endNum == total) {
                                    // When the last row reported equals the total, the current
                                    // page is requested again. The replace step in showOrder keeps
                                    // that repeat from adding duplicate rows.
                                    mAdapter.setSTUTAS(MineOrderAdapter.LOAD_NONE);
                                    showOrder();
                                } else {
                                    // An endNum larger than total sends no request.
                                    mAdapter.setSTUTAS(MineOrderAdapter.LOAD_END);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }, 2000);
                    }

                }
            }

            /**
             * @param dx 水平方向的滑动
             * @param dy 垂直方向的滑动
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Kept current while scrolling, although the idle handler reads the position again
                // before using it.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void showOrder() {
        // The loading dialog is dismissed in every callback below, so no result path leaves it
        // open.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");
        //1.获取手机号
        PreferenceManager instance = PreferenceManager.getInstance();
        String phone = instance.getUserMobile();
        //2.封装请求参数
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        // The page is captured so the response and error handlers use the page this request asked
        // for, even if page changes while the request is in flight.
        final int reqPage = page;
        params.put("page", reqPage + "");
        params.put("status", String.valueOf(100));
        params.put("rows", rows + "");
        // Tool.signData returns the map that is actually posted, so parameters added after this
        // line would not be part of the request.
        Map<String, Object> stringObjectMap = Tool.signData(params);
        //3.发送请求
        Xutils.Post(Constant.Url.ACCOUNT_GOODS, stringObjectMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                Log.i("card", "全部订单" + s);
                //1.解析数据
                Gson gson = AACom.getGson();
                // The whole response is mapped onto OrdersBean with the shared Gson. The pager is
                // read from the top level, next to data.
                OrdersBean tdOrderBean = gson.fromJson(s, OrdersBean.class);
                //2.判断返回的状态码
                if (tdOrderBean.getCode() == 1) {
                    //1.请求数据成功,取出所有的订单
                    List<OrdersBean.DataEntity.RowsEntity> rows = tdOrderBean.getData().getRows();

                    //2.取出页面总条数和一页的条数
                    endNum = tdOrderBean.getPager().getEndNum();
                    // Both values are overwritten on every successful response, including repeats
                    // of the same page, and feed the idle check in the scroll listener.
                    total = tdOrderBean.getPager().getTotalNum();
                    //3.适配器的更新
                    if (rows.size() > 0) {
                        // Rows from the requested page onward are replaced before the new rows are
                        // added, so earlier pages stay and a repeated request for the same page
                        // does not duplicate its rows. Page 1 replaces the whole list.
                        mData.subList(Math.min((reqPage - 1) * OrderAllFragment.this.rows, mData.size()), mData.size()).clear();
                        mData.addAll(rows);
                        myEmpty.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page leaves mData as it was, so earlier rows stay in the list
                        // behind the empty view.
                        myEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    myEmpty.setVisibility(View.VISIBLE);
                    AAToast.toastShow(getActivity(), tdOrderBean.getMsg());

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a failed load-more request steps page back, so the next scroll to the
                // bottom asks for the same page again. Example: page 2 is shown, load more sets
                // page to 3 and the request fails, so page returns to 2. If a refresh has reset
                // page in the meantime, page no longer equals reqPage and is left alone.
                if (reqPage > 1 && page == reqPage && endNum < total) {
                    page--;
                }
                dialog.dismiss();
                myEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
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
     * 回调监听
     */
    private void doOrder() {
        // Installs the handler for the row buttons; each handler method receives that row's order
        // object.
        if (mAdapter != null) {
            mAdapter.setDoMineOrder(new MineOrderAdapter.DoMineOrderListener() {
                @Override
                public void connnect(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    // Assumes the host activity is a BaseActivity; the cast fails otherwise.
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.connectSeller();
                }

                @Override
                public void cancel(final OrdersBean.DataEntity.RowsEntity tdOrder) {
                    cancelOrderDilog(tdOrder);
                }

                // The checks below are separate ifs rather than an else chain, but they test
                // distinct states, so at most one action runs for a row. States other than 0, 2, 3
                // and 4, and state 3 with an item state other than 1, do nothing.
                @Override
                public void pay(final OrdersBean.DataEntity.RowsEntity tdOrder) {
                    //获取结算状态
                    int settledState = tdOrder.getSettledState();
                    int orderState = tdOrder.getOrderState();
                    int itemState = tdOrder.getItemState();
                    // Example: orderState 2 with settledState 0 opens the settlement screen, while
                    // settledState 1 posts the pay request instead; any other settled state does
                    // nothing.
                    if (orderState == 2) {
                        if (settledState == 0) {//去结算
                            // The order and the source tag are stored on the application object
                            // and the Intent carries no extras, so the next screen reads them from
                            // there. The host activity is finished after the new one starts.
                            MyAppli instance = (MyAppli) getActivity().getApplication();
                            instance.setmOrder(tdOrder);
                            instance.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[1]);
                            Intent intent = new Intent(getActivity(), SureCoustomJieSuanOrderActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        if (settledState == 1) {//去付款
                            payOrder(tdOrder);
                        }

                    }
                    // Only orderState 3 combined with itemState 1 leads to the contract download
                    // screen.
                    if (orderState == 3 && itemState == 1) {
                        MyAppli instance = (MyAppli) getActivity().getApplication();
                        instance.setPayOrder(tdOrder);
                        //下载合同
                        Intent intent = new Intent(getActivity(), DownContractActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    // Deletion only asks for confirmation here; the request itself is sent from
                    // the dialog's confirm button.
                    if (tdOrder.getOrderState() == 0) {
                        //删除订单
                        deleteOrderDilog(tdOrder);
                    }

                    //确认收货
                    if (tdOrder.getOrderState() == 4) {
                        sureShouHuoDilog(tdOrder);
                    }


                }

                // Opens a detail screen chosen by orderState. Each branch stores the order on the
                // application object through a different setter, and the source tag is set before
                // any branch runs.
                @Override
                public void check(final OrdersBean.DataEntity.RowsEntity tdOrder) {
                    int orderState = tdOrder.getOrderState();
                    //获取结算状态
                    int settledState = tdOrder.getSettledState();
                    MyAppli instance = (MyAppli) getActivity().getApplication();
                    instance.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[1]);

                    // State 0 stores the order with setmOrder and opens the delete screen.
                    if (orderState == 0) {
                        instance.setmOrder(tdOrder);
                        Intent intent = new Intent(getActivity(), SureOrderDeleteActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (orderState == 1) {
                        // The toast shows for every state-1 order, but navigation happens only
                        // when the first item's approveStatus is 1; otherwise the user stays on
                        // the list.
                        AAToast.toastShow(getActivity(), "后台正在审核中");
                        TdOrderBean.TdOrder order = new TdOrderBean().new TdOrder();
                        TdOrderBean.TdOrder.TdOrderItem tdOrderItem = order.new TdOrderItem();
                        // Only the first item is read, so the row must have at least one item.
                        OrdersBean.DataEntity.RowsEntity.ItemListEntity entity = tdOrder.getItemList().get(0);
                        int approveStatus = entity.getApproveStatus();
                        if (approveStatus == 1) {
                            tdOrderItem.setOrderId(entity.getOrderId());
                            tdOrderItem.setApproveStatus(approveStatus);
                            tdOrderItem.setCreateTime(entity.getCreateTime());
                            tdOrderItem.setIndustry(entity.getIndustry());
                            tdOrderItem.setSpecialTechnology(entity.getSpecialTechnology());
                            tdOrderItem.setName(entity.getName());
                            tdOrderItem.setPrice(entity.getPrice());
                            tdOrderItem.setNum(entity.getNum());
                            tdOrderItem.setTypeName(entity.getTypeName());
                            // This screen receives the copied item and its approval status through
                            // Intent extras instead of the application object, so TdOrderItem must
                            // be storable in an Intent.
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SiRenDingZhiActivity.class);
                            intent.putExtra("shenhe", approveStatus);
                            intent.putExtra(Constant.IntentName.ORDER_ITEM, tdOrderItem);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else if (orderState == 2) {
                        // Example: settledState 0 stores the order with setmOrder and opens the
                        // settlement screen. settledState 1 stores it with setmJieSuanOrder and
                        // opens the second info screen.
                        if (settledState == 0) {
                            instance.setmOrder(tdOrder);
                            Intent intent = new Intent(getActivity(), SureOrderJieSuanActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        if (settledState == 1) {
                            instance.setmJieSuanOrder(tdOrder);
                            Intent intent = new Intent(getActivity(), SureOrderInfo2Activity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }

                    } else if (orderState == 3) {
                        // States 3, 4 and all unmatched states use setPayOrder. State 4 and any
                        // unmatched state share the fourth info screen.
                        instance.setPayOrder(tdOrder);
                        Intent intent = new Intent(getActivity(), SureOrderInfo3Activity.class);
                        startActivity(intent);
                        getActivity().finish();

                    } else if (orderState == 4) {
                        instance.setPayOrder(tdOrder);
                        Intent intent = new Intent(getActivity(), SureOrderInfo4Activity.class);
                        startActivity(intent);
                        getActivity().finish();

                    } else {
                        instance.setPayOrder(tdOrder);
                        Intent intent = new Intent(getActivity(), SureOrderInfo4Activity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                }
            });
        }
    }

    /**
     * Asks the server for the payable form of the order, sending the order id and address id along
     * with the mobile number. On code 1 it stores the returned order, not the row passed in, for
     * the pay screen.
     */
    private void payOrder(OrdersBean.DataEntity.RowsEntity tdOrder) {
        //1.创建进度框
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");
        //2.封装请求参数
        //1.获取手机号
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        //2.获取订单
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("orderId", tdOrder.getOrderId() + "");
        params.put("addressId", tdOrder.getAddressId() + "");

        Map<String, Object> stringObjectMap = Tool.signData(params);
        Xutils.Post(Constant.Url.PAY_ORDER, stringObjectMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card", "调用支付按钮返回订单结果:" + s);
                dialog.dismiss();
                // A TypeToken is needed because ApiResult is generic; passing ApiResult.class
                // would leave data as an untyped map instead of a RowsEntity.
                Type type = new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>() {
                }.getType();
                ApiResult<OrdersBean.DataEntity.RowsEntity> gson = AACom.getGson().fromJson(s, type);
                if (gson.getCode() == 1) {
                    OrdersBean.DataEntity.RowsEntity rowsEntity = gson.getData();
                    MyAppli instance = (MyAppli) getActivity().getApplication();
                    instance.setPayOrder(rowsEntity);
                    instance.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[1]);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PayOrderActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                }


                // The server message is toasted on both success and failure codes.
                AAToast.toastShow(getActivity(), gson.getMsg());

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures only close the loading dialog; no message is shown.
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirmation for receipt of goods. setCancelable(false) means only the two buttons close it,
     * and the confirm button leaves it open until the request's callbacks dismiss it.
     */
    private void sureShouHuoDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The same layout serves all three confirmation dialogs. This one keeps the layout's own
        // text, while the cancel and delete dialogs overwrite it.
        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.sure_shou_huo_dialog, null);
        consigneeDilog = new AlertDialog.Builder(getActivity()).create();
        consigneeDilog.setCancelable(false);
        consigneeDilog.show();
        // The content view is set after show() because an AlertDialog installs its default layout
        // when it is first shown, which would replace a view set earlier.
        consigneeDilog.getWindow().setContentView(linearLayout);
        TextView cancelTV = (TextView) linearLayout.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) linearLayout.findViewById(R.id.confrim__connect_tv11);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consigneeDilog != null && consigneeDilog.isShowing()) {
                    consigneeDilog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shouHuo(tdOrder);
            }
        });
    }

    /**
     * Posts the receipt confirmation for one order. On code 1 the list is reloaded from page 1,
     * which replaces all rows through the subList clear in showOrder. The dialog is closed in
     * every callback.
     */
    public void shouHuo(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        //1.获取手机号
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        //2.封装参数
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("orderId", String.valueOf(tdOrder.getOrderId()));
        Map<String, Object> signData = Tool.signData(params);
        Xutils.Post(Constant.Url.SURE_GET_GOODS, signData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                int code = apiResult.getCode();
                if (code == 1) {
                    // page is reset before showOrder so the request asks for page 1.
                    page = 1;
                    showOrder();
                }
                AAToast.toastShow(getActivity(), apiResult.getMsg());
                if (consigneeDilog != null && consigneeDilog.isShowing()) {
                    consigneeDilog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (consigneeDilog != null && consigneeDilog.isShowing()) {
                    consigneeDilog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (consigneeDilog != null && consigneeDilog.isShowing()) {
                    consigneeDilog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (consigneeDilog != null && consigneeDilog.isShowing()) {
                    consigneeDilog.dismiss();
                }
            }
        });
    }

    /**
     * Uses the same layout and button ids as the receipt dialog, with the question text replaced.
     */
    private void cancelOrderDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.sure_shou_huo_dialog, null);
        cancelDialog = new AlertDialog.Builder(getActivity()).create();
        cancelDialog.setCancelable(false);
        cancelDialog.show();
        cancelDialog.getWindow().setContentView(linearLayout);

        TextView tv = (TextView) linearLayout.findViewById(R.id.order_dialog_tv);
        tv.setText("您确定要取消订单吗");
        TextView cancelTV = (TextView) linearLayout.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) linearLayout.findViewById(R.id.confrim__connect_tv11);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleOrder(tdOrder);
            }
        });
    }

    /**
     * Posts the cancel request; on code 1 the list is reloaded from page 1 so the order's new
     * state is fetched. The error, cancel and finish callbacks close cancelDialog.
     */
    private void cancleOrder(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("orderId", String.valueOf(tdOrder.getOrderId()));
        Map<String, Object> signData = Tool.signData(params);
        Xutils.Post(Constant.Url.CANCEL_ORDER, signData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                int code = apiResult.getCode();
                if (code == 1) {
                    page = 1;
                    showOrder();
                }
                AAToast.toastShow(getActivity(), apiResult.getMsg());
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }
        });
    }

    /**
     * Delete confirmation; the dialog is closed from deleteOrder's callbacks.
     */
    private void deleteOrderDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.sure_shou_huo_dialog, null);
        detelteDilog = new AlertDialog.Builder(getActivity()).create();
        detelteDilog.setCancelable(false);
        detelteDilog.show();
        detelteDilog.getWindow().setContentView(linearLayout);

        TextView tv = (TextView) linearLayout.findViewById(R.id.order_dialog_tv);
        tv.setText("您确定要删除订单吗");
        TextView cancelTV = (TextView) linearLayout.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) linearLayout.findViewById(R.id.confrim__connect_tv11);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteOrder(tdOrder);
            }
        });
    }

    /**
     * Unlike cancel and receipt, a successful delete removes the row locally instead of reloading
     * the list.
     */
    private void deleteOrder(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager instance = PreferenceManager.getInstance();
        String mobile = instance.getUserMobile();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("orderId", String.valueOf(tdOrder.getOrderId()));
        Map<String, Object> signData = Tool.signData(params);
        Xutils.Post(Constant.Url.DELETE_ORDER, signData, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ApiResult apiResult = AACom.getGson().fromJson(s, ApiResult.class);
                int code = apiResult.getCode();
                if (code == 1) {
                    // List.remove(Object) drops the first element equal to tdOrder; if none
                    // matches, the list is unchanged.
                    mData.remove(tdOrder);
                    mAdapter.notifyDataSetChanged();
                }
                AAToast.toastShow(getActivity(), apiResult.getMsg());
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }
        });
    }


    /**
     * 从json串取出状态码
     *
     * @param jsonStr 待解析的json串
     */
    private int getCode(String jsonStr) throws JSONException {
        // Throws JSONException when the text is not a JSON object, or when code is missing or not
        // numeric.
        JSONObject jsonObject = new JSONObject(jsonStr);
        int state = jsonObject.getInt("code");
        return state;
    }

    /**
     * 从json串中取出页码信息
     */
    private OrdersBean.PagerEntity getPager(String s) throws JSONException {

        // Only endNum and totalNum are filled in; other pager fields keep their defaults.
        OrdersBean.PagerEntity pagerBean = new OrdersBean.PagerEntity();
        //1.取出页面总条数的json字符串,解析
        String pagerStr = new JSONObject(s).getString("pager");
        // getString returns the pager's JSON text, so it is parsed a second time. A missing key
        // makes this method throw instead of returning a partial pager.
        JSONObject obj = new JSONObject(pagerStr);
        //2.取出结束条数的字段值
        int endNum = obj.getInt("endNum");
        //3.取出总条数的字段值
        int totalNum = obj.getInt("totalNum");
        pagerBean.setEndNum(endNum);
        pagerBean.setTotalNum(totalNum);
        return pagerBean;
    }

    /**
     * Builds the order data by hand instead of through the Gson mapping in showOrder. Every field
     * uses a throwing getter, so one missing key in any row or item aborts the whole parse with
     * JSONException.
     */
    private OrdersBean.DataEntity getOrderBean(String s) throws JSONException {
        //1.解析json数据
        JSONObject object = new JSONObject(s);
        //2.从全局数据对象中取出订单的数据
        JSONObject jsonObject = new JSONObject(object.getString("data"));
        OrdersBean.DataEntity data = new OrdersBean.DataEntity();
        JSONArray rowsStr = new JSONArray(jsonObject.getString("rows"));
        List<OrdersBean.DataEntity.RowsEntity> rows = new ArrayList<>();
        for (int i = 0; i < rowsStr.length(); i++) {
            //2.1.取出每个订单总对象
            JSONObject rowsObject = rowsStr.getJSONObject(i);
            //2.2.新建一个聚合信息对象
            OrdersBean.DataEntity.RowsEntity rowsBean = new OrdersBean.DataEntity.RowsEntity();
            rowsBean.setOrderId(rowsObject.getLong("orderId"));
            rowsBean.setOrderSn(rowsObject.getString("orderSn"));
            // orderType and voucherPrice are read as text and then converted, so they parse
            // whether the server sends strings or numbers. Text that is not a number throws
            // NumberFormatException.
            rowsBean.setOrderType(Integer.parseInt(rowsObject.getString("orderType")));
            rowsBean.setVoucherDesc(rowsObject.getString("voucherDesc"));
            rowsBean.setVoucherPrice(Double.parseDouble(rowsObject.getString("voucherPrice")));
            rowsBean.setCreateTime(rowsObject.getString("createTime"));
            rowsBean.setGoodsAmount(rowsObject.getDouble("goodsAmount"));
            rowsBean.setOrderAmount(rowsObject.getDouble("orderAmount"));
            rowsBean.setPaySn(rowsObject.getString("paySn"));
            rowsBean.setPayTradeNo(rowsObject.getString("payTradeNo"));
            rowsBean.setPayAmount(rowsObject.getDouble("payAmount"));
            rowsBean.setOrderState(rowsObject.getInt("orderState"));
            rowsBean.setSettledState(rowsObject.getInt("settledState"));
            rowsBean.setItemState(rowsObject.getInt("itemState"));
            rowsBean.setBuyerName(rowsObject.getString("buyerName"));
            //解析地址信息
            JSONObject address = rowsObject.getJSONObject("address");
            // TdAddress is an inner class, so an AddressBean instance is created just to construct
            // it.
            AddressBean.TdAddress tdAddress = new AddressBean().new TdAddress();
            tdAddress.setRealname(address.getString("realname"));
            tdAddress.setMobile(address.getString("mobile"));
            tdAddress.setProvince(address.getString("province"));
            tdAddress.setCity(address.getString("city"));
            tdAddress.setStreet(address.getString("street"));
            tdAddress.setTown(address.getString("town"));
            rowsBean.setAddress(tdAddress);

            //解析配送信息
            Shopping shopping = new Shopping();
            // Only the shipping code is copied into the Shopping object.
            JSONObject shipping = rowsObject.getJSONObject("shipping");
            shopping.setCode(shipping.getString("code"));
            rowsBean.setShopping(shopping);

            //取出itemList
            JSONArray itemList = new JSONArray(rowsObject.getString("itemList"));
            // Item entries are copied field by field; any field not listed here keeps its default.
            List<OrdersBean.DataEntity.RowsEntity.ItemListEntity> itemListEntityData = new ArrayList<>();
            for (int j = 0; j < itemList.length(); j++) {
                OrdersBean.DataEntity.RowsEntity.ItemListEntity itemListEntity = new OrdersBean.DataEntity.RowsEntity.ItemListEntity();
                //取出json数据
                JSONObject itemObject = itemList.getJSONObject(j);
                itemListEntity.setOrderId(itemObject.getLong("orderId"));
                itemListEntity.setOrderSn(itemObject.getString("orderSn"));
                itemListEntity.setName(itemObject.getString("name"));
                itemListEntity.setTypeName(itemObject.getString("typeName"));
                itemListEntity.setCompanyName(itemObject.getString("companyName"));
                itemListEntity.setMainImg(itemObject.getString("mainImg"));
                itemListEntity.setPrice(itemObject.getDouble("price"));
                itemListEntity.setmPrice(itemObject.getDouble("mPrice"));
                itemListEntity.setNum(itemObject.getInt("num"));
                itemListEntity.setApproveStatus(itemObject.getInt("approveStatus"));
                itemListEntity.setApproveHistory(itemObject.getString("approveHistory"));
                itemListEntity.setOrderType(itemObject.getInt("orderType"));
                itemListEntity.setOrderState(itemObject.getInt("orderState"));
                itemListEntity.setSettledState(itemObject.getInt("settledState"));
                itemListEntity.setStatus(itemObject.getInt("status"));
                //将特定订单属性信息的对象添加到itemList中
                itemListEntityData.add(itemListEntity);
            }
            rowsBean.setItemList(itemListEntityData);
            //2.3将rowsBean对象添加到rows中
            rows.add(rowsBean);
        }
        //3.返回解析好的数据
        data.setRows(rows);
        // The returned DataEntity carries only rows; pager data comes from getPager.
        return data;
    }


}

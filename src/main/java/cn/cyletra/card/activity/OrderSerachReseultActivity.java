/*
 * Shows the orders found by an order search, passed in through the launching Intent, as a vertical
 * list, or shows an empty-state text when there are none. initView fills the list and the adapter,
 * and doOrder then registers one listener whose pay and check callbacks choose a next step from
 * each row's orderState, settledState and itemState. A step either opens another screen or opens a
 * confirmation dialog that posts a request. Before opening a screen, it stores the order and an
 * order source on the MyAppli application object and finishes this activity. Each request callback
 * dismisses the dialog held in the matching field, and a successful delete also removes the row
 * from the shared list.
 */
package cn.cyletra.card.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ApiResult;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.SearchOrder;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.MineOrderAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.constant.Constant.IntentName;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import com.google.gson.reflect.TypeToken;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSerachReseultActivity extends BaseActivity {
    /**
     * Backing list handed to MineOrderAdapter; deleteOrder removes rows from it and then notifies
     * the adapter, so both must keep using this same list object.
     */
    private List<OrdersBean.DataEntity.RowsEntity> mData;
    /**
     * Stays null when the search returned no rows, which makes doOrder do nothing.
     */
    private MineOrderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView result_back_tv;
    private TextView emptyTV;
    /**
     * Each dialog field holds the most recent dialog of its kind, so the cancel button and the
     * request callbacks can dismiss it; opening another dialog of the same kind replaces the
     * reference.
     */
    private Dialog consigneeDilog;
    private Dialog cancelDialog;
    private Dialog detelteDilog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_serach_reseult);
        initView();
    }

    private void initView() {
        // Expects a SearchOrder serialized under the key "Search"; its rows are used without a
        // null check.
        SearchOrder listSerach = (SearchOrder) getIntent().getSerializableExtra("Search");

        List<OrdersBean.DataEntity.RowsEntity> rows = listSerach.getRows();
        result_back_tv = (ImageView) findViewById(R.id.result_back_tv);
        emptyTV = (TextView) findViewById(R.id.serach_order_result_tv);
        result_back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSerachReseultActivity.this.finish();
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.order_search_rv);
        mData = new ArrayList<>();
        // With zero rows only the empty text is shown: no layout manager or adapter is set, and
        // doOrder is not called.
        if (rows.size() <= 0) {
            //显示没有
            emptyTV.setVisibility(View.VISIBLE);
        } else {
            // Rows are copied into a separate list that this activity can edit when an order is
            // deleted.
            mData.addAll(rows);
            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new MineOrderAdapter(this, mData);
            mRecyclerView.setAdapter(mAdapter);
            // Listener registration needs the adapter created just above.
            doOrder();
        }
    }

    private void doOrder() {
        if (mAdapter != null) {
            mAdapter.setDoMineOrder(new MineOrderAdapter.DoMineOrderListener() {
                @Override
                public void connnect(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    // connnect ignores the tapped order and only calls connectSeller.
                    connectSeller();
                }

                @Override
                public void cancel(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    cancelOrderDilog(tdOrder);
                }

                @Override
                public void pay(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    // pay tests its conditions as separate ifs, but the states exclude each other,
                    // so at most one branch runs. orderState 0 opens the delete dialog, and 2 with
                    // settledState 0 opens the settlement screen. 2 with settledState 1 requests
                    // payment, 3 with itemState 1 opens the contract download, and 4 opens the
                    // confirm-receipt dialog. Other combinations, such as orderState 3 with
                    // itemState 0 or orderState 1, do nothing.
                    int settledState = tdOrder.getSettledState();
                    int orderState = tdOrder.getOrderState();
                    int itemState = tdOrder.getItemState();
                    if (tdOrder.getOrderState() == 0) {
                        //待审核
                        deleteOrderDilog(tdOrder);
                    }
                    if (orderState == 2) {
                        //待支付
                        if (settledState == 0) {//未结算
                            // The settlement screen is started without extras, so the order and
                            // the source ORDER_SROUCE[1] travel only through MyAppli; this
                            // activity then finishes, so going back does not return to these
                            // results.
                            MyAppli application = (MyAppli) getApplication();
                            application.setmOrder(tdOrder);
                            application.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[1]);
                            startActivity(new Intent(OrderSerachReseultActivity.this, SureCoustomJieSuanOrderActivity.class));
                            OrderSerachReseultActivity.this.finish();
                        }
                        if (settledState == 1) {//结算了但是没有支付
                            // Example: orderState 2 with settledState 1 posts PAY_ORDER and, on
                            // code 1, moves on to PayOrderActivity.
                            payOrder(tdOrder);
                        }
                    }
                    if (orderState == 3 && itemState == 1) {
                        //去下载
                        MyAppli application = (MyAppli) getApplication();
                        // Here the order is stored with setPayOrder rather than setmOrder, as in
                        // the paid-state branches of check.
                        application.setPayOrder(tdOrder);
                        startActivity(new Intent(OrderSerachReseultActivity.this, DownContractActivity.class));
                        OrderSerachReseultActivity.this.finish();
                    }
                    if (tdOrder.getOrderState() == 4) {
                        //确认收货
                        sureShouHuoDilog(tdOrder);

                    }

                }

                @Override
                public void check(OrdersBean.DataEntity.RowsEntity tdOrder) {
                    // check routes with an else-if chain on orderState, and the order source is
                    // set to ORDER_SROUCE[1] before any branch runs. State 4 and any other value,
                    // such as 5, both open SureOrderInfo4Activity.
                    int orderState = tdOrder.getOrderState();
                    int settledState = tdOrder.getSettledState();
                    MyAppli application = (MyAppli) getApplication();
                    //来源
                    application.setOrderSrouce(IntentName.ORDER_SROUCE[1]);
                    if (orderState == 0) {
                        //待审核
                        application.setmOrder(tdOrder);
                        startActivity(new Intent(OrderSerachReseultActivity.this, SureOrderDeleteActivity.class));
                        OrderSerachReseultActivity.this.finish();
                    } else if (orderState == 1) {
                        //审核中
                        AAToast.toastShow(OrderSerachReseultActivity.this, "后台正在审核中");
                        // TdOrder and TdOrderItem are inner classes, so each needs an enclosing
                        // instance: a new TdOrderBean builds the TdOrder, which serves only as the
                        // outer object for the item.
                        TdOrderBean.TdOrder tOrder = new TdOrderBean().new TdOrder();
                        TdOrderBean.TdOrder.TdOrderItem orderItem = tOrder.new TdOrderItem();
                        // The toast is shown for every order under review, but the screen changes
                        // only when the first item's approveStatus is 1; get(0) requires a
                        // non-empty item list.
                        OrdersBean.DataEntity.RowsEntity.ItemListEntity itemListEntity = tdOrder.getItemList().get(0);
                        int approveStatus = itemListEntity.getApproveStatus();
                        if (approveStatus == 1) {
                            // Copies the first item's fields one by one into the item type sent to
                            // SiRenDingZhiActivity as the ORDER_ITEM extra; approveStatus is also
                            // sent as "shenhe".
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
                            intent.setClass(OrderSerachReseultActivity.this, SiRenDingZhiActivity.class);
                            intent.putExtra("shenhe", approveStatus);
                            intent.putExtra(IntentName.ORDER_ITEM, orderItem);
                            startActivity(intent);
                            OrderSerachReseultActivity.this.finish();
                        }

                    } else if (orderState == 2) {
                        //待支付
                        if (settledState == 0) {//未结算
                            application.setmOrder(tdOrder);
                            // Sets the same source again; this branch mirrors the settlement
                            // handling in pay.
                            application.setOrderSrouce(IntentName.ORDER_SROUCE[1]);
                            startActivity(new Intent(OrderSerachReseultActivity.this, SureCoustomJieSuanOrderActivity.class));
                            OrderSerachReseultActivity.this.finish();
                        }
                        if (settledState == 1) {//结算了但是没有支付
                            payOrder(tdOrder);
                        }

                    } else if (orderState == 3) {
                        //已支付
                        application.setPayOrder(tdOrder);
                        // Paid orders go to SureOrderInfo3Activity, with the order stored through
                        // setPayOrder.
                        startActivity(new Intent(OrderSerachReseultActivity.this, SureOrderInfo3Activity.class));
                        OrderSerachReseultActivity.this.finish();
                    } else if (orderState == 4) {
                        //交易中
                        application.setPayOrder(tdOrder);
                        startActivity(new Intent(OrderSerachReseultActivity.this, SureOrderInfo4Activity.class));
                        OrderSerachReseultActivity.this.finish();
                    } else {
                        //交易完成
                        application.setPayOrder(tdOrder);
                        // Fallback for every other orderState, including values outside 0 to 4,
                        // which shares the state-4 screen.
                        startActivity(new Intent(OrderSerachReseultActivity.this, SureOrderInfo4Activity.class));
                        OrderSerachReseultActivity.this.finish();
                    }

                }
            });
        }
    }


    /**
     * 确认收货
     */
    private void sureShouHuoDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        // All three confirmation dialogs inflate sure_shou_huo_dialog; this one keeps the layout's
        // own prompt, while the cancel and delete dialogs overwrite order_dialog_tv.
        LinearLayout viewDialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sure_shou_huo_dialog, null);
        consigneeDilog = new AlertDialog.Builder(this).create();
        // Not cancelable, so only the cancel button or the request callbacks close it.
        consigneeDilog.setCancelable(false);
        consigneeDilog.show();
        // The custom view is installed after show(), once the dialog's window exists.
        consigneeDilog.getWindow().setContentView(viewDialog);
        TextView cancelTV = (TextView) viewDialog.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) viewDialog.findViewById(R.id.confrim__connect_tv11);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consigneeDilog != null && consigneeDilog.isShowing()) {
                    consigneeDilog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while the request runs; its callbacks close it.
                shouHuo(tdOrder);
            }
        });

    }

    /**
     * 确认收货
     */
    public void shouHuo(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        // Posts the user's mobile and the order id, both as strings, after passing them through
        // Tool.signData, to SURE_GET_GOODS.
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        String mobile = preferenceManager.getUserMobile();
        Map<String, Object> parms = new HashMap<>();
        parms.put("mobile", mobile);
        parms.put("orderId", String.valueOf(tdOrder.getOrderId()));
        Map<String, Object> dataMap = Tool.signData(parms);
        Xutils.Post(Constant.Url.SURE_GET_GOODS, dataMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult json = AACom.getGson().fromJson(result, ApiResult.class);
                // Only code 1 dismisses here, but xUtils also calls onFinished after this, so a
                // failure code closes the dialog too, with no message shown.
                if (json.getCode() == 1) {
                    if (consigneeDilog != null && consigneeDilog.isShowing()) {
                        consigneeDilog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every callback repeats the null and isShowing guard because more than one
                // callback runs for a single request, and the dialog may already be closed.
                if (consigneeDilog != null && consigneeDilog.isShowing()) {
                    consigneeDilog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
     * 取消订单
     */
    private void cancelOrderDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        LinearLayout viewDialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sure_shou_huo_dialog, null);
        cancelDialog = new AlertDialog.Builder(this).create();
        cancelDialog.setCancelable(false);
        cancelDialog.show();
        cancelDialog.getWindow().setContentView(viewDialog);
        TextView dialogTV = (TextView) viewDialog.findViewById(R.id.order_dialog_tv);
        // Reuses the receipt layout and replaces its prompt with a cancel-order question.
        dialogTV.setText("您确定要取消订单吗");
        TextView cancelTV = (TextView) viewDialog.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) viewDialog.findViewById(R.id.confrim__connect_tv11);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOrder(tdOrder);
            }
        });

    }

    /**
     * Same request shape as shouHuo, posted to CANCEL_ORDER; the server's message is shown
     * whatever the code, and the list is not changed.
     */
    private void cancleOrder(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        String mobile = preferenceManager.getUserMobile();
        Map<String, Object> parms = new HashMap<>();
        parms.put("mobile", mobile);
        parms.put("orderId", String.valueOf(tdOrder.getOrderId()));
        Map<String, Object> dataMap = Tool.signData(parms);
        Xutils.Post(Constant.Url.CANCEL_ORDER, dataMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult json = AACom.getGson().fromJson(result, ApiResult.class);
                AAToast.toastShow(OrderSerachReseultActivity.this, json.getMsg());
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
     * 删除订单
     */
    private void deleteOrderDilog(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        LinearLayout viewDialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sure_shou_huo_dialog, null);
        detelteDilog = new AlertDialog.Builder(this).create();
        detelteDilog.setCancelable(false);
        detelteDilog.show();
        detelteDilog.getWindow().setContentView(viewDialog);
        TextView dialogTV = (TextView) viewDialog.findViewById(R.id.order_dialog_tv);
        // Same layout again, with a delete-order question.
        dialogTV.setText("您确定要删除订单吗");
        TextView cancelTV = (TextView) viewDialog.findViewById(R.id.cancel__connect_tv11);
        TextView confrimTV = (TextView) viewDialog.findViewById(R.id.confrim__connect_tv11);

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(tdOrder);
            }
        });
    }

    /**
     * Same request shape as shouHuo, posted to DELETE_ORDER; only this request changes the shown
     * list.
     */
    private void deleteOrder(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        String mobile = preferenceManager.getUserMobile();
        Map<String, Object> parms = new HashMap<>();
        parms.put("mobile", mobile);
        parms.put("orderId", String.valueOf(tdOrder.getOrderId()));
        Map<String, Object> dataMap = Tool.signData(parms);
        Xutils.Post(Constant.Url.DELETE_ORDER, dataMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ApiResult json = AACom.getGson().fromJson(result, ApiResult.class);
                // On code 1 the tapped row object is removed from mData and the whole list is
                // redrawn with notifyDataSetChanged, so no item position is needed.
                if (json.getCode() == 1) {
                    mData.remove(tdOrder);
                    mAdapter.notifyDataSetChanged();

                }
                // The server message is shown for both success and failure codes.
                AAToast.toastShow(OrderSerachReseultActivity.this, json.getMsg());
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (detelteDilog != null && detelteDilog.isShowing()) {
                    detelteDilog.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
     * 请求支付订单, 成功后跳转到支付界面
     */
    private void payOrder(final OrdersBean.DataEntity.RowsEntity tdOrder) {
        // This loading dialog belongs to this request alone and is dismissed in every callback.
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMsg("正在处理数据...");
        PreferenceManager instance = PreferenceManager.getInstance();
        String userMobile = instance.getUserMobile();

        Map<String, Object> parms = new HashMap<>();
        parms.put("mobile", userMobile);
        // The order and address ids are sent as strings built by concatenation; for example,
        // orderId 42 becomes "42".
        parms.put("orderId", "" + tdOrder.getOrderId());
        parms.put("addressId", "" + tdOrder.getAddressId());
        Map<String, Object> dataMap = Tool.signData(parms);

        Xutils.Post(Constant.Url.PAY_ORDER, dataMap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "调用支付按钮返回订单结果:" + result);
                loadingDialog.dismiss();

                // A TypeToken keeps the generic parameter, so data is parsed as a RowsEntity;
                // fromJson with ApiResult.class alone would not know the type of data.
                ApiResult<OrdersBean.DataEntity.RowsEntity> json = AACom.getGson().fromJson(result, new TypeToken<ApiResult<OrdersBean.DataEntity.RowsEntity>>() {
                }.getType());
                if (json.getCode() == 1) {
                    // The order returned by the server, not the tapped row, is stored for the
                    // payment screen.
                    OrdersBean.DataEntity.RowsEntity order = json.getData();
                    MyAppli application = (MyAppli) getApplication();
                    application.setPayOrder(order);
                    application.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[1]);
                    Intent intent = new Intent();
                    intent.setClass(OrderSerachReseultActivity.this, PayOrderActivity.class);
                    startActivity(intent);
                    OrderSerachReseultActivity.this.finish();
                }

                // Runs after the finish() call above as well, so the message is shown on both
                // success and failure codes.
                AAToast.toastShow(OrderSerachReseultActivity.this, json.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }
}

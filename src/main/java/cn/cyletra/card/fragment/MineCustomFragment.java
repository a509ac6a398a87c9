/*
 * Shows the custom design orders requested for the stored user mobile, filtered by approval
 * status, twenty to a page, with three status tabs, pull-down refresh and pull-up loading. A tab
 * click highlights its tab, resets the page and rebuilds the list adapter through initAdapter. The
 * row binding and button actions of that adapter depend on the status code it was built with.
 * initAdapter also fetches the first page and installs the refresh listener. Every fetch goes
 * through getProductListFromNet, which replaces or appends rows in mData and the adapter and
 * records the pager's end index and total, fields that the load-more listener reads.
 */
package cn.cyletra.card.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyletra.card.Bean.OrderPageList;
import cn.cyletra.card.Bean.OrdersBean;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.BaseActivity;
import cn.cyletra.card.activity.DingZhiActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.SiRenDingZhiActivity;
import cn.cyletra.card.activity.SureCoustomJieSuanOrderActivity;
import cn.cyletra.card.activity.UpLoadDesignActivity;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.refreshView.PullToRefreshLayout;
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

public class MineCustomFragment extends Fragment {
    private ListView mListView;
    private AAComAdapter mAdapter;
    /**
     * Rows kept alongside the adapter: cleared and refilled for a first page, appended to for
     * later pages.
     */
    private List<TdOrderBean.TdOrder.TdOrderItem> mData;
    /**
     * Read once from the stored preferences in initview and sent with every list request.
     */
    private String mobile;
    /**
     * End index and total count from the last successful pager; onLoadMore asks for another page
     * only while endNum is below total.
     */
    private int endNum;
    private int total;
    private TextView verifySuccessTV;
    private TextView verifyingTV;
    private TextView verifyFailedTV;
    /**
     * Page of the current or next request. Tab switches and pull-down reset it to 1, load-more
     * increments it, and a failed later page steps it back.
     */
    private int page = 1;
    private PullToRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows per page sent to the server.
     */
    int rows = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_custom,container,false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        PreferenceManager mManager = PreferenceManager.getInstance();
        mobile = mManager.getUserMobile();
        verifyingTV= (TextView) view.findViewById(R.id.verifying_tv);
        verifySuccessTV= (TextView) view.findViewById(R.id.verify_tv);
        verifyFailedTV= (TextView) view.findViewById(R.id.verify_failed_tv);
        mListView= (ListView) view.findViewById(R.id.mine_ding_zhi_rv);
        verifyingTV.setOnClickListener(listenerVerifying);
        verifySuccessTV.setOnClickListener(listenerVerifySuccess);
        verifyFailedTV.setOnClickListener(listenerVerfyFailed);
        mSwipeRefreshLayout= (PullToRefreshLayout) view.findViewById(R.id.swiperefreshlayout_srl);
        mData = new ArrayList<>();
        // The screen opens on status code 1, the under-review list.
        initAdapter(1);
    }

    /**
     * Tab indices passed to changTVBackground differ from the status codes: under review is tab 0
     * with code 1, approved is tab 1 with code 2, and rejected is tab 2 with code 0.
     */
    View.OnClickListener listenerVerifying =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changTVBackground(0);
            // Reset before initAdapter, because the fetch it starts reads the page field.
            page = 1;
            initAdapter(1);
        }
    };
    View.OnClickListener listenerVerifySuccess =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changTVBackground(1);
            page = 1;
            initAdapter(2);
        }
    };
    View.OnClickListener listenerVerfyFailed =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changTVBackground(2);
            page = 1;
            initAdapter(0);
        }
    };

    /**
     * @param mytype  0 审核失败 ，1 审核中 ，2审核成功
     */
    private void initAdapter(final int mytype) {
        // A new adapter is built for each status, so the captured mytype fixes how every row binds
        // and what its buttons do.
        mAdapter = new AAComAdapter<TdOrderBean.TdOrder.TdOrderItem>(getActivity(),R.layout.mine_desgin_item) {
            @Override
            public void convert(AAViewHolder holder,final TdOrderBean.TdOrder.TdOrderItem mt) {

                // Rows with no main image show the bundled default; otherwise the image view's
                // height is set for a card shape before the image loads.
                if (TextUtils.isEmpty(mt.getMainImg())){
                    holder.setImgResourceId(R.id.mine_design_image_iv, R.mipmap.card_default);
                }else {
                    ImageView img = holder.getImage(R.id.mine_design_image_iv);
                    int width;
                    int height;
                    final DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    width = dm.widthPixels;
                    // Height keeps a 1583:1000 width-to-height ratio using integer division: a
                    // 1080-pixel-wide screen gives 1080 * 1000 / 1583 = 682 pixels.
                    height = width * 1000 / 1583;
                    ViewGroup.LayoutParams params = img.getLayoutParams();
                    params.height = height;
                    Xutils.displayImage(Constant.Url.BaseImg_URL + mt.getzImg(), img, R.mipmap.verify_img_default,getActivity());
                }

                holder.setText(R.id.mine_design_name_tv,mt.getName());
                holder.setText(R.id.mine_design_num_tv,"X"+mt.getNum());
                // String.valueOf on a null price would print "null", but every branch below
                // replaces the price text when the price is null.
                holder.setText(R.id.mine_design_price_tv,String.valueOf(mt.getPrice()));
                holder.setText(R.id.mine_design_commit_time_tv,"提交时间："+mt.getCreateTime());
                holder.setText(R.id.verify_connect_service_tv,"联系客服");

                // Status 1 rows show no price and hide the order button.
                if (mytype == 1){
                    holder.setText(R.id.mine_design_price_tv,"暂无价格");
                    holder.getTextView(R.id.generate_order_tv).setVisibility(View.GONE);
                }else if (mytype == 2){

                    // Approved rows hide the button once settled (settledState 1) and otherwise
                    // show it as the generate-order action.
                    Double pri = mt.getPrice();
                    int settledState = mt.getSettledState();
                    if (pri ==null){
                        holder.setText(R.id.mine_design_price_tv, "暂无价格");
                    }
                    if (settledState == 1){
                        holder.getTextView(R.id.generate_order_tv).setVisibility(View.GONE);
                    }else{
                        holder.getTextView(R.id.generate_order_tv).setVisibility(View.VISIBLE);
                        holder.setText(R.id.generate_order_tv,"生成订单");
                    }

                }else {
                    // Any other status, rejected included, shows the price when there is one and
                    // labels the button for redesign.
                    if (mt.getPrice() != null){
                        holder.setText(R.id.mine_design_price_tv,""+mt.getPrice());
                    }else {
                        holder.setText(R.id.mine_design_price_tv, "暂无价格");
                    }
                    holder.setText(R.id.generate_order_tv,"重新设计");
                }


                // Tapping the row opens SiRenDingZhiActivity with the item and the status code
                // under "shenhe".
                holder.getView(R.id.si_ren_seh_ji_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SiRenDingZhiActivity.class);
                        intent.putExtra(Constant.IntentName.ORDER_ITEM,mt);
                        intent.putExtra("shenhe",mytype);
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.generate_order_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //审核成功生成订单
                        if (mytype==2){
                            // An approved item goes on only with a price and an unsettled state.
                            // The item and the third order-source constant are handed over through
                            // the application object rather than the intent.
                            Double pri = mt.getPrice();
                            int settledState = mt.getSettledState();
                            if (pri ==null){
                                AAToast.toastShow(getActivity(),"价格还没确定，无法结算");
                            }else {
                                if (settledState == 1) {
                                    Toast.makeText(getActivity(), "订单已经结算，请不要重复结算", Toast.LENGTH_LONG).show();
                                }else {
                                    MyAppli mAppli = (MyAppli) getActivity().getApplication();
                                    mAppli.setmOrderItem(mt);
                                    mAppli.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[2]);
                                    Intent it2 = new Intent();
                                    it2.setClass(getActivity(), SureCoustomJieSuanOrderActivity.class);
                                    startActivity(it2);
                                }
                            }
                        }
                        //审核失败 重新设计
                        if (mytype==0){
                            // Rejected items with order type 2 open UpLoadDesignActivity and those
                            // with type 1 open DingZhiActivity. The host activity is finished
                            // whatever the type. Under-review rows never reach either block, since
                            // their button is hidden and neither status check matches.
                            Short type = mt.getOrderType();
                            if (type.shortValue() == 2){
                                Intent intent =new Intent(getActivity(), UpLoadDesignActivity.class);
                                intent.putExtra(Constant.IntentName.ORDER_ITEM, mt);
                                startActivity(intent);
                            }
                            if (type.shortValue() == 1){
                                Intent intent =new Intent(getActivity(), DingZhiActivity.class);
                                intent.putExtra(Constant.IntentName.ORDER_ITEM, mt);
                                startActivity(intent);
                            }
                            getActivity().finish();
                        }
                    }
                });
                holder.getView(R.id.verify_connect_service_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The host activity must be a BaseActivity, or this cast throws
                        // ClassCastException.
                        BaseActivity ba= (BaseActivity) getActivity();
                        ba.connectSeller();
                    }
                });
            }
        };

        // The fetch reads the page field, so every caller resets it to 1 first.
        getProductListFromNet(mytype);
        mListView.setAdapter(mAdapter);
        // The listener captures this mytype, so refresh and load-more stay on the current tab's
        // status.
        mSwipeRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Clearing mData and resetting page means the fetch callback sees page 1 and
                // rebuilds the list from the response.
                mData.clear();
                page =1;
                getProductListFromNet(mytype);
                // Reported as finished right after getProductListFromNet returns, without waiting
                // for the request's callbacks.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Asks only while the last pager shows more rows: endNum 20 of 35 requests page 2,
                // and once endNum reaches 35 the pull just finishes.
                if(endNum < total){
                    page++;
                    getProductListFromNet(mytype);
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });

    }

    //approveStatus  0 审核失败 ，1 审核中 ，2审核成功
    private void getProductListFromNet(final  int type) {

        // Dismissed in the success, error and finish callbacks.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMsg("正在处理数据...");
        Map<String ,Object> map = new HashMap<>();
        map.put("mobile",mobile);
        map.put("approveStatus",""+type);
        // The requested page is captured so the error callback can tell whether the page field
        // still refers to this request.
        final int reqPage = page;
        map.put("page",""+reqPage);
        map.put("rows",""+rows);
        Log.i("card","我的定制请求参数approveStatus"+type+"，page"+page+"，rows"+rows);
        // Parameters are signed by Tool.signData before posting.
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.CUSTOM_DEGSIIN, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (type==0){
                    Log.i("card","我的订制 审核失败："+s);
                }else if (type==2){
                    Log.i("card","我的订制 审核成功："+s);
                }else {
                    Log.i("card","我的订制 审核中"+s);
                }

                loadingDialog.dismiss();
                OrderPageList order = AACom.getGson().fromJson(s,OrderPageList.class);
                // Only code 1 updates the pager fields and the rows; the server message is toasted
                // whatever the code.
                if (order.getCode() == 1){
                    OrderPageList.Mdata data = order.getData();
                    endNum = order.getPager().getEndNum();
                    total = order.getPager().getTotalNum();
                    // Uses the page field at callback time to choose between replacing and
                    // appending.
                    if (page ==1){

                        List<TdOrderBean.TdOrder.TdOrderItem> datas = data.getRows();
                        mData.clear();
                        for (int i = 0;i<datas.size();i++){
                            mData.add(datas.get(i));
                        }

                        mAdapter.resetData(mData);
                    }else {
                        List<TdOrderBean.TdOrder.TdOrderItem> datas = data.getRows();
                        for (int i = 0;i<datas.size();i++){
                            mData.add(datas.get(i));
                        }
                        // Appended rows go both into mData and to the adapter through addData.
                        mAdapter.addData(data.getRows());
                    }
                }
                AAToast.toastShow(getActivity(),order.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadingDialog.dismiss();
                // Rolls back a failed later page so the next load-more retries it: if page 3
                // fails, page returns to 2 and the next pull asks for 3 again. The rollback is
                // skipped when a refresh or tab switch has already changed page.
                if (reqPage > 1 && page == reqPage) {
                    page--;
                }
                AAToast.toastShow(getActivity(), "获取数据失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    private void getCardInfo(final TdOrderBean.TdOrder.TdOrderItem mt) {
        Map<String,Object> map = new HashMap<>();
        map.put("orderId", String.valueOf(mt.getOrderId()));
        Map<String,Object> keyValue =Tool.signData(map);
        Xutils.Post(Constant.Url.COMMIT_CARD_INFO, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card","获取卡信息"+s);
                OrdersBean order = AACom.getGson().fromJson(s,OrdersBean.class);
                if (order.getCode() == 1){

                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * pos is the tab index, not the status code. The chosen tab gets the selected border and
     * orange text, and the other two get the unselected border and black text.
     */
    private void changTVBackground(int pos){
        switch (pos){
            case 0://审核中
                verifyingTV.setBackgroundResource(R.drawable.mine_verify_bian_kuang);
                verifyingTV.setTextColor(getResources().getColor(R.color.orange));

                verifySuccessTV.setBackgroundResource(R.drawable.mine_veriy_bian_kuang_un);
                verifySuccessTV.setTextColor(getResources().getColor(R.color.black));
                verifyFailedTV.setBackgroundResource(R.drawable.mine_veriy_bian_kuang_un);
                verifyFailedTV.setTextColor(getResources().getColor(R.color.black));

                break;
            case 1://审核成功
                verifyingTV.setTextColor(getResources().getColor(R.color.black));
                verifyingTV.setBackgroundResource(R.drawable.mine_veriy_bian_kuang_un);

                verifySuccessTV.setTextColor(getResources().getColor(R.color.orange));
                verifySuccessTV.setBackgroundResource(R.drawable.mine_verify_bian_kuang);
                verifyFailedTV.setTextColor(getResources().getColor(R.color.black));
                verifyFailedTV.setBackgroundResource(R.drawable.mine_veriy_bian_kuang_un);

                break;
            case 2://审核失败
                verifyFailedTV.setBackgroundResource(R.drawable.mine_verify_bian_kuang);
                verifyFailedTV.setTextColor(getResources().getColor(R.color.orange));
                verifySuccessTV.setTextColor(getResources().getColor(R.color.black));
                verifySuccessTV.setBackgroundResource(R.drawable.mine_veriy_bian_kuang_un);
                verifyingTV.setTextColor(getResources().getColor(R.color.black));
                verifyingTV.setBackgroundResource(R.drawable.mine_veriy_bian_kuang_un);
                break;
        }
    }
}

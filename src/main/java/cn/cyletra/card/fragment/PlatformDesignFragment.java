/*
 * Shows the user's design order items in a list that refreshes on a pull and loads the next page
 * on a push. The list keeps only items whose designType is 2. onCreateView hands the inflated
 * layout to initView. initView reads the user's mobile, builds an adapter that binds each item and
 * wires its three buttons, fetches page 1, and registers the refresh and load-more listeners.
 * getProductListFromNet posts a signed page request. Its callback stores total and either replaces
 * or extends mData. The fields page, total and mData are shared by the listeners and the callback.
 */
package cn.cyletra.card.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.cyletra.card.Bean.OrderPageList;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.ApplyBanLiActivity;
import cn.cyletra.card.activity.ChuGaoModifyActivity;
import cn.cyletra.card.activity.MyAppli;
import cn.cyletra.card.activity.SureCoustomJieSuanOrderActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 平台设计fragment
 */
public class PlatformDesignFragment extends Fragment {

    private ListView mListView;
    /**
     * Page last asked for: reset to 1 on refresh, raised by one before a load-more request, and
     * lowered again in onError when that request fails.
     */
    private int page;
    private PullToRefreshLayout mSwipeRefreshLayout;
    /**
     * 数据源
     */
    private List<TdOrderBean.TdOrder.TdOrderItem> mData;
    private AAComAdapter mAdapter;//数据适配器
     /**
      * Sent as text with every request; inside onSuccess a local list also named rows hides this
      * field.
      */
     int rows = 20;//每次从服务器获取的数据数量
    /**
     * Read once in initView, so every request from this view sends the number stored at that
     * moment.
     */
    private String mobile;
    /**
     * Taken from the pager's totalNum on each successful response and compared with page in
     * onLoadMore, so load-more stops once page reaches it.
     */
    private int total;

    public PlatformDesignFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_platform_design, container, false);

        initView(inflate);

        return inflate;
    }

    public void initView(View inflate) {
        PreferenceManager manager = PreferenceManager.getInstance();
        mobile = manager.getUserMobile();

        mListView = (ListView) inflate.findViewById(R.id.platfrom__pl);
        mSwipeRefreshLayout = (PullToRefreshLayout) inflate.findViewById(R.id.swiperefreshlayout_platfrom_srl);

        mData = new ArrayList<>();
        // convert runs for each visible row; the rows come from mData, which getProductListFromNet
        // passes in through resetData.
        mAdapter = new AAComAdapter<TdOrderBean.TdOrder.TdOrderItem>(getActivity(), R.layout.platform_design_item) {
            @Override
            public void convert(AAViewHolder holder, final TdOrderBean.TdOrder.TdOrderItem mt) {
                // With no main image, a default drawable goes on paltfrom_design_image_iv.
                // Otherwise the path, prefixed with BaseImg_URL, is loaded into that same view.
                if (TextUtils.isEmpty(mt.getMainImg())) {
                    holder.setImgResourceId(R.id.paltfrom_design_image_iv, R.mipmap.card_default);
                } else {
                    ImageView image = holder.getImage(R.id.paltfrom_design_image_iv);
                    Xutils.setImageByPath(getActivity(), image, Constant.Url.BaseImg_URL + mt.getMainImg());
                }
                holder.setText(R.id.paltfrom_design_name_tv, mt.getName());
                // The price is joined to an empty string to make text, and the count gets an "X"
                // prefix, so a num of 3 shows as "X3".
                holder.setText(R.id.paltfrom_design_price_tv, mt.getPrice() + "");
                holder.setText(R.id.paltfrom_design_count_tv, "X" + mt.getNum());
                // A new formatter is built for every bound row; the pattern prints year-month-day
                // and 24-hour time in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                holder.setText(R.id.paltfrom_design_commit_time_tv, "提交时间：" + format.format(mt.getCreateTime()));

                holder.getView(R.id.platform_design_chu_gao_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ChuGaoModifyActivity.class);
                        // The whole item goes in as an extra, so its type must be one an Intent
                        // can carry (Serializable or Parcelable).
                        intent.putExtra(Constant.IntentName.ORDER_ITEM, mt);
                        startActivity(intent);
                    }
                });

                // Unlike 出稿修改 and 生成订单, this one starts its activity without handing on the
                // order item.
                holder.getView(R.id.platform_design_recommit_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ApplyBanLiActivity.class);
                        startActivity(intent);
                    }
                });

                holder.getView(R.id.platform_design_generate_tvf).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The design reaches the checkout as 我的定制 hands it on: through the
                        // application object, with ORDER_SROUCE[2] as the order source.
                        MyAppli mAppli = (MyAppli) getActivity().getApplication();
                        // Item and source are stored on the application object before the activity
                        // starts, so the checkout can read them when it opens.
                        mAppli.setmOrderItem(mt);
                        mAppli.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[2]);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SureCoustomJieSuanOrderActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };

        // Starting at 1 makes the first response take the replace branch in onSuccess.
        page = 1;
        getProductListFromNet(page);//先从服务器获取一次;

        mListView.setAdapter(mAdapter);//绑定适配器

        //设置刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page = 1;
                getProductListFromNet(page);
                // Called right after the request starts, so the pull indicator closes without
                // waiting for the response.
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            //设置加载事件改变数据源
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // With total 3 and page 3, no request is sent; the load-more indicator is closed
                // either way.
                if (page < total) {
                    page++;
                    getProductListFromNet(page);
                }
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    /**
     * 从服务端获取数据
     */
    private void getProductListFromNet(final int cUrrentPage) {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("approveStatus", 2);
        map.put("page", cUrrentPage + "");
        map.put("rows", rows + "");
        // The map returned by signData replaces the one built above, and that returned map is what
        // gets posted.
        map = Tool.signData(map);
        Xutils.Post(Constant.Url.CUSTOM_DEGSIIN, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                OrderPageList orderPageList = AACom.getGson().fromJson(s, OrderPageList.class);
                // For any code other than 1, mData and total stay as they were and only the server
                // message is shown.
                if (orderPageList.getCode() == 1) {
                    OrderPageList.Mdata mdata = orderPageList.getData();
                    total = orderPageList.getPager().getTotalNum();
                    // The branch follows the page number the server reports, not the local page.
                    // Page 1 clears mData first; any other page appends to it.
                    if (orderPageList.getPager().getPageNun() == 1) {
                        mData.clear();
                        List<TdOrderBean.TdOrder.TdOrderItem> rows = mdata.getRows();
                        // Items are filtered on the client. For example, a page of 20 rows with 5
                        // of designType 2 adds only 5, and a page can add none.
                        for (int i = 0; i < rows.size(); i++) {
                            if (rows.get(i).getDesignType() == 2) {
                                mData.add(rows.get(i));
                            }
                        }
                        mAdapter.resetData(mData);
                    } else {
                        List<TdOrderBean.TdOrder.TdOrderItem> rows = mdata.getRows();
                        for (int i = 0; i < rows.size(); i++) {
                            if (rows.get(i).getDesignType() == 2) {
                                mData.add(rows.get(i));
                            }
                        }
                        mAdapter.resetData(mData);
                    }
                }
                // The toast runs on both success and failure codes, so the server message is shown
                // after every parsed response.
                AAToast.toastShow(getActivity(), orderPageList.getMsg());

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // Steps back only if no refresh or later load has moved page since this request.
                // For example, load-more moves page from 2 to 3 and the request fails: page
                // returns to 2, so the next load-more asks for 3 again. Page 1 is never lowered.
                if (page == cUrrentPage && page > 1) {
                    page--;
                }
                AAToast.toastShow(getActivity(), "获取数据失败，请重试");
            }

            // Cancellation leaves page and mData unchanged; onFinished still dismisses the dialog.
            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Dismissing here covers every outcome, including cancellation, which does nothing
                // itself.
                dialog.dismiss();
            }
        });
    }
}

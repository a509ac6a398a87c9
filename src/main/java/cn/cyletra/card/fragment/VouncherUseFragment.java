/*
 * Lists the user's vouchers for status 2 in a vertical RecyclerView, or shows an empty-state text
 * instead. onCreateView binds the list and the empty text, sets a linear layout manager and the
 * default animator, then calls showVouncher once. showVouncher posts the signed mobile and status
 * to FAVORABLE_CARD. On code 1 with data, it attaches a new VoucherAdapter built with the same
 * status. An empty list, an error or a cancellation shows the empty text; any other code shows the
 * server message as a toast.
 */
package cn.cyletra.card.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdVoucherBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.VoucherAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class VouncherUseFragment extends Fragment {

    private RecyclerView mRecyclerView;
    /**
     * Replaced by a new instance on each successful load that has data; until then the
     * RecyclerView has no adapter.
     */
    private VoucherAdapter mAdapter;
    /**
     * Re-read from PreferenceManager at every showVouncher call.
     */
    private String phone;
    /**
     * Only ever made visible, never hidden again.
     */
    private TextView emptyTV;

    public VouncherUseFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_vouncher_use, container, false);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.use_vouncher_rv);
        emptyTV = (TextView) inflate.findViewById(R.id.empty_you_hui_quan1_tv);
        LinearLayoutManager manger = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manger);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Status 2 is sent as "2" and also given to the adapter.
        showVouncher(2);

        return inflate;
    }

    /**
     * 展示优惠券
     */
    private void showVouncher(final int stutas) {
        final LoadingDialog dialog = new LoadingDialog(getActivity());

        PreferenceManager manger = PreferenceManager.getInstance();
        phone = manger.getUserMobile();

        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", phone);
        map.put("status", String.valueOf(stutas));
        // The signed map returned by signData is the one posted.
        map = Tool.signData(map);
        Xutils.Post(Constant.Url.FAVORABLE_CARD, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card", "优惠券：" + s);
                TdVoucherBean voucherBean = AACom.getGson().fromJson(s, TdVoucherBean.class);
                if (voucherBean.getCode() == 1) {
                    List<TdVoucherBean.TdVoucher> data = voucherBean.getData();
                    // With an empty list no adapter is set, so only the empty text shows.
                    if (data.size() > 0) {
                        mAdapter = new VoucherAdapter(getActivity(), data, stutas);
                        mRecyclerView.setAdapter(mAdapter);//设置适配器
                    } else {
                        emptyTV.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a failure code the empty text stays as the layout defines it; only the
                    // server message appears.
                    AAToast.toastShow(getActivity(), voucherBean.getMsg());
                }

                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // Errors and cancellations show the empty text without a toast.
                emptyTV.setVisibility(View.VISIBLE);

            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
                emptyTV.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFinished() {
                // Dismissing here covers every outcome even though each branch already dismisses.
                dialog.dismiss();
            }
        });
    }
}

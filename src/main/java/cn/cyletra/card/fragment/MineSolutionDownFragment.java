/*
 * Lists the solutions the current user has downloaded, one page at a time. initData posts a signed
 * request with the user id, page and page size, parses the reply with Gson into TdSolutionList,
 * and appends its rows to a list shared with MineSolutionAdapter. Paging state (page, endNum,
 * total) is shared between initData and the adapter's loadMore callback, which doMyList registers.
 * loadMore raises page and requests again while endNum is below total. Tapping a row opens
 * SolutionActivity with that solution and type 100, while errors, cancels and empty pages show the
 * empty-state view.
 */
package cn.cyletra.card.fragment;

import android.content.Intent;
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

import cn.cyletra.card.Bean.TdSolution;
import cn.cyletra.card.Bean.TdSolutionList;
import cn.cyletra.card.R;
import cn.cyletra.card.activity.SolutionActivity;
import cn.cyletra.card.adapter.MineSolutionAdapter;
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
 * 下载的解决方案
 */

public class MineSolutionDownFragment extends Fragment {
    private TextView emptyIV;
    private MineSolutionAdapter mAdapter;
    private List<TdSolution> mData;
    private RecyclerView mRecyclerView;
    /**
     * One-based page number sent as "page"; raised by loadMore before each further request and
     * stepped back on a failed request.
     */
    int page=1;
    /**
     * Page size sent as "rows".
     */
    int rows=20;
    /**
     * Total count from the pager of the last code-1 reply; 0 until such a reply arrives.
     */
    int total;
    /**
     * End number from the pager of the last code-1 reply; loadMore compares it with total to
     * decide whether more pages exist.
     */
    private int endNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_mine_solution_down, container, false);
        emptyIV = (TextView) inflate.findViewById(R.id.jie_jue_fang_an_iv);
        mData=new ArrayList<>();
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.solution_down_rv);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MineSolutionAdapter(getActivity(),mData);
        mRecyclerView.setAdapter(mAdapter);
        // Requests the first page; the reply arrives asynchronously.
        initData();
        // Registers the click and load-more listener; mAdapter was assigned just above, so its
        // null check passes here.
        doMyList();
        return inflate;
    }
    private void initData() {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");
        Map<String,Object>map=new HashMap<>();
        PreferenceManager manager = PreferenceManager.getInstance();
        String userid = manager.getUserId();
        map.put("downloaderId",userid);
        // Fixes the page this request asks for, so the error callback can tell whether page has
        // moved on since.
        final int reqPage = page;
        map.put("page",""+reqPage);
        map.put("rows",""+rows);
        Log.i("card","方案下载请求参数"+userid+"页码："+page+"每页数量"+rows);
        Map<String, Object> flitmap = Tool.signData(map);

        Xutils.Post(Constant.Url.MINE_SOLUTION_DOWN, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                dialog.dismiss();
                Log.i("card","个人解决方案下载"+json);
                // Gson maps the whole reply; the pager and the data rows are read only when code
                // is 1.
                TdSolutionList tdUseMobileSoluList = AACom.getGson().fromJson(json, TdSolutionList.class);
                if (tdUseMobileSoluList.getCode()==1){
                    // Paging counters change only on a code-1 reply, so a failed reply leaves
                    // loadMore's comparison as it was.
                    endNum = tdUseMobileSoluList.getPager().getEndNum();
                    total = tdUseMobileSoluList.getPager().getTotalNum();
                    List<TdSolution> lst = tdUseMobileSoluList.getData().getRows();
                    // An empty rows list shows the empty view while any rows from earlier pages
                    // stay in mData.
                    if (lst.size()>0){
                        emptyIV.setVisibility(View.GONE);
                        mData.addAll(lst);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        emptyIV.setVisibility(View.VISIBLE);
                    }
                }

            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // Rolls page back only for a later page that is still current. For example, if
                // page 3 fails while page is still 3, page becomes 2 and the next loadMore asks
                // for page 3 again. A failed first page keeps page at 1.
                if (reqPage > 1 && page == reqPage) {
                    page--;
                }
                emptyIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
                emptyIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
    /**
     * Hooks the row-tap and load-more actions into the adapter.
     */
    private void doMyList() {
        if (mAdapter!=null){
            mAdapter.setReadSolution(new MineSolutionAdapter.ReadSolution() {
                @Override
                public void read(TdSolution soluBean) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SolutionActivity.class);
                    // putExtra only accepts TdSolution as a Serializable or Parcelable value,
                    // which the target activity reads back under "slt".
                    intent.putExtra("slt",soluBean);
                    intent.putExtra("type", 100);
                    startActivity(intent);
                }

                @Override
                public void loadMore() {
                    // Example with 20 rows per page: endNum 20 and total 45 request page 2, and
                    // endNum 40 requests page 3. Once endNum reaches 45 it equals total, so the
                    // footer is set to LOAD_NONE.
                    if (endNum<total){
                        mAdapter.setSTUTAS(MineSolutionAdapter.LOAD_MORE);
                        page++;
                        initData();
                    }
                    // everything is loaded: only mark the footer, no new request
                    if (endNum==total){
                        mAdapter.setSTUTAS(MineSolutionAdapter.LOAD_NONE);
                    }
                }
            });
        }

    }
}

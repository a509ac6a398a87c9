/*
 * Shows a paged, vertical list of the signed-in user's uploaded solutions, fetched from
 * MINE_SOLUTION_UP and appended to mData, the list the adapter was built on. onCreateView builds
 * the list, asks for page 1 and then registers the adapter callbacks. The loadMore callback raises
 * page and fetches the next page while the pager's endNum is below total. Each successful response
 * overwrites endNum and total, which the next loadMore reads. A row tap opens SolutionActivity
 * with the chosen TdSolution.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MineSolutionUpFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private TextView emptyIV;
    private MineSolutionAdapter mAdapter;

    /**
     * Backing list shared with mAdapter; rows are only appended to it, so the adapter is told of
     * changes with notifyDataSetChanged.
     */
    private List<TdSolution> mData;

    /**
     * One-based page number sent with each request; loadMore raises it and onError lowers it again
     * when the newest page fails.
     */
    private int page = 1;
    private int rows = 20;

    /**
     * Copied from the pager of each successful response; loadMore compares endNum with total to
     * decide whether another page exists.
     */
    private int endNum;
    private int total;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mine_solution_up, container, false);

        emptyIV = (TextView) view.findViewById(R.id.jie_jue_fang_an1_iv);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.solution_up_rv);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mData = new ArrayList<>();
        mAdapter = new MineSolutionAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(mAdapter);
        // Page 1 is requested here; doMyList then installs the adapter callbacks that drive the
        // later pages.
        showMineUpSolution(page);
        doMyList();
        return view;
    }

    /**
     * Sends userId, page and rows, signed by Tool.signData, and on success appends the returned
     * rows; the page parameter hides the field, so the callbacks know which page this request was
     * for.
     */
    private void showMineUpSolution(final int page) {
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");

        Map<String, Object> map = new HashMap<>();
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        String userId = preferenceManager.getUserId();
        map.put("userId", userId);
        map.put("page", page + "");
        map.put("rows", rows + "");
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.MINE_SOLUTION_UP, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("card", "个人上传方案" + result);
                dialog.dismiss();
                TdSolutionList tdSolutionList = AACom.getGson().fromJson(result, TdSolutionList.class);
                // Code 1 counts as success; any other code, or an empty page, shows the empty
                // view, while rows already in mData stay listed.
                if (tdSolutionList.getCode() == 1) {
                    endNum = tdSolutionList.getPager().getEndNum();
                    total = tdSolutionList.getPager().getTotalNum();
                    // This local rows hides the page-size field of the same name inside the
                    // callback.
                    List<TdSolution> rows = tdSolutionList.getData().getRows();
                    if (rows.size() > 0) {
                        emptyIV.setVisibility(View.GONE);
                        mData.addAll(rows);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        emptyIV.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // Rolls page back only for a later page that is still the newest request, so the
                // next loadMore asks for the same page again; e.g. field page 3 and request page 3
                // set page to 2, while a failed page 1 leaves it at 1.
                if (page > 1 && MineSolutionUpFragment.this.page == page) {
                    MineSolutionUpFragment.this.page--;
                }
                emptyIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
                emptyIV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    private void doMyList() {
        if (mAdapter != null) {
            mAdapter.setReadSolution(new MineSolutionAdapter.ReadSolution() {
                @Override
                public void read(TdSolution tdSolution) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SolutionActivity.class);
                    intent.putExtra("slt", tdSolution);
                    // The tapped solution travels as the Serializable or Parcelable extra "slt",
                    // together with an int extra "type".
                    intent.putExtra("type", 100);
                    startActivity(intent);
                }

                @Override
                public void loadMore() {
                    // LOAD_MORE is set when more rows remain, and LOAD_NONE, with no new
                    // request, when endNum equals total. If endNum exceeds total, neither branch runs.
                    if (endNum < total) {

                        mAdapter.setSTUTAS(MineSolutionAdapter.LOAD_MORE);
                        page++;
                        showMineUpSolution(page);
                    }

                    if (endNum == total) {
                        mAdapter.setSTUTAS(MineSolutionAdapter.LOAD_NONE);
                    }
                }
            });
        }
    }


    /**
     * Reads the integer code field from a JSON string; it throws JSONException if the text is not
     * an object or has no code.
     */
    private int backCodeJson(String jsonStr) throws JSONException {
        JSONObject result = new JSONObject(jsonStr);
        int code = result.getInt("code");
        return code;
    }

    /**
     * Parses data.rows with org.json, reading data and rows as strings and parsing them again;
     * each element gives a TdSolution with only title, content and solutionId, and a missing key
     * throws JSONException instead of returning a partial list.
     */
    private List<TdSolution> parseJson(String jsonStr) throws JSONException {
        List<TdSolution> mList = new ArrayList<TdSolution>();
        JSONObject jsonObject = new JSONObject(jsonStr);
        String data = jsonObject.getString("data");
        JSONObject jsonObject2 = new JSONObject(data);
        String rows = jsonObject2.getString("rows");
        JSONArray jsonArray = new JSONArray(rows);

        for (int i = 0; i < jsonArray.length(); i++) {
            TdSolution tdSolution = new TdSolution();

            JSONObject jsonObject1 = new JSONObject(jsonArray.getString(i));
            tdSolution.setTitle(jsonObject1.getString("title"));
            tdSolution.setContent(jsonObject1.getString("content"));
            tdSolution.setSolutionId(jsonObject1.getLong("solutionId"));
            mList.add(tdSolution);
        }
        return mList;
    }
}

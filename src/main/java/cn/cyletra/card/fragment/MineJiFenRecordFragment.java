/*
 * Shows the points the current user has earned. On view creation it posts a signed request to the
 * points URL with the user id and flow "1", parses the JSON reply by hand into TdIntergal rows,
 * and appends them to a list that the inner adapter also holds. Because the fragment and the
 * adapter share that one list, a single notifyDataSetChanged after appending is all the adapter
 * needs. The empty-state text is revealed instead of rows on any of these: a reply code other than
 * 1, an empty rows array, a network error or a cancel. A LoadingDialog is built for the request
 * and dismissed from each callback path.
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

import cn.cyletra.card.Bean.TdIntergralBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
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

/**
 * 我的积分获取记录
 */

public class MineJiFenRecordFragment extends Fragment {
    /**
     * Made visible by the callbacks on every failure or empty result; nothing in this class hides
     * it again.
     */
    private TextView emptyTV;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed by reference to the adapter; it is filled only by the success callback
     * in initdata.
     */
    private List<TdIntergralBean.TdIntergal> mdata;
    private JiFenAdapterO adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_ji_fen_record, container, false);
        emptyTV = (TextView) view.findViewById(R.id.ji_fen0_empty_tv);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_integral_record);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list and adapter must exist before initdata runs, because the asynchronous callback
        // appends into this same list instance.
        mdata = new ArrayList<>();
        adapter = new JiFenAdapterO(mdata);
        mRecyclerView.setAdapter(adapter);
        // Starts the request without waiting, so the view is returned with an empty list and rows
        // arrive later.
        initdata();
        return view;
    }
    /**
     * Reads the top-level integer "code"; throws JSONException if the text is not a JSON object or
     * "code" is missing or not numeric.
     */
    private int backCodeJson(String json) throws JSONException {
        int code;
        JSONObject jsonObject = new JSONObject(json);
        code = jsonObject.getInt("code");
        return code;
    }
    /**
     * Expects a reply shaped like {"data":{"rows":[{"title","integral","createDate","flow"},
     * ...]}}. "data" and "rows" are read as strings and parsed again. A missing or mistyped field
     * in any row throws and discards the whole list. For example, two rows yield two beans in
     * server order.
     */
    private List<TdIntergralBean.TdIntergal> parseJson(String json) throws JSONException {
        List<TdIntergralBean.TdIntergal> list = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.getString("data");
        JSONObject jsonObject1 = new JSONObject(data);
        String rows = jsonObject1.getString("rows");
        JSONArray jsonArray=new JSONArray(rows);
        for (int i=0;i<jsonArray.length();i++){
            // TdIntergal is a non-static inner class, so each row needs an enclosing
            // TdIntergralBean instance to be created.
            TdIntergralBean.TdIntergal tdIntergal = new TdIntergralBean().new TdIntergal();
            JSONObject jsonArr = new JSONObject(jsonArray.getString(i));
            String title = jsonArr.getString("title");
            int integral = jsonArr.getInt("integral");
            String createDate = jsonArr.getString("createDate");
            int flow = jsonArr.getInt("flow");
            tdIntergal.setTitle(title);
            tdIntergal.setIntegral(integral);
            tdIntergal.setCreateDate(createDate);
            tdIntergal.setFlow(flow);
            list.add(tdIntergal);
        }
        return list;
    }

    private void initdata() {
        PreferenceManager instance = PreferenceManager.getInstance();
        String userMobile = instance.getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("userId",userMobile);
        // This is the only request parameter that differs from MineJifenExFragment, which sends
        // "2" to the same URL.
        map.put("flow","1");
        // The map returned by signData is the one actually posted; the raw map is not sent.
        Map<String, Object> keyValue = Tool.signData(map);
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMsg("正在处理数据...");

        Xutils.Post(Constant.Url.JI_FEN, keyValue, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.i("card","个人积分领取列表"+json);
                try {
                    int backcode = backCodeJson(json);
                    // Only code 1 counts as success; any other code shows the empty text and
                    // leaves the list untouched.
                    if (backcode==1){
                        List<TdIntergralBean.TdIntergal> data = parseJson(json);
                        if (data.size()>0){
                            // Appends rather than replaces; each onCreateView starts from a fresh
                            // empty list, so rows are not duplicated across view recreations.
                            mdata.addAll(data);
                            adapter.notifyDataSetChanged();
                        }else{
                            //无数据
                            emptyTV.setVisibility(View.VISIBLE);
                        }
                    }else{
                        emptyTV.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e ) {
                }
                // Runs after the try block whether parsing succeeded or threw; onFinished
                // dismisses the dialog again.
                dialog.dismiss();            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                //无数据
                emptyTV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {
                dialog.dismiss();
                //无数据
                emptyTV.setVisibility(View.VISIBLE);
            }

            // xUtils calls onFinished after success, error or cancel, so the dialog gets a second
            // dismiss on each path.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }


    /**
     * Renders the shared list; since it holds the fragment's list by reference, appended rows
     * appear after notifyDataSetChanged.
     */
    private class JiFenAdapterO extends RecyclerView.Adapter<JiFenAdapterO.JiFenItem>{
        private List<TdIntergralBean.TdIntergal> data;

        public JiFenAdapterO(List<TdIntergralBean.TdIntergal> data) {
            this.data = data;
        }

        @Override
        public JiFenItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ji_fen_item, parent, false);
            return new JiFenItem(view);
        }

        @Override
        public void onBindViewHolder(JiFenItem holder, int position) {
            TdIntergralBean.TdIntergal tdIntergal = data.get(position);
            // Only rows with flow 1 get their text set, and the points are prefixed with "+", so
            // integral 20 shows "+20". Rows with any other flow value get no text set here.
            if (tdIntergal.getFlow() == 1) {
                holder.jiFenTime.setText(tdIntergal.getCreateDate());
                holder.jinFenName.setText(tdIntergal.getTitle());
                holder.jiFenCount.setText("+" + tdIntergal.getIntegral());
            }

        }

        @Override
        public int getItemCount() {
            // Counts every row in the list, including rows whose flow is not 1.
            return data.size();
        }

        /**
         * Caches the three text views, which are looked up once per inflated item rather than on
         * every bind.
         */
        class JiFenItem extends RecyclerView.ViewHolder{
            private TextView jinFenName;
            private TextView jiFenCount;
            private TextView jiFenTime;

            public JiFenItem(View itemView) {
                super(itemView);
                jinFenName = (TextView) itemView.findViewById(R.id.huo_dong_tv);
                jiFenCount = (TextView) itemView.findViewById(R.id.jin_fen_count_tv);
                jiFenTime = (TextView) itemView.findViewById(R.id.jifen_time_tv);
            }
        }
    }


}

/*
 * Search screen where the user picks a category, enters or taps a keyword, and the keyword is
 * posted to a server whose reply opens a results screen. The category popup sets type to the
 * picked row plus one. Type 4 goes through searchFangAn; every other type goes through search(),
 * which also records the keyword in a "-" separated history string kept in SharedPreferences. Both
 * request paths hand the reply to parshJson, which decodes it according to the current type. Hot
 * keywords load once at startup, and tapping a hot keyword or a history row only fills the text
 * box.
 */
package cn.cyletra.card.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyletra.card.Bean.HotWord;
import cn.cyletra.card.Bean.SearchOrder;
import cn.cyletra.card.Bean.SearchPro;
import cn.cyletra.card.Bean.SearchProduct;
import cn.cyletra.card.Bean.TdSolutionList;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;
import cn.cyletra.card.view.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * xUtils reads this annotation when x.view().inject(this) runs in onCreate and uses it as the
 * content view.
 */
@ContentView(R.layout.search_fragment)
public class SearchResultActivity extends BaseActivity implements
        android.view.View.OnClickListener {
    private TextView back;
    private String leibie;

    private EditText et_search;
    private TextView tv_leibie;
    private TextView quxiao;
    private HorizontalListView horizontal_listView;
    private Button bt_qingkong;
    /**
     * Search category, 1-based. It starts at 1 and is set to the popup row position plus one. A
     * value of 4 routes to searchFangAn and any other value to search(). parshJson picks the
     * response bean from it.
     */
    private int type = 1;
    private int page = 1;
    /**
     * Hot keywords from the server. getHotSearchWord replaces this reference, and
     * MyHorizontalAdapter reads the field on every call, so it sees the new list.
     */
    private List<HotWord.HotWordBean> hotList = new ArrayList<HotWord.HotWordBean>();
    private MyHorizontalAdapter mHAdapter;
    private ListView history;
    /**
     * Past keywords parsed from searchHistpry, in the order they were first searched. This list
     * backs MyHistoryAdapter.
     */
    private List<String> historyList = new ArrayList<String>();
    private MyHistoryAdapter mHisAdapter;
    private SharedPreferences sp;
    /**
     * Persisted history string in which every keyword is followed by "-", e.g. "shoes-bag-". It is
     * kept in step with the "history" preference.
     */
    private String searchHistpry = "";
    /**
     * Keyword of the current search. It is set from the text box, a history row or a hot keyword,
     * and read by the request methods.
     */
    private String storeName;

    String[] split;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, since injection sets the layout that findViewById searches.
        x.view().inject(this);
        initView();

    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);
        tv_leibie = (TextView) findViewById(R.id.tv_leibie);
        et_search = (EditText) findViewById(R.id.et_search);
        quxiao = (TextView) findViewById(R.id.quxiao);
        horizontal_listView = (HorizontalListView) findViewById(R.id.horizontal_listView);
        history = (ListView) findViewById(R.id.history);
        bt_qingkong = (Button) findViewById(R.id.bt_qingkong);
        bt_qingkong.setOnClickListener(this);

        // Both the private preferences file and its key are named "history". The stored value uses
        // the same format as searchHistpry.
        sp = getSharedPreferences("history", Context.MODE_PRIVATE);
        searchHistpry = sp.getString("history", "");
        // The request is asynchronous, so the hot keyword strip fills in later from its callback.
        getHotSearchWord();

        if (!TextUtils.isEmpty(searchHistpry)) {
            // String.split drops trailing empty strings, so "shoes-bag-" gives two entries, not
            // three.
            split = searchHistpry.split("-");
            historyList.clear();
            for (int i = 0; i < split.length; i++) {
                historyList.add(split[i]);
            }
            // The adapter is only created here when history exists. An empty history leaves the
            // list without an adapter until a search or a clear creates one.
            if (mHisAdapter == null) {
                mHisAdapter = new MyHistoryAdapter();
                history.setAdapter(mHisAdapter);
            } else {
                mHisAdapter.notifyDataSetChanged();
            }
        }

        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping a history row only fills the text box. The search itself starts from the
                // search button or the keyboard action.
                storeName = historyList.get(position);
                et_search.setText(storeName);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads and trims the box. search() rejects an empty result, while searchFangAn
                // posts it without that check.
                storeName = et_search.getText().toString().trim();
                if (mHisAdapter != null) {
                    mHisAdapter.notifyDataSetChanged();
                } else {
                    mHisAdapter = new MyHistoryAdapter();
                    history.setAdapter(mHisAdapter);
                }
                // Type 4 bypasses search(), so keywords searched under that category are not added
                // to the history.
                if (type == 4) {
                    searchFangAn();
                } else {
                    search();
                }
            }
        });

        bt_qingkong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing resets the in-memory copies and the stored preference together.
                // commit() writes synchronously, so the next launch also starts with an empty
                // history.
                split = null;
                searchHistpry = "";
                historyList.clear();
                sp.edit().putString("history", "").commit();
                if (mHisAdapter != null) {
                    mHisAdapter.notifyDataSetChanged();
                } else {
                    mHisAdapter = new MyHistoryAdapter();
                    history.setAdapter(mHisAdapter);
                }
            }
        });

        horizontal_listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position indexes hotList directly, which matches the row order
                        // MyHorizontalAdapter builds.
                        storeName = hotList.get(position).getKeywords();
                        et_search.setText(storeName);
                    }
                });
        tv_leibie.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
                View contentView = View.inflate(SearchResultActivity.this,
                        R.layout.my_popwindowd_foot, null);
                ListView mlistView = (ListView) contentView
                        .findViewById(R.id.pop_listview);
                Tool.creatPopWindowSearch(SearchResultActivity.this,
                        contentView, tv_leibie);

                mlistView.setAdapter(new BaseAdapter() {

                    @Override
                    public View getView(final int position, View convertView,
                                        ViewGroup parent) {
                        View view = View.inflate(SearchResultActivity.this,
                                R.layout.item_search, null);
                        TextView tv = (TextView) view.findViewById(R.id.tv);
                        // Row labels come from Tool.shnagpinleibie, and getCount returns its
                        // length, so the popup shows one row per entry.
                        tv.setText(Tool.shnagpinleibie[position]);
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                leibie = Tool.shnagpinleibie[position];
                                tv_leibie.setText(leibie);
                                // Rows are 0-based and type is 1-based. For example, the fourth
                                // row (position 3) sets type 4, which sends later searches to
                                // searchFangAn.
                                type = position + 1;
                                Tool.dismissPopWindow();
                            }
                        });
                        return view;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public int getCount() {
                        return Tool.shnagpinleibie.length;
                    }
                });
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // The keyboard's search key comes with no KeyEvent and searches as Enter does.
                switch (event == null ? KeyEvent.KEYCODE_ENTER : event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // A hardware Enter delivers both a down and an up event, so acting only on
                        // ACTION_DOWN keeps one press from sending two requests. A null event
                        // counts as a press.
                        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                            storeName = et_search.getText().toString().trim();
                            if (type == 4) {
                                searchFangAn();
                            } else {
                                search();
                            }
                            // Returning true consumes the action. Other keys return false, so the
                            // default handling still applies.
                            handled = true;
                        }
                        break;

                    default:

                        break;
                }
                return handled;
            }
        });

    }

    /**
     * Posts only the keyword, passed through Tool.signData, to the solution list endpoint. The
     * reply goes to parshJson, which decodes it as the type-4 bean as long as type is still 4 when
     * the reply arrives.
     */
    private void searchFangAn() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");

        Map<String, Object> map = new HashMap<>();
        map.put("keywords", storeName);

        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.hotSolutionList_URL, flitmap,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cancelled) {

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // A network or server failure dismisses the loading dialog and shows an
                        // alert instead of opening results.
                        dialog.dismiss();
                        AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
                    }

                    @Override
                    public void onFinished() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        parshJson(result);
                    }
                });
    }

    /**
     * Sends the category, keyword and stored user mobile, signed through Tool.signData, to the hot
     * search endpoint. parshJson then decodes the reply using whatever type holds at that moment.
     */
    private void searchResult() {

        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Map<String, Object> map = new HashMap<>();
        // Type is sent as a string, e.g. "3" for the third category.
        map.put("type", "" + type);
        map.put("keywords", storeName);
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());

        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.hotSearch_URL, flitmap,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cancelled) {

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        dialog.dismiss();
                        AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
                    }

                    @Override
                    public void onFinished() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        parshJson(result);
                    }
                });
    }

    /**
     * Rejects an empty keyword with a toast. Otherwise it records the keyword in the history once,
     * refreshes the history list and then sends the request.
     */
    protected void search() {
        if (TextUtils.isEmpty(storeName)) {
            AAToast.toastShow(this, "请填写输入内容");
        } else {
            // Checks for the keyword followed by its separator, so searching "bag" twice keeps a
            // single "bag-" entry.
            if (!searchHistpry.contains(storeName + "-")) {
                searchHistpry = searchHistpry + storeName + "-";
                sp.edit().putString("history", searchHistpry).commit();
            }

            // Rebuilds historyList from the stored string, so a new keyword appears at the end of
            // the visible list.
            if (!TextUtils.isEmpty(searchHistpry)) {
                split = searchHistpry.split("-");
                historyList.clear();
                for (int i = 0; i < split.length; i++) {
                    historyList.add(split[i]);
                }
                if (mHisAdapter == null) {
                    mHisAdapter = new MyHistoryAdapter();
                    history.setAdapter(mHisAdapter);
                } else {
                    mHisAdapter.notifyDataSetChanged();
                }
            }
            searchResult();
        }

    }

    /**
     * Decodes the reply into the bean class for the current type. A code of 1 opens the results
     * screen with the bean under "Search" and the type under "type"; any other code toasts the
     * server's message. Types outside 1 to 4 fall through and do nothing.
     */
    private void parshJson(String json) {

        switch (type) {
            case 1:
                SearchProduct products = AACom.getGson().fromJson(json,
                        SearchProduct.class);
                if (products.getCode() == 1) {
                    Intent intent = new Intent(SearchResultActivity.this,
                            ResultActivity.class);
                    // Passing a bean through putExtra compiles only if its class is Serializable
                    // or Parcelable.
                    intent.putExtra("Search", products);
                    intent.putExtra("type", 1);
                    animStartActivity(intent);
                } else {
                    AAToast.toastShow(SearchResultActivity.this,
                            products.getMsg());
                }

                break;
            case 2:
                SearchPro pro = AACom.getGson().fromJson(json, SearchPro.class);
                if (pro.getCode() == 1) {
                    Intent intent = new Intent(SearchResultActivity.this,
                            ResultActivity.class);
                    intent.putExtra("Search", pro);
                    intent.putExtra("type", 2);
                    animStartActivity(intent);
                } else {
                    AAToast.toastShow(SearchResultActivity.this, pro.getMsg());
                }
                break;
            case 3:
                Log.i("card", "查询订单结果" + json);
                SearchOrder order = AACom.getGson().fromJson(json,
                        SearchOrder.class);
                if (order.getCode() == 1) {
                    // Type 3 opens its own results activity, while types 1, 2 and 4 share
                    // ResultActivity.
                    Intent intent = new Intent(SearchResultActivity.this,
                            OrderSerachReseultActivity.class);
                    intent.putExtra("Search", order);
                    intent.putExtra("type", 3);
                    animStartActivity(intent);
                } else {
                    AAToast.toastShow(SearchResultActivity.this,
                            order.getMsg());
                }
                break;
            case 4:
                TdSolutionList fangan = AACom.getGson().fromJson(json,
                        TdSolutionList.class);
                if (fangan.getCode() == 1) {
                    Intent intent = new Intent(SearchResultActivity.this, ResultActivity.class);
                    intent.putExtra("Search", fangan);
                    intent.putExtra("type", 4);
                    animStartActivity(intent);
                } else {
                    AAToast.toastShow(SearchResultActivity.this, fangan.getMsg());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // initView later gives bt_qingkong its own click listener, which replaces this one, so
        // this method is not reached through that button.
        switch (v.getId()) {
        }
    }

    /**
     * Posts with no parameters. On success it replaces hotList with the returned rows, then
     * creates the adapter on first load or notifies it afterwards.
     */
    private void getHotSearchWord() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");

        Xutils.Post(Constant.Url.hotKeywords_URL, null,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cancelled) {

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        dialog.dismiss();
                        AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        dialog.dismiss();
                        HotWord word = AACom.getGson().fromJson(result,
                                HotWord.class);
                        hotList = word.getRows();
                        if (mHAdapter == null) {
                            mHAdapter = new MyHorizontalAdapter();
                            horizontal_listView.setAdapter(mHAdapter);
                        } else {
                            mHAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Horizontal strip of hot keywords that inflates a fresh row for each position and labels it
     * from hotList.
     */
    private final class MyHorizontalAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hotList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View views = View.inflate(SearchResultActivity.this,
                    R.layout.item_horizontal, null);
            TextView textView = (TextView) views.findViewById(R.id.tv_h);
            textView.setText(hotList.get(position).getKeywords());
            return views;
        }
    }

    /**
     * History rows drawn in gray, one per entry of historyList. The list is read on every call, so
     * clearing it and notifying empties the view.
     */
    private final class MyHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View views = View.inflate(SearchResultActivity.this,
                    R.layout.item_pop, null);
            TextView textView = (TextView) views.findViewById(R.id.tv);
            textView.setText(historyList.get(position));
            textView.setTextColor(Color.GRAY);
            return views;
        }
    }

}

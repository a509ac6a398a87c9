/*
 * Shows a grid of card templates that the user can browse, filter and pick from, then submits up
 * to five picks to the server. onCreate loads the filter options into children1 to children3 and
 * fills the grid with hot templates. Each filter popup stores a type id in hy, fg or zst.
 * getTemplateListFromNet joins those ids into one request and pages the replies into the shared
 * adapter. The btn field tells the pull gestures which list is showing: 1 means the hot list, and
 * any other value means the filtered list. selectList is shared by the grid's tap handler and the
 * submit step, which forwards it to ZMActivity.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.TdCardTemplate;
import cn.cyletra.card.Bean.TdCardTemplateData;
import cn.cyletra.card.Bean.TdCardTemplateUP;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.Bean.TdProductType;
import cn.cyletra.card.Bean.Type;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.refreshView.PullToRefreshLayout;
import cn.cyletra.card.refreshView.PullableGridView;
import cn.cyletra.card.refreshView.PullableScrollView;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 自设计(定制)
 */
@ContentView(R.layout.activity_zisheji)
public class DingZhiActivity extends BaseActivity {

    private ImageView back;//返回键
    private TextView function_name_tv;
    private TextView regist;
    private TextView radio_bt1;
    private TextView radio_bt3;
    private TextView radio_bt4;
    private TextView radio_bt5;
    private LinearLayout radio_group;
    private ImageView pull_icon;//下拉
    private ImageView refreshing_icon;
    private TextView state_tv;
    private RelativeLayout search;
    private ImageView state_iv;
    private RelativeLayout head_view;
    private PullableGridView grid_view;
    private PullableScrollView scrollView;
    private ImageView pullup_icon;
    private ImageView loading_icon;
    private TextView loadstate_tv;
    private ImageView loadstate_iv;
    private RelativeLayout loadmore_view; // 上拉加载更多

    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Shared by initData and getTemplateListFromNet: both replace its rows with resetData, and
     * later filtered pages are appended with addData.
     */
    AAComAdapter adapter;
    /**
     * Page of the filtered list last requested. It is reset to 1 on every filter pick and
     * pull-to-refresh, raised by load-more, and lowered again if that request fails.
     */
    int page = 1;
    int rows = 20;
    /**
     * Comma-joined ids of the active filters, rebuilt from hy, fg and zst at the start of each
     * getTemplateListFromNet call; refreshPopuWindpw also compares rows against it to place the
     * check mark.
     */
    String typeId = "";
    /**
     * Templates the user has ticked across every list loaded so far, capped at five by the grid's
     * tap handler; their ids are submitted and the list itself is passed on to ZMActivity.
     */
    List<TdCardTemplate> selectList = new ArrayList<>();
    /**
     * Option lists for the industry, style and colour popups, replaced by the server's children in
     * getTradeFromNet; the first three then get an "any" entry inserted at index 0.
     */
    List<ChildType> children1 = new ArrayList<>();
    List<ChildType> children2 = new ArrayList<>();
    List<ChildType> children3 = new ArrayList<>();
    List<ChildType> children4 = new ArrayList<>();
    Map<String, List<ChildType>> childMap = new HashMap<>();
    Map<String, List<ChildType>> fchildMap = new HashMap<>();
    /**
     * Names picked in each popup, read by that popup's dismiss listener to relabel its button. An
     * "any" pick resets the name to empty, and names longer than five characters are stored
     * already shortened.
     */
    String checkedName1 = "";
    String checkedName2 = "";
    String checkedName3 = "";
    /**
     * Type id, as text, chosen in the industry, style and colour popups; empty means no filter of
     * that kind.
     */
    String hy = "";
    String fg = "";
    String zst = "";
    /**
     * Pager values from the last filtered reply; load-more asks for another page only while endNm
     * is below totalNm.
     */
    int endNm;
    int totalNm;
    PreferenceManager instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // initView must run before the two requests below, because initData's reply writes into
        // the adapter that initView creates.
        initView();
        getTradeFromNet();
        initData();
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        radio_bt1 = (TextView) findViewById(R.id.radio_bt1);
        radio_bt3 = (TextView) findViewById(R.id.radio_bt3);
        radio_bt4 = (TextView) findViewById(R.id.radio_bt4);
        radio_bt5 = (TextView) findViewById(R.id.radio_bt5);
        radio_group = (LinearLayout) findViewById(R.id.radio_group);
        pull_icon = (ImageView) findViewById(R.id.pull_icon);
        refreshing_icon = (ImageView) findViewById(R.id.refreshing_icon);
        state_tv = (TextView) findViewById(R.id.state_tv);
        search = (RelativeLayout) findViewById(R.id.search);
        state_iv = (ImageView) findViewById(R.id.state_iv);
        head_view = (RelativeLayout) findViewById(R.id.head_view);
        grid_view = (PullableGridView) findViewById(R.id.grid_view);
        scrollView = (PullableScrollView) findViewById(R.id.scrollView);
        pullup_icon = (ImageView) findViewById(R.id.pullup_icon);
        loading_icon = (ImageView) findViewById(R.id.loading_icon);
        loadstate_tv = (TextView) findViewById(R.id.loadstate_tv);
        loadstate_iv = (ImageView) findViewById(R.id.loadstate_iv);
        loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        function_name_tv.setText("自主设计");
        regist.setText("提交");
        // While btn is 1 the hot list is showing, which has no paging, so both gestures only
        // finish; after a filter button has been pressed they work on the filtered list.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if (btn==1){
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }else {
                    page=1;
                    getTemplateListFromNet(page);
                    // Success is reported at once, before the reply arrives; the grid content is
                    // replaced later, in the request callback.
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (btn==1){
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                }else {
                    // A further page is requested only while the last reply reported fewer ended
                    // items than the total. Otherwise NO_MORE is passed instead of SUCCEED.
                    if (endNm < totalNm) {
                        page++;
                        getTemplateListFromNet(page);
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
                    }
                }
            }
        });

        adapter = new AAComAdapter<TdCardTemplate>(this, R.layout.item_model) {
            @Override
            public void convert(AAViewHolder holder, final TdCardTemplate mt) {
                // Rows without an image show a bundled placeholder; the others load from the image
                // base URL, with another placeholder shown while loading.
                if (TextUtils.isEmpty(mt.getImage())) {
                    holder.setImgResourceId(R.id.img_card, R.mipmap.model_def);
                } else {
                    ImageView image = holder.getImage(R.id.img_card);
                    Xutils.displayImage(Constant.Url.BaseImg_URL + mt.getImage(), image, R.mipmap.zx_def, DingZhiActivity.this);
                }
                holder.setText(R.id.type_id, mt.getName());
                // Row views are rebound on scroll, so the check box is restored from selectList; a
                // row found there also gets its own flag set, so the next tap deselects it.
                if (selectList.contains(mt)) {
                    mt.setIschecked(true);
                    ((CheckBox) holder.getView(R.id.checked)).setChecked(true);
                } else {
                    ((CheckBox) holder.getView(R.id.checked)).setChecked(false);
                }

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap flips the row's flag. For example, an unticked row with four
                        // templates already chosen becomes the fifth, while a sixth attempt only
                        // shows a toast and leaves the flag, the box and the list unchanged.
                        boolean ischecked = mt.ischecked();
                        boolean selected = !ischecked ? true : false;
                        if (selected) {
                            if (selectList.size() >= 5) {
                                AAToast.toastShow(DingZhiActivity.this, "您最多可以选择5个模板哦");
                                return;
                            }
                            // Guards against a second copy when the row's flag was false but
                            // selectList already held the template.
                            if (!selectList.contains(mt)) {
                                selectList.add(mt);
                            }
                        } else {
                            selectList.remove(mt);
                        }
                        ((CheckBox) holder.getView(R.id.checked)).setChecked(!ischecked);
                        // The box and the flag are updated only after the list, so an early return
                        // on the limit leaves all three in step.
                        mt.setIschecked(ischecked ? false : true);
                    }
                });


            }
        };

        grid_view.setAdapter(adapter);

        Intent intent = getIntent();
        // Order item handed over by the caller; it is null when the extra is absent, and it is
        // only forwarded to SearchModelActivity and ZMActivity.
        tdOrderItem = (TdOrderBean.TdOrder.TdOrderItem) intent.getSerializableExtra(Constant.IntentName.ORDER_ITEM);

    }

    //获取行业风格
    private void getTradeFromNet() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        // Posts with no parameters. On code 1 the category tree is split into the per-popup option
        // lists; any other code leaves the lists as they were.
        Xutils.Post(Constant.Url.templateTypeList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TdProductType tdProductType = AACom.getGson().fromJson(s, TdProductType.class);
                if (tdProductType.getCode() == 1) {
                    mdata = tdProductType.getData();
                    // Each top-level type is matched by a keyword in its name. A name holding two
                    // keywords fills two lists, and a later match for the same list overwrites an
                    // earlier one.
                    for (Type type : mdata) {
                        if (type.getName().contains("行业")) {
                            children1 = type.getChildren();
                        }
                        if (type.getName().contains("风格")) {
                            children2 = type.getChildren();

                        }
                        if (type.getName().contains("色调")) {
                            children3 = type.getChildren();
                        }
                        if (type.getName().contains("背面")) {
                            children4 = type.getChildren();


                        }
                    }
                    // Each of the first three lists gets an entry with only a name at index 0,
                    // which the dismiss listeners recognise by that name; the back-side list gets
                    // none. If no type matched, the list is still the empty one from the field and
                    // ends up holding only this entry.
                    ChildType childType1 = new ChildType();
                    childType1.setName("不限行业");
                    children1.add(0, childType1);
                    ChildType childType2 = new ChildType();
                    childType2.setName("不限风格");
                    children2.add(0, childType2);
                    ChildType childType3 = new ChildType();
                    childType3.setName("不限色调");
                    children3.add(0, childType3);
                }
                dialog.dismiss();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // Network failure only shows an alert; the option lists keep their previous
                // contents, empty on first load.
                AAShowDialog.showAlert(true, DingZhiActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });

    }


    //模板标签刷新pop
    protected void refreshPopuWindpw(final List<ChildType> list) {
        // Any popup Tool still holds is closed first, so opening one filter list replaces another.
        // Tapping the dianjixiaos view also closes it.
        Tool.dismissPopWindow();
        View contentView = View.inflate(this, R.layout.my_popwindowd, null);
        ListView mlistView = (ListView) contentView.findViewById(R.id.pop_listview);
        View dianjixiaos = contentView.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        // The popup is anchored to the row of filter buttons.
        PopupWindow mypop2 = Tool.creatPopWindow(this, contentView, radio_group);

        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

        mlistView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, list) {
            @Override
            public void convert(AAViewHolder holder, final ChildType mt) {
                holder.setText(R.id.city_name, mt.getName());
                // The check mark marks the row whose id text equals typeId.
                if (typeId.equals(mt.getTypeId() + "")) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选中  刷新
                        page = 1;
                        // The chosen id is written to typeId, but getTemplateListFromNet rebuilds
                        // typeId from hy, fg and zst before it sends anything.
                        typeId = mt.getTypeId() + "";
                        getTemplateListFromNet(page);
                        Tool.dismissPopWindow();
                    }
                });


            }
        });
    }

    //行业刷新pop
    protected void refreshPopuWindpwHY() {
        // Same structure as refreshPopuWindpw, over children1, with the selection kept in hy and a
        // dismiss listener that relabels radio_bt3.
        Tool.dismissPopWindow();
        View contentView = View.inflate(this, R.layout.my_popwindowd, null);
        ListView mlistView = (ListView) contentView.findViewById(R.id.pop_listview);
        View dianjixiaos = contentView.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        PopupWindow mypop2 = Tool.creatPopWindow(this, contentView, radio_group);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If nothing was picked, the label stays as it was. An "any" pick restores the
                // default label. A longer name is cut to five characters plus "...": a
                // seven-character name keeps its first five characters. The stored name is then
                // eight characters, so a later dismiss without a new pick cuts it again to the
                // same text.
                if (!TextUtils.isEmpty(checkedName1)) {
                    if ("不限行业".equals(checkedName1)) {
                        checkedName1 = "";
                        radio_bt3.setText("行业");
                        radio_bt3.setTextColor(getResources().getColor(R.color.mytext));
                    } else {
                        if (checkedName1.length() > 5) {
                            checkedName1 = checkedName1.substring(0, 5) + "...";
                        }
                        radio_bt3.setText(checkedName1);

                    }
                }
                // The highlight set when the button was pressed is removed on every dismiss,
                // whether or not anything was picked.
                radio_bt3.setTextColor(getResources().getColor(R.color.mytext));
            }
        });

        mlistView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, children1) {
            @Override
            public void convert(AAViewHolder holder, final ChildType mt) {
                holder.setText(R.id.city_name, mt.getName());
                // The row whose id text equals hy gets the check mark, so reopening the popup
                // shows the current pick.
                if (hy.equals(mt.getTypeId() + "")) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //刷新
                        page = 1;
                        // page, hy and checkedName1 are set before the popup is dismissed, because
                        // dismissing runs the listener above, which reads checkedName1 to relabel
                        // the button.
                        hy = mt.getTypeId() + "";

                        checkedName1 = mt.getName();
                        getTemplateListFromNet(page);
                        Tool.dismissPopWindow();
                    }
                });


            }
        });
    }

    //风格刷新pop
    protected void refreshPopuWindpwFG() {
        // Same flow as the industry popup, over children2, with fg, checkedName2 and radio_bt4.
        Tool.dismissPopWindow();
        View contentView = View.inflate(this, R.layout.my_popwindowd, null);
        ListView mlistView = (ListView) contentView.findViewById(R.id.pop_listview);
        View dianjixiaos = contentView.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        PopupWindow mypop2 = Tool.creatPopWindow(this, contentView, radio_group);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(checkedName2)) {
                    if ("不限风格".equals(checkedName2)) {
                        checkedName2 = "";
                        radio_bt4.setText("风格");
                        radio_bt4.setTextColor(getResources().getColor(R.color.mytext));
                    } else {
                        if (checkedName2.length() > 5) {
                            checkedName2 = checkedName2.substring(0, 5) + "...";
                        }
                        radio_bt4.setText(checkedName2);

                    }
                }
                radio_bt4.setTextColor(getResources().getColor(R.color.mytext));
            }
        });
        mlistView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, children2) {
            @Override
            public void convert(AAViewHolder holder, final ChildType mt) {
                holder.setText(R.id.city_name, mt.getName());
                if (fg.equals(mt.getTypeId() + "")) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //刷新
                        page = 1;
                        fg = mt.getTypeId() + "";
                        checkedName2 = mt.getName();
                        getTemplateListFromNet(page);
                        Tool.dismissPopWindow();
                    }
                });


            }
        });
    }

    //主色调刷新pop
    protected void refreshPopuWindpwZS() {
        // Same flow as the industry popup, over children3, with zst, checkedName3 and radio_bt5.
        // The button's default label differs from the name of its "any" entry.
        Tool.dismissPopWindow();
        View contentView = View.inflate(this, R.layout.my_popwindowd, null);
        ListView mlistView = (ListView) contentView.findViewById(R.id.pop_listview);
        View dianjixiaos = contentView.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        PopupWindow mypop2 = Tool.creatPopWindow(this, contentView, radio_group);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(checkedName3)) {
                    if ("不限色调".equals(checkedName3)) {
                        checkedName3 = "";
                        radio_bt5.setText("主色调");
                        radio_bt5.setTextColor(getResources().getColor(R.color.mytext));
                    } else {
                        if (checkedName3.length() > 5) {
                            checkedName3 = checkedName3.substring(0, 5) + "...";
                        }
                        radio_bt5.setText(checkedName3);

                    }
                }
                radio_bt5.setTextColor(getResources().getColor(R.color.mytext));
            }
        });
        mlistView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, children3) {
            @Override
            public void convert(AAViewHolder holder, final ChildType mt) {
                holder.setText(R.id.city_name, mt.getName());
                if (zst.equals(mt.getTypeId() + "")) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //刷新
                        page = 1;
                        zst = mt.getTypeId() + "";
                        checkedName3 = mt.getName();
                        getTemplateListFromNet(page);
                        Tool.dismissPopWindow();
                    }
                });


            }
        });
    }

    //模板
    private void getTemplateListFromNet(final int cUrrentPage) {
        // Every call starts typeId from empty, so the request always reflects the current hy, fg
        // and zst.
        typeId = "";
        // A value that is the text "null", which concatenating a null id yields, counts as unset,
        // just like an empty one.
        if (!TextUtils.isEmpty(hy) && !hy.equals("null")) {
            typeId += hy + ",";
        }
        if (!TextUtils.isEmpty(fg) && !fg.equals("null")) {
            typeId += fg + ",";
        }
        if (!TextUtils.isEmpty(zst) && !zst.equals("null")) {
            typeId += zst + ",";
        }
        // When no filter is set, the hot templates are loaded instead, as on first display.
        if (!TextUtils.isEmpty(typeId)) {
            // Drops the trailing comma. For example, hy "3", an empty fg and zst "7" give "3,7,"
            // and then "3,7".
            typeId = typeId.substring(0, typeId.length() - 1);
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMsg("正在处理数据...");
            Map<String, Object> map = new HashMap<>();
            map.put("typeIds", typeId);
            map.put("page", cUrrentPage + "");
            map.put("rows", rows + "");
            // The parameters are passed through Tool.signData, and the returned map is what gets
            // posted.
            Map<String, Object> flitmap = Tool.signData(map);
            Xutils.Post(Constant.Url.templateList_URL, flitmap, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    dialog.dismiss();
                    TdCardTemplateData tdCardTemplate = AACom.getGson().fromJson(s, TdCardTemplateData.class);
                    if (tdCardTemplate.getCode() == 1) {
                        TdCardTemplateData.Mdata data = tdCardTemplate.getData();
                        // These pager values gate the next load-more; they are only updated when
                        // the reply's code is 1.
                        endNm = tdCardTemplate.getPager().getEndNum();
                        totalNm = tdCardTemplate.getPager().getTotalNum();
                        // The field page, not cUrrentPage, decides the outcome: page 1 replaces
                        // the grid and any later page appends to it.
                        if (page == 1) {
                            adapter.resetData(data.getRows());
                        } else {
                            adapter.addData(data.getRows());
                        }
                    } else {
                        // A non-success code shows the server's message and leaves the grid and
                        // pager values unchanged.
                        AAToast.toastShow(DingZhiActivity.this, tdCardTemplate.getMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    dialog.dismiss();
                    // Undoes the load-more increment so the same page is requested again next
                    // time; for example, page 3 failing sets page back to 2. A failed first page,
                    // or a reply for a page that is no longer current, leaves page alone.
                    if (cUrrentPage > 1 && page == cUrrentPage) {
                        page--;
                    }
                    AAShowDialog.showAlert(true, DingZhiActivity.this, "请检查网络稍后重试");
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        } else {
            // With no filter left, because every popup is set to "any" or the filters were reset,
            // this falls back to the hot list, though btn stays above 1.
            initData();
        }
    }

    int total;
    List<Type> mdata;
    int btn = 1;
    int lastId = R.id.radio_bt1;
    TdOrderBean.TdOrder.TdOrderItem tdOrderItem;

    /**
     * xUtils binds these clicks through the injection done in onCreate.
     */
    @Event(value = {R.id.radio_bt1, R.id.radio_bt3, R.id.radio_bt4, R.id.radio_bt5, R.id.back, R.id.search, R.id.regist})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.radio_bt1:
                // Returns to hot-list mode. btn 1 stops the pull gestures from paging, and all
                // three filters and their labels are cleared, so the next filter pick starts from
                // nothing.
                btn = 1;
                radio_bt1.setTextColor(getResources().getColor(R.color.text_yellow));
                initData();
                radio_bt3.setText("行业");
                radio_bt4.setText("风格");
                radio_bt5.setText("主色调");
                hy = "";
                fg = "";
                zst = "";
                checkedName1 = "";
                checkedName2 = "";
                checkedName3 = "";

                break;
            case R.id.radio_bt3:
                // Any value other than 1 switches the pull gestures to the filtered list; the
                // counter is only ever compared with 1.
                btn++;
                radio_bt1.setTextColor(getResources().getColor(R.color.mytext));
                radio_bt3.setTextColor(getResources().getColor(R.color.text_yellow));
                refreshPopuWindpwHY();
                break;
            case R.id.radio_bt4:
                btn++;
                radio_bt1.setTextColor(getResources().getColor(R.color.mytext));
                radio_bt4.setTextColor(getResources().getColor(R.color.text_yellow));
                refreshPopuWindpwFG();
                break;
            case R.id.radio_bt5:
                btn++;
                radio_bt1.setTextColor(getResources().getColor(R.color.mytext));
                radio_bt5.setTextColor(getResources().getColor(R.color.text_yellow));
                refreshPopuWindpwZS();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(this, SearchModelActivity.class);
                // The order item is forwarded as it stands, so it may be null here.
                intent.putExtra(Constant.IntentName.ORDER_ITEM, tdOrderItem);
                animStartActivity(intent);
                break;
            case R.id.regist:
                // judgeToLogin is inherited from BaseActivity. instance must be fetched before
                // selectedTemplateList runs, since that method reads the user's mobile number from
                // it.
                if (judgeToLogin()) {
                    instance = PreferenceManager.getInstance();
                    selectedTemplateList();
                }
                break;
        }

    }

    //热门模板
    private void initData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        // Requests the hot templates with no parameters and replaces the grid on code 1. It leaves
        // endNm, totalNm and page untouched, because the hot list is never paged.
        Xutils.Post(Constant.Url.hotTemplateList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                TdCardTemplateData tdCardTemplate = AACom.getGson().fromJson(s, TdCardTemplateData.class);
                if (tdCardTemplate.getCode() == 1) {
                    TdCardTemplateData.Mdata data = tdCardTemplate.getData();
                    adapter.resetData(data.getRows());

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, DingZhiActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }


    // 获取模板id
    private String getTemplateId() {
        // Joins the ids with a comma after each one; for example, ids 12 and 15 give "12,15,".
        // With nothing selected it returns "", which the caller reads as no selection.
        String templateId = "";
        for (int i = 0; i < selectList.size(); i++) {
            templateId += selectList.get(i).getTemplateId() + ",";
        }
        return templateId;
    }


    //提交所选模板
    private void selectedTemplateList() {
        String templateId = getTemplateId();
        if (TextUtils.isEmpty(templateId)) {
            AAToast.toastShow(this, "您还没有选择模板");
        } else {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMsg("正在处理数据...");
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", instance.getUserMobile());
            // Removes the trailing comma left by getTemplateId, so "12,15," is sent as "12,15".
            map.put("templateId", templateId.substring(0, templateId.length() - 1));
            Map<String, Object> flitmap = Tool.signData(map);
            Xutils.Post(Constant.Url.selectedTemplateList_URL, flitmap, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    dialog.dismiss();
                    TdCardTemplateUP tdCardTemplate = AACom.getGson().fromJson(s, TdCardTemplateUP.class);
                    if (tdCardTemplate.getCode() == 1) {
                        AAToast.toastShow(DingZhiActivity.this, "模板提交成功");
                        Intent intent = new Intent(DingZhiActivity.this, ZMActivity.class);
                        // The selection is sent under the key "lsit" and cast to Serializable,
                        // which the ArrayList behind selectList implements. The order item is
                        // added only when one was received.
                        intent.putExtra("lsit", (Serializable) selectList);
                        if (tdOrderItem != null) {
                            intent.putExtra(Constant.IntentName.ORDER_ITEM, tdOrderItem);
                        }
                        animStartActivity(intent);
                    } else {
                        // On a non-success code the server's message is shown and the user stays
                        // on this screen with the selection kept.
                        AAToast.toastShow(DingZhiActivity.this, tdCardTemplate.getMsg());
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    dialog.dismiss();
                    // A network failure keeps the selection, so the user can press submit again.
                    AAShowDialog.showAlert(true, DingZhiActivity.this, "请检查网络稍后重试");
                }

                @Override
                public void onCancelled(CancelledException e) {
                }

                @Override
                public void onFinished() {
                    dialog.dismiss();
                }
            });
        }
    }
}

/*
 * Collects the settings of a self-designed card order (card type, back template, size, name, shop
 * name, logo and QR images, process, quantity, code and delivery address) and posts them as a
 * multipart form to the server. onCreate injects the layout, initView reads the front template
 * from the launching intent and, when an order item is also passed, prefills every field for
 * editing, then getTradeFromNet loads the type tree that feeds the card-type popup and the
 * back-template list. Each row opens a picker screen, and onActivityResult copies what comes back
 * into the String fields, keyed mostly on the result code. The submit handler checks those fields
 * in a fixed order and calls modifyConfirmGoods when editing an existing order or uploadDesign
 * otherwise; both open ModelQRActivity and finish this screen when the server answers with code 1.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.TdCardTemplate;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.Bean.TdProductType;
import cn.cyletra.card.Bean.Type;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.adapter.ExpandAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAMyAlertDialog;
import cn.cyletra.card.dialog.AAMyAlertDialog_List;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACamera;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AADate;
import cn.cyletra.card.utils.AAImageUtil;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_card_mi)
public class CardMInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private LinearLayout name;
    private LinearLayout hangye;
    private LinearLayout chicun;
    private LinearLayout company_name;
    private LinearLayout shnagchuan_logo;
    private LinearLayout shnagchuan_erwei;
    private LinearLayout card_info;
    private LinearLayout xuanaddress;
    private LinearLayout teshugongyi;
    private LinearLayout fanmian_model;
    private LinearLayout shili;
    private TextView shuliang;
    private TextView address_tv;
    private TextView tv_reduce, tv_add;
    private EditText tv_num;
    private LinearLayout ll_change_num_layout;
    private TextView tijiao;
    private TextView name_tv;
    private TextView hangye_tv;
    private TextView phone_tv;
    private TextView chicun_tv;
    private TextView company_name_tv;
    private TextView logo_tv;
    private TextView erwei_tv;
    private TextView card_info_tv;
    private TextView teshugongyi_tv;
    private TextView fanmian_model_tv;
    private TextView bianma_tv;

    private ImageView line_img;
    private TextView kazhong_tv;

    /**
     * Name of the chosen top-level card type. The quantity buttons and the process row refuse to
     * act while it is empty, and it picks the quantity step: names containing "磁条" or "条码" step by
     * 1000, all others by 500.
     */
    String cardName;
    /**
     * Index of the last clicked group that has children in the card-type popup, or -1 before any.
     * It is used to re-expand that group when the popup reopens and to decide whether a click
     * toggles the group's checkbox.
     */
    int lastPosion = -1;

    MyAppli myAppli;
    PreferenceManager instance;
    List<ChildType> children1 = new ArrayList<ChildType>();
    List<ChildType> children2 = new ArrayList<ChildType>();
    List<ChildType> children3 = new ArrayList<ChildType>();
    List<ChildType> children4 = new ArrayList<ChildType>();
    /**
     * Group name to child list, rebuilt from children5 on every card-type row click. Keys are
     * names, so two groups with the same name share one entry and the later one wins.
     */
    Map<String, List<ChildType>> childMap = new HashMap<String, List<ChildType>>();
    /**
     * Holds the back-template categories under the single key "背面" once the type list has loaded.
     */
    Map<String, List<ChildType>> fchildMap = new HashMap<String, List<ChildType>>();
    /**
     * Remembers the last checked child and group so their checked flag can be cleared when another
     * one is picked.
     */
    ChildType lastChildType;
    ChildType lastGroupType;
    /**
     * Checkbox state of the clicked group; it is set to true for a newly clicked group and flipped
     * when the same group is clicked again.
     */
    boolean checked;
    /**
     * Card-type groups from the server; it stays empty until getTradeFromNet succeeds, so the
     * popup opened before then has no rows.
     */
    List<ChildType> children5 = new ArrayList<ChildType>();
    List<Type> mdata;
    /**
     * Back-template category picked in refreshPopuWfm; each row whose typeId string equals it
     * shows the tick.
     */
    String fmtypeId = "";
    /**
     * Request codes for the camera capture and the gallery pick started from takeImg.
     */
    int photomark = 0x0b;
    int selectPhoto = 0x16;
    /**
     * Target file of the camera capture; set in takeImg and reused by doNext when permission is
     * granted later, so both use the same path.
     */
    String curimgpath = "";
    String mobile = "";
    String myname = "";
    String bianmaNu;
    String companyName = "";
    /**
     * Default back-side text, restored by onActivityResult whenever the back-info screen returns
     * an empty value.
     */
    String cardinfo = "电话:;地址:;条款:";
    /**
     * These start as empty strings so the submit checks can test them with TextUtils.isEmpty;
     * typeId, templateTypeId, fmTemplateTypeId and addressId hold numeric ids as strings.
     */
    String typeId = "";
    String templateTypeId = "";
    String fmTemplateTypeId = "";
    String cardSize = "";
    String specialTechnology = "";
    String path1 = "";
    String path2 = "";
    String remark = "";
    String addressId = "";
    /**
     * Non-null only when an existing order item was passed in; it switches initView to prefill
     * mode and submit to modifyConfirmGoods.
     */
    TdOrderBean.TdOrder.TdOrderItem tdOrderItem;
    /**
     * Front template passed in under "templateId"; initView dereferences it at once, so the intent
     * must carry it.
     */
    TdCardTemplate tdCardTemplate;
    TdCardTemplate fm_tdCardTemplate;
    /**
     * Quantity sent to the server; set by the plus and minus buttons, by prefill and again from
     * the text box on submit.
     */
    int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout, so it must run before initView looks up any view; the type
        // list is fetched afterwards because its callback only fills lists used later by the
        // popups.
        x.view().inject(this);
        initView();
        getTradeFromNet();
    }

    /**
     * xUtils routes clicks on the listed ids here; the quantity buttons and the address row go to
     * onClick instead. Each picker is started with its own request code, but onActivityResult
     * reads most answers by result code.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back, R.id.name, R.id.company_name, R.id.hangye, R.id.kazhong,
            R.id.tijiao, R.id.chicun, R.id.shnagchuan_logo, R.id.shnagchuan_erwei, R.id.card_info, R.id.teshugongyi,
            R.id.fanmian_model, R.id.connect_kefu, R.id.bianma, R.id.chongzhi})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.name:
                Intent intent = new Intent(this, NotifyNameActivity.class);
                intent.putExtra("type", 7);
                animStartActivityForResult(intent, 0x6B);
                break;
            case R.id.company_name:
                Intent intent_company = new Intent(this, NotifyNameActivity.class);
                intent_company.putExtra("type", 9);
                animStartActivityForResult(intent_company, 0x6D);
                break;
            case R.id.connect_kefu:
                if (judgeToLogin()) {
                    connectSeller();
                }
                break;
            case R.id.kazhong:
                // childMap is refilled from children5 right before the popup opens, so it matches
                // the list loaded by getTradeFromNet even if that arrived after the screen
                // appeared.
                if (children5.size() > 0) {
                    for (int i = 0; i < children5.size(); i++) {
                        ChildType childType = children5.get(i);
                        childMap.put(childType.getName(), childType.getChildren());
                    }
                }
                refreshPopuWKz();
                break;
            case R.id.chicun:
                Intent intent_chicun = new Intent(this, NotifyChicunActivity.class);
                intent_chicun.putExtra("type", 11);
                animStartActivityForResult(intent_chicun, 0x6F);
                break;
            case R.id.shnagchuan_logo:
                showFileChooser(0x70);
                break;
            case R.id.shnagchuan_erwei:
                showFileChooser(0x71);
                break;
            case R.id.fanmian_model:
                // The back-template screen needs a card type id, so it refuses to open until one
                // is chosen.
                if (TextUtils.isEmpty(typeId)) {
                    AAToast.toastShow(this, "请先选择卡种");
                    break;
                }
                Intent intent_fanmian = new Intent(this, FM_MdActivity.class);
                intent_fanmian.putExtra("typeId", typeId);
                animStartActivityForResult(intent_fanmian, 0x74);
                break;
            case R.id.card_info:
                Intent intent_info = new Intent(this, BeiMianTiaoKuanActivity.class);
                // The back-info screen is given the chosen back template as a Serializable extra,
                // which only exists after the back-template picker has returned.
                if (fm_tdCardTemplate==null) {
                    AAToast.toastShow(this, "请先选择背面模板");
                    break;
                }
                intent_info.putExtra("type",fm_tdCardTemplate);
                animStartActivityForResult(intent_info, 0x6E);
                break;
            case R.id.teshugongyi:
                if (TextUtils.isEmpty(cardName)) {
                    AAToast.toastShow(this, "请先选择卡种");
                    break;
                }
                Intent intent_tesu = new Intent(this, TesuGongyiActivity.class);
                intent_tesu.putExtra("type", 15);
                intent_tesu.putExtra("cardName", cardName);
                // A previous process choice is passed back in so the picker can start from it.
                if (!TextUtils.isEmpty(specialTechnology)) {
                    intent_tesu.putExtra("specialTechnology", specialTechnology);
                }
                animStartActivityForResult(intent_tesu, 0x73);
                break;
            case R.id.bianma:
                Intent intent_bianma = new Intent(this, BianMaActivity.class);
                animStartActivityForResult(intent_bianma, 0x7D);
                break;
            case R.id.regist:
                break;
            case R.id.tijiao:
                // Checks run in this order and the first empty field shows its toast and stops
                // with break, so no request is sent until every check passes.
                if (TextUtils.isEmpty(myname)) {
                    AAToast.toastShow(this, "请填写卡名称");
                    break;
                }
                if (TextUtils.isEmpty(typeId)) {
                    AAToast.toastShow(this, "请选择卡种类");
                    break;
                }
                if (TextUtils.isEmpty(templateTypeId)) {
                    AAToast.toastShow(this, "请选择卡模板ID");
                    break;
                }
                if (TextUtils.isEmpty(fmTemplateTypeId)) {
                    AAToast.toastShow(this, "请选择背面模板");
                    break;
                }
                if (TextUtils.isEmpty(cardSize)) {
                    AAToast.toastShow(this, "请填写卡尺寸");
                    break;
                }
                if (TextUtils.isEmpty(companyName)) {
                    AAToast.toastShow(this, "请填写您的店名");
                    break;
                }
                if (TextUtils.isEmpty(specialTechnology)) {
                    AAToast.toastShow(this, "请选择工艺");
                    break;
                }
                String trim = tv_num.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    AAToast.toastShow(this, "请填写购买数量");
                    break;
                }
                // The box is re-read here, so a typed quantity counts as well as +/- steps. A value
                // beyond int range counts as 0 and is refused below.
                num = Tool.toCount(trim);
                if (num < 1) {
                    AAToast.toastShow(this, "购买数量不能小于1");
                    break;
                }
                if (TextUtils.isEmpty(addressId)) {
                    AAToast.toastShow(this, "请选择地址");
                    break;
                }
                // An order item passed into the screen means the form edits that order instead of
                // creating a new one.
                if (tdOrderItem != null) {
                    modifyConfirmGoods();
                } else {
                    uploadDesign();
                }
                break;
            // Clears the picked values and their labels and resets the quantity to 200.
            // templateTypeId, addressId, bianmaNu, cardName and the back template object keep
            // their values, so the front template and address stay chosen and the plus and minus
            // buttons still step by the previous type's amount.
            case R.id.chongzhi:
                typeId = "";
                myname = "";
                companyName = "";
                cardinfo = "";

                fmTemplateTypeId = "";
                cardSize = "";
                specialTechnology = "";
                num = 200;

                path1 = "";
                path2 = "";
                remark = "";
                name_tv.setText("");
                kazhong_tv.setText("");
                fanmian_model_tv.setText("");
                chicun_tv.setText("");
                company_name_tv.setText("");
                logo_tv.setText("");
                logo_tv.setHint("请上传PNG格式");
                erwei_tv.setText("");
                erwei_tv.setHint("请上传PNG格式");
                card_info_tv.setText("");
                teshugongyi_tv.setText("");
                teshugongyi_tv.setHint("请选择");
                tv_num.setText("" + 200);
                break;
            case R.id.back:
                // Back asks for confirmation before leaving, the same as the hardware back key.
                showDialog();
                break;
        }
    }

    protected void refreshPopuWKz() {
        // Any popup Tool has open is closed before a new one is built from a fresh layout.
        Tool.dismissPopWindow();

        View contentView = View.inflate(this, R.layout.ex_popwindowd, null);
        ExpandableListView listView = (ExpandableListView) contentView.findViewById(R.id.pop_listview);
        // A tap on this area of the popup closes it without changing the selection.
        View dianjixiaos = contentView.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        // The popup is anchored to the title text view.
        PopupWindow mypop2 = Tool.creatPopWindow(this, contentView, function_name_tv);
        // On every close, including a close without a selection, the quantity box is reset from
        // cardName: for example "磁条卡" sets 1000 and any name without either marker sets 500;
        // nothing is written while no card type has been chosen.
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(cardName)) {
                    if (cardName.contains("磁条") || cardName.contains("条码")) {
                        tv_num.setText("1000");
                    } else {
                        tv_num.setText("500");
                    }
                }


            }
        });


        ExpandAdapter expandAdapter = new ExpandAdapter(children5, childMap, this);
        listView.setAdapter(expandAdapter);
        listView.setGroupIndicator(null);
        // Reopening expands the group clicked last time so its children are visible again.
        if (lastPosion > -1) {
            listView.expandGroup(lastPosion);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Any group click sets typeId and cardName from the group, even one with children;
                // a later child click replaces typeId and the label, but cardName stays the
                // group's name, so the quantity step follows the group.
                typeId = children5.get(groupPosition).getTypeId() + "";
                cardName = children5.get(groupPosition).getName();
                kazhong_tv.setText(cardName);
                kazhong_tv.setCompoundDrawables(null, null, null, null);


                // The previously selected leaf group is unchecked on every group click, before the
                // new state is decided.
                if (lastGroupType != null) {
                    lastGroupType.setIschecked(false);
                }
                // A group whose list in childMap is empty is itself the final choice: it is
                // checked, remembered and the popup closes.
                if (childMap.get(children5.get(groupPosition).getName())
                        .size() < 1) {
                    children5.get(groupPosition).setIschecked(true);
                    lastGroupType = children5.get(groupPosition);
                    Tool.dismissPopWindow();

                } else {
                    // For a group with children, the first click checks its box and a repeat click
                    // on the same group flips it, matching the expand and collapse that follow.
                    if (!(groupPosition == lastPosion)) {// 第一次点击该分组
                        checked = true;
                    } else {// 再次点击同一分组,切换选中状态
                        checked = !checked;
                    }
                    CheckBox chb = (CheckBox) v.findViewById(R.id.checkbox);
                    chb.setChecked(checked);

                    lastPosion = groupPosition;// 记录当前group的位置
                }
                // The child listener is set again on each group click; children only become
                // visible after a group click expands them, so it is in place before any child can
                // be tapped.
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition,
                                                long id) {
                        // The child is looked up through the group's name in childMap, the same
                        // mapping the adapter was built from.
                        ChildType childType = childMap
                                .get(children5.get(groupPosition).getName())
                                .get(childPosition);
                        typeId = childType.getTypeId() + "";
                        kazhong_tv.setText(childType.getName());
                        kazhong_tv.setCompoundDrawables(null, null, null, null);
                        // The new child is marked checked before the previous one is cleared.
                        childType.setIschecked(true);
                        if (lastChildType != null) {
                            lastChildType.setIschecked(false);
                        }
                        lastChildType = childType;
                        Tool.dismissPopWindow();
                        // Returning false leaves the default child handling in place after the
                        // popup has closed.
                        return false;
                    }
                });
                // Returning false lets the list expand or collapse the group as usual.
                return false;
            }

        });

    }

    /**
     * Posts to the template type list with no parameters; on code 1 it scans the top-level types
     * and keeps the children of any type whose name contains "背面" as the back-template list and of
     * any containing "卡种类" as the card-type groups, a later match overwriting an earlier one.
     */
    private void getTradeFromNet() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.templateTypeList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The body is parsed with Gson into TdProductType; any code other than 1 shows the
                // server's message and leaves both lists as they were.
                TdProductType tdProductType = AACom.getGson().fromJson(s, TdProductType.class);
                if (tdProductType.getCode() == 1) {
                    mdata = tdProductType.getData();
                    for (Type type : mdata) {
                        if (type.getName().contains("背面")) {
                            children4 = type.getChildren();
                            fchildMap.put("背面", children4);
                        }
                        if (type.getName().contains("卡种类")) {
                            children5 = type.getChildren();
                        }
                    }
                } else {
                    AAToast.toastShow(CardMInfoActivity.this, tdProductType.getMsg());
                }
                // The loading dialog is dismissed here and again in onFinished, which runs after
                // success or error.
                dialog.dismiss();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // A network failure leaves children5 empty, so the card-type popup then opens with
                // no rows.
                AAShowDialog.showAlert(true, CardMInfoActivity.this, "请检查网络稍后重试");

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

    /**
     * Shows the back-template categories from children4 as a single-level list; tapping one
     * records it in fmtypeId, shows its name on the back-template row and opens FM_MdActivity with
     * that id under request code 0x74, whose answer comes back as result code 0xD8.
     */
    protected void refreshPopuWfm() {
        Tool.dismissPopWindow();

        View contentView = View.inflate(this, R.layout.list_popwindowd, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_listview);
        View dianjixiaos = contentView.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        PopupWindow mypop2 = Tool.creatPopWindow(this, contentView, function_name_tv);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        listView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, children4) {

            @Override
            public void convert(AAViewHolder holder, ChildType mt) {

                holder.setText(R.id.city_name, mt.getName());
                // Ids are compared as strings because fmtypeId is stored as a string.
                if (fmtypeId.equals(mt.getTypeId() + "")) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // With an empty category list the tap only closes the popup.
                if (children4.size() < 1) {
                    Tool.dismissPopWindow();
                } else {
                    fmtypeId = children4.get(position).getTypeId() + "";
                    fanmian_model_tv.setText(children4.get(position).getName());


                    Intent intent = new Intent(CardMInfoActivity.this, FM_MdActivity.class);
                    intent.putExtra("typeId", fmtypeId);
                    animStartActivityForResult(intent, 0x74);
                    Tool.dismissPopWindow();
                }
            }
        });
    }

    private void takeImg(final int pos) {
        // The file name joins a date string with pos and ".jpg"; it is fixed before the dialog so
        // the camera call and the permission retry in doNext write to the same file.
        curimgpath = AAPath.getPathPhoto(AADate.getDateStrName() + "_" + pos + ".jpg");
        final AAMyAlertDialog_List mDialog;
        mDialog = new AAMyAlertDialog_List(this);
        mDialog.setTitle("获取图片");
        List<String> list = new ArrayList<String>();
        list.add("拍照");
        list.add("本地相册");
        list.add("取消");
        mDialog.setMessage(list);
        mDialog.show();
        mDialog.setOnItemClickDialog(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 starts the camera into curimgpath, 1 opens the gallery with
                // selectPhoto, and 2 (cancel) matches no case and only dismisses the dialog.
                switch (position) {
                    case 0:
                        AACamera.cameraMethod(CardMInfoActivity.this, photomark, curimgpath);
                        break;
                    case 1:
                        Intent intent = new Intent();
                        /* 开启Pictures画面Type设定为image */
                        intent.setType("image/*");
                        /* 使用Intent.ACTION_GET_CONTENT这个Action */
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        /* 取得相片后返回本画面 */
                        startActivityForResult(intent, selectPhoto);
                        break;
                }
                mDialog.dismiss();
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are passed on to doNext after the base class has seen them.
        doNext(requestCode, grantResults);
    }


    /**
     * Only request code 0x05 is handled: a first grant result of 0,
     * PackageManager.PERMISSION_GRANTED, retries the camera with the saved path; an empty or
     * denied result shows a toast telling the user to allow the camera in settings.
     */
    public void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 0x05) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                // 0 代表已授权
                AACamera.cameraMethod(this, photomark, curimgpath);

            } else {
                AAToast.toastShow(CardMInfoActivity.this, "获取拍照权限失败，请在手机中设置允许软件拍照");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK only the two image pickers are handled, told apart by request code; every
        // other branch keys on a custom result code, whatever request started the screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x70) {
                // The picked content Uri is turned into a file path by AAImageUtil; path1 is later
                // uploaded as tempLogo.
                Uri uri = data.getData();
                String path = AAImageUtil.getImageAbsolutePath(this, uri);
                path1 = path;
                logo_tv.setText("已上传");
                logo_tv.setCompoundDrawables(null, null, null, null);
            } else if (requestCode == 0x71) {
                Uri uri = data.getData();
                String path = AAImageUtil.getImageAbsolutePath(this, uri);
                path2 = path;
                erwei_tv.setText("已上传");
                // After a QR image is picked the sample block is hidden; path2 is later uploaded
                // as tempQrCode.
                shili.setVisibility(View.GONE);
            }
        } else if (resultCode == 0xCF) {
            // Result code 0xCF carries the card name under "name", which then passes the first
            // submit check.
            myname = data.getStringExtra("name");
            name_tv.setText(myname);
            name_tv.setCompoundDrawables(null, null, null, null);
        } else if (resultCode == 0xD0) {
            mobile = data.getStringExtra("mobile");
            phone_tv.setText(mobile);
            phone_tv.setCompoundDrawables(null, null, null, null);
        } else if (resultCode == 0xD1) {
            companyName = data.getStringExtra("company_name");
            company_name_tv.setText(companyName);
            company_name_tv.setCompoundDrawables(null, null, null, null);
        } else if (resultCode == 0xD2) {
            cardinfo = data.getStringExtra("card_info");
            // An empty answer restores the default text, so cardinfo never stays empty after this
            // screen returns.
            if (!TextUtils.isEmpty(cardinfo)) {
                card_info_tv.setText("已填写");
                card_info_tv.setCompoundDrawables(null, null, null, null);

            } else {
                cardinfo = "电话:;地址:;条款:";
            }

        } else if (resultCode == 0xD3) {
            // Result code 0xD3 carries the size text under "cardSize", which is sent as-is.
            cardSize = data.getStringExtra("cardSize");
            chicun_tv.setText(cardSize);
            chicun_tv.setCompoundDrawables(null, null, null, null);
        }  else if (resultCode == 0xD7) {
            // The label changes only for a non-empty choice, but specialTechnology is overwritten
            // either way, so an empty answer makes the submit check fail again.
            specialTechnology = data.getStringExtra("tesugongyi");
            if (!TextUtils.isEmpty(specialTechnology)) {
                teshugongyi_tv.setText(specialTechnology);
                teshugongyi_tv.setCompoundDrawables(null, null, null, null);
            }
        } else if (resultCode == 0xD8) {
            // Both the id and the template object are taken from the result; the label is updated
            // only when the id is non-empty, and that template object is what the back-info row
            // later passes on.
            fmTemplateTypeId = data.getStringExtra("fmtypeId");
            fm_tdCardTemplate = (TdCardTemplate) data.getSerializableExtra("fmmod");
            if (!TextUtils.isEmpty(fmTemplateTypeId)) {
                fanmian_model_tv.setText(fm_tdCardTemplate.getName());
                fanmian_model_tv.setCompoundDrawables(null, null, null, null);
            }

        } else if (resultCode == 0x63) {
            // Result code 0x63 returns the chosen address object under "applyBnaLi"; only its id
            // is kept and the row just shows that an address is chosen.
            AddressBean.TdAddress address = (AddressBean.TdAddress) data.getSerializableExtra("applyBnaLi");
            addressId = address.getAddressId() + "";
            address_tv.setText("已选择");
            address_tv.setCompoundDrawables(null, null, null, null);
        } else if (resultCode == 0xE1) {
            // The code text is shown as returned and later sent as codeDesc; it is not among the
            // submit checks.
            bianmaNu = data.getStringExtra("bianmaNu");
            bianma_tv.setText(bianmaNu);
            bianma_tv.setCompoundDrawables(null, null, null, null);
        }

    }

    private void initView() {
        // Application and preference singletons are kept so the address flag can be set and the
        // user's mobile read when submitting.
        myAppli = MyAppli.getInstance();
        instance = PreferenceManager.getInstance();
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        name = (LinearLayout) findViewById(R.id.name);
        hangye = (LinearLayout) findViewById(R.id.hangye);
        chicun = (LinearLayout) findViewById(R.id.chicun);
        company_name = (LinearLayout) findViewById(R.id.company_name);
        shnagchuan_logo = (LinearLayout) findViewById(R.id.shnagchuan_logo);
        shnagchuan_erwei = (LinearLayout) findViewById(R.id.shnagchuan_erwei);
        card_info = (LinearLayout) findViewById(R.id.card_info);
        teshugongyi = (LinearLayout) findViewById(R.id.teshugongyi);
        fanmian_model = (LinearLayout) findViewById(R.id.fanmian_model);
        shuliang = (TextView) findViewById(R.id.shuliang);
        tv_reduce = (TextView) findViewById(R.id.tv_reduce);
        tv_num = (EditText) findViewById(R.id.tv_num);
        tv_add = (TextView) findViewById(R.id.tv_add);
        ll_change_num_layout = (LinearLayout) findViewById(R.id.ll_change_num_layout);
        tijiao = (TextView) findViewById(R.id.tijiao);
        line_img = (ImageView) findViewById(R.id.line_img);

        // The quantity buttons and the address row use this activity as listener, so their clicks
        // go to onClick rather than the annotated getEvent.
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        function_name_tv.setText("版面信息");
        regist.setVisibility(View.INVISIBLE);

        name_tv = (TextView) findViewById(R.id.name_tv);
        hangye_tv = (TextView) findViewById(R.id.hangye_tv);
        chicun_tv = (TextView) findViewById(R.id.chicun_tv);
        company_name_tv = (TextView) findViewById(R.id.company_name_tv);
        logo_tv = (TextView) findViewById(R.id.logo_tv);
        erwei_tv = (TextView) findViewById(R.id.erwei_tv);
        card_info_tv = (TextView) findViewById(R.id.card_info_tv);
        teshugongyi_tv = (TextView) findViewById(R.id.teshugongyi_tv);
        fanmian_model_tv = (TextView) findViewById(R.id.fanmian_model_tv);
        Intent intent = getIntent();
        // Both extras are read before any field is filled; the template's id becomes
        // templateTypeId and its name is shown on the industry row.
        tdCardTemplate = (TdCardTemplate) intent.getSerializableExtra("templateId");
        tdOrderItem = (TdOrderBean.TdOrder.TdOrderItem) intent.getSerializableExtra(Constant.IntentName.ORDER_ITEM);
        templateTypeId = tdCardTemplate.getTemplateId() + "";
        hangye_tv.setText(tdCardTemplate.getName());
        address_tv = (TextView) findViewById(R.id.address_tv);
        xuanaddress = (LinearLayout) findViewById(R.id.xuanaddress);
        xuanaddress.setOnClickListener(this);
        kazhong_tv = (TextView) findViewById(R.id.kazhong_tv);
        shili = (LinearLayout) findViewById(R.id.shili);
        bianma_tv = (TextView) findViewById(R.id.bianma_tv);
        // Editing an order copies each stored value into its field and label, so submit passes
        // without reopening the pickers; the back template is not prefilled, so fmTemplateTypeId
        // must still be picked before submitting.
        if (tdOrderItem != null) {
            //灌入数据
            myname = tdOrderItem.getName();
            name_tv.setText(myname);
            name_tv.setCompoundDrawables(null, null, null, null);
            companyName = tdOrderItem.getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                company_name_tv.setText(companyName);
                company_name_tv.setCompoundDrawables(null, null, null, null);
            }

            cardinfo = tdOrderItem.getItemDesc();
            if (!TextUtils.isEmpty(cardinfo)) {
                card_info_tv.setText("已填写");
                card_info_tv.setCompoundDrawables(null, null, null, null);
            }
            cardSize = tdOrderItem.getCardSize();
            chicun_tv.setText(cardSize);
            chicun_tv.setCompoundDrawables(null, null, null, null);

            specialTechnology = tdOrderItem.getSpecialTechnology();
            if (!TextUtils.isEmpty(specialTechnology)) {
                teshugongyi_tv.setText(specialTechnology);
                teshugongyi_tv.setCompoundDrawables(null, null, null, null);
            }
            // typeId and cardName come from the order, so the quantity step follows the stored
            // type name.
            typeId = tdOrderItem.getTypeId() + "";


            cardName = tdOrderItem.getTypeName();
            kazhong_tv.setText(tdOrderItem.getTypeName());
            kazhong_tv.setCompoundDrawables(null, null, null, null);

            addressId = tdOrderItem.getAddressId() + "";
            address_tv.setText("已选择");
            address_tv.setCompoundDrawables(null, null, null, null);

            // The stored quantity is written into the box because submit re-reads the box rather
            // than num.
            num = tdOrderItem.getNum();
            tv_num.setText(num + "");

            bianmaNu = tdOrderItem.getCodeDesc();
            if (!TextUtils.isEmpty(bianmaNu)) {
                bianma_tv.setText(bianmaNu);
                bianma_tv.setCompoundDrawables(null, null, null, null);
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is moved to the name row each time the screen resumes, taking it away from the
        // quantity box.
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();
        // Clears the flag set to true just before the address list is opened from this screen.
        myAppli.setFromMe(false);
    }


    @Override
    public void onClick(View v) {
        // An empty or invalid box counts as 0.
        int count = 0;
        String trim = tv_num.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            trim = "0";
        }
        // The box is read before the switch, so both buttons step from whatever is currently
        // typed, not from num.
        count = Tool.toCount(trim);
        switch (v.getId()) {
            case R.id.tv_reduce:
                if (TextUtils.isEmpty(cardName)) {
                    AAToast.toastShow(this, "请先选择卡种");
                } else {
                    // Minus acts only above 500. Marker names drop 1000 only above 1000, so 1500
                    // becomes 500 while 1000 is rewritten unchanged; other names drop 500, so 800
                    // becomes 300 and 500 stays.
                    if (count > 500) {
                        if (cardName.contains("磁条") || cardName.contains("条码")) {
                            if (count > 1000) {
                                count = count - 1000;
                                num = count;
                            }
                        } else {
                            count = count - 500;
                            num = count;
                        }
                        tv_num.setText(count + "");
                    }
                }
                break;
            case R.id.tv_add:
                if (TextUtils.isEmpty(cardName)) {
                    AAToast.toastShow(this, "请先选择卡种");
                } else {
                    // Plus has no upper limit: after a reset to 200, one tap gives 700 for a plain
                    // card or 1200 for a "条码" card.
                    if (cardName.contains("磁条") || cardName.contains("条码")) {
                        count = count + 1000;
                        num = count;
                    } else {
                        count = count + 500;
                        num = count;
                    }

                    tv_num.setText(count + "");
                }
                break;
            case R.id.xuanaddress:
                // The address list is opened with the extra "address" set to 300; its answer is
                // read by result code 0x63, not by the request code.
                Intent intent = new Intent(this, MineAddressActivity.class);
                intent.putExtra("address", 300);
                myAppli.setFromMe(true);
                animStartActivityForResult(intent, 0x74);
                break;
        }
    }

    /**
     * The request code passed in comes back to onActivityResult unchanged: 0x70 stores the logo
     * path, 0x71 the QR path.
     */
    private void showFileChooser(int code) {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, code);
    }

    //确认订单
    public void uploadDesign() {
        // Sends every field as a form parameter, the mobile number from stored preferences, and
        // each image only when its path was set.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在上传,请稍后...");
        RequestParams params = new RequestParams(Constant.Url.confirmGoods_URL);
        params.addBodyParameter("typeId", typeId);
        params.addBodyParameter("templateId", templateTypeId);
        params.addBodyParameter("fmTemplateId", fmTemplateTypeId);
        params.addBodyParameter("specialTechnology", specialTechnology);
        params.addBodyParameter("cardSize", cardSize);
        params.addBodyParameter("name", myname);
        params.addBodyParameter("codeDesc", bianmaNu);
        params.addBodyParameter("itemDesc", cardinfo);
        params.addBodyParameter("num", "" + num);
        params.addBodyParameter("mobile", instance.getUserMobile());
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("companyName", companyName);

        if (!TextUtils.isEmpty(path1)) {
            params.addBodyParameter("tempLogo", new File(path1));
        }
        if (!TextUtils.isEmpty(path2)) {
            params.addBodyParameter("tempQrCode", new File(path2));
        }
        // Multipart encoding is switched on so the File parameters are uploaded as file parts.
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 1) {
                        AAToast.toastShow(CardMInfoActivity.this, "自主设计卡信息提交成功");
                        JSONObject jsondata = jsonObject.optJSONObject("data");
                        int orderId = jsondata.optInt("orderId");
                        Intent intent = new Intent(CardMInfoActivity.this, ModelQRActivity.class);
                        intent.putExtra("orderId", orderId + "");
                        animStartActivity(intent);
                        CardMInfoActivity.this.finish();

                    }
                } catch (JSONException e) {
                    // An unparseable body is only logged, so the user stays on the form with no
                    // message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, CardMInfoActivity.this, "请检查网络稍后重试");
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
     * Asks before leaving, since leaving drops everything entered; only the confirm button
     * finishes the activity.
     */
    private void showDialog() {
        final AAMyAlertDialog mad = new AAMyAlertDialog(this);
        mad.setMessage("离开当前页面数据将清空,再次进入需重新填写,请谨慎操作!");
        mad.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mad.dismiss();

            }
        });
        mad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mad.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event, with repeat count 0, opens the dialog and is consumed;
        // every other key returns false without calling the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialog();
            return true;
        }
        return false;
    }

    /**
     * Same request as uploadDesign with the existing order's id added, posted to the modify URL;
     * it dereferences tdOrderItem, so it is only called when that is non-null.
     */
    public void modifyConfirmGoods() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在上传,请稍后...");
        RequestParams params = new RequestParams(Constant.Url.modifyConfirmGoods_URL);
        params.addBodyParameter("orderId", tdOrderItem.getOrderId() + "");
        params.addBodyParameter("typeId", typeId);
        params.addBodyParameter("templateId", templateTypeId);
        params.addBodyParameter("fmTemplateId", fmTemplateTypeId);
        params.addBodyParameter("specialTechnology", specialTechnology);
        params.addBodyParameter("cardSize", cardSize);
        params.addBodyParameter("name", myname);
        params.addBodyParameter("codeDesc", bianmaNu);
        params.addBodyParameter("itemDesc", cardinfo);
        params.addBodyParameter("num", "" + num);
        params.addBodyParameter("mobile", instance.getUserMobile());
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("companyName", companyName);

        if (!TextUtils.isEmpty(path1)) {
            params.addBodyParameter("tempLogo", new File(path1));
        }
        if (!TextUtils.isEmpty(path2)) {
            params.addBodyParameter("tempQrCode", new File(path2));
        }
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On code 1 the order id returned by the server, not the one sent, is passed
                    // to ModelQRActivity before this screen finishes.
                    if (jsonObject.optInt("code") == 1) {
                        AAToast.toastShow(CardMInfoActivity.this, "自主设计卡修改信息提交成功");
                        JSONObject jsondata = jsonObject.optJSONObject("data");
                        int orderId = jsondata.optInt("orderId");
                        Intent intent = new Intent(CardMInfoActivity.this, ModelQRActivity.class);
                        intent.putExtra("orderId", orderId + "");
                        animStartActivity(intent);
                        CardMInfoActivity.this.finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, CardMInfoActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}

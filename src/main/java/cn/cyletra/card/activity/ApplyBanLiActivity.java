/*
 * Runs a single form for ordering a custom-made card and sends the completed order to the server.
 * Each row on the form either opens a helper screen or shows a popup list, and the choice is
 * stored in one of this activity's fields. The submit click checks those fields in a fixed order
 * and posts them, with any chosen images, as one multipart request. When the screen opens, the
 * widgets are bound first, and then the template-type tree is loaded and split into the five lists
 * the popups read (industry, style, main colour, back side and card kind). Helper screens report
 * back through custom result codes and image picks through RESULT_OK, both handled in
 * onActivityResult. The card kind sets typeId and cardName, and these decide whether the back
 * template, special craft and quantity controls can be used.
 */
package cn.cyletra.card.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.TdCardTemplate;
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

/**
 * The layout is set by the annotation. The View.OnClickListener implemented here serves only the
 * quantity plus and minus views registered in initView, while every other row is routed through
 * the annotated getEvent.
 */
@ContentView(R.layout.activity_apply_banli)
public class ApplyBanLiActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    /**
     * This is the title view, and it is also the anchor that every popup in this class is created
     * against.
     */
    private TextView function_name_tv;
    private TextView regist;
    private TextView connect_kefu;//联系客服
    private LinearLayout name;//姓名
    private LinearLayout phone;//手机
    private LinearLayout hangye;//行业
    private LinearLayout chicun;//尺寸
    private LinearLayout company_name;//公司名称
    private LinearLayout shnagchuan_logo;//上传公司Logo
    private LinearLayout shnagchuan_erwei;//上传二维码
    private LinearLayout card_info;//卡片信息
    private LinearLayout teshugongyi;//特殊工艺
    private LinearLayout fanmian_model;//反面模板
    private TextView shuliang;//数量
    private TextView tv_reduce;//减
    private EditText tv_num;//量身定制数量字段
    private TextView tv_add;//加
    private LinearLayout ll_change_num_layout;//加减布局
    private EditText benzhu;//备注
    private TextView tijiao;//提交
    private ImageView line_img;

    private TextView name_tv;//名字TV
    private TextView hangye_tv;//行业TV
    private TextView phone_tv;//手机TV
    private TextView chicun_tv;//尺寸TV
    private TextView company_name_tv;//公司名称
    private TextView logo_tv;//Logo名称
    private TextView erwei_tv;//二维码
    private TextView card_info_tv;//卡片信息
    private TextView teshugongyi_tv;//特殊工艺名称
    private TextView fanmian_model_tv;//反面模板名称
    private TextView kazhong_tv;//卡种类名称
    private TextView fengge_tv;//风格名称
    private TextView zhusediao_tv;//主色调名称
    private LinearLayout shili;//示例
    private TextView bianma_tv;//二维码、条形码

    /**
     * The order here matters. initView must bind the TextViews before the network load starts,
     * because its callbacks write to them. The category lists stay empty until the response
     * arrives, so a popup opened before then shows no rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        getTradeFromNet();
    }

    /**
     * Handles clicks on the form rows by view id. Helper screens are started with request codes
     * from 107 to 125, but onActivityResult matches their answers by result code, for example 207
     * for the name and 216 for the back template. So a new row needs a matching branch there, not
     * just a request code here.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.back,
            R.id.name,
            R.id.company_name,
            R.id.phone,
            R.id.hangye,
            R.id.zhusediao,
            R.id.fengge,
            R.id.kazhong,
            R.id.tijiao,
            R.id.chicun,
            R.id.shnagchuan_logo,
            R.id.shnagchuan_erwei,
            R.id.card_info,
            R.id.teshugongyi,
            R.id.fanmian_model,
            R.id.connect_kefu,
            R.id.bianma
    })
    private void getEvent(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.back://返回
                showDialog();
                break;
            case R.id.name://姓名
                intent = new Intent(this, NotifyNameActivity.class);
                intent.putExtra("type", 7);
                animStartActivityForResult(intent, 107);
                break;

            case R.id.phone://手机
                intent = new Intent(this, NotifyNameActivity.class);
                intent.putExtra("type", 8);
                animStartActivityForResult(intent, 108);
                break;

            case R.id.hangye://行业
                refreshPopuWHy();
                break;

            case R.id.connect_kefu://联系客服
                // connectSeller runs only when judgeToLogin returns true. Otherwise the click does
                // nothing more here.
                if (judgeToLogin()) {
                    connectSeller();
                }
                break;

            case R.id.fengge://风格
                refreshPopuWFg();
                break;
            case R.id.zhusediao://主色调
                refreshPopuWZs();
                break;
            case R.id.kazhong://卡种类
                // The group-name to children map is rebuilt from children5 each time the kind
                // popup opens, so ExpandAdapter and the click handlers in refreshPopuWKz can look
                // children up by group name. If two groups share a name, they share one entry, and
                // the later group's children win.
                if (children5.size() > 0) {
                    for (int i = 0; i < children5.size(); i++) {
                        ChildType childType = children5.get(i);
                        childMap.put(childType.getName(), childType.getChildren());
                    }
                }
                refreshPopuWKz();
                break;
            case R.id.chicun://尺寸
                Intent intent_chicun = new Intent(this, NotifyChicunActivity.class);
                intent_chicun.putExtra("type", 11);
                animStartActivityForResult(intent_chicun, 111);
                break;
            case R.id.company_name://公司名称
                Intent intent_company = new Intent(this, NotifyNameActivity.class);
                intent_company.putExtra("type", 9);
                animStartActivityForResult(intent_company, 109);
                break;
            case R.id.shnagchuan_logo://上传logo
                showFileChooser(112);
                break;
            case R.id.shnagchuan_erwei://二维码
                showFileChooser(113);
                break;
            case R.id.fanmian_model://反面模板
                // FM_MdActivity is given the card kind id. That is why a kind must be picked
                // first, and an empty typeId stops the screen from opening.
                if (TextUtils.isEmpty(typeId)) {
                    AAToast.toastShow(this, "请先选择卡种");
                    return;
                }
                Intent intent_fanmian = new Intent(this, FM_MdActivity.class);
                intent_fanmian.putExtra("typeId", typeId);
                animStartActivityForResult(intent_fanmian, 116);

                break;
            case R.id.card_info://卡片信息
                Intent intent_info = new Intent(this, BeiMianTiaoKuanActivity.class);
                // fm_tdCardTemplate stays null until a back template result (216) has arrived, and
                // it is passed as it stands.
                intent_info.putExtra("type", fm_tdCardTemplate);
                animStartActivityForResult(intent_info, 110);
                break;
            case R.id.teshugongyi://特殊工艺
                // cardName is set only by a group click in the kind popup. A child click changes
                // typeId but keeps the group's cardName, so this check and the quantity step
                // follow the group's name.
                if (TextUtils.isEmpty(cardName)) {
                    AAToast.toastShow(this, "请先选择卡种");
                    return;
                }
                Intent intent_tesu = new Intent(this, TesuGongyiActivity.class);
                intent_tesu.putExtra("type", 15);
                intent_tesu.putExtra("cardName", cardName);
                // Passes any craft already chosen, so the craft screen can start from the current
                // selection.
                if (!TextUtils.isEmpty(specialTechnology)) {
                    intent_tesu.putExtra("specialTechnology", specialTechnology);
                }
                animStartActivityForResult(intent_tesu, 115);
                break;
            case R.id.bianma:
                Intent intent_bianma = new Intent(this, BianMaActivity.class);
                animStartActivityForResult(intent_bianma, 125);
                break;
            // Validation stops at the first missing field and shows only that field's toast. The
            // order is: name, kind, industry, size, company, back template, craft, then quantity.
            // Style, main colour, phone, logo, QR image, code and remark are not required.
            case R.id.tijiao:
                //姓名
                if (TextUtils.isEmpty(myname)) {
                    AAToast.toastShow(this, "请填写卡名称");
                    return;
                }
                //种类
                if (TextUtils.isEmpty(typeId)) {
                    AAToast.toastShow(this, "请选择卡种类");
                    return;
                }
                //行业
                if (TextUtils.isEmpty(templateType2Id)) {
                    AAToast.toastShow(this, "请选择行业");
                    return;
                }
                //尺寸
                if (TextUtils.isEmpty(cardSize)) {
                    AAToast.toastShow(this, "请填写卡尺寸");
                    return;
                }
                //公司名称
                if (TextUtils.isEmpty(companyName)) {
                    AAToast.toastShow(this, "请填写您的店名");
                    return;
                }
                //反面模板
                if (TextUtils.isEmpty(fmTemplateTypeId)) {
                    AAToast.toastShow(this, "请选择背面模板");
                    return;
                }
                //特殊工艺
                if (TextUtils.isEmpty(specialTechnology)) {
                    AAToast.toastShow(this, "请选择工艺");
                    return;
                }
                //数量
                String trim = tv_num.getText().toString().trim();
                // Zero or negative is refused, and so is a value outside int range.
                if (TextUtils.isEmpty(trim)) {
                    AAToast.toastShow(this, "请填写购买数量");
                    return;
                } else {
                    // num is also changed by the plus and minus buttons, but it is read again from
                    // the text here, so a typed value wins. For example, typing 750 submits 750
                    // even though the buttons step by 500.
                    num = Tool.toCount(trim);
                    if (num < 1) {
                        AAToast.toastShow(this, "购买数量不能小于1");
                        return;
                    }
                }

                // The remark is read only at submit time, so nothing earlier depends on it.
                remark = benzhu.getText().toString().trim();
                uploadDesign();

        }
    }

    /**
     * Holds the name of the chosen kind group. onClick and the kind popup's dismiss handler check
     * it for two keywords to choose a quantity step of 1000 instead of 500.
     */
    String cardName;//卡种类的name;用于判断是否是磁条卡
    /**
     * Set from the code screen's result (225). It is null until then and is sent as codeDesc.
     */
    String bianmaNu;
    /**
     * Set in initView. uploadDesign takes the submitted mobile number from here, not from the
     * phone row.
     */
    PreferenceManager instance;
    int num;//卡的数量

    /**
     * Sends every collected field as one multipart POST. The loading dialog is dismissed in both
     * the success and error callbacks, and the form is closed only when the server reports
     * success.
     */
    private void uploadDesign() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在上传,请稍后...");

        // Style (templateType1Id) and main colour (templateType3Id) are not validated, so they may
        // be sent as empty strings.
        RequestParams params = new RequestParams(Constant.Url.applyCard_URL);
        //卡种类id
        params.addBodyParameter("typeId", typeId);
        //风格、行业、主色调ID
        params.addBodyParameter("templateType1Id", templateType1Id);
        params.addBodyParameter("templateType2Id", templateType2Id);
        params.addBodyParameter("templateType3Id", templateType3Id);
        //背面模板的ID
        params.addBodyParameter("fmTemplateTypeId", fmTemplateTypeId);
        //特殊工艺
        params.addBodyParameter("specialTechnology", specialTechnology);
        //尺寸
        params.addBodyParameter("cardSize", cardSize);
        //卡名
        params.addBodyParameter("name", myname);
        //特殊工艺
        params.addBodyParameter("specialTechnology", specialTechnology);
        //数量
        params.addBodyParameter("num", "" + num);
        //手机（用户号码）
        params.addBodyParameter("mobile", instance.getUserMobile());
        //公司名
        params.addBodyParameter("companyName", companyName);
        //二维码、条形码
        params.addBodyParameter("codeDesc", bianmaNu);
        //卡片信息
        params.addBodyParameter("itemDesc", cardinfo);
        //备注
        params.addBodyParameter("remark", remark);
        // An image is attached only when a pick produced a path that existed on disk at the time
        // of the pick. Otherwise the part is left out completely.
        if (!TextUtils.isEmpty(path2)) {
            params.addBodyParameter("tempQrCode", new File(path2));
        }
        if (!TextUtils.isEmpty(path1)) {
            params.addBodyParameter("tempLogo", new File(path1));
        }


        // Multipart encoding lets the text fields and the optional image files travel in one
        // request body.
        params.setMultipart(true);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    // A code of 1 means the order was accepted, so the screen closes. Any other
                    // code keeps the form filled and shows the server's msg text.
                    JSONObject jsonObject = new JSONObject(result);
                    //成功
                    if (jsonObject.optInt("code") == 1) {
                        AAToast.toastShow(ApplyBanLiActivity.this, "需求已提交,请等待初稿");
                        finish();
                    } else {
                        AAToast.toastShow(ApplyBanLiActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // If the reply cannot be parsed, only a stack trace is printed. The dialog is
                    // already dismissed and the form stays open with no message shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // A network failure shows an alert but keeps every field, so the user can submit
                // again.
                AAShowDialog.showAlert(true, ApplyBanLiActivity.this, "请检查网络稍后重试");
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
     * Lists the back-side categories (children4). Picking one shows its name and opens
     * FM_MdActivity with that category's id instead of typeId. It uses the same request code 116
     * as the direct row, so the result is handled by the same 216 branch.
     */
    protected void refreshPopuWfm() {
        // Each popup method first asks Tool to dismiss its popup. Every exit path, whether the
        // dianjixiaos view or a row click, dismisses through Tool again rather than through
        // mypop2.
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
                // The tick compares the stored id string with the row id turned into a string.
                // typeId starts as an empty string, so no row is ticked until a kind is chosen.
                if (typeId.equals("" + mt.getTypeId())) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // An empty list only closes the popup. Otherwise the clicked position indexes
                // children4 directly.
                if (children4.size() < 1) {
                    Tool.dismissPopWindow();
                } else {
                    //前往目标界面
                    String FMtypeId = "" + children4.get(position).getTypeId();
                    fanmian_model_tv.setText(children4.get(position).getName());

                    Intent intent = new Intent(ApplyBanLiActivity.this, FM_MdActivity.class);
                    intent.putExtra("typeId", FMtypeId);
                    animStartActivityForResult(intent, 116);

                    Tool.dismissPopWindow();
                }
            }
        });
    }

    /**
     * Industry popup. It lists children1, and a pick writes templateType2Id and the industry
     * label. The submit check requires this id.
     */
    protected void refreshPopuWHy() {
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
        listView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, children1) {
            @Override
            public void convert(AAViewHolder holder, ChildType mt) {
                holder.setText(R.id.city_name, mt.getName());
                // templateType2Id starts as an empty string, so no row is ticked until an industry
                // has been picked.
                if (templateType2Id.equals("" + mt.getTypeId())) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (children1.size() < 1) {
                    Tool.dismissPopWindow();
                } else {
                    // Ids are kept as strings because they are sent unchanged as body parameters
                    // in uploadDesign.
                    templateType2Id = "" + children1.get(position).getTypeId();
                    hangye_tv.setText(children1.get(position).getName());
                    Tool.dismissPopWindow();
                }
            }
        });
    }

    /**
     * Style popup. It lists children2 and writes templateType1Id and the style label, which submit
     * does not require.
     */
    protected void refreshPopuWFg() {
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
        // The adapter gets the current children2 reference each time the popup opens.
        // getTradeFromNet assigns new list objects, so a popup opened after the load shows the
        // loaded rows.
        listView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, children2) {
            @Override
            public void convert(AAViewHolder holder, ChildType mt) {
                holder.setText(R.id.city_name, mt.getName());
                if (templateType1Id.equals("" + mt.getTypeId())) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (children2.size() < 1) {
                    Tool.dismissPopWindow();
                } else {
                    templateType1Id = "" + children2.get(position).getTypeId();
                    fengge_tv.setText(children2.get(position).getName());
                    Tool.dismissPopWindow();
                }
            }
        });
    }

    /**
     * Main colour popup. It lists children3 and writes templateType3Id and the colour label, which
     * submit does not require.
     */
    protected void refreshPopuWZs() {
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
        listView.setAdapter(new AAComAdapter<ChildType>(this, R.layout.item_city, children3) {
            @Override
            public void convert(AAViewHolder holder, ChildType mt) {
                holder.setText(R.id.city_name, mt.getName());
                if (templateType3Id.equals("" + mt.getTypeId())) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (children3.size() < 1) {
                    Tool.dismissPopWindow();
                } else {
                    templateType3Id = "" + children3.get(position).getTypeId();
                    zhusediao_tv.setText(children3.get(position).getName());
                    Tool.dismissPopWindow();
                }
            }
        });
    }

    /**
     * Shows whether the last clicked kind group with children is marked as open. It is true for a
     * newly clicked group and flips each time the same group is clicked again.
     */
    boolean checked;

    //卡种类
    protected void refreshPopuWKz() {
        // Card kind popup, built as an expandable list. A group with no children is selected and
        // the popup closes. A group with children toggles its check box and expands, and then a
        // child click selects the child. Both routes set typeId, which the back template and
        // submit depend on.
        Tool.dismissPopWindow();
        View contentView = View.inflate(this, R.layout.ex_popwindowd, null);
        ExpandableListView listView = (ExpandableListView) contentView.findViewById(R.id.pop_listview);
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
                // Runs on every dismissal once a kind is known and overwrites the quantity with
                // the default. It sets 1000 when the group name contains either keyword, otherwise
                // 500, so a quantity typed before reopening the popup is replaced.
                if (!TextUtils.isEmpty(cardName)) {
                    if (cardName.contains("磁条") || cardName.contains("条码"))
                        tv_num.setText("1000");
                    else
                        tv_num.setText("500");
                }
            }
        });
        ExpandAdapter expandAdapter = new ExpandAdapter(children5, childMap, this);
        listView.setAdapter(expandAdapter);
        // The default arrow is hidden. The group row's own check box shows the open state instead.
        listView.setGroupIndicator(null);

        // When the popup is reopened, the group that was last clicked among those with children is
        // expanded again. The value -1 means no such group yet.
        if (lastPosion > -1)
            listView.expandGroup(lastPosion);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // A group click alone makes the group a valid kind. typeId and cardName are both set
            // even when the group has children, and a later child click overwrites typeId only.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                typeId = "" + children5.get(groupPosition).getTypeId();
                cardName = children5.get(groupPosition).getName();
                kazhong_tv.setText(children5.get(groupPosition).getName());
                kazhong_tv.setCompoundDrawables(null, null, null, null);
                if (lastGroupType != null) {
                    lastGroupType.setIschecked(false);
                }
                // Groups are looked up by name in childMap, which getEvent fills from children5
                // just before this popup opens.
                if (childMap.get(children5.get(groupPosition).getName()).size() < 1) {
                    children5.get(groupPosition).setIschecked(true);
                    lastGroupType = children5.get(groupPosition);
                    Tool.dismissPopWindow();
                } else {
                    // Example: clicking group 2 when lastPosion is -1 sets checked to true,
                    // clicking group 2 again sets it to false, and clicking group 4 after that
                    // sets it to true.
                    if (groupPosition != lastPosion) {
                        checked = true;
                    } else {
                        checked = !checked;
                    }
                    final CheckBox chb = (CheckBox) v.findViewById(R.id.checkbox);
                    chb.setChecked(checked);
                    lastPosion = groupPosition;
                }

                // The child listener is installed here, so child clicks are handled only after
                // some group has been clicked. It is replaced on every group click.
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {
                        // The group is found again by its name in childMap, and then the child by
                        // its position within that group.
                        ChildType childType = childMap.get(children5.get(groupPosition).getName()).get(childPosition);
                        typeId = "" + childType.getTypeId();
                        kazhong_tv.setText(childType.getName());
                        kazhong_tv.setCompoundDrawables(null, null, null, null);
                        childType.setIschecked(true);
                        if (lastChildType != null) {
                            lastChildType.setIschecked(false);
                        }
                        lastChildType = childType;
                        Tool.dismissPopWindow();
                        // Returning false leaves the list's own click handling in place.
                        return false;
                    }
                });
                // Returning false lets the ExpandableListView expand or collapse the group by its
                // default handling.
                return false;
            }
        });
    }

    ChildType lastGroupType;
    ChildType lastChildType;
    String typeId = "";
    List<ChildType> children1 = new ArrayList<>();
    List<ChildType> children2 = new ArrayList<>();
    List<ChildType> children3 = new ArrayList<>();
    List<ChildType> children4 = new ArrayList<>();
    List<ChildType> children5 = new ArrayList<>();
    Map<String, List<ChildType>> childMap = new HashMap<>();
    /**
     * Index of the last clicked kind group that has children, or -1 if there is none. It decides
     * which group is expanded on reopen and whether the checked state flips or resets.
     */
    int lastPosion = -1;

    /**
     * Loads the template-type tree and sorts its top-level types into the five popup lists by
     * keywords in their names. A type matching no keyword is ignored, and if two types match the
     * same keyword, the later one replaces the earlier. Until this succeeds, every popup shows an
     * empty list.
     */
    private void getTradeFromNet() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.templateTypeList_URL, null, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                TdProductType tdProductType = AACom.getGson().fromJson(s, TdProductType.class);
                // Code 1 means the data is usable. Any other code shows the server's message, and
                // the lists stay as they were.
                if (tdProductType.getCode() == 1) {
                    mdata = tdProductType.getData();
                    for (Type type : mdata) {

                        // The checks are separate ifs, not else-ifs, so a type whose name contains
                        // several keywords fills every matching list.
                        if (type.getName().contains("行业"))
                            children1 = type.getChildren();
                        if (type.getName().contains("风格"))
                            children2 = type.getChildren();
                        if (type.getName().contains("色调"))
                            children3 = type.getChildren();
                        if (type.getName().contains("背面"))
                            children4 = type.getChildren();
                        if (type.getName().contains("卡种类"))
                            children5 = type.getChildren();
                    }
                    // Only mdata is trimmed here, and the five lists already hold their
                    // references. remove(3) needs at least four top-level types, or it throws.
                    mdata.remove(3);
                    mdata.remove(mdata.size() - 1);
                } else {
                    AAToast.toastShow(ApplyBanLiActivity.this, tdProductType.getMsg());
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, ApplyBanLiActivity.this, "请检查网络稍后重试");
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
     * The top-level types from the last successful load, trimmed as shown above. Only
     * getTradeFromNet reads it in this class.
     */
    List<Type> mdata;

    /**
     * Offers camera, gallery or cancel for one image. The camera writes to curimgpath under
     * request code photomark, and the gallery answers under selectPhoto. Choosing the third entry
     * only closes the dialog.
     */
    private void takeImg(int id) {
        // The file name joins a date string, the caller's id and a .jpg suffix. For example, id 3
        // gives a name ending in _3.jpg.
        curimgpath = AAPath.getPathPhoto(AADate.getDateStrName() + "_" + id + ".jpg");
        AAMyAlertDialog_List mDialog = new AAMyAlertDialog_List(this);
        mDialog.setTitle("获取图片");
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("本地相册");
        list.add("取消");
        mDialog.setMessage(list);
        mDialog.show();
        mDialog.setOnItemClickDialog(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        AACamera.cameraMethod(ApplyBanLiActivity.this, photomark, curimgpath);
                        break;
                    case 1:
                        // This picker asks for PNG content only, while showFileChooser accepts any
                        // image type.
                        Intent intent = new Intent();
                        /* 开启Pictures画面Type设定为image */
                        intent.setType("image/png");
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

    int photomark = 11;
    int selectPhoto = 22;
    String curimgpath = "";

    /**
     * Passes the permission answer to doNext, which resumes the action that needed the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);

    }

    /**
     * Resumes the action that needed the permission. Code 5 opens the camera. Codes 112 and 113
     * run showFileChooser again, which now finds the permission granted and opens the picker. An
     * empty grant array, as from a cancelled request, counts as denied.
     */
    public void doNext(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AACamera.cameraMethod(this, photomark, curimgpath);
                } else {
                    AAToast.toastShow(this, "获取拍照权限失败，请在手机中设置允许软件拍照");
                }
                break;

            case 112:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser(112);
                } else {
                    AAToast.toastShow(this, "获取读写权限失败，请在手机中设置允许读写");
                }
                break;
            case 113:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFileChooser(113);
                } else {
                    AAToast.toastShow(this, "获取读写权限失败，请在手机中设置允许读写");
                }
                break;
        }

    }

    String templateType1Id = "";
    String templateType2Id = "";
    String templateType3Id = "";

    String mobile = "";
    String myname = "";
    String companyName = "";
    /**
     * The default is three labelled empty parts separated by semicolons. It is sent as it stands
     * if the card info screen never returns a value.
     */
    String cardinfo = "电话:;地址:;条款:";
    String templateTypeId = "";
    String fmTemplateTypeId = "";
    String cardSize = "";

    String specialTechnology = "";

    //文件的路径
    String path1 = "";
    /**
     * path1 holds the logo image and path2 the QR image. Both are set only in onActivityResult
     * after the file is found on disk.
     */
    String path2 = "";

    String remark = "";
    File tempLogo;
    File tempQrCode;
    TdCardTemplate fm_tdCardTemplate;

    /**
     * Helper screens answer with custom result codes instead of RESULT_OK, so every non-OK code is
     * checked against the known ones and the method then returns. RESULT_CANCELED matches none and
     * is ignored. Only a RESULT_OK answer reaches the image branches below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != RESULT_OK) {
            // Example: the name screen, started with request 107, answers with result 207 and a
            // "name" extra. That extra fills myname, which submit requires.
            if (resultCode == 207) {
                myname = intent.getStringExtra("name");
                name_tv.setText(myname);
                name_tv.setCompoundDrawables(null, null, null, null);
            } else if (resultCode == 208) {
                mobile = intent.getStringExtra("mobile");
                phone_tv.setText(mobile);
                phone_tv.setCompoundDrawables(null, null, null, null);
            } else if (resultCode == 209) {
                companyName = intent.getStringExtra("company_name");
                company_name_tv.setText(companyName);
                company_name_tv.setCompoundDrawables(null, null, null, null);
            } else if (resultCode == 210) {
                cardinfo = intent.getStringExtra("card_info");
                card_info_tv.setText(cardinfo);
                card_info_tv.setCompoundDrawables(null, null, null, null);
            } else if (resultCode == 211) {
                cardSize = intent.getStringExtra("cardSize");
                chicun_tv.setText(cardSize);
                chicun_tv.setCompoundDrawables(null, null, null, null);
            } else if (resultCode == 215) {
                specialTechnology = intent.getStringExtra("tesugongyi");
                // The label shows a fixed "chosen" text instead of the value, and only when the
                // value is non-empty. An empty result still clears specialTechnology, so submit
                // will refuse until a craft is picked again.
                if (!TextUtils.isEmpty(specialTechnology)) {
                    teshugongyi_tv.setText("已选择");
                    teshugongyi_tv.setCompoundDrawables(null, null, null, null);
                }
            } else if (resultCode == 216) {
                fmTemplateTypeId = intent.getStringExtra("fmtypeId");
                fm_tdCardTemplate = (TdCardTemplate) intent.getSerializableExtra("fmmod");
                // The template object is stored even when the id is empty. Its name is shown only
                // when an id came back.
                if (!TextUtils.isEmpty(fmTemplateTypeId)) {
                    fanmian_model_tv.setText(fm_tdCardTemplate.getName());
                    fanmian_model_tv.setCompoundDrawables(null, null, null, null);
                }
            } else if (resultCode == 225) {
                bianmaNu = intent.getStringExtra("bianmaNu");
                bianma_tv.setText(bianmaNu);
                bianma_tv.setCompoundDrawables(null, null, null, null);

            }
            return;
        }
        // Request codes 112 and 113 come from showFileChooser, for the logo and QR picks.
        if (requestCode == 112) {
            Uri uri = intent.getData();
            // The content URI is resolved to a file path and checked on disk, so uploadDesign
            // attaches only files that existed when they were picked.
            String path = AAImageUtil.getImageAbsolutePath(this, uri);
            if (path != null && new File(path).exists()) {
                path1 = path;
                logo_tv.setText("已上传");
                logo_tv.setCompoundDrawables(null, null, null, null);
            } else
                AAToast.toastShow(this, "图片在本地不存在或缺损");
        } else if (requestCode == 113) {
            Uri uri = intent.getData();
            String path = AAImageUtil.getImageAbsolutePath(this, uri);
            if (path != null && new File(path).exists()) {
                path2 = path;
                erwei_tv.setText("已上传");
                // After a QR image is chosen, the example block is hidden. It stays hidden for the
                // rest of the screen's life.
                shili.setVisibility(View.GONE);
            } else
                AAToast.toastShow(this, "图片在本地不存在或缺损");

        }
    }

    /**
     * Binds the widgets and sets instance, which uploadDesign needs for the mobile number. This
     * activity is registered as the listener only for the plus and minus views; the other rows use
     * getEvent.
     */
    private void initView() {
        instance = PreferenceManager.getInstance();

        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        connect_kefu = (TextView) findViewById(R.id.connect_kefu);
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
        benzhu = (EditText) findViewById(R.id.benzhu);
        tijiao = (TextView) findViewById(R.id.tijiao);
        line_img = (ImageView) findViewById(R.id.line_img);
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        function_name_tv.setText("量身定制");
        // INVISIBLE hides the view but keeps its space in the title bar.
        regist.setVisibility(View.INVISIBLE);

        name_tv = (TextView) findViewById(R.id.name_tv);
        hangye_tv = (TextView) findViewById(R.id.hangye_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        chicun_tv = (TextView) findViewById(R.id.chicun_tv);
        company_name_tv = (TextView) findViewById(R.id.company_name_tv);
        logo_tv = (TextView) findViewById(R.id.logo_tv);
        erwei_tv = (TextView) findViewById(R.id.erwei_tv);
        card_info_tv = (TextView) findViewById(R.id.card_info_tv);
        teshugongyi_tv = (TextView) findViewById(R.id.teshugongyi_tv);
        fanmian_model_tv = (TextView) findViewById(R.id.fanmian_model_tv);
        kazhong_tv = (TextView) findViewById(R.id.kazhong_tv);
        fengge_tv = (TextView) findViewById(R.id.fengge_tv);
        zhusediao_tv = (TextView) findViewById(R.id.zhusediao_tv);

        shili = (LinearLayout) findViewById(R.id.shili);
        bianma_tv = (TextView) findViewById(R.id.bianma_tv);


    }

    /**
     * On every resume, focus moves to the name row and away from the quantity and remark fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();
    }


    /**
     * Steps the quantity by 1000 for kinds whose group name contains either keyword, otherwise by
     * 500. num changes only when the count changes.
     */
    @Override
    public void onClick(View v) {
        // An empty or invalid field counts as 0, so the first plus gives 500 or 1000.
        String trim = tv_num.getText().toString().trim();
        if (TextUtils.isEmpty(trim))
            trim = "0";
        // The result goes through Tool.toCount before any arithmetic is done with it.
        int count = Tool.toCount(trim);
        switch (v.getId()) {
            case R.id.tv_reduce:
                if (TextUtils.isEmpty(cardName)) {
                    AAToast.toastShow(this, "请先选择卡种");
                    return;
                }
                // Minus needs more than 500. For a plain kind, 1200 becomes 700, while 500 is left
                // alone and the method returns.
                if (count > 500) {
                    if (cardName.contains("磁条") || cardName.contains("条码")) {
                        // For keyword kinds, 1500 becomes 500. 800 passes the check above but not
                        // this one, so the text is rewritten as 800 and num keeps its old value.
                        if (count > 1000) {
                            count = count - 1000;
                            num = count;
                        }
                    } else {
                        count = count - 500;
                        num = count;
                    }
                    tv_num.setText("" + count);
                } else {
                    return;
                }
                break;
            case R.id.tv_add:
                if (TextUtils.isEmpty(cardName)) {
                    AAToast.toastShow(this, "请先选择卡种");
                    return;
                }
                // Plus has no upper check. A plain kind goes from 500 to 1000, and a keyword kind
                // from 1000 to 2000.
                if (cardName.contains("磁条") || cardName.contains("条码")) {
                    count = count + 1000;
                    num = count;
                } else {
                    count = count + 500;
                    num = count;
                }
                tv_num.setText("" + count);
                break;
        }
    }

    public boolean checkMyPer(int requestCode) {
        try {
            // Returns true only when read access is already granted. Otherwise it requests access
            // with the caller's code and returns false, so doNext can reopen the picker once
            // access is granted. An exception is printed and also gives false.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请READ_EXTERNAL_STORAGE权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        requestCode);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 选择文件
     */
    private void showFileChooser(int requestCode) {
        // The picker answers under the same request code (112 or 113), which onActivityResult uses
        // to tell the logo and QR images apart.
        if (checkMyPer(requestCode)) {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得相片后返回本画面 */
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press is consumed, and it shows the confirm dialog. Repeats, and all
        // other keys, return false without calling the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {// 返回键
            showDialog();
            return true;
        }
        return false;
    }

    /**
     * Confirming finishes the activity and discards every field entered. Cancelling only closes
     * the dialog and keeps the form as it was.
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

}

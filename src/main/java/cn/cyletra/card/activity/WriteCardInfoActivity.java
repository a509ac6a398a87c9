/*
 * Collects the details of a card order (name, card type, size, code description, special process
 * and quantity) and posts them with three image files as a multipart request. onCreate injects the
 * xUtils layout and click bindings, fills the form from an existing order item if one was passed,
 * then loads the type tree that feeds the card-type popup. The form is filled in three ways: child
 * screens return values through onActivityResult keyed by result code, popups write the chosen
 * type straight into fields, and the quantity buttons step the count. On submit the fields are
 * validated in order, then sent as a new design or as a change to the passed order.
 */
package cn.cyletra.card.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.Toast;

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.Bean.TdProductType;
import cn.cyletra.card.Bean.Type;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.adapter.ExpandAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAMyAlertDialog_List;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACamera;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AADate;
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

@ContentView(R.layout.activity_write)
public class WriteCardInfoActivity extends BaseActivity implements View.OnClickListener {
    String cardName;

    String typeId = "";


    /**
     * Industry entries from the type tree, shown by the list popup; also stored in childMap under
     * the "行业" key.
     */
    List<ChildType> children1 = new ArrayList<ChildType>();
    /**
     * Maps a group name to its child types; the card-type popup looks up each group's children
     * here by the group's name.
     */
    Map<String, List<ChildType>> childMap = new HashMap<String, List<ChildType>>();
    /**
     * Top-level card-type groups from the type tree; these are the groups of the expandable
     * card-type popup.
     */
    List<ChildType> children5 = new ArrayList<ChildType>();

    /**
     * Checkbox state of the last clicked group that has children: set true when a different group
     * is clicked, flipped when the same group is clicked again.
     */
    boolean checked;

    /**
     * Index of the last clicked group with children, or -1 before any; the popup expands this
     * group again when it is reopened.
     */
    int lastPosion = -1;

    private ImageView back;
    private ImageView line_img;
    private TextView function_name;
    private LinearLayout name;
    private LinearLayout company_name;
    private LinearLayout hangye;

    private LinearLayout teshugongyi;

    private TextView shuliang;
    private TextView tijiao;
    private TextView kazhong_tv;//卡种

    private TextView name_tv;
    private TextView hangye_tv;//行业，编码类型
    private TextView company_name_tv;

    private TextView teshugongyi_tv;//特殊工艺
    private TextView tv_reduce;
    private TextView tv_add;
    private LinearLayout ll_change_num_layout;
    private EditText tv_num;
    private ImageView search_iv;

    /**
     * Request codes passed when starting the camera and the gallery picker in takeImg.
     */
    int photomark = 11;
    int selectPhoto = 22;

    /**
     * Target file path for a camera shot, set by takeImg and reused by doNext when the camera
     * permission comes back granted.
     */
    String curimgpath = "";

    /**
     * Local image paths taken from the launching intent; they are sent as the tempZm and tempFm
     * files on submit.
     */
    String photo1="";
    String photo2="";
    String gongyi="";
    String myname="";
    String companyName="";

    String fmTemplateTypeId="";

    String specialTechnology = "";

    String bianmaNu = "";
    String cardSize="";
    List<Type> mdata;

    PreferenceManager instance;
    /**
     * Local path from the launching intent, uploaded as the tempSrc file.
     */
    String filePath;
    File tempQrCode;
    File tempLogo;
    String trade;
    /**
     * Non-null only when the screen was opened with an existing order item; it selects the modify
     * request on submit and pre-fills the form.
     */
    TdOrderBean.TdOrder.TdOrderItem tdOrderItem;
    int num;
    /**
     * The currently checked group and child in the card-type popup, kept so the previous one can
     * be unchecked when another is picked.
     */
    ChildType lastGroupType, lastChildType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout from @ContentView and routes clicks to the @Event methods; it must run
        // before initView, which looks the views up.
        x.view().inject(this);
        initView();
        getTradeFromNet();
    }

    /**
     * xUtils calls this for clicks on the listed ids once the inject in onCreate has run; the rows
     * open child screens whose answers arrive in onActivityResult.
     */
    @Event(value = {R.id.back,R.id.name,R.id.company_name,R.id.hangye,R.id.teshugongyi,R.id.connect_kefu,R.id.kazhong,R.id.tijiao,R.id.chongzhi}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;


            case R.id.name:
                Intent intent1 = new Intent(WriteCardInfoActivity.this, NotifyNameActivity.class);
                intent1.putExtra("type", 12);
                animStartActivityForResult(intent1, 112);
                break;
            case R.id.company_name:
                Intent intent_chicun = new Intent(WriteCardInfoActivity.this, NotifyChicunActivity.class);
                intent_chicun.putExtra("type", 11);
                animStartActivityForResult(intent_chicun, 111);
                break;
            case R.id.hangye:
                Intent intent_bianma = new Intent(WriteCardInfoActivity.this, BianMaActivity.class);
                animStartActivityForResult(intent_bianma, 125);
                break;
            case R.id.connect_kefu:
                finish();
                break;
            case R.id.kazhong:
                // Rebuilds the group-to-children map from the loaded card-type groups before each
                // opening, so the adapter can find every group's children by name.
                if (children5.size() > 0) {
                    for (int i = 0; i < children5.size(); i++) {
                        ChildType childType = children5.get(i);
                        childMap.put(childType.getName(), childType.getChildren());
                    }
                }
                refreshPopuWKz();
                break;
            case R.id.teshugongyi:
                // The special-process screen needs the card type name, so it is blocked until a
                // group has been picked.
                if (TextUtils.isEmpty(cardName)) {
                    AAToast.toastShow(this, "请先选择卡种");
                    break;
                }
                Intent intent_tesu = new Intent(WriteCardInfoActivity.this, TesuGongyiActivity.class);
                intent_tesu.putExtra("type", 14);
                intent_tesu.putExtra("cardName", cardName);
                // Passes the current special process along so the child screen can start from the
                // earlier choice.
                if(!TextUtils.isEmpty(specialTechnology)){
                    intent_tesu.putExtra("specialTechnology",specialTechnology);
                }
                animStartActivityForResult(intent_tesu, 114);
                break;
            case R.id.tijiao://提交信息
                String numText = tv_num.getText().toString().trim();
                // An empty or invalid field counts as 0, so the num < 1 check below rejects it.
                num = Tool.toCount(numText);

                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows; for example, with a name but no card type, only the card-type toast
                // appears.
                if (TextUtils.isEmpty(myname)) {
                    AAToast.toastShow(WriteCardInfoActivity.this, "请填写您的名称");
                    break;
                }
                if (TextUtils.isEmpty(typeId)) {
                    AAToast.toastShow(WriteCardInfoActivity.this, "请选择卡种");
                    break;
                }
                if (TextUtils.isEmpty(cardSize)) {
                    AAToast.toastShow(WriteCardInfoActivity.this, "请填写卡尺寸");
                    break;
                }
                if (TextUtils.isEmpty(specialTechnology)) {
                    AAToast.toastShow(WriteCardInfoActivity.this, "请选择工艺");
                    break;
                }
                if (TextUtils.isEmpty(num+"")) {
                    AAToast.toastShow(WriteCardInfoActivity.this, "请填写您的需求数量");
                    break;
                }
                if(num<1){
                    AAToast.toastShow(WriteCardInfoActivity.this, "购买数量不能小于1");
                    break;
                }
                // An order passed in at launch is edited through the modify request; without one,
                // a new design is uploaded.
                if(tdOrderItem!=null){
                    uploadCardInfo();
                }else {
                    uploadDesign();
                }

                break;
            case R.id.chongzhi:
                // Reset clears the entered values and their labels and sets the quantity back to
                // 500; typeId is emptied too, so submit asks for a card type again.
                myname="";//名称
                bianmaNu = "";//编码类型
                typeId = "";
                name_tv.setText("");
                companyName="";//卡尺寸
                cardSize="";
                company_name_tv.setText("");
                fmTemplateTypeId="";//行业
                hangye_tv.setText("");
                specialTechnology = "";//特殊工艺
                teshugongyi_tv.setText("");
                num = 500;//数量
                tv_num.setText(num+"");
                break;
        }
    }


    /**
     * Sends the form as a multipart POST to create a new card design, with the two photos and the
     * source file attached. On code 1 it shows a toast, opens the home screen and finishes this
     * one; any other code shows the server's msg.
     */
    private void uploadDesign() {
        final LoadingDialog dialog = new LoadingDialog(WriteCardInfoActivity.this);
        dialog.setMsg("正在上传,请稍后...");
        RequestParams params = new RequestParams(Constant.Url.uploadCardInfo_URL);
        params.addBodyParameter("typeId", typeId);
        params.addBodyParameter("cardSize",cardSize);
        params.addBodyParameter("name",myname);
        params.addBodyParameter("codeDesc",bianmaNu);
        params.addBodyParameter("specialTechnology",specialTechnology);
        params.addBodyParameter("num",num+"");
        params.addBodyParameter("mobile", instance.getUserMobile());
        params.addBodyParameter("tempZm",new File(photo1));
        params.addBodyParameter("tempFm",new File(photo2));
        params.addBodyParameter("tempSrc",new File( filePath));
        params.setMultipart(true);
        // The callback runs after the request finishes; a reply that is not valid JSON is only
        // logged, after the dialog has already been dismissed.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {

                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");

                    if (code == 1) {
                        AAToast.toastShow(WriteCardInfoActivity.this, "已提交,等待平台审核");
                        animStartActivity(new Intent(WriteCardInfoActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        AAToast.toastShow(WriteCardInfoActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                // Network failure leaves the form as it is, so the user can submit again.
                AAShowDialog.showAlert(true, WriteCardInfoActivity.this, "请检查网络稍后重试");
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
     * Same multipart upload as uploadDesign, plus orderId, posted to the modify URL; it is used
     * only when tdOrderItem was passed in, since it reads the order id from it.
     */
    private void uploadCardInfo() {
        final LoadingDialog dialog = new LoadingDialog(WriteCardInfoActivity.this);
        dialog.setMsg("正在上传,请稍后...");
        RequestParams params = new RequestParams(Constant.Url.modifyUploadCardInfo_URL);
        params.addBodyParameter("orderId", tdOrderItem.getOrderId()+"");
        params.addBodyParameter("typeId", typeId);
        params.addBodyParameter("cardSize",cardSize);
        params.addBodyParameter("name",myname);
        params.addBodyParameter("codeDesc",bianmaNu);
        params.addBodyParameter("specialTechnology",specialTechnology);
        params.addBodyParameter("num",num+"");
        params.addBodyParameter("mobile", instance.getUserMobile());
        params.addBodyParameter("tempZm",new File(photo1));
        params.addBodyParameter("tempFm",new File(photo2));
        params.addBodyParameter("tempSrc",new File( filePath));
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {

                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");

                    if (code == 1) {
                        AAToast.toastShow(WriteCardInfoActivity.this, "修改信息已提交,等待平台审核");
                        animStartActivity(new Intent(WriteCardInfoActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        AAToast.toastShow(WriteCardInfoActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, WriteCardInfoActivity.this, "请检查网络稍后重试");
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
     * Loads the type tree with no body parameters and parses it with Gson; on code 1 it picks out
     * the industry list and the card-type groups by matching substrings in each top-level type's
     * name.
     */
    private void getTradeFromNet() {
        final LoadingDialog dialog = new LoadingDialog(WriteCardInfoActivity.this);
        dialog.setMsg("正在处理数据...");
        Xutils.Post(Constant.Url.templateTypeList_URL, null, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                TdProductType tdProductType = AACom.getGson().fromJson(s, TdProductType.class);
                if (tdProductType.getCode() == 1) {
                    mdata = tdProductType.getData();
                    // Every type whose name contains a match overwrites the stored list, so with
                    // several matching types the last one wins.
                    for (Type type : mdata) {
                        if (type.getName().contains("行业")) {
                            children1 = type.getChildren();
                            childMap.put("行业", children1);
                        }
                        if (type.getName().contains("卡种类")) {
                            children5 = type.getChildren();
                        }
                    }
                     // Removes the entry at index 3, then the last entry; this runs after the
                     // scan, so children1 and children5 were already captured from the full list.
                     mdata.remove(3);
                  mdata.remove(mdata.size()-1);

                } else {
                    AAToast.toastShow(WriteCardInfoActivity.this, tdProductType.getMsg());
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, WriteCardInfoActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The dialog is also dismissed here, because onFinished runs after onSuccess,
                // after onError and after a cancel alike.
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the card-type popup: an expandable list of children5 groups, with children taken from
     * childMap. A group without children is picked at once; a group with children expands so that
     * one of them can be picked.
     */
    protected void refreshPopuWKz() {
        // Any popup still open is closed first, so only one is shown at a time.
        Tool.dismissPopWindow();
        View inflate = View.inflate(this, R.layout.ex_popwindowd, null);
        ExpandableListView listView = (ExpandableListView) inflate.findViewById(R.id.pop_listview);
        View dianjixiaos = inflate.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        final PopupWindow mypop2 = Tool.creatPopWindow(this, inflate, function_name);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closed without choosing a card type
                if (cardName == null) {
                    return;
                }
                // On every dismissal after a card type has been chosen, the quantity field is
                // reset to that type's base amount: 1000 when the name contains "磁条" or "条码",
                // otherwise 500.
                if (cardName.contains("磁条") || cardName.contains("条码")) {
                    tv_num.setText("1000");
                } else {
                    tv_num.setText("500");
                }
            }
        });

        ExpandAdapter expandAdapter = new ExpandAdapter(children5, childMap, this);
        listView.setAdapter(expandAdapter);
        listView.setGroupIndicator(null);

        // Re-expands the group with children that was clicked last, so reopening shows the earlier
        // position.
        if (lastPosion > -1) {
            listView.expandGroup(lastPosion);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
               // A group click always takes the group's id and name first; a later child click
               // then replaces typeId and the label, but cardName keeps the group's name.
               typeId = children5.get(groupPosition).getTypeId()+"";
               cardName = children5.get(groupPosition).getName();

                kazhong_tv.setText(children5.get(groupPosition).getName());
                kazhong_tv.setCompoundDrawables(null, null, null, null);
                if (lastGroupType != null) {
                    lastGroupType.setIschecked(false);
                }
                // Looks the children up in childMap by group name; an empty list means the group
                // itself is the final choice and the popup closes.
                if (childMap.get(children5.get(groupPosition).getName()).size() < 1) {
                    children5.get(groupPosition).setIschecked(true);
                    lastGroupType = children5.get(groupPosition);
                    Tool.dismissPopWindow();
                } else {
                    // Example: click group 2, then group 2 again: checked goes true, then false,
                    // and the checkbox in the clicked row follows it.
                    if (groupPosition != lastPosion) {
                        checked = true;
                    } else {
                        checked = !checked;
                    }
                    CheckBox chb = (CheckBox) v.findViewById(R.id.checkbox);
                    chb.setChecked(checked);
                    lastPosion = groupPosition;
                }

                // The child listener is set inside the group click, and children only show after a
                // group is expanded by a click, so each child click finds it set.
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // Looks up the child through the clicked group's name in childMap, the
                        // same lists the adapter shows.
                        ChildType childType = childMap.get(children5.get(groupPosition).getName()).get(childPosition);
                        typeId = childType.getTypeId() + "";
                        kazhong_tv.setText(childType.getName());
                        kazhong_tv.setCompoundDrawables(null, null, null, null);
                        childType.setIschecked(true);
                        if (lastChildType != null) {
                            lastChildType.setIschecked(false);
                        }
                        lastChildType = childType;
                        Tool.dismissPopWindow();
                        return false;
                    }
                });


                return false;
            }
        });
    }

    /**
     * Shows the industry list in a popup; the row whose typeId equals fmTemplateTypeId gets the
     * selected mark, and a click stores that row's id and name and updates the label.
     */
    protected void refreshPopuWfm() {
        Tool.dismissPopWindow();
        View inflate = View.inflate(this, R.layout.list_popwindowd, null);
        ListView listView = (ListView) inflate.findViewById(R.id.pop_listview);
        View dianjixiaos = inflate.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        PopupWindow mypop2 = Tool.creatPopWindow(this, inflate, function_name);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        listView.setAdapter(new AAComAdapter<ChildType>(this,R.layout.item_city,children1) {
            @Override
            public void convert(AAViewHolder holder, ChildType mt){
                holder.setText(R.id.city_name,mt.getName());

                // typeId is turned into a String for the comparison, because fmTemplateTypeId is
                // kept as a String.
                if(fmTemplateTypeId.equals(mt.getTypeId()+"")){
                    holder.setVisiable(R.id.img_select,View.VISIBLE);
                }else {
                    holder.setVisiable(R.id.img_select,View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards against an empty list before reading the clicked row.
                if (children1.size() >= 1) {
                    fmTemplateTypeId = children1.get(position).getTypeId()+"";
                    trade = children1.get(position).getName();
                    hangye_tv.setText(children1.get(position).getName());
                    Tool.dismissPopWindow();
                }
            }
        });

    }

    /**
     * Sets the camera target path from a date-based name plus pos, then lets the user choose
     * camera, gallery or cancel; the cancel row only dismisses the dialog.
     */
    private void takeImg(final int pos) {
        this.curimgpath = AAPath.getPathPhoto(AADate.getDateStrName() + "_" + pos + ".jpg");
        final AAMyAlertDialog_List mDialog = new AAMyAlertDialog_List(WriteCardInfoActivity.this);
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
                switch (position) {
                    case 0:
                        // The camera result comes back under photomark, and the shot is written to
                        // curimgpath.
                        AACamera.cameraMethod(WriteCardInfoActivity.this, photomark, curimgpath);
                        break;
                    case 1:
                        Intent selectPhotointent = new Intent();
                        // The gallery request asks only for PNG content and returns under
                        // selectPhoto.
                        selectPhotointent.setType("image/png");
                        selectPhotointent.setAction(Intent.ACTION_GET_CONTENT);

                        startActivityForResult(selectPhotointent, selectPhoto);
                        break;
                }
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Request code 5 is the one answered here: when the first permission was granted the camera
     * starts with the saved path; otherwise the user is told to allow photos in settings. Other
     * request codes are ignored.
     */
    public void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                AACamera.cameraMethod(this, photomark, curimgpath);
            } else {
                // Permission Denied
                AAToast.toastShow(this, "获取拍照权限失败，请在手机中设置允许软件拍照");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 is Activity.RESULT_OK; results other than that are handled, and each child screen is
        // told apart by its result code, not by the request code.
        if (resultCode != -1) {


            // Each branch copies one extra into its field and label; removing the label's compound
            // drawables hides the row's placeholder icon once a value is set.
            if (resultCode == 212) {
                myname = data.getStringExtra("myName");
                name_tv.setText(myname);
                name_tv.setCompoundDrawables(null, null, null, null);
            } else if (resultCode == 213) {

                // Result codes 213 and 211 both write into company_name_tv, so whichever arrives
                // last is what the label shows.
                companyName = data.getStringExtra("company_name");
                company_name_tv.setText(companyName);
            } else if (resultCode == 214) {

                specialTechnology = data.getStringExtra("tesugongyi");
                // An empty special process keeps the old label and icon, but the field itself is
                // still overwritten.
                if (!TextUtils.isEmpty(specialTechnology)) {
                    teshugongyi_tv.setText(specialTechnology);
                    teshugongyi_tv.setCompoundDrawables(null, null, null, null);
                }


            }else if (resultCode == 211) {

                //返回卡尺寸
                cardSize = data.getStringExtra("cardSize");
                company_name_tv.setText(cardSize);
                company_name_tv.setCompoundDrawables(null, null, null, null);

            }else if(resultCode == 225){
                //编码描述
                bianmaNu = data.getStringExtra("bianmaNu");
                hangye_tv.setText(bianmaNu);
                hangye_tv.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * 页面跳转动画 utils方法
     *
     * @param intent
     * @param requestCode
     */
    public void animStartActivity(Intent intent, int requestCode) {
        // Starts the screen for a result and applies the slide animation;
        // overridePendingTransition has to follow the start call to affect that transition.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
    }

    /**
     * Looks up the views and reads the launch extras; when an order item is present it copies the
     * item's values into both the fields and their labels, so a submit with no edits sends the
     * order back unchanged.
     */
    private void initView() {
        instance = PreferenceManager.getInstance();
        back = (ImageView) findViewById(R.id.back);
        function_name = (TextView) findViewById(R.id.function_name_tv);
        name = (LinearLayout) findViewById(R.id.name);

        hangye = (LinearLayout) findViewById(R.id.hangye);

        company_name = (LinearLayout) findViewById(R.id.company_name);
        teshugongyi = (LinearLayout) findViewById(R.id.teshugongyi);
        shuliang = (TextView) findViewById(R.id.shuliang);

        tv_reduce = (TextView) findViewById(R.id.tv_reduce);

        tv_num = (EditText) findViewById(R.id.tv_num);

        tv_add = (TextView) findViewById(R.id.tv_add);
        ll_change_num_layout = (LinearLayout) findViewById(R.id.ll_change_num_layout);

        tijiao = (TextView) findViewById(R.id.tijiao);

        line_img = (ImageView) findViewById(R.id.line_img);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        // Only the quantity buttons go through onClick; the other rows are bound by @Event.
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        function_name.setText("填写卡详情");
        search_iv.setVisibility(View.INVISIBLE);


        name_tv = (TextView) findViewById(R.id.name_tv);
        hangye_tv = (TextView) findViewById(R.id.hangye_tv);
        company_name_tv = (TextView) findViewById(R.id.company_name_tv);

        teshugongyi_tv = (TextView) findViewById(R.id.teshugongyi_tv);
        kazhong_tv = (TextView) findViewById(R.id.kazhong_tv);


        Intent intent = getIntent();

        filePath = intent.getStringExtra("filePath" );
        photo1 = intent.getStringExtra("photo1");
        photo2 = intent.getStringExtra("photo2");

        tdOrderItem = (TdOrderBean.TdOrder.TdOrderItem) intent.getSerializableExtra(Constant.IntentName.ORDER_ITEM);
        if(tdOrderItem!=null){
            //重新打开后显示修改信息
            myname = tdOrderItem.getName();
            name_tv.setText(myname);
            name_tv.setCompoundDrawables(null, null, null, null);
            typeId = tdOrderItem.getTypeId()+"";
            // Setting cardName here lets the quantity buttons and the special-process row work
            // without opening the card-type popup first.
            cardName = tdOrderItem.getTypeName();
            kazhong_tv.setText(tdOrderItem.getTypeName());
            kazhong_tv.setCompoundDrawables(null, null, null, null);
            cardSize = tdOrderItem.getCardSize();
            company_name_tv.setText(cardSize);
            company_name_tv.setCompoundDrawables(null, null, null, null);

            specialTechnology = tdOrderItem.getSpecialTechnology();
            if (!TextUtils.isEmpty(specialTechnology)) {
                teshugongyi_tv.setText(specialTechnology);
                teshugongyi_tv.setCompoundDrawables(null, null, null, null);
            }
            bianmaNu = tdOrderItem.getCodeDesc();
            if(!TextUtils.isEmpty(bianmaNu)){
                hangye_tv.setText(bianmaNu);
                hangye_tv.setCompoundDrawables(null, null, null, null);
            }
            // The order's quantity is loaded into both num and the field; submit reads the field
            // again anyway.
            num = tdOrderItem.getNum();
            tv_num.setText(num+"");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts focus on the name row each time the screen resumes, so it lands there rather than
        // on the quantity field.
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        name.requestFocus();

    }

    /**
     * Steps the quantity by 1000 for card names containing "磁条" or "条码", otherwise by 500, and
     * writes the result into both num and the field. An empty field counts as 0, so the first add
     * gives 500 or 1000.
     */
    @Override
    public void onClick(View v) {

            String trim = tv_num.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            trim = "0";
        }
            int count = Tool.toCount(trim);
            switch (v.getId()) {
                case R.id.tv_reduce:
                    if (TextUtils.isEmpty(cardName)) {
                        AAToast.toastShow(this, "请先选择卡种");
                        break;
                    }
                    // Decrease only when above 500. Example: 2500 on a plain card becomes 2000;
                    // 1500 on a magnetic or barcode card becomes 500; 800 on such a card stays
                    // 800, since it is not above 1000.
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
                    break;
                case R.id.tv_add:
                    if (TextUtils.isEmpty(cardName)) {
                        AAToast.toastShow(this, "请先选择卡种");
                        break;
                    }
                    if (cardName.contains("磁条") || cardName.contains("条码")) {
                        count = count + 1000;
                        num = count;

                    } else {
                        count = count + 500;
                        num = count;
                    }
                    tv_num.setText(count + "");
                    break;


            }
        }




    /**
     * Opens a chooser for openable PNG content with the given request code; when no app can handle
     * it, the exception is caught and a toast asks the user to install a file manager.
     */
    private void showFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/png");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "请选择上传图片"), requestCode);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A second xUtils click binding: back finishes the screen and the search icon opens
     * PicAndTxtActivity with the base class's animated start.
     */
    @Event(value = {R.id.back,R.id.search_iv,R.id.line_img},type = View.OnClickListener.class)
    private void getEvent1(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.search_iv:
                Intent intent_pt = new Intent(this, PicAndTxtActivity.class);
                animStartActivity(intent_pt);
                break;
        }
    }
}

/*
 * Collects an agent application: name, company, landline, email, address and industry, plus three
 * pictures (ID front, ID back, business licence), then posts them as one multipart request. Text
 * fields are filled by separate screens whose answers come back through onActivityResult into
 * shared string fields. Industry comes from a network list shown in a popup, and pictures come
 * from the camera or the gallery. The submit handler checks that every field is non-empty before
 * applyDaiLi sends anything. takeImg must set curimgpath before a picture result arrives, because
 * the file name suffix decides which slot the picture fills.
 */
package cn.cyletra.card.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import cn.cyletra.card.Bean.AddressBean;
import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.TdProductType;
import cn.cyletra.card.Bean.Type;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAMyAlertDialog_List;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACamera;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AADate;
import cn.cyletra.card.utils.AAImageUtil;
import cn.cyletra.card.utils.AAMethod3;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.AAToast;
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
 * The layout comes from this xUtils annotation and is applied when onCreate calls x.view().inject;
 * there is no setContentView call.
 */
@ContentView(R.layout.activity_apply)
public class ApplyActivity extends BaseActivity {
    /**
     * xUtils binds this handler to every listed view id at injection. Field rows open editing
     * screens, image views open the picture source dialog, and regist validates and submits.
     */
    @Event(value = {R.id.back,
            //个人基本信息
            R.id.name,
            R.id.company_name,
            R.id.phone,
            R.id.email,
            R.id.address,
            R.id.hangye,
            //上传图片
            R.id.Idzhengmian,
            R.id.Idfanmian,
            R.id.yinyeId,
            R.id.regist})
    private void getEvent(View view) {
        switch (view.getId()) {
            //个人资料信息
            case R.id.name: {
                // The "type" extra (1 to 4) selects the field NotifyNameActivity edits. Its answer
                // is handled in onActivityResult, which dispatches on result codes 201 to 205, not
                // on these request codes 101 to 104.
                Intent intent5 = new Intent(this,NotifyNameActivity.class);
                intent5.putExtra("type",1);
                animStartActivity(intent5,101);
            }
            break;
            case R.id.company_name: {
                Intent intent51 = new Intent(this,NotifyNameActivity.class);
                intent51.putExtra("type",2);
                animStartActivity(intent51,102);
            }
            break;
            case R.id.phone: {
                Intent intent52 = new Intent(this,NotifyNameActivity.class);
                intent52.putExtra("type",3);
                animStartActivity(intent52,103);
            }
            break;
            case R.id.email: {
                Intent intent53 = new Intent(this,NotifyNameActivity.class);
                intent53.putExtra("type",4);
                animStartActivity(intent53,104);
            }
            break;
            case R.id.address: {
                // The application flag is set before the address screen opens and cleared in
                // onResume, so it stays set only while that screen is in front.
                myAppli.setFromMe(true);
                Intent intent_address = new Intent(this, MineAddressActivity.class);
                // The address screen's answer is handled by either the result code 99 branch (a
                // TdAddress) or the 205 branch (a string); both set addressInfo.
                intent_address.putExtra("address", 300);
                animStartActivityForResult(intent_address, 116);
            }
            break;
            case R.id.hangye: {
                // The industry list is fetched again on every tap, and the popup opens only after
                // a successful reply.
                getTradeFromNet();
            }
            break;
            //上传图片
            case R.id.Idzhengmian: {
                // pos becomes the file name suffix (1 gives "_1.jpg"), which onActivityResult uses
                // to pick the slot: 1 is the ID front, 2 the ID back, 3 the licence.
                takeImg(1);
            }
            break;
            case R.id.Idfanmian: {
                takeImg(2);
            }
            break;
            case R.id.yinyeId: {
                takeImg(3);
            }
            break;
            //返回提交
            case R.id.back: {
                finish();
            }
            break;
            case R.id.regist: {
                // Fields are checked in form order, and the first empty one shows a toast and
                // stops. TextUtils.isEmpty also treats null as empty, so a missing "mobile" extra
                // blocks submission here.
                if (TextUtils.isEmpty(nickname)) {
                    AAToast.toastShow(this, "请输入您的姓名");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    AAToast.toastShow(this, "请输入您的手机号");
                    return;
                }
                if (TextUtils.isEmpty(companyName)) {
                    AAToast.toastShow(this, "请输入您的公司名称");
                    return;
                }
                if (TextUtils.isEmpty(UserPhone)) {
                    AAToast.toastShow(this, "请输入您的固定电话");
                    return;
                }
                if (TextUtils.isEmpty(Email)) {
                    AAToast.toastShow(this, "请输入您的邮箱");
                    return;
                }
                if (TextUtils.isEmpty(addressInfo)) {
                    AAToast.toastShow(this, "请输入您的地址");
                    return;
                }
                if (TextUtils.isEmpty(suoshuhangye)) {
                    AAToast.toastShow(this, "请输入您的所属行业");
                    return;
                }
                if (TextUtils.isEmpty(photo1)) {
                    AAToast.toastShow(this, "请选择上传您的身份证正面照");
                    return;
                }
                if (TextUtils.isEmpty(photo2)) {
                    AAToast.toastShow(this, "请选择上传您的身份证反面照");
                    return;
                }
                if (TextUtils.isEmpty(photo3)) {
                    AAToast.toastShow(this, "请选择上传您的营业执照");
                    return;
                }
                // File objects are made from the stored local paths of the copied or captured
                // pictures.
                file1 = new File(photo1);
                file2 = new File(photo2);
                file3 = new File(photo3);
                applyDaiLi();
            }
            break;
        }
    }

   //行业
    private TextView function_name_tv;
    /**
     * Builds the industry popup anchored on the title view from children1, which getTradeFromNet
     * replaces just before calling this. A row tap stores its name in suoshuhangye, shows it in
     * hangye_tv and closes the popup.
     */
    protected void refreshPopuWfm() {
        Tool.dismissPopWindow();
        View contentView = View.inflate(this,R.layout.list_popwindowd,null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_listview);
        View dianjixiaos = contentView.findViewById(R.id.dianjixiaos);
        dianjixiaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tool.dismissPopWindow();
            }
        });
        PopupWindow mypop2 = Tool.creatPopWindow(this,contentView,function_name_tv);
        mypop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
         //设置数据
        AAComAdapter<ChildType> adapter = new AAComAdapter<ChildType>(this,R.layout.item_city,children1) {
            @Override
            public void convert(AAViewHolder holder, ChildType childType) {
                holder.setText(R.id.city_name,childType.getName());
                // Both branches set visibility explicitly, so only the row equal to the current
                // choice shows the check mark. While suoshuhangye is still "", no row is marked.
                if (suoshuhangye.equals("" + childType.getName())){
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                }else{
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                suoshuhangye = children1.get(i).getName();
                hangye_tv.setText(suoshuhangye);
                Tool.dismissPopWindow();
            }
        });
    }

    private TextView mobile_tv;
    private ImageView Idzhengmian,Idfanmian,yinyeId;
    private ImageView back;
    private TextView regist;
    private LinearLayout  name, company_name, phone , email, address, hangye;

    /**
     * Request codes for camera capture (11) and gallery pick (22). These are the only request
     * codes onActivityResult checks, and only inside its RESULT_OK branch.
     */
    int photomark = 11;
    int selectPhoto = 22;
    /**
     * curimgpath is the target file for the picture being taken and must stay unchanged until its
     * result returns. photo receives that path for photo1 to photo3, and ximgPath is the source
     * shown in the preview.
     */
    String curimgpath = "";
    String ximgPath;
    String photo = "";
    String photo1 = "";
    String photo2 = "";
    String photo3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        initView();
    }

    private void initView() {
        myAppli = MyAppli.getInstance();
        //控件
        back =(ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView)findViewById(R.id.regist);
        //个人基本信息
        name = (LinearLayout) findViewById(R.id.name);
        company_name = (LinearLayout) findViewById(R.id.company_name);
        phone = (LinearLayout) findViewById(R.id.phone);
        email = (LinearLayout) findViewById(R.id.email);
        address = (LinearLayout) findViewById(R.id.address);
        hangye = (LinearLayout) findViewById(R.id.hangye);
        //上传图片控件
        Idzhengmian = (ImageView) findViewById(R.id.Idzhengmian);
        Idfanmian = (ImageView) findViewById(R.id.Idfanmian);
        yinyeId = (ImageView) findViewById(R.id.yinyeId);

        //接收
        mobile_tv =(TextView)findViewById(R.id.mobile_tv);
        function_name_tv.setText("申请代理商");
        regist.setText("提交");
        mobile =getIntent().getStringExtra("mobile");
        mobile_tv.setText(mobile);

        //个人基本信息
        name_tv =(TextView) findViewById(R.id.name_tv);
        company_name_tv =(TextView) findViewById(R.id.company_name_tv);
        phone_tv =(TextView) findViewById(R.id.phone_tv);
        email_tv =(TextView) findViewById(R.id.email_tv);
        address_tv =(TextView) findViewById(R.id.address_tv);
        hangye_tv =(TextView) findViewById(R.id.hangye_tv);
    }

    //选择图片，拍照
    private void takeImg(int pos) {
        // Example: tapping the ID back calls takeImg(2), so the path ends in "_2.jpg" and a
        // successful result later fills photo2 and Idfanmian.
        curimgpath = AAPath.getPathPhoto(AADate.getDateStrName() + "_" + pos + ".jpg");
        final AAMyAlertDialog_List mDialog = new AAMyAlertDialog_List(this);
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
                // Camera capture goes straight to AACamera with request code photomark. The
                // gallery needs read permission first: if checkMyPer returns false, a request
                // starts and doNext opens the gallery once it is granted. Position 2 ("取消") only
                // dismisses.
                switch (position) {
                    case 0:
                        AACamera.cameraMethod(ApplyActivity.this, photomark, curimgpath);
                        break;
                    case 1:
                        if (checkMyPer()) {
                            selectImg();
                        }
                        break;
                }
                mDialog.dismiss();
            }
        });
    }

    //选择本地相册图片
    private void selectImg() {
        Intent    intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, selectPhoto);
    }

    /**
     * The storage permission request code; doNext matches it as the literal 6, so the two must
     * stay equal.
     */
    public int Req_READ = 6;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission answer is passed on to doNext, which acts on codes 5 and 6.
        doNext(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picture results arrive with RESULT_OK and are told apart by request code. Field screens
        // answer with custom result codes (99, 201 to 205), which the later branches match without
        // looking at the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == photomark) {
                photo = curimgpath;
                ximgPath = curimgpath;
            } else if (requestCode == selectPhoto) {
                // A gallery pick is resolved to a file path, checked to exist, and copied to
                // curimgpath, so the uploaded file is always the copy. The preview still loads
                // from the original path.
                ximgPath = AAImageUtil.getImageAbsolutePath(ApplyActivity.this, data.getData());
                if (ximgPath == null || !new File(ximgPath).exists()) {
                    AAToast.toastShow(ApplyActivity.this, "图片在本地不存在");
                    return;
                }
                AAMethod3.fileChannelCopy(new File(ximgPath), new File(curimgpath));
                photo = curimgpath;
            }
            //图片
            if (curimgpath.endsWith("_1.jpg")) {
                photo1 = photo;
                Xutils.displayImage(ximgPath, Idzhengmian, ApplyActivity.this);
            }
            if (curimgpath.endsWith("_2.jpg")) {
                photo2 = photo;
                Xutils.displayImage(ximgPath, Idfanmian, ApplyActivity.this);
            }
            if (curimgpath.endsWith("_3.jpg")) {
                photo3 = photo;
                Xutils.displayImage(ximgPath, yinyeId, ApplyActivity.this);
            }
        }
        //真实姓名
        else if (resultCode == 201) {
            nickname = data.getStringExtra("nickname");
            name_tv.setText(nickname);
        }
        //公司名称
        else if (resultCode == 202) {
            companyName = data.getStringExtra("companyName");
            company_name_tv.setText(companyName);
        }
        //固定电话
        else if (resultCode == 203) {
            UserPhone = data.getStringExtra("UserPhone");
            phone_tv.setText(UserPhone);
        }
        //邮箱
        else if (resultCode == 204) {
            Email = data.getStringExtra("Email");
            email_tv.setText(Email);
        }
        //地址
        else if (resultCode == 205) {
            addressInfo = data.getStringExtra("address");
            address_tv.setText(addressInfo);
        }
        //申请地址
        else if (resultCode == 99) {
            // Result 99 carries a serialized TdAddress whose parts are joined with no separator.
            // For example, province "A", city "B", town "C" and street "D" give "ABCD", while the
            // label shows only "已选择".
            AddressBean.TdAddress address = (AddressBean.TdAddress) data.getSerializableExtra("applyBnaLi");
            //省 市 区 街道
            addressInfo =address.getProvince()+address.getCity()+address.getTown()+address.getStreet();
            address_tv.setText("已选择");
        }
    }

    //裁剪图片
    public void startPhotoZoom(Uri uri) {
        // Crops to an 8:5 frame with 520x325 output (520/325 = 1.6 = 8/5), writes the result back
        // to the same uri, and uses request code 45 (cropPhoto).
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //裁剪框的比例，8：5
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 5);
        //裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 520);
        intent.putExtra("outputY", 325);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 45);
    }

    /*****************************************************************/
    private TextView name_tv,//真名
            company_name_tv,//公司
            phone_tv,//手机号
            email_tv,//邮箱
            address_tv,//地址
            hangye_tv;//行业
    /**
     * Form values start as "" so the submit checks and the industry comparison can run before any
     * input. mobile is replaced by the starting intent's extra in initView.
     */
    String mobile ="";
    String nickname ="";//姓名
    String companyName ="";//公司
    String UserPhone = "";//电话
    String Email = "";//邮箱
    String addressInfo = "";//地址
    String suoshuhangye = "";//行业
    /*****************************************************************/

    public void animStartActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
    }
    //行业
    List<Type> mdata;
    /**
     * children1 feeds the popup adapter. It is replaced from the network reply and also stored in
     * childMap under "行业".
     */
    List<ChildType> children1 = new ArrayList<ChildType>();
    Map<String, List<ChildType>> childMap = new HashMap<>();
    private void getTradeFromNet() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");
        // Sends no parameters. On code 1, each type whose name contains "行业" replaces children1,
        // so with several matches the last one wins, and with none the popup shows the previous
        // list (empty at first).
        Xutils.Post(Constant.Url.templateTypeList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = AACom.getGson();
                TdProductType typeEntity = gson.fromJson(result, TdProductType.class);
                if (typeEntity.getCode() == 1) {
                    mdata = typeEntity.getData();

                    for (Type type : mdata) {
                        if (type.getName().contains("行业")) {
                            children1 = type.getChildren();
                            childMap.put("行业", children1);
                        }
                    }
                    refreshPopuWfm();
                } else {
                    AAToast.toastShow(ApplyActivity.this, typeEntity.getMsg());
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // A network failure shows an alert and leaves the industry choice unchanged.
                AAShowDialog.showAlert(true, ApplyActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time this screen comes back to the front, ending the flag set before the
        // address screen opened.
        myAppli.setFromMe(false);
    }
    MyAppli myAppli;

    //申请代理商
    File file1, file2, file3;

    private void applyDaiLi() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");

        // The seven text fields go to Tool.signData, and the three picture files are then added to
        // the map it returns.
        Map<String, Object> map = new HashMap<>();
        map.put("realname", nickname);
        map.put("mobile", mobile);
        map.put("companyName", companyName);
        map.put("phone", UserPhone);
        map.put("email", Email);
        map.put("address", addressInfo);
        map.put("trade", suoshuhangye);
        Map<String, Object> signedMap = Tool.signData(map);
        signedMap.put("zm", file1);
        signedMap.put("fm", file2);
        signedMap.put("sn", file3);

        // The request repeats the text fields as form parts and sends the pictures as file parts:
        // zm is the ID front, fm the ID back, sn the licence. setMultipart makes the files go as
        // multipart uploads.
        RequestParams params = new RequestParams(Constant.Url.ApplyAgent_URL);
        params.addBodyParameter("realname", nickname);
        params.addBodyParameter("mobile",   mobile);
        params.addBodyParameter("companyName", companyName);
        params.addBodyParameter("phone", UserPhone);
        params.addBodyParameter("email", Email);
        params.addBodyParameter("address", addressInfo);
        params.addBodyParameter("trade", suoshuhangye);
        params.addBodyParameter("zm", file1);
        params.addBodyParameter("fm", file2);
        params.addBodyParameter("sn", file3);

        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    // The server message is shown whatever the code. Only code 1 opens
                    // HomeActivity and closes this screen; malformed JSON is only printed.
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");

                    AAToast.toastShow(ApplyActivity.this, msg);
                    if (code == 1) {
                        animStartActivity(new Intent(ApplyActivity.this, HomeActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
              dialog.dismiss();
            }
        });
    }


    //权限
    public void doNext(int requestCode, int[] grantResults) {
        // Code 5 opens the camera after a grant and code 6 (Req_READ) opens the gallery. Only
        // grantResults[0] is read because each request asks for one permission, and an empty array
        // counts as denied.
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AACamera.cameraMethod(ApplyActivity.this, photomark, curimgpath);
                } else {
                    AAToast.toastShow(ApplyActivity.this, "获取拍照权限失败，请在手机中设置允许软件拍照");
                }
                break;
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImg();
                } else {
                    AAToast.toastShow(ApplyActivity.this, "获取读写权限失败，请在手机中设置允许读写");
                }
                break;
        }
    }

    /**
     * Returns true when read storage is already granted. Otherwise it starts the request with
     * Req_READ and returns false, so the caller waits for doNext. An exception during the check is
     * printed and the method then returns true.
     */
    public boolean checkMyPer() {
        boolean success = false;
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Req_READ);
                return success;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * The crop request code, the same 45 used in startPhotoZoom.
     */
    public static final int cropPhoto = 45; // 裁剪图片的请求码

}

/*
 * Shows and edits the signed-in user's profile. initView fills the form from the PreferenceManager
 * singleton and the cached avatar path. saveInfo posts every field, plus an optional new photo, as
 * one multipart request and writes the server's reply back into the same preferences. The industry
 * is picked from a full-screen popup whose list comes from a network call, and the chosen type id
 * is kept in the SharedPreferences file opened in initView so the next popup receives it. takeImg
 * must run before any photo step, because it sets pathName, which the camera call, the permission
 * callback and the gallery copy all use.
 */
package cn.cyletra.card.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyletra.card.Bean.ChildType;
import cn.cyletra.card.Bean.LoginResult;
import cn.cyletra.card.Bean.TdProductType;
import cn.cyletra.card.Bean.Type;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.IndustryAdapter;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACamera;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.AADate;
import cn.cyletra.card.utils.AAImageUtil;
import cn.cyletra.card.utils.AAMethod3;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的信息
 */
public class MineInfoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the camera capture; onActivityResult treats a result with this code as a
     * photo already written to pathName.
     */
    private static final int PHOTO_MARK = 100;// 照相标记
    private static final int SELECT_PHOTO = 101;// 选择图片 标记
    private ImageView account_back_iv, mine_poto_iv;
    private LinearLayout activity_mine_account;
    private EditText nickname_tv, mine_name_tv, mine_qq_tv, gu_hua_tv, email_tv, agent_tv, company_name_tv;
    private TextView mine_phone_tv, industry_tv, saveTV;
    private RelativeLayout mTakePhoto;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private ImageView mBackIV;
    private IndustryAdapter mAdapter;
    private List<ChildType> mData;
    /**
     * pathName is the timestamped target file set by takeImg; myPath is the image to upload, null
     * until a photo is taken or picked.
     */
    private String pathName, myPath;
    private PreferenceManager perManger;
    /**
     * These are copied from the form only when saving; hangyeStr stays null until an industry is
     * picked in the popup, and saveInfo sends it as it is.
     */
    private String nickName, name, qq, company, guhua, angent, eamil, hangyeStr;
    private AlertDialog dialog;
    /**
     * MineInfoDetailActivity commits its edits under this same preferences name, and here it also
     * holds the last picked industry under "typeId".
     */
    private SharedPreferences sp;//用与存取行业信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account);
        initView();
    }

    /**
     * 行业popupwindow
     */
    private void getIndustryPop() {
        View contentview = LayoutInflater.from(this).inflate(R.layout.account_industry_item, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        // 获取屏幕宽和高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Sized to the full display width and height, so the popup covers the screen; it is
        // anchored to the root layout below.
        mPopupWindow = new PopupWindow(contentview, width, height, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAtLocation(activity_mine_account, Gravity.LEFT, 0, 0);
        // mRecyclerView is looked up again on every open, so it always points into the popup now
        // on screen.
        mBackIV = (ImageView) contentview.findViewById(R.id.account_back_pop_iv);
        mRecyclerView = (RecyclerView) contentview.findViewById(R.id.industry_rl);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mPopupWindow.update();    // 刷新状态
        // The back image only dismisses the popup; the fetched list and adapter stay in the
        // fields.
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }


    /**
     * 获取所有行业信息
     */
    private void getIndusrtyInfo() {
        // The loading dialog is dismissed from every callback of the request, so it never outlives
        // the call.
        final LoadingDialog mDialog = new LoadingDialog(this);
        mDialog.setMsg("正在处理数据...");
        // This must run before requestFocus below, because the popup is what assigns
        // mRecyclerView; on the first open the field would otherwise still be null.
        getIndustryPop();
        mData = new ArrayList<>();
        mRecyclerView.requestFocus();
        // This is the type id saved by the last pick, or -1 when none is saved; it is handed to
        // IndustryAdapter with the list.
        final long position = sp.getLong("typeId", -1L);
        Xutils.Post(Constant.Url.templateTypeList_URL, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mDialog.dismiss();
                TdProductType tdProductType = AACom.getGson().fromJson(s, TdProductType.class);
                // Code 1 is success; any other code shows the server message and leaves the popup
                // with no adapter.
                if (tdProductType.getCode() == 1) {
                    List<Type> mdata = tdProductType.getData();
                    // Each top-level type whose name contains "行业" overwrites mData, so the
                    // children of the last match win; with no match, mData stays the empty list
                    // created above.
                    for (Type type : mdata) {
                        if (type.getName().contains("行业")) {
                            mData = type.getChildren();
                        }
                    }
                    // A new adapter is built on each response, and selectIndustry attaches its
                    // listener only after mAdapter has been assigned here.
                    mAdapter = new IndustryAdapter(MineInfoActivity.this, mData, position);
                    mRecyclerView.setAdapter(mAdapter);
                    selectIndustry();
                } else {
                    AAToast.toastShow(MineInfoActivity.this, tdProductType.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                mDialog.dismiss();
            }

            // onFinished runs after success, error or cancel, so dismiss may be called twice on
            // one request.
            @Override
            public void onFinished() {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 选中的行业
     */
    private void selectIndustry() {

        if (mAdapter != null) {
            mAdapter.setmIndustryItemListener(new IndustryAdapter.IndustryItemListener() {
                @Override
                public void selectIndustry(int position) {
                    // The position indexes mData, the same list that was given to the adapter, so
                    // the name and id belong to the tapped row.
                    String selectedIndustry = mData.get(position).getName();
                    Long typeId = mData.get(position).getTypeId();
                    SharedPreferences.Editor edit = sp.edit();
                    // This is committed at once, so the next getIndusrtyInfo call reads the new id
                    // as the current choice.
                    edit.putLong("typeId", typeId);
                    edit.commit();
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    industry_tv.setText(selectedIndustry);
                    // The pick only changes the label and hangyeStr; the server sees it when
                    // saveInfo runs.
                    hangyeStr = selectedIndustry;
                }
            });
        }
    }


    /**
     * 选择头像：拍照或从相册选取
     */
    private void takeImg() {
        View mView = LayoutInflater.from(this).inflate(R.layout.take_select_photo_picture_item, null);
        final LinearLayout mLayout = (LinearLayout) mView;
        // The dialog is shown first and then stretched to the display width and docked at the
        // bottom; its content is set after show.
        AlertDialog.Builder adBuilder = new AlertDialog.Builder(this, R.style.Dialog_FS);
        dialog = adBuilder.create();
        // Because it is not cancelable, only the cancel text or onActivityResult dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = d.getWidth();
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(mLayout);
        TextView cancelTV = (TextView) mLayout.findViewById(R.id.cancle_select_pic_tv);
        TextView takePhotoTV = (TextView) mLayout.findViewById(R.id.take_ptoto_tv);
        TextView selectPhotoTV = (TextView) mLayout.findViewById(R.id.select_pic_tv);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // 设置临时图片路径
        pathName = AAPath.getPathPhoto(AADate.getDateStrName() + "_.jpg");
        // 选取照片
        selectPhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The gallery result comes back to onActivityResult under SELECT_PHOTO.
                startActivityForResult(intent, SELECT_PHOTO);
            }
        });
        //拍照
        takePhotoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AACamera.cameraMethod(MineInfoActivity.this, PHOTO_MARK, pathName);
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Request code 5 is treated as the camera permission; on a grant, the capture is retried with
     * the pathName set by the last takeImg call.
     */
    private void doNext(int requestCode, int[] grantResults) {
        // 拍照权限请求码
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 调用系统（照相）处理拍照
                AACamera.cameraMethod(MineInfoActivity.this, PHOTO_MARK, pathName);
            } else {
                AAToast.toastShow(MineInfoActivity.this, "获取拍照权限失败，请在手机中设置允许软件拍照");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_MARK) {
                // The camera has already written the file to pathName, so that path becomes the
                // upload file.
                myPath = pathName;
            } else if (requestCode == SELECT_PHOTO) {
                Uri uri = data.getData();
                String imgPath = AAImageUtil.getImageAbsolutePath(this, uri);
                if (imgPath == null || !new File(imgPath).exists()) {
                    AAToast.toastShow(this, "图片在本地不存在");
                    return;
                }
                // 复制选择的图片到指定路径下
                AAMethod3.fileChannelCopy(new File(imgPath), new File(pathName));
                myPath = imgPath;
            }
        }
        // This runs for every result, including a cancelled one, and then shows whatever myPath
        // holds, which may be the earlier choice.
        Xutils.display(mine_poto_iv, myPath, true);
        super.onActivityResult(requestCode, resultCode, data);
        // It closes the photo-choice dialog after any result, since that dialog cannot be
        // cancelled by touch.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.account_back_iv:
                // Back opens MineActivity explicitly and finishes this screen, instead of relying
                // on the back stack.
                intent.setClass(this, MineActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.save_my_info_tv:
                // A save is attempted only when Tool reports a network; otherwise a long toast is
                // shown (duration 1 is Toast.LENGTH_LONG).
                if (Tool.getNetworkState(MineInfoActivity.this)) {
                    saveInfo();
                } else {
                    Toast.makeText(MineInfoActivity.this, "当前网络不可用，无法保存信息", 1).show();
                }
                break;
            case R.id.account_select_pic_rl:
                takeImg();
                break;
            //行业
            case R.id.account_industry_tv:
                getIndusrtyInfo();
                break;
        }
    }

    private void initView() {
        // Mode 0 is MODE_PRIVATE; the name matches the file MineInfoDetailActivity commits to.
        sp = getSharedPreferences(Constant.IntentName.Mine_DETAIL_TO_ACCOUNT, 0);
        activity_mine_account = (LinearLayout) findViewById(R.id.activity_mine_account);
        //返回
        account_back_iv = (ImageView) findViewById(R.id.account_back_iv);
        //头像
        mine_poto_iv = (ImageView) findViewById(R.id.mine_poto_iv);
        //昵称
        nickname_tv = (EditText) findViewById(R.id.nickname_tv);
        //姓名
        mine_name_tv = (EditText) findViewById(R.id.mine_name_tv);
        //电话
        mine_phone_tv = (TextView) findViewById(R.id.mine_phone_tv);
        // 选取头像
        mTakePhoto = (RelativeLayout) findViewById(R.id.account_select_pic_rl);
        //QQ
        mine_qq_tv = (EditText) findViewById(R.id.mine_qq_tv);
        //公司名称
        company_name_tv = (EditText) findViewById(R.id.company_name_tv);
        //行业
        industry_tv = (TextView) findViewById(R.id.account_industry_tv);
        //固话
        gu_hua_tv = (EditText) findViewById(R.id.gu_hua_tv);
        //EMAIL
        email_tv = (EditText) findViewById(R.id.account_email_tv);
        // 代理人
        agent_tv = (EditText) findViewById(R.id.account_agent_tv);
        //保存
        saveTV = (TextView) findViewById(R.id.save_my_info_tv);
        //监听
        account_back_iv.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        industry_tv.setOnClickListener(this);
        saveTV.setOnClickListener(this);

        // 设置默认值
        perManger = PreferenceManager.getInstance();
        // uImg is a path relative to BaseImg_URL; an empty value skips loading and keeps the
        // layout's image.
        String uImg = perManger.getUImg();
        Log.i("card", "形象照路径" + Constant.Url.BaseImg_URL + uImg);
        if (!TextUtils.isEmpty(uImg)) {
            Xutils.display(mine_poto_iv, Constant.Url.BaseImg_URL + uImg, true);
        }
        // Every field is filled from the local PreferenceManager cache, not from a fresh server
        // call.
        nickname_tv.setText(perManger.getCurrentUserNickname());
        mine_phone_tv.setText(perManger.getUserMobile());
        mine_qq_tv.setText(perManger.getUserqq());
        mine_name_tv.setText(perManger.getUserRealname());
        company_name_tv.setText(perManger.getCompanyName());
        gu_hua_tv.setText(perManger.getGuHua());
        industry_tv.setText(perManger.getUserTrade());
        email_tv.setText(perManger.getEmail());
        agent_tv.setText(perManger.getAgent());

    }


    private void saveInfo() {
        nickName = nickname_tv.getText().toString();
        name = mine_name_tv.getText().toString();
        qq = mine_qq_tv.getText().toString();
        company = company_name_tv.getText().toString();
        guhua = gu_hua_tv.getText().toString();
        angent = agent_tv.getText().toString();
        eamil = email_tv.getText().toString();
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在上传,请稍后...");
        // The mobile number comes from the cache, not the on-screen text, because that view is a
        // read-only TextView.
        RequestParams params = new RequestParams(Constant.Url.MODIFY_MOINE_IFO);
        params.addBodyParameter("nickname", nickName);
        params.addBodyParameter("mobile", perManger.getUserMobile());
        params.addBodyParameter("realname", name);
        params.addBodyParameter("companyName", company);
        params.addBodyParameter("phone", guhua);
        params.addBodyParameter("agentName", angent);
        params.addBodyParameter("email", eamil);
        params.addBodyParameter("qq", qq);
        params.addBodyParameter("trade", hangyeStr);
        // The image file is attached only when a photo was taken or picked in this visit.
        if (!TextUtils.isEmpty(myPath)) {
            params.addBodyParameter("sign", new File(myPath));
        }
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("card", "个人信息");
                dialog.dismiss();
                LoginResult apiResult = AACom.getGson().fromJson(s, LoginResult.class);
                // Only code 1 updates the cache, and it uses the values echoed by the server
                // rather than the form text.
                if (apiResult.getCode() == 1) {
                    LoginResult.TdUser data = apiResult.getData();
                    perManger.setNickName(data.getNickname());
                    perManger.setUserRealname(data.getRealname());
                    perManger.setCompanyName(data.getCompanyName());
                    perManger.setGuHua(data.getPhone());
                    perManger.setAgent(data.getAgentName());
                    perManger.setUserqq(data.getQq());
                    perManger.setUserTrade(data.getTrade());
                    perManger.setEmail(data.getEmail());
                    // The avatar path is replaced with the server's signature only when a file was
                    // sent; otherwise the stored value is written back unchanged.
                    if (!TextUtils.isEmpty(myPath)) {
                        perManger.setUImg(data.getSignature());
                    } else {
                        perManger.setUImg(perManger.getUImg());
                    }
                }
                // The server message is shown whatever the code, so failures reported by the
                // server also surface here.
                AAToast.toastShow(MineInfoActivity.this, apiResult.getMsg());

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
                AAToast.toastShow(MineInfoActivity.this, "保存失败，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });

    }


    private Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            URL iconUrl = new URL(url);
            URLConnection conn = iconUrl.openConnection();
            HttpURLConnection http = (HttpURLConnection) conn;

            int length = http.getContentLength();
            conn.connect();
            // 获得图像的字符流
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, length);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();// 关闭流
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

}

/*
 * Collects one .cdr design file and two images, then hands their paths on to
 * WriteCardInfoActivity. takeImg fixes curimgpath for the chosen slot (4 for load_z, 5 for load_f)
 * and then opens a camera or gallery dialog. onActivityResult fills photo, copies gallery picks
 * onto curimgpath, and uses curimgpath's suffix to decide which slot gets the result. A gallery
 * pick that lacks read permission is deferred through checkMyPer and finished in doNext once the
 * grant arrives. Upload forwards the three paths, plus any incoming order item, only after all
 * three are set.
 */
package cn.cyletra.card.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAMyAlertDialog_List;
import cn.cyletra.card.utils.AACamera;
import cn.cyletra.card.utils.AADate;
import cn.cyletra.card.utils.AAImageUtil;
import cn.cyletra.card.utils.AAMethod3;
import cn.cyletra.card.utils.AAPath;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Xutils;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_up_load_design)
public class UpLoadDesignActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private ImageView search_iv;
    private TextView cdr_ai;
    private ImageView load_z;
    private ImageView load_f;
    private TextView upload;
    /**
     * photo holds the latest picked image; photo1 and photo2 are the load_z and load_f slots, and
     * filePath is the .cdr path. An empty value means "not chosen yet", which the upload check
     * relies on.
     */
    String photo = "";
    String photo1 = "";
    String photo2 = "";
    String filePath = "";
    private GoogleApiClient client;
    /**
     * The camera and gallery request codes (11 and 22) must differ from each other and from
     * FILE_SELECT_CODE (111), so onActivityResult can tell the three sources apart.
     */
    int photomark = 11;
    int selectPhoto = 22;
    /**
     * This order item is optional: it is read from the launching intent and forwarded to the next
     * screen only when present.
     */
    TdOrderBean.TdOrder.TdOrderItem tdOrderItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();

        // The client is built here but not connected anywhere in this class.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    /**
     * imgPath is the path that gets displayed: the camera target for a photo, or the gallery
     * source file for a pick.
     */
    String imgPath;

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        cdr_ai = (TextView) findViewById(R.id.cdr_ai);
        load_z = (ImageView) findViewById(R.id.load_z);
        load_f = (ImageView) findViewById(R.id.load_f);
        upload = (TextView) findViewById(R.id.upload);
        function_name_tv.setText("上传设计稿");
        search_iv.setVisibility(View.INVISIBLE);

        Intent intent = getIntent();
        // If the extra is absent, this is null and the upload step skips forwarding it.
        tdOrderItem = (TdOrderBean.TdOrder.TdOrderItem) intent.getSerializableExtra(Constant.IntentName.ORDER_ITEM);
    }

    @Event(value = {R.id.back, R.id.cdr_ai, R.id.load_z, R.id.load_f, R.id.upload}, type = View.OnClickListener.class)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cdr_ai:
                showFileChooser();
                break;
            case R.id.load_z:
                takeImg(4);
                break;
            case R.id.load_f:
                takeImg(5);
                break;
            case R.id.upload:
                Intent intent = new Intent(this, WriteCardInfoActivity.class);
                // All three inputs are required; any empty one shows a toast and leaves the screen
                // open for another try.
                if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(photo1) || TextUtils.isEmpty(photo2)) {
                    AAToast.toastShow(this, "请选择需上传的文件或图片");
                } else {
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("photo1", photo1);
                    intent.putExtra("photo2", photo2);
                    if (tdOrderItem != null) {
                        intent.putExtra(Constant.IntentName.ORDER_ITEM, tdOrderItem);
                    }
                    animStartActivity(intent);
                    // This screen is finished after forwarding, so going back from the next screen
                    // does not return here.
                    finish();
                }
                break;

        }
    }

    private static final int FILE_SELECT_CODE = 111;

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); //设置类型为上传所有文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser accepts any type; the .cdr check happens only when the result comes
            // back.
            startActivityForResult(Intent.createChooser(intent, "请选择上传文件"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * curimgpath is set by takeImg before any camera or gallery request, so onActivityResult can
     * always read the target slot from it.
     */
    String curimgpath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so every earlier selection stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == photomark) { //拍照
                imgPath = curimgpath;
                photo = imgPath;
            } else if (requestCode == selectPhoto) {//相册选择
                Uri photoUri = data.getData();
                // The gallery picture is resolved to a file path, then copied to curimgpath. The
                // stored photo is then the slot-named copy rather than the gallery original.
                imgPath = AAImageUtil.getImageAbsolutePath(this, photoUri);
                if (null != imgPath && new File(imgPath).exists()) {
                    try {
                        File oldfile = new File(imgPath);
                        File newfile = new File(curimgpath);
                        AAMethod3.fileChannelCopy(oldfile, newfile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AAToast.toastShow(this, "图片异常请重新选择");
                    }
                    photo = curimgpath;
                } else {
                    AAToast.toastShow(this, "图片在本地不存在");
                    // Returning here skips the slot assignment, so a picture missing on disk never
                    // overwrites an earlier choice.
                    return;
                }
            } else if (requestCode == FILE_SELECT_CODE) {
                Uri uri = data.getData();
                String path = AAImageUtil.getImageAbsolutePath(this, uri);
                filePath = path;
                // The suffix test is case-sensitive, so "a.CDR" is rejected; filePath is also
                // cleared so the upload check fails.
                if (path == null || !path.endsWith(".cdr")) {
                    filePath = "";
                    AAToast.toastShow(this, "请选择上传cdr格式文件");
                    return;
                }
                cdr_ai.setText(path);
            }
            // The slot is chosen from the suffix set by takeImg. For example, takeImg(5) gives a
            // path ending "_5.jpg", so the image goes to photo2 and load_f.
            if (curimgpath.endsWith("_4.jpg")) {
                photo1 = photo;
                Xutils.displayImage(imgPath, load_z,this);
            }
            if (curimgpath.endsWith("_5.jpg")) {
                photo2 = photo;
                Xutils.displayImage(imgPath, load_f,this);
            }
        }
    }


    private void takeImg(final int pos) {
        // A date-based name plus "_" + pos + ".jpg" makes the slot recoverable later. The suffix
        // checks in onActivityResult depend on this path keeping that ending.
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
                // Position 0 launches the camera straight to curimgpath. Position 1 opens the
                // gallery only if read permission is already held, and otherwise waits for doNext.
                // Position 2 just closes the dialog.
                switch (position) {
                    case 0:
                        AACamera.cameraMethod(UpLoadDesignActivity.this, photomark, curimgpath);
                        break;
                    case 1:
                        if (checkMyPer()) {
                            selectImg();
                        }
                        break;
                    case 2:
                        break;
                }
                mDialog.dismiss();
            }
        });
    }

    private void selectImg() {
        Intent intent = new Intent();
        intent.setType("image/*");//相片类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, selectPhoto);
    }

    /**
     * This code is passed to requestPermissions in checkMyPer; doNext's case 6 matches it to
     * continue a gallery pick.
     */
    public int Req_READ = 6;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);

    }

    /**
     * Only the first grant result is checked, because each request covers a single permission. An
     * empty result array counts as a denial.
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
            case 6:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImg();
                } else {
                    AAToast.toastShow(this, "获取读写权限失败，请在手机中设置允许读写");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when READ_EXTERNAL_STORAGE is held. Otherwise it starts an async request and
     * returns false, so the caller does nothing now and doNext resumes the work. If the check
     * throws, it returns true and the gallery opens anyway.
     */
    public boolean checkMyPer() {
        boolean bo = false;
        try {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Req_READ);
            } else {
                bo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bo = true;
        }
        return bo;
    }
}

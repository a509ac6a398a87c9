/*
 * Publishes a solution document: the user enters a name, a category picked from a popup list, a
 * short introduction, and a .doc or .docx file. The category list arrives through the launching
 * intent and is shown by refreshPopuWfm, which records the chosen typeId in leibieId. submit
 * checks the four inputs in form order and then calls uploadDesign. uploadDesign sends them,
 * together with the stored user id, as one multipart POST and finishes the screen only on a
 * success code.
 */
package cn.cyletra.card.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyletra.card.Bean.TdSolutionTypeBean;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_up_load_file)
public class UpLoadFileActivity extends BaseActivity {

    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private EditText title;
    private EditText title_leibie;
    private EditText fangan_jiejain;
    private TextView tv_wendang;
    private LinearLayout upload_wendang;
    private TextView login;
    /**
     * These strings are copied from the form inside submit; uploadDesign reads them, so submit
     * must run first. path is filled only by a valid file pick.
     */
    String titleString;
    String leibie;
    /**
     * leibieId is the selected category's typeId as a string. It is compared against each row to
     * tick the current choice, and sent as typeId.
     */
    String leibieId;
    String jiejain;
    String path;
    PreferenceManager instance;
    List<TdSolutionTypeBean> rowsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();

    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        title = (EditText) findViewById(R.id.title);
        title_leibie = (EditText) findViewById(R.id.title_leibie);
        fangan_jiejain = (EditText) findViewById(R.id.fangan_jiejain);
        tv_wendang = (TextView) findViewById(R.id.tv_wendang);
        upload_wendang = (LinearLayout) findViewById(R.id.upload_wendang);
        login = (TextView) findViewById(R.id.login);
        function_name_tv.setText("上传文档");
        regist.setVisibility(View.INVISIBLE);
        // The list comes from the "rowsList" extra, replacing the empty default list.
        rowsList = (List<TdSolutionTypeBean>) getIntent().getSerializableExtra("rowsList");
        instance = PreferenceManager.getInstance();
    }

    @Event(value = {R.id.back, R.id.title_leibie, R.id.upload_wendang, R.id.login}, type = View.OnClickListener.class)
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.title_leibie:
                refreshPopuWfm();
                break;
            case R.id.upload_wendang:
                showFileChooser();
                break;
            case R.id.login:
                hideSoftKeyboard();
                submit();
                break;
        }
    }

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
        // Each row shows its title, and its tick is visible only when the row's typeId, turned
        // into a string, equals leibieId. For example, typeId 3 becomes "3".
        listView.setAdapter(new AAComAdapter<TdSolutionTypeBean>(this, R.layout.item_city, rowsList) {
            @Override
            public void convert(AAViewHolder holder, TdSolutionTypeBean mt) {
                holder.setText(R.id.city_name, mt.getTitle());
                if (("" + mt.getTypeId()).equals(leibieId)) {
                    holder.setVisiable(R.id.img_select, View.VISIBLE);
                } else {
                    holder.setVisiable(R.id.img_select, View.GONE);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The id and the display text are stored together, so the field the user sees and
                // the id that gets sent stay in step.
                leibieId = "" + rowsList.get(i).getTypeId();
                title_leibie.setText(rowsList.get(i).getTitle());
                Tool.dismissPopWindow();
            }
        });
    }

    /**
     * The checks run in form order and stop at the first empty field, so only one toast shows at a
     * time. Values are trimmed, so input made only of spaces counts as empty.
     */
    private void submit() {
        // validate
        titleString = title.getText().toString().trim();
        if (TextUtils.isEmpty(titleString)) {
            AAToast.toastShow(this, "请输入方案名称");
            return;
        }
        leibie = title_leibie.getText().toString().trim();
        if (TextUtils.isEmpty(leibie)) {
            AAToast.toastShow(this, "请选择方案类别");
            return;
        }
        jiejain = fangan_jiejain.getText().toString().trim();
        if (TextUtils.isEmpty(jiejain)) {
            AAToast.toastShow(this, "请输入方案简介");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            AAToast.toastShow(this, "请选择上传文档");
            return;
        }
        uploadDesign();
    }

    private void uploadDesign() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在上传,请稍后...");
        // The text fields and the file go into one multipart body; the file is sent under the name
        // "tempAttr".
        RequestParams params = new RequestParams(Constant.Url.addOrUpdate_URL);
        params.addBodyParameter("title", titleString);
        params.addBodyParameter("content", jiejain);
        params.addBodyParameter("typeId", leibieId);
        params.addBodyParameter("userId", instance.getUserId());
        params.addBodyParameter("tempAttr", new File(path));
        params.setMultipart(true);

        // Callbacks arrive after the request ends; the loading dialog is dismissed on both success
        // and error.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 closes the screen; a refusal stays open with its msg, so the
                    // user can correct the inputs and retry.
                    if (jsonObject.optInt("code") == 1) {
                        AAToast.toastShow(UpLoadFileActivity.this, "上传成功");
                        UpLoadFileActivity.this.finish();
                    } else {
                        AAToast.toastShow(UpLoadFileActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed as JSON shows the same alert as a network
                    // failure.
                    AAShowDialog.showAlert(true, UpLoadFileActivity.this, "请检查网络稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                AAShowDialog.showAlert(true, UpLoadFileActivity.this, "请检查网络稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing data intent, for example after a cancel, leaves the earlier path unchanged.
        if (data == null) return;
        switch (requestCode) {
            case FILE_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // Get the path
                    path = Tool.getPath(this, uri);
                    // Only paths ending in ".docx" or ".doc" are accepted, and the test is
                    // case-sensitive. On rejection path becomes null, so submit blocks until a
                    // valid file is chosen.
                    if (path != null && (path.endsWith(".docx") || path.endsWith(".doc"))) {
                        tv_wendang.setText(path);
                    } else {
                        path = null;
                        AAToast.toastShow(this, "请上传.docx文件");
                    }
                }
                break;
        }
    }

    /**
     * Request code 110 links the chooser launched below to the case in onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 110;

    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); //设置类型为上传所有文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择上传docx文件"), FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
}

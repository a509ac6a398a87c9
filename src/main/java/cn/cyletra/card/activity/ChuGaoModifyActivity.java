/*
 * Edit screen with an opinion text box. The back icon finishes the screen, the contact text calls
 * the inherited connectSeller, and the commit text reads the entered text. chuGaoSheJi prepares a
 * loading dialog and a signed map holding the stored userId.
 */
package cn.cyletra.card.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 出稿修改界面
 */

public class ChuGaoModifyActivity extends BaseActivity {

    private TextView lian_xi_ke_fu_tv;
    private ImageView chu_gao_back_iv;
    private EditText yi_jian_content_tv;
    private TextView yi_jian_commit_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chu_gao_modify);
        initView();
    }

    private void initView() {

        chu_gao_back_iv  = (ImageView) findViewById(R.id.chu_gao_back_iv);
        lian_xi_ke_fu_tv = (TextView) findViewById(R.id.lian_xi_ke_fu_tv);
        yi_jian_content_tv = (EditText) findViewById(R.id.yi_jian_content_tv);
        yi_jian_commit_tv = (TextView) findViewById(R.id.yi_jian_commit_tv);

        chu_gao_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lian_xi_ke_fu_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectSeller();
            }
        });

        yi_jian_commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read when commit is tapped, so it reflects the box contents at that
                // moment.
                String yiJian_str = yi_jian_content_tv.getText().toString();

            }
        });
    }

    /**
     * 出稿设计上传接口
     */
    private void chuGaoSheJi() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMsg("正在处理数据...");

        // userId comes from the saved preferences rather than the intent, so this screen needs no
        // extras.
        String userId = PreferenceManager.getInstance().getUserId();

        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);

        // As on the other screens, only the map returned by Tool.signData goes into a request, so
        // userId must be in map before this call.
        Map<String, Object> signData = Tool.signData(map);

    }
}

/*
 * Collects the text for the front and back of a card and returns both as one "card_info" extra
 * with result code 210. Only back and regist are wired: back closes without a result, and regist
 * validates and returns.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyletra.card.R;
import cn.cyletra.card.utils.PreferenceManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_info_write)
public class NotifyInfoActivity extends AppCompatActivity {
    private TextView function_name_tv, regist;
    private ImageView back;
    private EditText ni_cheng_tv, z_info, f_info;
    PreferenceManager sp;
    String nickname = "", companyName = "", UserPhone = "", email = "";
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        sp = PreferenceManager.getInstance();
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        ni_cheng_tv = (EditText) findViewById(R.id.ni_cheng_tv);
        function_name_tv.setText("填写卡片信息");
        regist.setText("提交");
        type = getIntent().getIntExtra("type", 0);
        z_info = (EditText) findViewById(R.id.z_info);
        f_info = (EditText) findViewById(R.id.f_info);
    }

    @Event(value = {R.id.back, R.id.regist}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.regist:
                submit();
                break;
        }
    }

    private void submit() {
        // validate
        String zm_info = z_info.getText().toString().trim();
        // The front is checked first, and the back is only read once the front is non-blank, so
        // the user sees at most one toast per tap.
        if (TextUtils.isEmpty(zm_info)) {
            Toast.makeText(this, "请填写正面展示内容", Toast.LENGTH_SHORT).show();
        } else {
            String fm_info = f_info.getText().toString().trim();
            if (TextUtils.isEmpty(fm_info)) {
                Toast.makeText(this, "请填写反面展示内容", Toast.LENGTH_SHORT).show();
            } else {
                Intent data = new Intent();
                // Both parts are joined with their labels and no separator. For example, front "A"
                // and back "B" give "正面:A反面:B".
                data.putExtra("card_info", "正面:" + zm_info + "反面:" + fm_info);
                // Code 210 with key "card_info" is also what NotifyNameActivity returns for type
                // 10, so a caller can read both screens' results the same way.
                setResult(210, data);
                finish();
            }
        }
    }
}

/*
 * Screen for entering a start number, with two checkboxes that append markers to it. On submit, a
 * non-empty start number becomes bianmaNu. "跳四" is added when ts is checked, then "跳七" when tq is
 * checked, and the result is returned as the "bianmaNu" extra with result code 225. Pressing back
 * finishes without setting a result.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 编号页
 */
@ContentView(R.layout.activity_bianma)
public class BianMaActivity extends BaseActivity {


    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private EditText ksbm;
    private EditText jsbm;
    private CheckBox ts;
    private CheckBox tq;
    /**
     * Null until a submit with a non-empty start number sets it.
     */
    String bianmaNu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }


    /**
     * 初始化界面
     */

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        function_name_tv.setText("编号");
        // The header's regist view is reused as the submit button, which is why the click handler
        // below wires it to submit.
        regist.setText("提交");

        ksbm = (EditText) findViewById(R.id.ksbm);
        jsbm = (EditText) findViewById(R.id.jsbm);
        ts = (CheckBox) findViewById(R.id.ts);
        tq = (CheckBox) findViewById(R.id.tq);

    }


    /**
     * 返回键与提交键点击事件
     */
    @Event(value = {R.id.back, R.id.regist}, type = View.OnClickListener.class)
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                hideSoftKeyboard();
                this.finish();
                break;
            case R.id.regist:
                hideSoftKeyboard();
                submit();
                break;
        }
    }


    /**
     * 提交编号数据
     */
    private void submit() {

        String ksbmString = ksbm.getText().toString().trim();

        //生成编码数据
        if (!TextUtils.isEmpty(ksbmString)) {
            bianmaNu = ksbmString;
            if(ts.isChecked()){
                bianmaNu = bianmaNu+"跳四";
            }
            if(tq.isChecked()){
                bianmaNu = bianmaNu+"跳七";
            }


        }



        Intent intent = new Intent();
        intent.putExtra("bianmaNu", bianmaNu);

        // Only the start number and checkboxes go into the result.
        this.setResult(225, intent);
        this.finish();

    }
}

/*
 * Screen for entering a card's back-side terms over a template image. The template arrives as the
 * serializable "type" extra, and its image is loaded from the base image URL when present.
 * Submitting joins the five text fields into one labelled, semicolon-separated string. It returns
 * that string as the "card_info" extra with result code 210. Pressing back hides the keyboard and
 * finishes without setting a result.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdCardTemplate;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.Xutils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_bei_mian_tiao_kuan)
public class BeiMianTiaoKuanActivity extends BaseActivity {


    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private TextView tijiao;

    private EditText pawd;
    private EditText re_pawd;
    private EditText kaishibianhao;
    private EditText jieshubianhao;
    private EditText tiaokuan;
    private TextView login;



    private ImageView img_fm;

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
        pawd = (EditText) findViewById(R.id.pawd);
        re_pawd = (EditText) findViewById(R.id.re_pawd);
        kaishibianhao = (EditText) findViewById(R.id.kaishibianhao);
        jieshubianhao = (EditText) findViewById(R.id.jieshubianhao);
        tiaokuan = (EditText) findViewById(R.id.tiaokuan);
        login = (TextView) findViewById(R.id.login);
        tijiao = (TextView) findViewById(R.id.tijiao);
        img_fm = (ImageView) findViewById(R.id.img_fm);

        function_name_tv.setText("背面条款");
        // The header's regist view is made invisible but keeps its space. Submitting goes through
        // the tijiao button instead.
        regist.setVisibility(View.INVISIBLE);



        // A missing "type" extra leaves this null, and the image view then keeps its layout
        // default.
        fm_tdCardTemplate = (TdCardTemplate) getIntent().getSerializableExtra("type");
        if(fm_tdCardTemplate!=null){
            Xutils.displayImage(Constant.Url.BaseImg_URL + fm_tdCardTemplate.getImage(), img_fm, R.mipmap.md_def, this);
        }

    }




    private   void  submit(){

        // Each value is trimmed. Going by the labels in the string built below, pawd is stored as
        // the phone number and re_pawd as the address.
        String pawdString = pawd.getText().toString().trim();
        String rePawdString = re_pawd.getText().toString().trim();
        String kaishiString = kaishibianhao.getText().toString().trim();
        String jieshuString = jieshubianhao.getText().toString().trim();
        String tiaokuanString = tiaokuan.getText().toString().trim();
        // Builds one string, for example "电话:123;地址:abc;开始编号:0001;结束编号:1000;条款:xyz".
        // Empty fields still keep their labels.
        String card_info="电话:"+pawdString+";地址:"+rePawdString+";开始编号:"+kaishiString+";结束编号:"+jieshuString+";条款:"+tiaokuanString;
        Intent intent = new Intent();
        intent.putExtra("card_info",  card_info);
        // The caller has to check for result code 210 to read card_info.
        this.setResult(210, intent);
        this.finish();

    }



    @Event(type = View.OnClickListener.class, value = {R.id.back,
            R.id.tijiao})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                hideSoftKeyboard();
                this.finish();
                break;
            case R.id.tijiao:
                hideSoftKeyboard();
                submit();
                break;
            default:
                break;
        }
    }
    TdCardTemplate fm_tdCardTemplate;

}

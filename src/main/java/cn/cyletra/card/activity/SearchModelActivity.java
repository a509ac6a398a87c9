/*
 * Collects a search keyword and hands it to ModelSearchActivity, together with the ORDER_ITEM
 * extra this screen was started with. The quxiao view submits and back closes the screen. An empty
 * or whitespace-only entry only shows a toast.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_search_model)
public class SearchModelActivity extends BaseActivity {

    private TextView back;//返回键
    private TextView tv_leibie;//名称
    private EditText et_search;
    private TextView quxiao;


    String search ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        back = (TextView) findViewById(R.id.back);

        tv_leibie =(TextView) findViewById(R.id.tv_leibie);
        et_search =(EditText) findViewById(R.id.et_search);
        quxiao =(TextView) findViewById(R.id.quxiao);

    }

    /**
     * 提交
     */
    private void submit() {
        // The text is trimmed first, so input made only of spaces counts as empty.
        search = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(search)){
            AAToast.toastShow(this, "搜索内容不能为空");
            return;
        }else{
            Intent intent = new Intent(SearchModelActivity.this ,ModelSearchActivity.class);
            intent.putExtra("keywords",search);
            // Forwards the incoming ORDER_ITEM extra unchanged; if none was given, it is passed on
            // as null.
            intent.putExtra(Constant.IntentName.ORDER_ITEM, getIntent().getSerializableExtra(Constant.IntentName.ORDER_ITEM));
            animStartActivity(intent);
            // Finishing here removes this screen, so backing out of the results skips the search
            // box.
            finish();
        }

    }

    /**
     * The view named quxiao starts the search rather than closing the screen.
     */
    @Event(value = {R.id.back,R.id.quxiao},

            type = View.OnClickListener.class)
    private void click(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.quxiao:
                submit();
                break;
        }
    }
}

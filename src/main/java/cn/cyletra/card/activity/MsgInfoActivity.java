/*
 * Shows the content of one Message passed in the launching intent as the "msg" serializable extra,
 * sets the title and hides the right-hand header button; tapping back closes the screen.
 */
package cn.cyletra.card.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.Message;
import cn.cyletra.card.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_msg)
public class MsgInfoActivity extends BaseActivity implements View.OnClickListener {


    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private TextView content_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        regist = (TextView) findViewById(R.id.regist);
        content_tv = (TextView) findViewById(R.id.content_tv);
        function_name_tv.setText("消息详情");
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        regist.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);

        // The extra is cast straight to Message and its content read at once, so the intent has to
        // carry it.
        Message msg= (Message) getIntent().getSerializableExtra("msg");
        content_tv.setText(msg.getContent());
    }

}

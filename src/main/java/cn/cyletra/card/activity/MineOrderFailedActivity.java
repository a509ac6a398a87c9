/*
 * Shows a failed-order screen with ways to recover. It reads the order item from the ORDER_ITEM
 * extra. The back icon opens MineCustomActivity and the upload-again text opens
 * UpLoadDesignActivity, and both finish this screen. Two text views get styled, clickable ranges
 * inside their layout text: indexes 5 to 11 of the appearance text open DesignActivity with type
 * "cc", and indexes 5 to 8 of the service text call connectSeller.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;

/**上传图案
 * 下单失败Activity
 */
public class MineOrderFailedActivity extends BaseActivity implements View.OnClickListener {

    private TextView appearanceTV,connectTV,uploadTV;
    private ImageView backTV;
    private TdOrderBean.TdOrder.TdOrderItem tdOrderItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_failed);
        initView();
    }

    /**
     * One listener serves both the back icon and the upload-again text, and it branches on the
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_failed_back_tv:
                Intent customIntent = new Intent(this, MineCustomActivity.class);
                startActivity(customIntent);
                finish();
                break;
            case R.id.order_upload_again_tv://再次上传
                Intent intent = new Intent(this, UpLoadDesignActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void initView() {
        Intent intent = getIntent();
        // The item is read as a Serializable extra and is null if the starting intent did not
        // include it.
        tdOrderItem = (TdOrderBean.TdOrder.TdOrderItem) intent.getSerializableExtra(Constant.IntentName.ORDER_ITEM);
        backTV = (ImageView)findViewById(R.id.order_failed_back_tv);
        appearanceTV = (TextView)findViewById(R.id.see_appearance_tv);
        connectTV = (TextView)findViewById(R.id.connect_service_order_tv);
        uploadTV = (TextView)findViewById(R.id.order_upload_again_tv);
        //添加点击事件
        backTV.setOnClickListener(this);
        uploadTV.setOnClickListener(this);
        //查看外观-改变文本颜色
        String appearance = appearanceTV.getText().toString();
        SpannableString spanText = new SpannableString(appearance);
        // Span ends are exclusive, so the orange colour covers indexes 5 to 11. The layout text
        // must be at least 12 characters long, or setSpan throws.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),5,12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The clickable span uses the same 5 to 12 range as the colour, so exactly the coloured
        // words respond to taps.
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // ClickableSpan passes the TextView that holds the span, so this id check matches
                // see_appearance_tv.
                switch (view.getId()){
                    case R.id.see_appearance_tv:
                        Intent intent = new Intent(MineOrderFailedActivity.this,DesignActivity.class);
                        intent.putExtra("type","cc");
                        startActivity(intent);
                        finish();
                        break;
                }
            }

        },5,12,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        appearanceTV.setText(spanText);
        // LinkMovementMethod is what delivers taps to a ClickableSpan; without it the span is
        // drawn but never clicked.
        appearanceTV.setMovementMethod(LinkMovementMethod.getInstance());
        //联系客服-加背景色
        String connect = connectTV.getText().toString();
        SpannableString spanTextOne = new SpannableString(connect);
        // The background colour covers indexes 5 to 8, so this text must be at least 9 characters
        // long.
        spanTextOne.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.orange)),5,9,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //3.1 给ClickableSpan设置点击事件
        spanTextOne.setSpan(new ClickableSpan() {   //新建一个类继承ClickableSpan，并且复写onClick方法
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.connect_service_order_tv:
                        //联系客服
                        connectSeller();
                        break;
                }
            }

        },5,9,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        connectTV.setText(spanTextOne);
        connectTV.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

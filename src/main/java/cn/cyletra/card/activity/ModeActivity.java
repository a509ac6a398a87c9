/*
 * Picker for how the user gets a downloadable item: by points or by paying. The caller must pass a
 * TdSolution under the extra "solution", and its score and cash values label the two radio
 * buttons. Picking a button marks it with a check drawable and stores a payment code and name. The
 * activity then returns these to the caller with result code 101 and finishes. The cancel icon
 * closes the screen without setting a result.
 */
package cn.cyletra.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.cyletra.card.Bean.TdSolution;
import cn.cyletra.card.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 作用：选择下载方式
 */
public class ModeActivity extends Activity implements View.OnClickListener {


        /**
         * x.view().inject in initView fills these views, so they stay null until it runs.
         */
        @ViewInject(R.id.quxiao)
        private ImageView quxiao;
        @ViewInject(R.id.radio1)
        private RadioButton radio1;
        @ViewInject(R.id.radio2)
        private RadioButton radio2;
        @ViewInject(R.id.radioGroup)
        private RadioGroup radioGroup;
        TdSolution solution;
        /**
         * Both start empty and are overwritten only for a recognised radio id; any other id sends
         * the previous values back.
         */
        String pdrPaymentCode = "";
        String pdrPaymentName = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.my_add_mode);
            initView();
            initListener();
            initData();
        }


        private void initData() {

        }

        private void initListener() {
            quxiao.setOnClickListener(this);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radio1:
                            Drawable rightDrawable1 = getResources().getDrawable(R.mipmap.select);
                            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                            rightDrawable1.setBounds(0, 0, rightDrawable1.getMinimumWidth(), rightDrawable1.getMinimumHeight());
                            radio1.setCompoundDrawables(null, null, rightDrawable1, null);
                            // Clearing the other button's drawable keeps exactly one check mark
                            // visible.
                            radio2.setCompoundDrawables(null, null, null, null);
                            pdrPaymentCode = "jifen";
                            pdrPaymentName = "积分兑换";
                            break;
                        case R.id.radio2:
                            Drawable rightDrawable2 = getResources().getDrawable(R.mipmap.select);
                            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                            rightDrawable2.setBounds(0, 0, rightDrawable2.getMinimumWidth(), rightDrawable2.getMinimumHeight());
                            radio2.setCompoundDrawables(null, null, rightDrawable2, null);
                            radio1.setCompoundDrawables(null, null, null, null);
                            pdrPaymentCode = "payMoney";
                            pdrPaymentName = "支付下载";
                            break;

                    }
                    // One tap both records the choice and closes the screen, so there is no
                    // confirm step; the second button returns "payMoney" and "支付下载".
                    Intent intent = new Intent();
                    intent.putExtra("pdrPaymentCode", pdrPaymentCode);
                    intent.putExtra("pdrPaymentName", pdrPaymentName);
                    ModeActivity.this.setResult(101, intent);
                    ModeActivity.this.finish();
                }
            });
        }

        private void initView() {
            // Injection must come before the setText calls below, and it relies on the layout
            // already set in onCreate.
            x.view().inject(this);
            // A missing extra yields null here and the next line throws; with score 100 and cash 5
            // the labels read "100积分兑换" and "5元下载".
            solution = (TdSolution) getIntent().getSerializableExtra("solution");
            radio1.setText(solution.getDownloadScore() + "积分兑换");
            radio2.setText(solution.getDownloadCash() + "元下载");
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.quxiao:
                    // Finishing without setResult leaves the caller with the default canceled
                    // result instead of 101.
                    finish();
                    break;
            }
        }

    }

/*
 * Shows the details of one private-customization order, taken from a TdOrderItem passed in the
 * intent under ORDER_ITEM, in one of three review states chosen by the int extra "shenhe". The
 * values are 1 for under review, 2 for approved, and anything else for rejected. Each state sets
 * the status and price texts and decides what the action view si_ren_do_tv does: approved orders
 * go to a settlement screen through the application object, and rejected ones go back to a design
 * screen picked by order type. Fields common to all states are filled after the branch. The back
 * key and the back icon both open MineCustomActivity and finish this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.TdOrderBean;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.Xutils;

/**
 * 私人定制
 */
public class SiRenDingZhiActivity extends BaseActivity implements View.OnClickListener{
    //返回按钮
    private ImageView si_ren_ding_zhi_back_iv;
    //私人定制详情
    private TextView si_ren_ding_zhi_name_tv;
    //提交时间
    private TextView si_ren_ti_jiao_time_tv;
    //私人定制状态
    private TextView si_ren_ding_zhi_state_tv;
    //行业
    private TextView hang_ye_tv;
    //行业名称
    private TextView hang_ye_name_tv;
    //特殊工艺
    private TextView te_shu_gong_yi_tv;
    //工艺名称
    private TextView te_shu_gong_yi_name_tv;
    //卡片名称
    private TextView si_ren_name_tv;
    //价格
    private TextView si_ren_price_tv;
    //套数
    private TextView si_ren_count;
    //卡片图片
    private ImageView si_ren_ding_zhi_img;
    //联系卖家
    private TextView wait_pay_order_connect_tv;
    //操作按钮
    private TextView si_ren_do_tv;

    //审核理由linear
    private LinearLayout sheHeLiner;
    /**
     * Holds the approval-history text; its parent sheHeLiner is made visible only in the rejected
     * branch.
     */
    private TextView sheHeYiJian;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there needs the
        // inflated views.
        setContentView(R.layout.activity_si_ren_ding_zhi);
        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MineCustomActivity is started explicitly instead of relying on the back stack, then this
        // screen finishes; other keys get no handling here.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(SiRenDingZhiActivity.this,MineCustomActivity.class));
            finish();
        }
        return false;
    }

    private void initView(){
        Intent intent = getIntent();
        // The item may be null, and then only the back and connect listeners are set, while every
        // other view keeps its layout defaults. "shenhe" defaults to 0, so a missing extra falls
        // into the rejected branch: 0 is neither 1 nor 2.
        final TdOrderBean.TdOrder.TdOrderItem tdOrderItem = (TdOrderBean.TdOrder.TdOrderItem) intent.getSerializableExtra(Constant.IntentName.ORDER_ITEM);
        final int mytype = intent.getIntExtra("shenhe",0);
        si_ren_ding_zhi_back_iv = (ImageView) findViewById(R.id.si_ren_ding_zhi_back_iv);
        si_ren_ding_zhi_name_tv = (TextView) findViewById(R.id.si_ren_ding_zhi_name_tv);
        si_ren_ti_jiao_time_tv = (TextView) findViewById(R.id.si_ren_ti_jiao_time_tv);
        si_ren_ding_zhi_state_tv = (TextView) findViewById(R.id.si_ren_ding_zhi_state_tv);
        hang_ye_tv = (TextView) findViewById(R.id.hang_ye_tv);
        hang_ye_name_tv = (TextView) findViewById(R.id.hang_ye_name_tv);
        te_shu_gong_yi_tv = (TextView) findViewById(R.id.te_shu_gong_yi_tv);
        te_shu_gong_yi_name_tv = (TextView) findViewById(R.id.te_shu_gong_yi_name_tv);
        si_ren_name_tv = (TextView) findViewById(R.id.si_ren_name_tv);
        si_ren_price_tv = (TextView) findViewById(R.id.si_ren_price_tv);
        si_ren_count = (TextView) findViewById(R.id.si_ren_count);
        si_ren_ding_zhi_img = (ImageView) findViewById(R.id.si_ren_ding_zhi_img);
        wait_pay_order_connect_tv = (TextView) findViewById(R.id.si_ren_connect_tv);
        si_ren_do_tv = (TextView) findViewById(R.id.si_ren_do_tv);
        sheHeLiner = (LinearLayout) findViewById(R.id.shen_he_ll);
        sheHeYiJian = (TextView) findViewById(R.id.shen_he_suggtion);

        // The connect and back views share the activity's onClick, but si_ren_do_tv gets its own
        // listener inside each branch. In state 1 it has no listener and is hidden.
        wait_pay_order_connect_tv.setOnClickListener(this);
        si_ren_ding_zhi_back_iv.setOnClickListener(this);
           if(tdOrderItem != null){
               // Under review: there is no price yet, so the price text is a placeholder and no
               // action is offered.
               if(mytype == 1){
                   //1审核中详情
                   si_ren_ding_zhi_state_tv.setText("审核中");
                   si_ren_ding_zhi_name_tv.setText("审核中详情");
                   si_ren_price_tv.setText("暂无价格");
                   si_ren_do_tv.setVisibility(View.GONE);
               }else if(mytype ==2 ){
                   //2审核成功详情
                   si_ren_ding_zhi_state_tv.setText("审核成功");
                   si_ren_ding_zhi_name_tv.setText("审核成功");
                   si_ren_price_tv.setText(""+ tdOrderItem.getPrice());
                   // A settledState of 1 hides the action view; any other value leaves it visible,
                   // with the settle listener below.
                   int settledState = tdOrderItem.getSettledState();
                   if(settledState == 1){
                       si_ren_do_tv.setVisibility(View.GONE);
                   }
                   si_ren_do_tv.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // The price is a boxed Double, and null means it is not fixed yet.
                           // Settlement is then refused with a toast and no screen opens.
                           Double pri = tdOrderItem.getPrice();
                           if(pri == null){
                               AAToast.toastShow(SiRenDingZhiActivity.this,"价格还没确定，无法结算");
                           }else{
                               // The order is handed to the confirm screen through the application
                               // object, not through the intent, with ORDER_SROUCE[2] as its source.
                               MyAppli appli = (MyAppli) getApplication();
                               appli.setmOrderItem(tdOrderItem);
                               appli.setOrderSrouce(Constant.IntentName.ORDER_SROUCE[2]);
                               Intent intent = new Intent();
                               intent.setClass(SiRenDingZhiActivity.this, SureCoustomJieSuanOrderActivity.class);
                               startActivity(intent);
                           }
                       }
                   });
               }else{
                   //3审核失败详情
                   si_ren_ding_zhi_state_tv.setText("审核失败详情");
                   si_ren_ding_zhi_name_tv.setText("审核失败");
                   if(tdOrderItem.getPrice() !=null){
                       si_ren_price_tv.setText("" + tdOrderItem.getPrice());
                   }else{
                       si_ren_price_tv.setText("暂无价格");
                   }
                   si_ren_price_tv.setText("暂无价格");
                   si_ren_do_tv.setText("重新设计");
                   //显示审核失败理由
                   sheHeLiner.setVisibility(View.VISIBLE);
                   sheHeYiJian.setText(tdOrderItem.getApproveHistory());
                   si_ren_do_tv.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // With orderType 2 the user re-uploads a design in
                           // UpLoadDesignActivity, and with 1 goes back to DingZhiActivity; both
                           // get the same item under ORDER_ITEM. Any other value opens nothing,
                           // yet finish() still runs, so this screen closes either way.
                           Short orderType = tdOrderItem.getOrderType();
                           if(orderType == 2){
                               Intent   intent = new Intent(SiRenDingZhiActivity.this,UpLoadDesignActivity.class);
                               intent.putExtra(Constant.IntentName.ORDER_ITEM,tdOrderItem);
                               startActivity(intent);
                           }
                           if(orderType ==1){
                               Intent  intent2 = new Intent(SiRenDingZhiActivity.this,DingZhiActivity.class);
                               intent2.putExtra(Constant.IntentName.ORDER_ITEM,tdOrderItem);
                               startActivity(intent2);
                           }
                           finish();
                       }
                   });
               }
               // These fields are set the same way for every state. The image URL is BaseImg_URL
               // concatenated with getMainImg, and the count gets an "X" prefix, so a num of 3
               // shows "X3".
               si_ren_ti_jiao_time_tv.setText("提交时间"+tdOrderItem.getCreateTime());
               hang_ye_name_tv.setText(tdOrderItem.getIndustry());
               te_shu_gong_yi_name_tv.setText(tdOrderItem.getSpecialTechnology());
               Xutils.setImageByPath(SiRenDingZhiActivity.this, si_ren_ding_zhi_img, Constant.Url.BaseImg_URL + tdOrderItem.getMainImg());
               si_ren_name_tv.setText(tdOrderItem.getName());
               si_ren_count.setText("X" + tdOrderItem.getNum());
           }
    }
    @Override
    public void onClick(View view) {
        // Only two ids are registered with this listener: back returns to MineCustomActivity just
        // like the back key, and connect calls connectSeller.
        switch (view.getId()){
            case R.id.si_ren_ding_zhi_back_iv:
                startActivity(new Intent(SiRenDingZhiActivity.this,MineCustomActivity.class));
                finish();
               break;
            case R.id.si_ren_connect_tv:
                connectSeller();
                break;
        }
    }
}

/*
 * Shows one order item passed in as the "SY_prd" Serializable extra: its name as the title, its
 * price, special technology and industry, and a self-cycling carousel of its front and back
 * images. initView reads the extra and calls KUCshow to fill the views. The injected click handler
 * then routes back, contact, self-customize, customize and share taps, and the header's search
 * icon is turned into the share button.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.ShareBean;
import cn.cyletra.card.Bean.TdOrderItem;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;
import cn.cyletra.card.view.AA_CycleImageView;
import cn.cyletra.card.view.AA_ImageCycle_Info;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_sycard_info)
public class SY_CardInfoActivity extends BaseActivity {

    private ImageView               back,//返回键
            search_iv;//分享图标

    private TextView                function_name_tv;//页面名称
    private AA_CycleImageView       img_card;//卡片图片
    private TextView                card_class;//名称
    private TextView                price;//本店价
    private TextView                m_price;//市场价
    private TextView                tsgy,fanwei;

    private TextView lianxikefu,srdz,addShopCar;

    private LinearLayout mark_price,ll_bottom;

    /**
     * Set once in initView from the intent and read by every later method. The extra must be
     * present, or the getName call in initView throws.
     */
    TdOrderItem sy_prd;

    /**
     * Two fixed decimals: for example, 12.5 becomes "12.50" and 0.5 becomes "0.50".
     */
    DecimalFormat df =new DecimalFormat("#0.00");


    /**
     * Carousel entries in display order: the front image first, then the back image.
     */
    ArrayList<AA_ImageCycle_Info> Cimgs = new ArrayList<>();

    private AA_CycleImageView.ImageCycleViewListener mAdCycleViewListener = new AA_CycleImageView.ImageCycleViewListener() {
        @Override
        public void onImageClick(AA_ImageCycle_Info info, int position, View imageView) {
            AA_ImageCycle_Info imgcycleinfo = Cimgs.get(position);
        }
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Xutils.displayImage(Constant.Url.BaseImg_URL + imageURL, imageView, R.mipmap.xq_def, SY_CardInfoActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and binds getEvent, so it has to come before initView
        // looks up views.
        x.view().inject(this);
        initView();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        function_name_tv = (TextView) findViewById(R.id.function_name_tv);
        search_iv = (ImageView) findViewById(R.id.search_iv);
        img_card = (AA_CycleImageView) findViewById(R.id.img_card);

        card_class = (TextView) findViewById(R.id.card_class);
        price = (TextView) findViewById(R.id.price);
        m_price = (TextView) findViewById(R.id.m_price);
        mark_price = (LinearLayout) findViewById(R.id.mark_price);
        tsgy = (TextView) findViewById(R.id.tsgy);
        fanwei = (TextView) findViewById(R.id.fanwei);
        lianxikefu = (TextView) findViewById(R.id.lianxikefu);
        srdz = (TextView) findViewById(R.id.srdz);
        addShopCar = (TextView) findViewById(R.id.addShopCar);
        ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
        sy_prd= (TdOrderItem) getIntent().getSerializableExtra("SY_prd");
        function_name_tv.setText(sy_prd.getName());
        // The header's right icon is reused as the share button and is handled under
        // R.id.search_iv.
        search_iv.setImageResource(R.mipmap.fenxaingh);

        KUCshow();

    }

    /**
     * Contacting the seller requires judgeToLogin() to return true. The two customize buttons open
     * their screens without a check and leave this screen on the back stack.
     */
    @Event(value = {R.id.back, R.id.lianxikefu, R.id.srdz, R.id.addShopCar, R.id.search_iv}, type = View.OnClickListener.class)
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lianxikefu:
                if (judgeToLogin()){
                    connectSeller();
                }

                break;
            case R.id.srdz:
                Intent intent = new Intent();
                intent.setClass(this,ZiDingZhiActivity.class);
                animStartActivity(intent);

                break;
            case R.id.addShopCar:
                Intent intent1 =new Intent();
                intent1.setClass(this,DingZhiActivity.class);
                animStartActivity(intent1);
                break;
            case R.id.search_iv:
                // Only the image URL is set on the share payload, and it is built from the main
                // image path.
                ShareBean shareBean = new ShareBean();

                shareBean.setShareImageUrl(Constant.Url.BaseImg_URL+sy_prd.getMainImg());

                Tool.showShare(this, shareBean);

                break;

        }
    }
    /**
     * 显示价格、工艺、行业及正反面图片
     *
     */
    private void KUCshow(){
        price.setText("¥"+df.format(sy_prd.getPrice()));
        tsgy.setText(sy_prd.getSpecialTechnology());
        fanwei.setText(sy_prd.getIndustry());
        // Clearing first means repeated calls rebuild the two entries instead of appending to
        // them.
        Cimgs.clear();
        AA_ImageCycle_Info info_1 = new AA_ImageCycle_Info();
        info_1.url = sy_prd.getzImg();
        Cimgs.add(info_1);
        AA_ImageCycle_Info info_2 = new AA_ImageCycle_Info();
        info_2.url = sy_prd.getfImg();
        Cimgs.add(info_2);
        // Configured before setImageResources hands over the list and the listener that loads each
        // URL.
        img_card.setIsMainHeader();
        img_card.setAutoCycle(true);
        img_card.setImageResources(Cimgs, mAdCycleViewListener);



    }
}

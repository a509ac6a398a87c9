/*
 * Shows the account screen, switching between a logged-out panel with register and login links and
 * a logged-in panel with avatar, nickname, points, member tier and cart count. onCreate sends the
 * cart-number broadcast and binds each view and click listener once in findView. onResume reads
 * the login state and profile values again from the PreferenceManager singleton. onClick sends
 * each tapped view to another screen and ignores most account items while logged out. The bottom
 * tab buttons replace this screen through animStartActivity, and back needs two presses within
 * three seconds to go to the home screen.
 */
package cn.cyletra.card.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Xutils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人界面
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
    // 获取地址
    private TextView my_address_tv;
    //是否已经登录
    private boolean isLogin;
    //未登录状态布局
    private RelativeLayout unlogin_state_layout;
    //未登录，注册
    private TextView register_tv;
    //未登录，登录
    private TextView longin_tv;
    //已登录状态布局
    private RelativeLayout login_state_layout;
    //个人界面，设置
    private ImageView settingIV;
    //个人界面，头像
    private ImageView user_image_iv;
    //个人信息界面，会员等级图片
    private ImageView member_grade_iv;
    //个人信息界面，会员等级
    private TextView member_grade_tv;
    //点击会员等级布局，进入会员界面
    private LinearLayout hui_yuan_grade_ll;
    //个人信息界面，昵称
    private TextView ni_cheng_tv;
    //点击去查看积分
    private TextView jifen_tv;
    //积分值
    private TextView jifenzhiTV;
    // 如何获取积分
    private TextView ji_fen_gudie;
    //我的订单
    private RadioButton wait_pay_rb, wait_get_rb, producting_rb, all_order_rb;
    //我的客服
    private TextView my_constom_tv;
    //我的优惠
    private TextView mine_favorable_tv;
    //店铺--返利
    private TextView back_rate_tv;
    //使用解决方案
    private TextView soluttionTV;
    //邀请好友
    private TextView invite_friend_tv;
    // tab 的四个按钮
    private RadioButton radio_button1, radio_button2, radio_button3, radio_button4;
    //购物车数目显示
    private TextView main_friend_new;
    //整个过程所经过的数据接口类
    private PreferenceManager manager;
    // 购物车数目
    private int shopCartNum;
    //联系售后
    private TextView connectTV;
    //表示从哪个activity跳转过来的
    private String activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 发送购物车数目广播
        Intent fliter = new Intent("com.card.shop_cart_number");
        // Sends an intent with the cart-number action and no extras, before the layout has been
        // set.
        sendBroadcast(fliter);
        setContentView(R.layout.activity_mine);
        // findView must run in onCreate because onResume always follows it and reads manager and
        // the view fields assigned there; without it they would still be null.
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate lets the panels pick up a login, logout or
        // profile change made while another screen was in front.
        intiView();
    }

    /**
     * 设置状态
     */
    private void intiView() {
        // isLogin caches the flag so onClick can ignore account items without asking the
        // preferences again; it is only as current as the last onResume.
        isLogin = manager.getIsLogn();
        if (isLogin) {
            // 获取购物车数目
            MyAppli appli = MyAppli.getInstance();
            // The cart count comes from the application object, not the preferences; while logged
            // in a count of 0 shows as "0", while logged out the badge is set to an empty string.
            shopCartNum = appli.getShopCartNum();
            main_friend_new.setText(shopCartNum + "");
            // 界面显示
            unlogin_state_layout.setVisibility(View.GONE);
            login_state_layout.setVisibility(View.VISIBLE);
            //判断是否有头像
            String userImgPath = manager.getUImg();
            // A stored relative image path is appended to the base image URL and loaded through
            // Xutils; an empty or null path falls back to the bundled default avatar.
            if (!TextUtils.isEmpty(userImgPath)) {
                Xutils.display(user_image_iv, Constant.Url.BaseImg_URL + userImgPath, true);
            } else {
                user_image_iv.setImageResource(R.mipmap.user_image);
            }
            //判断是否有昵称
            String nickname = manager.getCurrentUserNickname();
            if (!TextUtils.isEmpty(nickname)) {
                ni_cheng_tv.setText(nickname);
            } else {
                // With no stored nickname the placeholder 昵称 is shown instead of leaving the view
                // blank.
                ni_cheng_tv.setText("昵称");
            }
            getGrade();
            // User type 3 hides both tier views; nothing in this class sets them back to VISIBLE,
            // so they stay hidden for this instance even if a later onResume sees another type.
            if (manager.getUserType() == 3) {
                member_grade_tv.setVisibility(View.GONE);
                member_grade_iv.setVisibility(View.GONE);
            }
        } else {
            main_friend_new.setText("");
            unlogin_state_layout.setVisibility(View.VISIBLE);
            login_state_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // One empty intent is shared by the order entries, customer service and the first tab;
        // each case sets its own target class before using it.
        Intent intentOrder = new Intent();
        switch (view.getId()) {
            case R.id.register_tv:
                // 注册
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.longin_tv:
                // 登录
                Intent intent = getIntent();

                // The login intent is the one that started this screen, so its existing extras go
                // on to LoginActivity together with the MY_ACTIVITY marker.
                intent.putExtra(Constant.IntentName.MY_ACTIVITY, Constant.IntentName.MINEACTIVITY_TO_LOGIN_EXTRA);
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_setting_iv:
                // 设置界面
                startActivity(new Intent(this, MineSetttingActivity.class));
                break;
            case R.id.user_image_iv:
                // 个人信息
                startActivity(new Intent(this, MineInfoActivity.class));
                break;
            case R.id.hui_yuan_grade_ll:
                startActivity(new Intent(this, MineMemberActivity.class));
                break;
            case R.id.jifen_tv:
                // 查看积分
                startActivity(new Intent(this, MineJiFenActivity.class));
                break;
            case R.id.ji_fen_gudie:
                // 积分获取指南
                startActivity(new Intent(this, MineJiFenGuideActivity.class));
                break;
            case R.id.wait_pay_rb:
                // 订单中的 '待付款'
                if (isLogin) {
                    // The four order entries open the same order list and differ only in the index
                    // of MINE_TO_ALLORDER_ACTIVITY_EXTAR they pass: 0 awaiting payment, 1 in
                    // production, 2 shipped, 3 all orders. When logged out the tap does nothing
                    // and shows no message.
                    intentOrder.putExtra(Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY, Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY_EXTAR[0]);
                    intentOrder.setClass(this, MineAllOrderActivity.class);
                    startActivity(intentOrder);
                }
                break;
            case R.id.producting_rb:
                // 订单中的 '待生产'
                if (isLogin) {
                    intentOrder.putExtra(Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY, Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY_EXTAR[1]);
                    intentOrder.setClass(this, MineAllOrderActivity.class);
                    startActivity(intentOrder);
                }
                break;
            case R.id.wait_get_rb:
                // 订单中的 '已发货'
                if (isLogin) {
                    intentOrder.putExtra(Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY, Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY_EXTAR[2]);
                    intentOrder.setClass(this, MineAllOrderActivity.class);
                    startActivity(intentOrder);
                }
                break;
            case R.id.all_order_rb:
                // 所有订单
                if (isLogin) {
                    intentOrder.putExtra(Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY, Constant.IntentName.MINE_TO_ALLORDER_ACTIVITY_EXTAR[3]);
                    intentOrder.setClass(this, MineAllOrderActivity.class);
                    startActivity(intentOrder);
                }
                break;
            case R.id.my_constom_tv:
                //我的客服
                if (isLogin) {
                    intentOrder.setClass(this, MineCustomActivity.class);
                    startActivity(intentOrder);
                }

                break;
            case R.id.mine_favorable_tv:
                //优惠活动
                if (isLogin) {
                    startActivity(new Intent(this, MineFavorableActivity.class));
                }
                break;
            case R.id.back_rate_tv:
                //帐户和余额
                if (isLogin) {

                    startActivity(new Intent(this, MineAccountActivity.class));
                }
                break;
            case R.id.solution_tv:
                //使用解决方案
                if (isLogin) {
                    startActivity(new Intent(this, MineSolutionActivity.class));
                }
                break;
            case R.id.invite_friend_tv:
                //邀请好友
                if (isLogin) {
                    startActivity(new Intent(this, MineInviteFriendActivity.class));
                }
                break;
            case R.id.my_address_tv:
                //地址
                if (isLogin) {
                    MyAppli appli = (MyAppli) getApplication();
                    // Before the address list opens, the third entry of SURE_OREDR_TO_LOGIN_EXTRA
                    // is stored on the application object, and this screen is then finished
                    // instead of staying on the back stack.
                    appli.setToGetAddress(Constant.IntentName.SURE_OREDR_TO_LOGIN_EXTRA[2]);
                    Intent intent1 = new Intent();
                    intent1.setClass(this, MineAddressActivity.class);
                    startActivity(intent1);

                    finish();
                }
                break;
            case R.id.connect_tv:
                if (isLogin) {
                    // Opens the dial confirmation dialog; taps while logged out are ignored like
                    // the other account items.
                    connectSevicer();
                }
                break;
            // radio_button4 and the cart badge are registered but have no case, so clicks on them
            // do nothing.
            case R.id.radio_button1:
                // 首页
                intentOrder.setClass(this, HomeActivity.class);
                // animStartActivity starts the target with the slide animation and finishes this
                // screen.
                animStartActivity(intentOrder);
                finish();
                break;
            case R.id.radio_button2:
                animStartActivity(new Intent(this, CategoryActivity.class));
                finish();
                break;
            case R.id.radio_button3:
                animStartActivity(new Intent(this, ShopCartActivity.class));
                // 购物车
                finish();
                break;
        }
    }

    /**
     * 设置会员等级
     */
    private void getGrade() {
        // The stored points total is shown as it is and mapped to a tier by upper limits tested in
        // ascending order.
        int integral = manager.getIntegral();

        if (!TextUtils.isEmpty(integral + "")) {
            jifenzhiTV.setText(String.valueOf(integral));
            // Tiers by points: below 10000 iron, 10000–49999 copper, 50000–99999 silver,
            // 100000–149999 gold, 150000–199999 diamond, 200000 and above crown. For example 49999
            // is not below 10000 but is below 50000, so it shows copper, while 50000 goes on to
            // silver; a negative total lands in iron.
            if (integral < 10000) {
                member_grade_tv.setText("铁牌会员");
                member_grade_iv.setImageResource(R.mipmap.tie_pai);
            } else if (integral < 50000) {
                member_grade_tv.setText("铜牌会员");
                member_grade_iv.setImageResource(R.mipmap.tong_pai);
            } else if (integral < 100000) {
                member_grade_tv.setText("银牌会员");
                member_grade_iv.setImageResource(R.mipmap.yin_pai);
            } else if (integral < 150000) {
                member_grade_tv.setText("金牌会员");
                member_grade_iv.setImageResource(R.mipmap.jin_pai);
            } else if (integral < 200000) {
                member_grade_tv.setText("钻石会员");
                member_grade_iv.setImageResource(R.mipmap.zuan_shi);
            } else {
                member_grade_tv.setText("皇冠会员");
                member_grade_iv.setImageResource(R.mipmap.huang_guan);
            }
        } else {
            member_grade_tv.setText("铁牌会员");
            member_grade_iv.setImageResource(R.mipmap.tie_pai);
        }
    }

    /**
     * 拨打售后服务电话
     */
    private void connectSevicer() {
        //自定义点击拨打电话dialog框，使用自定义的
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.connnect_service_item, null);
        // The dialog is shown first and its window content replaced afterwards, because an
        // AlertDialog installs its own layout when it is shown; content set before show() would be
        // overwritten.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final Dialog dialog = builder.create();
        // Not cancelable, so back presses and taps outside leave it open; only the cancel text
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView cancelTV = (TextView) layout.findViewById(R.id.cancel__connect_tv);
        TextView confrimTV = (TextView) layout.findViewById(R.id.confrim__connect_tv);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        confrimTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开启系统的拨打电话功能
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with this fixed number filled in and places no
                // call, so no call permission is needed; the dialog stays open behind the dialer.
                Uri data = Uri.parse("tel:" + "01234567890");
                intent.setData(data);
                startActivity(intent);

            }
        });


    }

    /**
     * Set by the first back press and cleared by a timer three seconds later; a back press while
     * it is true leaves for the home screen.
     */
    private boolean isfinish;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == event.KEYCODE_BACK) {
            if (isfinish) {
                // 退出
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                // Launching the home screen intent moves the user out of the app without finishing
                // this activity.
                startActivity(i);
            } else {
                isfinish = true;
                AAToast.toastShow(this, "再次点击返回键将退出应用");
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        isfinish = false;
                    }
                };
                Timer timer = new Timer();
                // The reset runs on the Timer's own thread after 3000 ms; each first press creates
                // a new Timer for it.
                timer.schedule(tt, 3000);

            }

        }
        // Returns false for every key, back included, after the superclass has been given the
        // event.
        return false;
    }

    @Override
    public void animStartActivity(Intent intent) {
        startActivity(intent);
        // Every tab switch goes through here, so the new screen slides in with the fragment enter
        // and exit animations, and this screen is finished.
        overridePendingTransition(R.anim.sl_fragment_enter, R.anim.sl_fragment_exit);
        finish();
    }

    private void findView() {
        // manager is assigned before anything else because intiView in onResume depends on it.
        manager = PreferenceManager.getInstance();
        //未登录状态
        register_tv = (TextView) findViewById(R.id.register_tv);
        register_tv.setOnClickListener(this);
        longin_tv = (TextView) findViewById(R.id.longin_tv);
        longin_tv.setOnClickListener(this);
        //已登录，设置状态
        settingIV = (ImageView) findViewById(R.id.mine_setting_iv);
        settingIV.setOnClickListener(this);
        //个人界面，头像
        user_image_iv = (ImageView) findViewById(R.id.user_image_iv);
        user_image_iv.setOnClickListener(this);
        //会员等级图片
        member_grade_iv = (ImageView) findViewById(R.id.member_grade_iv);
        //会员等级
        member_grade_tv = (TextView) findViewById(R.id.member_grade_tv);
        hui_yuan_grade_ll = (LinearLayout) findViewById(R.id.hui_yuan_grade_ll);
        //昵称
        ni_cheng_tv = (TextView) findViewById(R.id.ni_cheng_tv);
        //会员等级界面
        hui_yuan_grade_ll.setOnClickListener(this);
        jifen_tv = (TextView) findViewById(R.id.jifen_tv);
        jifen_tv.setOnClickListener(this);
        //积分值
        jifenzhiTV = (TextView) findViewById(R.id.ji_fen_zhi_tv);
        //如何获得积分界面
        ji_fen_gudie = (TextView) findViewById(R.id.ji_fen_gudie);
        ji_fen_gudie.setOnClickListener(this);
        //待付款
        wait_pay_rb = (RadioButton) findViewById(R.id.wait_pay_rb);
        wait_pay_rb.setOnClickListener(this);
        //待收货
        wait_get_rb = (RadioButton) findViewById(R.id.wait_get_rb);
        wait_get_rb.setOnClickListener(this);
        //生产中
        producting_rb = (RadioButton) findViewById(R.id.producting_rb);
        producting_rb.setOnClickListener(this);
        //全部订单
        all_order_rb = (RadioButton) findViewById(R.id.all_order_rb);
        all_order_rb.setOnClickListener(this);
        //我的客服
        my_constom_tv = (TextView) findViewById(R.id.my_constom_tv);
        my_constom_tv.setOnClickListener(this);
        //我的优惠
        mine_favorable_tv = (TextView) findViewById(R.id.mine_favorable_tv);
        mine_favorable_tv.setOnClickListener(this);
        //店铺下的，帐户余额
        back_rate_tv = (TextView) findViewById(R.id.back_rate_tv);
        back_rate_tv.setOnClickListener(this);
        //使用解决方案
        soluttionTV = (TextView) findViewById(R.id.solution_tv);
        soluttionTV.setOnClickListener(this);
        //邀请好友
        invite_friend_tv = (TextView) findViewById(R.id.invite_friend_tv);
        invite_friend_tv.setOnClickListener(this);
        //我的邮寄地址
        my_address_tv = (TextView) findViewById(R.id.my_address_tv);
        my_address_tv.setOnClickListener(this);
        //首页
        radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        radio_button1.setOnClickListener(this);
        radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        radio_button2.setOnClickListener(this);
        radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        radio_button3.setOnClickListener(this);
        main_friend_new = (TextView) findViewById(R.id.main_friend_new);
        main_friend_new.setOnClickListener(this);
        radio_button4 = (RadioButton) findViewById(R.id.radio_button4);
        radio_button4.setOnClickListener(this);
        //联系售后
        connectTV = (TextView) findViewById(R.id.connect_tv);
        connectTV.setOnClickListener(this);
        // The fourth tab is checked to mark this screen as the current one in the bottom bar.
        radio_button4.setChecked(true);

        //登录状态布局
        unlogin_state_layout = (RelativeLayout) findViewById(R.id.unlogin_state_layout);
        login_state_layout = (RelativeLayout) findViewById(R.id.login_state_layout);


        Intent intent = getIntent();
        activity = intent.getStringExtra(Constant.IntentName.MY_ACTIVITY);
    }
}

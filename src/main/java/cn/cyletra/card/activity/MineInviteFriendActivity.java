/*
 * Shows the user's invite code and lets them share it through social platforms. onCreate sets the
 * layout and initializes ShareSDK with the app key. initView then reads the code from
 * PreferenceManager into mInviteCode and into et_invite. The share button re-reads the shown text
 * and passes it to Tool.showShare unless it is empty. getSharePop builds a full-screen PopupWindow
 * whose three entries pass mInviteCode to the WeChat, Moments and QQ share methods, and all three
 * report to the one shared platformActionListener; the back arrow opens MineActivity and finishes
 * this screen.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.utils.AAToast;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;

import java.util.HashMap;

/**
 * 说明:邀请好友
 */

public class MineInviteFriendActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_yao_qing;
    private ImageView invite_back_iv;
    private TextView et_invite;
    private TextView share_btn;
    /**
     * Filled from preferences in initView, then overwritten with et_invite's trimmed text whenever
     * sharing starts; the popup handlers read this field when they are clicked, not when they are
     * created.
     */
    private String mInviteCode;
    /**
     * Kept as a field so the cancel handler can dismiss it; getSharePop replaces it with a new
     * window each time a non-empty code is shown.
     */
    private PopupWindow mPopupWindow;
    /**
     * Root layout, used as the popup's anchor; it also gets this click listener, but onClick has
     * no case for its id, so taps on it do nothing.
     */
    private RelativeLayout activity_mine_invite_friend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_invite_friend);
        // ShareSDK is initialized here with the app key before any share path can run.
        ShareSDK.initSDK(this, Constant.AppKey.SHARE_SDK_APPKEY);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        PreferenceManager sp = PreferenceManager.getInstance();
        // May be empty; the share paths then show the "no invite code yet" toast instead of
        // sharing.
        mInviteCode = sp.getinvitCode();
        tv_yao_qing = (TextView) findViewById(R.id.tv_yao1_qing);

        share_btn = (TextView) findViewById(R.id.share_btn);
        share_btn.setOnClickListener(this);

        invite_back_iv = (ImageView) findViewById(R.id.invite_back_iv);
        invite_back_iv.setOnClickListener(this);

        et_invite = (TextView) findViewById(R.id.et_invite);
        // Registered for clicks, but onClick has no branch for this id, so taps fall through the
        // switch.
        et_invite.setOnClickListener(this);
        et_invite.setText(mInviteCode);

        activity_mine_invite_friend = (RelativeLayout) findViewById(R.id.activity_mine_invite_friend);
        activity_mine_invite_friend.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Only the back branch uses this intent; the share branch ignores it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.invite_back_iv:
                intent.setClass(MineInviteFriendActivity.this, MineActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.share_btn: //分享
                // Reads the visible text rather than the field, so whatever et_invite shows is
                // what gets shared; trimming makes a whitespace-only code count as empty.
                String code = et_invite.getText().toString().trim();
                mInviteCode = code;
                if (TextUtils.isEmpty(code)) {
                    AAToast.toastShow(MineInviteFriendActivity.this, "您还未获取邀请码");
                } else {
                    // Platform choice and the share UI are left to Tool.showShare.
                    Tool.showShare(this, mInviteCode);
                }
                break;
        }
    }

    /**
     * 分享到popwindow
     */
    private void getSharePop() {
        String code = et_invite.getText().toString().trim();
        mInviteCode = code;
        if (TextUtils.isEmpty(code)) {
            AAToast.toastShow(MineInviteFriendActivity.this, "您还未获取邀请码");
        } else {
            View contentview = LayoutInflater.from(this).inflate(R.layout.share_sdk_pop_item, null);
            contentview.setFocusable(true);
            contentview.setFocusableInTouchMode(true);
            WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            // The default display's width and height make the popup cover the whole screen; the
            // final true argument makes it focusable.
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            mPopupWindow = new PopupWindow(contentview, width, height, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // Gravity.LEFT with zero offsets places it at the window's left edge; the anchor view
            // only supplies the window.
            mPopupWindow.showAtLocation(activity_mine_invite_friend, Gravity.LEFT, 0, 0);
            TextView weiXinTV = (TextView) contentview.findViewById(R.id.wei_xin_tv);
            TextView weiXinCircleTV = (TextView) contentview.findViewById(R.id.wei_xin_crile_tv);
            TextView qqTV = (TextView) contentview.findViewById(R.id.qq_share_tv);
            TextView cancelTV = (TextView) contentview.findViewById(R.id.cancel_share_tv);

            //更新view
            mPopupWindow.update();
            cancelTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });

            weiXinTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses mInviteCode as it is at click time, which getSharePop set just before
                    // showing the popup.
                    weixinShare(mInviteCode);
                }
            });

            weiXinCircleTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    weiCircleShare(mInviteCode);
                }
            });

            qqTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    qqShare(mInviteCode);
                }
            });
        }
    }

    /**
     * 微信分享
     */
    private void weixinShare(String content) {
        // Initializes without an app key here; the keyed initialization happened in onCreate.
        ShareSDK.initSDK(this);
        Platform.ShareParams wechat = new Platform.ShareParams();
        wechat.setText(content);
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        if (!weixin.isClientValid()) {
            Toast.makeText(this, "微信未安装,请先安装微信", Toast.LENGTH_LONG).show();
        }
        // The shared listener receives the result, and its onError tells WeChat apart from the
        // other platforms.
        weixin.setPlatformActionListener(platformActionListener);
        weixin.share(wechat);

    }

    /**
     * 微信朋友圈分享
     */
    private void weiCircleShare(String content) {
        ShareSDK.initSDK(this);
        Platform.ShareParams wechatMoments = new Platform.ShareParams();
        wechatMoments.setTitle("卡部落邀请码分享");
        wechatMoments.setText(content);
        wechatMoments.setShareType(4);
        Platform weixinMoments = ShareSDK.getPlatform(this,WechatMoments.NAME);
        if (!weixinMoments.isClientValid()) {
            Toast.makeText(this, "微信未安装,请先安装微信", Toast.LENGTH_LONG).show();
        }
        weixinMoments.setPlatformActionListener(platformActionListener);
        weixinMoments.share(wechatMoments);
    }

    /**
     * Qq分享
     */
    private void qqShare(String content) {
        // QQ gets the text only; no initSDK call here, so it depends on the one made in onCreate.
        QQ.ShareParams qqSp = new QQ.ShareParams();
        qqSp.setText(content);
        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        qzone.setPlatformActionListener(platformActionListener);
        qzone.share(qqSp);
    }

    /**
     * 分享回调
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> objectHashMap) {
            Toast.makeText(MineInviteFriendActivity.this, "分享成功", Toast.LENGTH_LONG);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Compares by platform name: only WeChat friends errors get the first message, while
            // Moments and QQ errors take the else branch.
            if (platform.getName().equals(Wechat.NAME)) {
                Toast.makeText(MineInviteFriendActivity.this, "分享失效", Toast.LENGTH_LONG);
            } else {
                Toast.makeText(MineInviteFriendActivity.this, "分享失败,请重新分享", Toast.LENGTH_LONG);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Toast.makeText(MineInviteFriendActivity.this, "分享被取消", Toast.LENGTH_LONG);
        }
    };

}

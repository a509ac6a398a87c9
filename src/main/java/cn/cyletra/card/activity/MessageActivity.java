/*
 * Shows the user's message categories. onCreate binds the category rows and the back button to
 * this listener, then posts the signed user mobile to the message-list URL. Each returned message
 * is sorted by its type string: "3" goes into list1, "1" or "2" into list2, and any other type is
 * dropped. Tapping the first row opens MessageInfoActivity with type TZ and list1, and the second
 * row opens it with type HD and list2. The lists are filled only by that request, so a row tapped
 * before the reply arrives passes an empty list.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.Message;
import cn.cyletra.card.Bean.MessageList;
import cn.cyletra.card.R;
import cn.cyletra.card.constant.Constant;
import cn.cyletra.card.dialog.AAShowDialog;
import cn.cyletra.card.dialog.LoadingDialog;
import cn.cyletra.card.utils.AACom;
import cn.cyletra.card.utils.PreferenceManager;
import cn.cyletra.card.utils.Tool;
import cn.cyletra.card.utils.Xutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView function_name_tv;
    private TextView regist;
    private ImageView iv_head_img;
    private TextView tv_sys_news;
    private TextView tv_sys_time;
    private RelativeLayout rel_sys_msg;
    private TextView tv_plat_news;
    private TextView tv_plat_time;
    private RelativeLayout rel_pthd;
    private TextView tv_cgts_news;
    private TextView tv_cgts_time;
    private RelativeLayout rel_cgts;

    /**
     * Filled by getMsgsFromNet and never cleared; the request runs once, from onCreate, so each
     * message appears at most once.
     */
    List<Message> list1=new ArrayList<>();
    List<Message> list2=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout from @ContentView, which must happen before initView looks up
        // any views.
        x.view().inject(this);
        initView();
        getMsgsFromNet();
    }

    private void initView(){

        back= (ImageView) findViewById(R.id.back);
        function_name_tv= (TextView) findViewById(R.id.function_name_tv);
        regist= (TextView) findViewById(R.id.regist);
        iv_head_img= (ImageView) findViewById(R.id.iv_head_img);
        tv_sys_news= (TextView) findViewById(R.id.tv_sys_news);
        tv_sys_time= (TextView) findViewById(R.id.tv_sys_time);
        rel_sys_msg= (RelativeLayout) findViewById(R.id.rel_sys_msg);
        tv_plat_news= (TextView) findViewById(R.id.tv_plat_news);
        tv_plat_time= (TextView) findViewById(R.id.tv_plat_time);
        rel_pthd= (RelativeLayout) findViewById(R.id.rel_pthd);
        tv_cgts_news= (TextView) findViewById(R.id.tv_cgts_news);
        tv_cgts_time= (TextView) findViewById(R.id.tv_cgts_time);
        rel_cgts= (RelativeLayout) findViewById(R.id.rel_cgts);
        rel_sys_msg.setOnClickListener(this);
        rel_pthd.setOnClickListener(this);
        rel_cgts.setOnClickListener(this);

        back.setOnClickListener(this);
        function_name_tv.setText("消息");
        // The regist view belongs to the layout but is hidden on this screen.
        regist.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_sys_msg:
                Intent intent=new Intent(MessageActivity.this,MessageInfoActivity.class);
                intent.putExtra("type","TZ");
                // The cast works because list1 is an ArrayList, which implements Serializable;
                // MessageInfoActivity reads the list back under the key "messageList".
                intent. putExtra("messageList", (Serializable) list1);
                animStartActivity(intent);
                break;
            case R.id.rel_pthd:
                Intent intent1=new Intent(MessageActivity.this,MessageInfoActivity.class);
                intent1.putExtra("type","HD");
                intent1. putExtra("messageList", (Serializable) list2);
                animStartActivity(intent1);
                break;
            case R.id.rel_cgts:
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    MessageList messageList;
    private void getMsgsFromNet(){
        final LoadingDialog dialog = new LoadingDialog(MessageActivity.this);
        dialog.setMsg("正在处理数据...");
        Map<String,Object> map = new HashMap<>();
        // The mobile saved at login decides whose messages are fetched.
        map.put("mobile", PreferenceManager.getInstance().getUserMobile());
        Map<String, Object> flitmap = Tool.signData(map);
        Xutils.Post(Constant.Url.messageList_URL, flitmap, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                messageList = AACom.getGson().fromJson(s, MessageList.class);
                if(messageList.getCode()==1){
                    List<Message> data = messageList.getData();
                    // e.g. types 3, 1, 5, 2 put the first message into list1, the second and
                    // fourth into list2, and drop the third.
                    for(int i=0;i<data.size();i++){
                        if("3".equals(data.get(i).getType())){
                            list1.add(data.get(i));
                        }
                        // The types checked are disjoint, so no message lands in both lists.
                        if("1".equals(data.get(i).getType())||"2".equals(data.get(i).getType())){
                            list2.add(data.get(i));
                        }
                    }
                }
                // A reply with a code other than 1 closes the dialog with no message and leaves
                // both lists empty; onFinished dismisses the dialog again afterwards.
                dialog.dismiss();
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                dialog.dismiss();
                // On failure the user is asked to check the network, and the rows open with empty
                // lists.
                AAShowDialog.showAlert(true, MessageActivity.this, "请检查网络稍后重试");
            }
            @Override
            public void onCancelled(CancelledException e) {

            }
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }
}

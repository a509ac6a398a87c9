/*
 * Lists the messages handed in by the launching screen and opens a detail screen for the message
 * whose row is tapped. The layout is set through the xUtils @ContentView annotation when onCreate
 * injects the activity, and only then does initView look up the views. The "type" extra sets only
 * the title, and the list always comes from the "messageList" extra. Pulling down or up on the
 * list shows a toast and changes no data.
 */
package cn.cyletra.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyletra.card.Bean.Message;
import cn.cyletra.card.R;
import cn.cyletra.card.adapter.AAComAdapter;
import cn.cyletra.card.adapter.AAViewHolder;
import cn.cyletra.card.refreshView.PullToRefreshLayout;
import cn.cyletra.card.refreshView.PullableListView;
import cn.cyletra.card.utils.Tool;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 消息界面
 */
@ContentView(R.layout.activity_message_info)
public class MessageInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView back;
	private TextView function_name_tv;
	private TextView regist;

	private ImageView pull_icon;
	private ImageView refreshing_icon;
	private TextView state_tv;
	private ImageView state_iv;
	private RelativeLayout head_view;

	private PullableListView pull_listView;
	private ImageView pullup_icon;
	private ImageView loading_icon;
	private TextView loadstate_tv;
	private ImageView loadstate_iv;
	private RelativeLayout loadmore_view;
	private PullToRefreshLayout pullToRefreshLayout;
	private AAComAdapter adapter;
	/**
	 * Starts empty, but initView replaces it with the list from the Intent before the adapter is
	 * built, so the adapter shows the passed list.
	 */
	List<Message> list1 = new ArrayList<Message>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, because findViewById only finds views once the layout named in
		// @ContentView has been set.
		x.view().inject(this);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		function_name_tv = (TextView) findViewById(R.id.function_name_tv);
		regist = (TextView) findViewById(R.id.regist);// 右上角注册
		pull_icon = (ImageView) findViewById(R.id.pull_icon);
		refreshing_icon = (ImageView) findViewById(R.id.refreshing_icon);
		state_tv = (TextView) findViewById(R.id.state_tv);
		state_iv = (ImageView) findViewById(R.id.state_iv);
		head_view = (RelativeLayout) findViewById(R.id.head_view);
		pull_listView = (PullableListView) findViewById(R.id.pull_listView);// 上拉下拉view
		pullup_icon = (ImageView) findViewById(R.id.pullup_icon);
		loading_icon = (ImageView) findViewById(R.id.loading_icon);
		loadstate_tv = (TextView) findViewById(R.id.loadstate_tv);
		loadstate_iv = (ImageView) findViewById(R.id.loadstate_iv);
		loadmore_view = (RelativeLayout) findViewById(R.id.loadmore_view);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);

		Intent intent = getIntent();
		// The caller must supply a "type" extra, since equals is called on it directly; "TZ" gives
		// the system-message title and any other value gives the activity-message title.
		if(intent.getStringExtra("type").equals("TZ")){
			function_name_tv.setText("系统消息");
			list1 = (List<Message>) intent.getSerializableExtra("messageList");
			
		}else{
			function_name_tv.setText("活动消息");
			list1 = (List<Message>) intent.getSerializableExtra("messageList");
		}
		
		
		regist.setVisibility(View.GONE);// 将注册隐藏
		back.setOnClickListener(this);


		// The adapter builds one row from item_message for each Message in list1 and calls convert
		// to fill it in.
		adapter = new AAComAdapter<Message>(this, R.layout.item_message, list1) {

			@Override
			public void convert(AAViewHolder holder, final Message message) {

				holder.setText(R.id.time, message.getCreateDate());
				holder.setText(R.id.title, message.getTitle());
				holder.setText(R.id.content, message.getContent());

				// The listener captures the final message of this row, so each row opens the
				// detail screen with its own message.
				holder.getView(R.id.item).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MessageInfoActivity.this,MsgInfoActivity.class);
								// Sent under the key "msg" for MsgInfoActivity to read.
								intent.putExtra("msg", message);
								animStartActivity(intent);
							}
						});

			}
		};
		pull_listView.setAdapter(adapter);

		// 上拉下拉刷新
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						Tool.showToast(MessageInfoActivity.this, "刷新");
					}

					@Override
					public void onLoadMore(
							PullToRefreshLayout pullToRefreshLayout) {
						Tool.showToast(MessageInfoActivity.this, "加载更多");
					}
				});

	}

	@Override
	public void onClick(View view) {
		// Only the back icon is registered with this listener, so it is the only case handled.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}

}

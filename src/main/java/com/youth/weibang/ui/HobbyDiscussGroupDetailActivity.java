/*
 * Shows the details of one same-city discussion group (creation time, visit count, online count,
 * city and selected labels) and lets the user leave it. parseIntent reads the ids, takes whatever
 * definition is cached and asks for fresh details; initView then binds the views and fills them
 * once. Bus events bring the detail reply, which re-reads the definition and fills the views
 * again, and the exit reply, which closes the screen on success.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import timber.log.Timber;

public class HobbyDiscussGroupDetailActivity extends BaseActivity {

	private static String TAG = HobbyDiscussGroupDetailActivity.class.getSimpleName();

	private TextView createTimeView;
	private TextView browseNumView;
	private TextView onlineNumView;
	private TextView cityView;
	private TextView labelView;
	private Button exitButton;

	/**
	 * Not null after parseIntent: an empty definition is used until the detail reply arrives.
	 */
	private LabelDiscussionGroupDef groupDef;

	private String discussId = "";
	/**
	 * Passed in by the caller; shown joined in the label row and forwarded to the online-member
	 * list.
	 */
	private ArrayList<String> selectLabelNames;
	
	@Override
	public String getKey() {
		return TAG;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hobby_discuss_group_detail_layout);

		// Registered before parseIntent sends the detail request, so the reply can be received.
		EventBus.getDefault().register(this);
		
		parseIntent(getIntent());
		initView();
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(WBEventBus event) {
		// Events that arrive while another screen is in front are ignored, so this screen reacts
		// only while it is showing.
		if (AppContext.currentActivity != this) return;

		if (WBEventBus.WBEventOption.WB_GET_DISCUSSION_GROUP_DETAIL == event.getEventOption()) {
			
			if (event.getCode() == 200) {
				// Re-read after a 200 reply; the result may be null again, which fillData handles.
				groupDef = LabelDataManager.getDiscussionGroupDef(discussId);
				
				fillData();
			}
		} else if (WBEventBus.WBEventOption.WB_EXIT_DISCUSSION_GROUP == event.getEventOption()) {
			// Hides the waiting dialog shown when the exit was confirmed, on both success and
			// failure.
			hideWaittingDialog();
			if (event.getCode() == 200) {
				ToastUtils.showToast(this, "已从同城热聊退出");
				finish();
			} else {
				ToastUtils.showToast(this, "从同城热聊退出失败");
			}			
		}
	}

	private void parseIntent(Intent intent) {
		selectLabelNames = intent.getStringArrayListExtra("select_label_names");
		discussId = intent.getStringExtra("tag_discuss_id");

		// Falls back to an empty definition so later getters do not hit null. The detail request
		// uses discussId from the intent.
		groupDef = LabelDataManager.getDiscussionGroupDef(discussId);
		if (groupDef == null) groupDef = new LabelDiscussionGroupDef();
		LabelDataManager.requestDiscussionGroupDetail(discussId);
	}

	private void fillData() {
		// Covers a null definition read back in onEventMainThread.
		if (groupDef == null) groupDef = new LabelDiscussionGroupDef();
		
		String time = DateUtils.formatTime(groupDef.getCreateTime(), "yyyy-MM-dd HH:mm");
		createTimeView.setText(time);
		
		browseNumView.setText(groupDef.getHistoricalAccessNumber() + "人");
		
		onlineNumView.setText(groupDef.getOnlineUserCount() + "人");
		
		Timber.i("setDataToView city_name = %s", groupDef.getCityName());

		// The whole city row is hidden when there is no city name, and shown again once a later
		// reply supplies one.
		if (TextUtils.isEmpty(groupDef.getCityName())) {
			findViewById(R.id.hobby_discuss_group_detail_createcity_layout).setVisibility(View.GONE);
		} else {
			cityView.setText(groupDef.getCityName());
			findViewById(R.id.hobby_discuss_group_detail_createcity_layout).setVisibility(View.VISIBLE);
		}

		// Joins the names with " | ": for example, [a, b, c] gives "a | b | c". A null or empty
		// list leaves the label text unchanged.
		if (selectLabelNames != null && selectLabelNames.size() > 0) {
			String labels = "";
			for (int i = 0; i < selectLabelNames.size(); i++) {
				if (i == 0) labels += selectLabelNames.get(i);
				else labels += " | " + selectLabelNames.get(i);
			}
			labelView.setText(labels);
		} 
	}
	
	/**
	 * Must run after parseIntent, because the title and fillData use discussId and groupDef.
	 */
	private void initView() {
		showHeaderBackBtn(true);
		setHeaderText(LabelDataManager.getDiscussionGroupTitle(discussId) + "详情");
		
		createTimeView = (TextView) findViewById(R.id.hobby_discuss_group_detail_time_tv);
		browseNumView = (TextView) findViewById(R.id.hobby_discuss_group_detail_browsenum_tv);
		onlineNumView = (TextView) findViewById(R.id.hobby_discuss_group_detail_onlinenum_tv);
		cityView = (TextView) findViewById(R.id.hobby_discuss_group_detail_ticy_tv);
		exitButton = (Button) findViewById(R.id.hobby_discuss_group_detail_exit_btn);
		labelView = (TextView) findViewById(R.id.hobby_discuss_group_detail_label_text);
		// Opens the online-member list with the same labels and this group's id.
		findViewById(R.id.hobby_discuss_group_detail_online_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), HobbyDiscussPersonListActivity.class);
				intent.putExtra("select_label_names", selectLabelNames);
				intent.putExtra("group_id", groupDef.getDiscussionGroupId());
				startActivity(intent);
			}
		});
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showConfirmDialog(HobbyDiscussGroupDetailActivity.this, "温馨提示", "您确定要退出同城热聊吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The exit request is sent first; the waiting dialog stays open until the
						// exit event hides it.
						LabelDataManager.exitDiscussionGroup(groupDef.getDiscussionGroupId());
						showWaittingDialog();
					}
				});
				
			}
		});
		
		// This first fill uses the cached or empty definition; the detail reply fills the views
		// again.
		fillData();
	}

}

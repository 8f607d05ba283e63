/*
 * start puts a TopicDetail in the intent; onCreate reads it back, fills in the name, publish state
 * and saved description, and wires the send button to publish. publish shows a waiting dialog and
 * sends the request through DataRequest. The reply comes back as a WBEventBus event on the main
 * thread, where onEventMainThread hides the dialog and either closes the screen or stays open for
 * a retry. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.TopicDetail;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.DataRequest;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 发布主题：显示主题名称与发布情况，可填写发布说明，点"发布"把主题发布通知发给主题所在组织
 * （route "topics.send.sendTopicNotify"，结果为 SWG_SEND_TOPIC_NOTIFY 事件），成功后关闭。
 */
public class TopicPublishSettingActivity extends TopicBaseActivity {

    public static final String TAG = TopicPublishSettingActivity.class.getSimpleName();

    static final String ROUTE_SEND_TOPIC_NOTIFY = "topics.send.sendTopicNotify";

    private TopicDetail topicDetail;
    private EditText descEdit;
    private TextView stateText;

    public static void start(Activity activity, TopicDetail topicDetail) {
        Intent intent = new Intent(activity, TopicPublishSettingActivity.class);
        // The same extra key is read in onCreate; TopicDetail travels as a Serializable.
        intent.putExtra("weibang.intent.extra.DEF", topicDetail);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_publish_setting);
        // Registered before the send button is wired, so no reply can arrive unheard.
        EventBus.getDefault().register(this);

        topicDetail = (TopicDetail) getIntent().getSerializableExtra("weibang.intent.extra.DEF");
        if (topicDetail == null) {
            // A missing extra yields an empty topic, so the getters below return null instead of
            // the screen dereferencing null.
            topicDetail = new TopicDetail();
        }

        setHeaderText("发布主题");
        showHeaderBackBtn(true);

        ((TextView) findViewById(R.id.topic_publish_name_tv)).setText(topicDetail.getName());
        stateText = (TextView) findViewById(R.id.topic_publish_state_tv);
        showState();
        descEdit = (EditText) findViewById(R.id.topic_publish_desc_et);
        descEdit.setText(topicDetail.getPublishDesc() == null ? "" : topicDetail.getPublishDesc());
        findViewById(R.id.topic_publish_send_btn).setOnClickListener(v -> publish());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showState() {
        Integer number = topicDetail.getPublishNumber();
        boolean published = topicDetail.getIsPub() != null && topicDetail.getIsPub() == 1;
        // Counts as published only when isPub is 1; isPub 1 with publishNumber 3 shows 3, and a
        // missing count shows 1.
        stateText.setText(published ? String.format("已发布 %d 次", number == null ? 1 : number) : "尚未发布");
    }

    private void publish() {
        Timber.i("publish >>> topicId = %s", topicDetail.getId());
        // The dialog stays up until onEventMainThread gets the SWG_SEND_TOPIC_NOTIFY answer.
        showWaittingDialog();
        // The description is trimmed; the last argument keeps only the "data" object of the reply.
        DataRequest.send(ROUTE_SEND_TOPIC_NOTIFY,
                DataRequest.body("myUid", getMyUid(), "topicId", topicDetail.getId(), "orgId", topicDetail.getOrgId(),
                        "publishDesc", descEdit.getText().toString().trim()),
                WBEventBus.WBEventOption.SWG_SEND_TOPIC_NOTIFY, answer -> answer.optJSONObject("data"));
    }

    /**
     * EventBus calls this method by its name on the main thread for every WBEventBus post, so
     * events for other requests are skipped first.
     */
    public void onEventMainThread(WBEventBus event) {
        if (WBEventBus.WBEventOption.SWG_SEND_TOPIC_NOTIFY != event.getEventOption()) {
            return;
        }
        hideWaittingDialog();
        // Only code 200 counts as success; on failure the screen stays open with the description
        // kept for another try.
        if (event.getCode() == 200) {
            ToastUtils.show(this, "发布成功");
            finishActivity();
        } else {
            ToastUtils.show(this, "发布失败");
        }
    }
}

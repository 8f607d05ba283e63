/*
 * Shows and posts comments for one user label. onCreate reads the label, registers for events,
 * shows an empty list and asks the server for the comments. The answer and each sent comment come
 * back as WBEventBus events on the main thread. Both event paths end in refreshList, which
 * replaces the shared comments list that the adapter reads, toggles the empty text and scrolls to
 * the last comment. Sending only fires the request; the new comment appears when its success event
 * arrives.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.LabelDataManager;
import com.youth.weibang.def.LabelCommentsDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 用户标签的评论页（青年之声的提问、解答标签，也用于资料页上的兴趣、技能等标签）：这个用户标签下的评论（进入时向服务端取），输入文字发表评论。
 * 标签由 extra "label"（LabelRelationDef）给出。
 */
public class YouthQuoraCommentsActivity extends BaseActivity {

    public static final String TAG = YouthQuoraCommentsActivity.class.getSimpleName();

    private LabelRelationDef label;

    private final List<LabelCommentsDef> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private RecyclerView recyclerView;
    private EditText inputEdit;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_plain);
        // With no "label" extra, an empty LabelRelationDef stands in, so the later getUserLabelId
        // and getLabelType calls have an object to work on.
        label = (LabelRelationDef) getIntent().getSerializableExtra("label");
        if (label == null) {
            label = new LabelRelationDef();
        }
        Timber.i("onCreate >>> userLabelId = %s", label.getUserLabelId());
        // Registered before the request below, so its answer event cannot arrive before there is a
        // subscriber.
        EventBus.getDefault().register(this);
        initView();
        // Must come after initView, because refreshList uses the adapter and the recycler view;
        // null gives the empty state until the server answers.
        refreshList(null);
        LabelDataManager.requestUserLabelComments(label.getUserLabelId(), LabelsDef.LabelType.getType(label.getLabelType()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        showHeaderBackBtn(true);
        LabelsDef labelDef = label.getLabelDef();
        // The label's name is the title, falling back to the fixed text when there is no label def
        // or its name is empty.
        setHeaderText(labelDef != null && !TextUtils.isEmpty(labelDef.getLabelName()) ? labelDef.getLabelName() : "评论");

        recyclerView = (RecyclerView) findViewById(R.id.chat_plain_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);

        inputEdit = (EditText) findViewById(R.id.chat_plain_input_et);
        inputEdit.setHint("写评论");
        findViewById(R.id.chat_plain_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    private void sendComment() {
        String text = inputEdit.getText().toString();
        // Text that is only spaces is refused, but the text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(this, "评论内容不能为空");
            return;
        }
        LabelDataManager.sendLabelTextComment(label, text);
        // Cleared as soon as the request goes out, not when the success event arrives.
        inputEdit.setText("");
    }

    /**
     * Replaces the whole list with the given one; null leaves it empty. Afterwards the view is
     * scrolled to the last comment, the newest when the server sends them in time order.
     */
    private void refreshList(List<LabelCommentsDef> list) {
        comments.clear();
        if (list != null) {
            comments.addAll(list);
        }
        adapter.notifyDataSetChanged();
        TextView emptyText = (TextView) findViewById(R.id.chat_plain_empty_tv);
        emptyText.setText("还没有评论");
        emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
        if (!comments.isEmpty()) {
            recyclerView.scrollToPosition(comments.size() - 1);
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(WBEventBus event) {
        // Only code 200 with data of the expected type changes the list; other answers leave it as
        // it is.
        if (WBEventBus.WBEventOption.WB_GET_USER_LABEL_COMMENTS == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() instanceof List) {
                refreshList((List<LabelCommentsDef>) event.getData());
            }
        } else if (WBEventBus.WBEventOption.WB_SEND_LABEL_COMMENT == event.getEventOption()) {
            if (event.getCode() == 200 && event.getData() instanceof LabelCommentsDef) {
                // Copied first, since refreshList clears comments before adding, so passing
                // comments itself would leave the list empty.
                List<LabelCommentsDef> list = new ArrayList<>(comments);
                list.add((LabelCommentsDef) event.getData());
                refreshList(list);
            } else if (event.getCode() != 200 && AppContext.currentActivity == this) {
                // Shows the event's tag as the message, or the default text in its place.
                ToastUtils.showOrDefault(this, event.getTag(), "评论失败");
            }
        }
    }

    /** 一条评论：评论人（匿名评论不显示名字）与时间，评论文字 */
    private class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            TextView contentText;
            TextView infoText;

            Holder(View view) {
                super(view);
                contentText = (TextView) view.findViewById(android.R.id.text1);
                infoText = (TextView) view.findViewById(android.R.id.text2);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Reads the activity's comments list, so getItemCount and this stay in step as long as
            // every change goes through refreshList.
            LabelCommentsDef def = comments.get(position);
            holder.contentText.setText(EmojiParser.getInstance(YouthQuoraCommentsActivity.this).parse(def.getTextContent()));
            // Anonymous comments never show the nickname.
            String name = def.isAnonymous() ? "匿名" : def.getNickname();
            // A time of 0 or less shows no time; otherwise it is formatted to the minute, as in
            // "2020-05-01 09:30".
            String time = def.getCommentTime() > 0 ? DateUtils.format(def.getCommentTime(), "yyyy-MM-dd HH:mm") : "";
            holder.infoText.setText(name + "  " + time);
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}

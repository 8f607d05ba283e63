/*
 * A screen listing the video channels, plus a hot entry at the top, where the user applies to push
 * a notice's video or cancels an application. Loading is event-driven: handleIntent requests the
 * channel list, and the main-thread event handler fills the list when it arrives. In draft mode
 * the handler marks channels from the intent as applied; otherwise it requests the server's verify
 * records and merges them by channel id. Each row button toggles that column's verify status and
 * records the new value in pendingValues. On save, a draft returns the hot flag and the applied
 * channels as the activity result, while a published notice sends one apply or cancel request per
 * pending entry after confirmation.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoColumnsDef;
import com.youth.weibang.def.VideoPushDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class NoticeVideoColumnActivity extends BaseActivity {

    public static final String TAG = NoticeVideoColumnActivity.class.getSimpleName();

    private ListView listView;
    private ColumnAdapter adapter;
    /**
     * Shared by reference with the adapter; the channel response replaces it with a new list, so
     * the adapter must be re-pointed through notifyDataSetChanged.
     */
    private List<VideoColumnsDef> columns = null;
    /**
     * Chooses between local marking and server verify records on load, and between returning a
     * result and calling the server on save.
     */
    private boolean isDraft = false;
    private NoticeParamDef noticeParam = null;
    /**
     * Maps a channel id, or "hot_id" for the hot column, to the last status chosen for it;
     * repeated toggles overwrite, so only the final state per column is sent.
     */
    private ContentValues pendingValues = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registered before handleIntent, because handleIntent starts the channel request whose
        // response arrives in onEventMainThread.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WBEventBus eventBus){

        if (WBEventBus.WBEventOption.WB_GET_VIDEO_CHANNELS_API == eventBus.getEventOption()) {

            // A channel response other than 200 is ignored, and the list stays empty.
            if (eventBus.getCode() == 200) {
                if (null != eventBus.getData()) {
                    columns = (List<VideoColumnsDef>) eventBus.getData();
                    // The hot column is added only when data arrived; the list passed in is
                    // modified in place.
                    addHotColumn();
                }

                if (isDraft) {
                    markChannelVerified();
                } else {
                    // The non-draft path needs the notice id; handleIntent creates an empty
                    // NoticeParamDef when none was passed, so noticeParam is not null here.
                    OrgDataManager.getVideoVerifyInfos(getMyUid(),noticeParam.getNewNoticeId());
                }

                // Shows the channels right away; in non-draft mode a second refresh follows once
                // the verify records are merged.
                notifyDataSetChanged();
            }

        } else if (WBEventBus.WBEventOption.WB_GET_VIDEO_VERIFY_INFOS_API == eventBus.getEventOption()) {

            if (eventBus.getCode() == 200 && null != eventBus.getData()) {
                mergeVideoColumns((List<VideoColumnsDef>) eventBus.getData());
                notifyDataSetChanged();
            }

        } else if ((WBEventBus.WBEventOption.WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_CANCEL_VERIFY_API == eventBus.getEventOption() ||
                WBEventBus.WBEventOption.WB_CANCEL_HOT_VIDEO_VERIFY_API == eventBus.getEventOption()) &&
                (200 != eventBus.getCode())) {

            // The four apply/cancel responses are handled only on failure: the server's tag is
            // shown as a toast, or nothing appears when the tag is empty.
            if (!TextUtils.isEmpty(eventBus.getTag()))
                ToastUtils.showToast(this, eventBus.getTag());
        }

    }

    /**
     * Opens the screen for result with request code 13; only the draft path calls setResult, so a
     * non-draft save finishes without result data.
     */
    public static void startColumn(Activity activity, NoticeParamDef noticeParamDef, boolean isDraft, ArrayList<VideoPushDef> defArrayList) {
        Timber.i("startColumn >>> orgId = %s, notcieId= %s", noticeParamDef.getOrgId(), noticeParamDef.getNewNoticeId());
        Intent intent = new Intent(activity, NoticeVideoColumnActivity.class);
        intent.putExtra("weibang.intent.action.NOTICE_PARAM_DEF", noticeParamDef);
        intent.putExtra("weibang.intent.action.IS_DRAFT", isDraft);
        intent.putExtra("push_defs", defArrayList);
        activity.startActivityForResult(intent, 13);


    }

    private void handleIntent(Intent intent) {
        if (null != intent) {
            columns = new ArrayList<VideoColumnsDef>();
            isDraft = intent.getBooleanExtra("weibang.intent.action.IS_DRAFT", false);
            noticeParam = (NoticeParamDef) intent.getSerializableExtra("weibang.intent.action.NOTICE_PARAM_DEF");
            List<VideoPushDef> channelDefList = (List<VideoPushDef>) intent.getSerializableExtra("push_defs");
            // The push_defs extra replaces any channel list inside the serialized notice,
            // including with null when the extra is absent.
            if (null != noticeParam) {
                noticeParam.setVideoChannelDefs(channelDefList);
            }


        }

        // With a null intent or no notice extra, an empty NoticeParamDef is used; columns stays
        // null in the null-intent case, which the adapter treats as an empty list.
        if (null == noticeParam) {
            noticeParam = new NoticeParamDef();
        }

        if (null != noticeParam.getVideoChannelDefs()) {
            for (VideoPushDef videoPushDef : noticeParam.getVideoChannelDefs()) {
                Timber.i("channel_name = %s", videoPushDef.getChannelName());
            }
        }

        // Starts the load chain; everything after it happens in onEventMainThread.
        OrgDataManager.getVideoChannels(getMyUid());

    }

    private void initView() {

        setHeaderText("申请推送到视频直播");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        listView = (ListView) findViewById(R.id.list_view);
        // Until the channel response arrives, the adapter holds the empty list created in
        // handleIntent.
        adapter = new ColumnAdapter(this, columns);


        listView.setDivider(getResources().getDrawable(R.drawable.wb5_divider));
        listView.setDividerHeight(2);
        listView.setAdapter(adapter);



    }

    /**
     * Puts the hot column at index 0 ahead of the server channels. A draft seeds it from the
     * notice's apply-to-hot flag; otherwise it starts from false and the merge fills in the server
     * state.
     */
    private void  addHotColumn() {
        if (null != columns) {
            if (!isDraft)
                columns.add(0, VideoColumnsDef.newHotDef(false));
            else {
                columns.add(0, VideoColumnsDef.newHotDef(noticeParam.isApplyPublishVideoToHot()));
            }
        }

    }

    /**
     * Runs only when the notice is flagged for channel push and both lists are non-empty. Columns
     * are matched to pushed entries by channel name, not id: pushed A and B against columns hot, A
     * and C set status 1 on A alone.
     */
    private void markChannelVerified() {
        if (noticeParam.isApplyPublishVideoToChannel() &&
                null != noticeParam.getVideoChannelDefs() && noticeParam.getVideoChannelDefs().size() > 0 &&
                null != columns && columns.size() > 0) {
            for (VideoColumnsDef columnsDef : columns) {

                for (VideoPushDef videoPushDef : noticeParam.getVideoChannelDefs()) {

                    if (TextUtils.equals(columnsDef.getChannelName(), videoPushDef.getChannelName())) {
                        columnsDef.setVerifyStatus(1);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Counts only type 3 with status 1, so a hot column in any other status (pending, approved or
     * rejected) returns false.
     */
    private boolean hasHotVerified() {

        if (null != columns && columns.size() > 0) {
            for (VideoColumnsDef columnsDef : columns) {
                if (3 == columnsDef.getType() && 1 == columnsDef.getVerifyStatus())
                    return true;

            }
        }
        return false;
    }

    /**
     * Collects type 0 columns with status 1 into new VideoPushDef objects carrying only channel id
     * and name; returns an empty list, never null.
     */
    private ArrayList<VideoPushDef> buildChannelPushList() {
        ArrayList<VideoPushDef> defList = new ArrayList<VideoPushDef>();
        if (null != columns && columns.size() > 0) {
            for(VideoColumnsDef videoColumnsDef :columns) {
                if (0 == videoColumnsDef.getType() && 1 == videoColumnsDef.getVerifyStatus()) {
                    VideoPushDef pushDef = new VideoPushDef();
                    pushDef.setChannelId(videoColumnsDef.getChannelId());
                    pushDef.setChannelName(videoColumnsDef.getChannelName());
                    defList.add(pushDef);
                }
            }
        }

        return defList;
    }

    private void notifyDataSetChanged() {
        Timber.i("notifyDataSetChanged >>> ");
        if (null != adapter) {
            // Re-points the adapter at the current list, because the channel response replaces the
            // columns reference.
            adapter.setColumns(columns);
        }
    }

    public void onSaveClick() {
        if (!isDraft) {
            DialogUtils.showConfirmDialog(this, "温馨提示", "确定改变本视频的申请状态？", "确定", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests are only sent here; the activity finishes at once and unregisters
                    // in onDestroy.
                    applyOrCancelVerify();
                    finishActivity();

                }
            }, null);

        } else {
            Intent intent = new Intent();
            // The draft path sends nothing to the server; the caller receives the hot flag and the
            // channel list under these two keys.
            intent.putExtra("apply_publish_video_to_hot", hasHotVerified());
            intent.putExtra("apply_publish_video_to_channel_data", buildChannelPushList());
            setResult(RESULT_OK, intent);
            finishActivity();
        }

    }

    private void applyOrCancelVerify() {
        // Nothing is sent when no row was toggled.
        if (null != pendingValues && pendingValues.size() > 0) {
            Timber.i("apiApplyOrCancel >>> values = %s", pendingValues.toString());
            Iterator<String> iterator = pendingValues.keySet().iterator();
            // Keys come in the ContentValues map's order, not click order. Status 1 sends an apply
            // and every other stored value sends a cancel, using the org id for the hot column and
            // the key as the channel id otherwise.
            while (iterator.hasNext()) {
                String keySet = iterator.next();
                int state = pendingValues.getAsInteger(keySet);
                if (TextUtils.equals("hot_id", keySet)) {
                    if (1 == state) {
                        OrgDataManager.applyPushHotVideoToGlobal(getMyUid(),noticeParam.getOrgId(),noticeParam.getNewNoticeId(),"","");
                    } else {
                        OrgDataManager.cancelHotVideoVerify(getMyUid(),noticeParam.getNewNoticeId(),noticeParam.getOrgId());
                    }
                } else {
                    if (1 == state) {
                        OrgDataManager.applyPushVideoToChannel(getMyUid(),noticeParam.getNewNoticeId(),keySet,"","");
                    } else {
                        OrgDataManager.cancelVerify(getMyUid(),noticeParam.getNewNoticeId(),keySet);
                    }
                }
            }
        }
    }


    private class ColumnAdapter extends  BaseAdapter {

        private Context context = null;
        private List<VideoColumnsDef> columns = null;

        public ColumnAdapter(Context context,List<VideoColumnsDef> columns) {
            this.context = context;
            this.columns = columns;
        }

        /**
         * The hot column is recognized by its empty channel id. Toggling channel c1 from 0 to 1
         * and back stores c1=1 and then c1=0, so a cancel for c1 is what gets sent.
         */
        private void saveVerifyStatus(VideoColumnsDef videoColumnsDef) {

            if (null == pendingValues)
                pendingValues = new ContentValues();

            if (TextUtils.isEmpty(videoColumnsDef.getChannelId())) //hottype
                pendingValues.put("hot_id",videoColumnsDef.getVerifyStatus());
            else
                pendingValues.put(videoColumnsDef.getChannelId(),videoColumnsDef.getVerifyStatus());
        }

        public void setColumns(List<VideoColumnsDef> columns) {
            this.columns = columns;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows rather than an exception.
            return null != columns ? columns.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null != columns ? columns.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ColumnViewHolder holder = null;
            View contentView = null;
            // Reuses the recycled row and its holder when one is supplied; a new row is inflated
            // only when none is.
            if (null == convertView) {
                holder = new ColumnViewHolder();
                contentView = LayoutInflater.from(context).inflate(R.layout.notice_video_column_item, null);
                holder.titleTv = (TextView) contentView.findViewById(R.id.video_column_item_titletv);
                holder.stateTv = (TextView) contentView.findViewById(R.id.video_column_item_statetv);
                holder.actionBtn = (TextView) contentView.findViewById(R.id.video_column_item_btn);

                contentView.setTag(holder);
            } else {
             holder = (ColumnViewHolder) convertView.getTag();
                contentView = convertView;
            }

            // Final so the click listener can capture it; the listener is set again on every bind,
            // so a recycled row always acts on its current column.
            final VideoColumnsDef column = columns.get(i);
            holder.titleTv.setText(column.getChannelName());

            // Statuses 0 and 4 offer an apply button, while 1, 2 and 3 offer a cancel button.
            if (column.getVerifyStatus() == 0) {
                holder.stateTv.setText("");
                holder.actionBtn.setText("申请");
            } else if (column.getVerifyStatus() == 1) {
                holder.stateTv.setText("申请中");
                holder.actionBtn.setText("取消申请");
            } else if (column.getVerifyStatus() == 2) {
                holder.stateTv.setText("稍候审核");
                holder.actionBtn.setText("取消申请");
            } else if (column.getVerifyStatus() == 3) {
                holder.stateTv.setText("审核通过");
                holder.actionBtn.setText("取消申请");
            } else if (column.getVerifyStatus() == 4) {
                holder.stateTv.setText("审核拒绝");
                holder.actionBtn.setText("申请");
            }

            holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("getVerifyStatus = %s, getType = %s", column.getVerifyStatus(), column.getType());
                    toggleVerifyStatus(column);
                    // Refreshes the whole list so the toggled row shows its new state and label.
                    notifyDataSetChanged();
                }
            });


            return contentView;
        }

        /**
         * 0 or 4 becomes 1, and 1, 2 or 3 becomes 0; any other value is left as it is and not
         * recorded in pendingValues.
         */
        public void toggleVerifyStatus(VideoColumnsDef videoColumnsDef) {

            if (videoColumnsDef.getVerifyStatus() == 0 || 4 == videoColumnsDef.getVerifyStatus()) {
                videoColumnsDef.setVerifyStatus(1);
                saveVerifyStatus(videoColumnsDef);
            } else if (1 == videoColumnsDef.getVerifyStatus() || 2 == videoColumnsDef.getVerifyStatus()
                    || 3 == videoColumnsDef.getVerifyStatus()) {
                videoColumnsDef.setVerifyStatus(0);
                saveVerifyStatus(videoColumnsDef);
            }
        }

        class  ColumnViewHolder {
            TextView titleTv;
            TextView stateTv;
            TextView actionBtn;
        }

    }

    /**
     * For each local column, the first matching server record is copied in, including its type and
     * verify status; local columns with no match keep their values.
     */
    private void mergeVideoColumns( List<VideoColumnsDef> columnsDefList) {
        Timber.i("mergeVideoColumns >>> ");

        if (null != columnsDefList && columnsDefList.size() > 0) {
            if (null != columns && columns.size() > 0) {
                for(VideoColumnsDef columnsDef: columns) {

                    // The loop variable shadows the columns field; inside this loop it is one
                    // server record.
                    for (VideoColumnsDef columns : columnsDefList) {
                        // Hot match: both channel ids empty and the server record has type 3.
                        if (TextUtils.isEmpty(columnsDef.getChannelId()) && TextUtils.isEmpty(columns.getChannelId()) && 3 == columns.getType()) {
                            columnsDef.setMyUid(columns.getMyUid());
                            columnsDef.setApplyId(columns.getApplyId());
                            columnsDef.setNoticeId(columns.getNoticeId());
                            columnsDef.setVerifyStatus(columns.getVerifyStatus());
                            columnsDef.setText(columns.getText());
                            columnsDef.setTags(columns.getTags());
                            columnsDef.setCreateTime(columns.getCreateTime());
                            columnsDef.setType(columns.getType());
                            break;
                        } else if (TextUtils.equals(columnsDef.getChannelId(), columns.getChannelId())) {
                            columnsDef.setMyUid(columns.getMyUid());
                            columnsDef.setApplyId(columns.getApplyId());
                            columnsDef.setNoticeId(columns.getNoticeId());
                            columnsDef.setVerifyStatus(columns.getVerifyStatus());
                            columnsDef.setText(columns.getText());
                            columnsDef.setTags(columns.getTags());
                            columnsDef.setCreateTime(columns.getCreateTime());
                            columnsDef.setType(columns.getType());
                            break;
                        }



                    }
                }
            }
        }
    }
}

/*
 * Lists the frequently used notice-board shortcuts stored in the shortcut-history table and opens
 * the chosen notice. initData loads the rows and the emoji parser and highlighter instances before
 * initView builds NoticeAdapter around that list. For each row, the adapter chooses a type label,
 * a title and, for some types, a cover image from the shortcut's message type, and sizes the image
 * to a 16:9 box that fits the screen width. A tap first raises the CLASSIFY_NOTICE hit counter. It
 * then opens a share-media notice as a web page, opens a shared notice that has a share URL as a
 * web page, and opens every other notice in NoticeCommentActivity3.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.parser.CollectMsgParser;
import com.youth.weibang.parser.UrlDetailBuilder;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.widget.EmojiTextHelper;

import java.util.ArrayList;
import java.util.List;

public class CommonUseNoticeActivity extends BaseActivity {
    private List<ShortcutHistoryDef> shortcuts;
    private ListView listView;

    private NoticeAdapter adapter;
    private static final String TAG = CommonUseNoticeActivity.class.getSimpleName();

    private EmojiParser textHelper = null;
    private EmojiTextHelper highlighter  = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        initData();
        initView();
    }


    private void initData() {
        shortcuts = new ArrayList<>();
        // Replaces the empty list with the stored shortcuts of the NOTICE type; the adapter keeps
        // this list.
        shortcuts = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.NOTICE.ordinal(), 0);

        // Both instances are used by setTitleText when each row's title is drawn.
        textHelper = EmojiParser.getInstance(this);
        highlighter = EmojiTextHelper.getInstance(this);
    }

    private void initView() {
        setHeaderText("常用公告列表");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new NoticeAdapter(this, shortcuts);
        listView.setAdapter(adapter);
    }

    /**
     * Reads the classify record stored under an empty shortcut id and saves it back with its hot
     * count raised by one; a stored count of 2 becomes 3, and a missing record starts at 1.
     */
    private void recordClassifyHit(int classifyType) {
        ShortcutHistoryDef classifyDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", classifyType);
        int bit = 1;
        if (null != classifyDef) {
            bit += classifyDef.getHotTimes();
        }
        ShortcutHistoryDef def = ShortcutHistoryDef.newClassifyDef(classifyType, bit);
        ShortcutHistoryDef.saveSafelyByWhere(def, "", classifyType);
    }

    private class NoticeAdapter extends BaseAdapter {
        private List<ShortcutHistoryDef> shortcuts;
        private Context context;

        /**
         * Pixel size of the cover image, computed once in the constructor and applied to every
         * inflated row.
         */
        private int itemWidth = 0;
        private int itemHeight = 0;

        public NoticeAdapter(Context context, List<ShortcutHistoryDef> shortcuts) {
            this.context = context;
            this.shortcuts = shortcuts;

            // Screen width minus 40dp of margin, then a 16:9 height. With a 1080 px screen at
            // density 3, the width is 1080 − 120 = 960 and the height is (960/16)*9 = 540. The
            // integer division rounds down before multiplying, so a width of 1000 gives 62*9 =
            // 558.
            itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(40.0f, context);
            itemHeight = (itemWidth/16)*9;
        }

        @Override
        public int getCount() {
            return (null != shortcuts && shortcuts.size() > 0) ? shortcuts.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (null != shortcuts && shortcuts.size() > 0) ? shortcuts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cV = convertView;
            ViewHolder holder;
            if (cV == null) {
                holder = new ViewHolder();
                cV = LayoutInflater.from(context).inflate(R.layout.common_use_notice_item, null);
                holder.typeText = (TextView) cV.findViewById(R.id.common_notice_list_type_tv);
                holder.nameText = (TextView) cV.findViewById(R.id.common_notice_nametv);
                holder.timeText = (TextView) cV.findViewById(R.id.common_notice_timetv);
                holder.titleText = (TextView) cV.findViewById(R.id.common_notice_titletv);
                holder.image = (SimpleDraweeView) cV.findViewById(R.id.common_notice_imageview);
                // The cast expects the image's parent in the item layout to be a LinearLayout; the
                // size is set only at inflation because it does not depend on the row.
                LinearLayout.LayoutParams sdLp = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
                sdLp.width = itemWidth;
                sdLp.height = itemHeight;
                holder.image.setLayoutParams(sdLp);
                cV.setTag(holder);
            } else {
                holder = (ViewHolder) cV.getTag();
            }

            final ShortcutHistoryDef shortcut = (ShortcutHistoryDef) getItem(position);
            String title = "";
            // The branches choose the label and title by message type; a type matching no branch
            // leaves the title empty and, through loadsImage, hides the image.
            if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("文本");
                title = shortcut.getTitle();

            } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("图片");
                title = shortcut.getTitle();
                // Picture and video covers are requested without checking the URL; the visibility
                // test below hides the view when the URL is empty.
                AvatarLoader.loadNoticeImage(CommonUseNoticeActivity.this, holder.image, shortcut.getOrigUrl(), "pic");
            } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("语音");
                title = shortcut.getTitle();

            } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("视频");
                title = shortcut.getTitle();
                AvatarLoader.loadVideoCover(CommonUseNoticeActivity.this, holder.image, shortcut.getOrigUrl());
            } else if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("短信");
                title = shortcut.getTitle();
            } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("报名");
                title = shortcut.getTitle();
                // The sign-up, vote and score types request an image only when a URL is present.
                if(!TextUtils.isEmpty(shortcut.getOrigUrl())){
                    AvatarLoader.loadNoticeImage(CommonUseNoticeActivity.this, holder.image, shortcut.getOrigUrl(), "signup");
                }
            } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("投票");
                title = shortcut.getTitle();
                if(!TextUtils.isEmpty(shortcut.getOrigUrl())){
                    AvatarLoader.loadNoticeImage(CommonUseNoticeActivity.this, holder.image, shortcut.getOrigUrl(), "vote");
                }
            } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("评分");
                title = shortcut.getTitle();
                if(!TextUtils.isEmpty(shortcut.getOrigUrl())){
                    AvatarLoader.loadNoticeImage(CommonUseNoticeActivity.this, holder.image, shortcut.getOrigUrl(), "score");
                }
            } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue() == shortcut.getMsgType()
                    || ListenerServerNotify.MessageType.MSG_ORG_MORE_FILE_NOTICE.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("文件");
                title = shortcut.getTitle();
            } else if (ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue() == shortcut.getMsgType()) {
                holder.typeText.setText("分享");
                title = shortcut.getTitle();
            } else if (ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue() == shortcut.getMsgType()) {
                // Share-media rows take their label, title and picture from the parsed description
                // instead of the shortcut fields; when parsing returns null, an empty
                // ShareMediaInfo is used.
                ShareMediaInfo shareMediaInfo = CollectMsgParser.parseShareMediaInfo(shortcut.getDesc());
                if (null == shareMediaInfo) {
                    shareMediaInfo = new ShareMediaInfo();
                }
                holder.typeText.setText(shareMediaInfo.getTypeDesc());
                title = shareMediaInfo.getTitle();
                AvatarLoader.loadNoticeImage(CommonUseNoticeActivity.this, holder.image, shareMediaInfo.getTopPicUrl(),"sharemedia");
                // Copies the top picture URL into the in-memory shortcut, so the visibility test
                // below checks the URL that was actually loaded.
                shortcut.setOrigUrl(shareMediaInfo.getTopPicUrl());
            }
            ((GradientDrawable) holder.typeText.getBackground()).setStroke(DensityUtils.dpToPx(0.6f, context), Color.parseColor(ThemeUtils.getThemeColorHex(getAppTheme())));
            // The image is shown only when a URL exists and the type loaded an image above.
            if(TextUtils.isEmpty(shortcut.getOrigUrl()) || !loadsImage(shortcut.getMsgType())){
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
            }
            // Emoji are parsed before the title is set, and highlighting is then applied to the
            // text already in the view.
            setTitleText(holder.titleText, title);
            holder.timeText.setText(DateUtils.formatTime(shortcut.getCreateTime()));
            holder.nameText.setText(shortcut.getOrgName());

            cV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is counted before the notice opens, and it is counted even when a
                    // share-media notice has no page to open.
                    recordClassifyHit(ShortcutHistoryDef.ShortcutType.CLASSIFY_NOTICE.ordinal());
                    openNotice(shortcut);
                }
            });
            return cV;
        }

        /**
         * Decides where a tapped notice opens. Share-media notices go to their web page, shared
         * notices with a share URL go to a web page, and all others go to the comment screen.
         */
        private void openNotice(ShortcutHistoryDef shortcut) {
            // 分享媒体类型通过网页打开
            if (ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue() == shortcut.getMsgType()) {
                ShareMediaInfo shareMediaInfo = CollectMsgParser.parseShareMediaInfo(shortcut.getDesc());
                if (null == shareMediaInfo) {
                    shareMediaInfo = new ShareMediaInfo();
                }
                // Without a URL detail, nothing opens for a share-media notice.
                if (null != shareMediaInfo.getUrlDetail()) {
                    UIHelper.openUrlDetail(CommonUseNoticeActivity.this, shareMediaInfo.getUrlDetail(), UrlDetailBuilder.buildOrgParam(shortcut.getOrgId()));
                }
                return;
            }
            // Prefers the locally stored notice. When none exists, a minimal definition is built
            // from the shortcut so the comment screen still receives an id, a type and an
            // organisation.
            OrgNoticeBoardListDef1 def = ContactDataHelper.getNoticeBoard(shortcut.getOrgId(), shortcut.getShortcutId());
            if (def == null) {
                def = new OrgNoticeBoardListDef1();
                def.setNoticeBoardId(shortcut.getShortcutId());
                // The shortcut id serves as both the notice id and the original notice id.
                def.setOriginalNoticeId(shortcut.getShortcutId());
                def.setNoticeBoardType(shortcut.getMsgType());
                def.setOrgId(shortcut.getOrgId());
            }
            // A shared notice opens as a bridged web page only when its definition holds a share
            // URL; otherwise it falls through to the comment screen.
            if(ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getValue()==shortcut.getMsgType()
                    && !TextUtils.isEmpty(def.getShareUrl())){
                UIHelper.openUrlDetail(CommonUseNoticeActivity.this, UrlDetailBuilder
                        .build(def.getShareUrl(), "WBBridageUrl", "","", null, null),UrlDetailBuilder.buildOrgParam(def.getOrgId()));
            }else {
                // The notice definition travels to NoticeCommentActivity3 as an intent extra.
                Intent i = new Intent(CommonUseNoticeActivity.this, NoticeCommentActivity3.class);
                i.putExtra("weibang.intent.action.NOTICE_DEF", def);
                startActivity(i);
            }
        }

        /**
         * Matches exactly the types for which getView requests an image. Any type added to the
         * image-loading branches must also be added here, or its image stays hidden.
         */
        private boolean loadsImage(int msgType) {
            return ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == msgType
                    || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == msgType
                    || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue() == msgType
                    || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue() == msgType
                    || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE.getValue() == msgType
                    || ListenerServerNotify.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getValue() == msgType;
        }

        private class ViewHolder {
            TextView nameText;
            TextView titleText;
            TextView timeText;
            TextView typeText;
            SimpleDraweeView image;
        }
        /**
         * Sets the emoji-parsed text first, because the highlighter works on the text already in
         * the view.
         */
        private void setTitleText(TextView textView, String html) {
            textView.setText(textHelper.parseEmoji(html));
            // 高亮显示
            highlighter.highlight(textView);
        }
    }
}

/*
 * Builds the editing form for a notice's cover picture, video path, title, body and supplementary
 * text, fills it from a NoticeParamDef and writes the edits back. loadNotice uses the notice type
 * to decide which sections stay visible and which fields fill them. saveNotice uses the same type
 * to decide where the body text and cover picture go, including the vote, signup or score
 * sub-objects. Taps on each section are passed, with the current text and color, to an
 * EditCallback, so the host does the actual editing and pushes results back through the setters.
 * The cover fields topPicUrl, topPicId and fileName are shared by loadNotice, the picture delete
 * button and saveNotice.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiParser;
import com.youth.weibang.data.ListenerServerNotify;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ThemeUtils;

public class NoticeContentEditPart extends LinearLayout {

    /**
     * Cover picture state. loadNotice fills it from the notice or from its vote, signup or score
     * sub-object, and saveNotice writes it back as it stands. In between, setTopPicUrl,
     * setTopPicId or the delete button may change it.
     */
    private String topPicUrl = "";
    private String topPicId = "";
    private String fileName = "";
    private String videoUrl; // 视频URL
    private String imagePath; // 图片路径

    /**
     * Color strings are kept exactly as given, so the callbacks and saveNotice see the same text.
     * An empty string is stored, but the TextView keeps its current color.
     */
    private String titleColor = "";
    private String contentColor = "";

    private View addPicView;
    private View picView;
    private SimpleDraweeView imageView;
    private TextView reuploadText;
    private ImageView deletePicView;
    private View videoPathView;
    private TextView videoPathText;
    private View titleView;
    private TextView titleText;
    private View contentView;
    private TextView contentText;
    private TextView contentRedView;
    private View supplyView;
    private TextView supplyText;

    /**
     * Used for inflation, emoji parsing and image loading.
     */
    private Activity activity;
    private EditCallback callback;

    public NoticeContentEditPart(Activity activity) {
        this(activity, null);
    }

    public NoticeContentEditPart(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * Every constructor ends here, so views are inflated and listeners wired before any caller can
     * call setCallback.
     */
    public NoticeContentEditPart(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.notice_content_edit_view,this,true);
        addPicView = findViewById(R.id.notice_content_eidt_addpic);
        picView = findViewById(R.id.notice_content_eidt_picview);
        imageView = (SimpleDraweeView) findViewById(R.id.notice_content_eidt_imageview);
        reuploadText = (TextView) findViewById(R.id.notice_content_eidt_reupload_tv);
        // Stays hidden until setUploadFail shows it.
        reuploadText.setVisibility(View.GONE);
        deletePicView = (ImageView) findViewById(R.id.notice_content_eidt_pic_del);

        videoPathView = findViewById(R.id.public_setting_videopath_view);
        videoPathText = (TextView) findViewById(R.id.public_setting_videopath_tv);
        titleView = findViewById(R.id.public_setting_title_view);
        titleText = (TextView) findViewById(R.id.public_setting_title_tv);
        contentView = findViewById(R.id.public_setting_maintext_view);
        contentText = (TextView) findViewById(R.id.public_setting_maintext_tv);
        contentRedView = (TextView) findViewById(R.id.public_setting_content_redview);
        // Stays hidden until showContentRedDot shows it.
        contentRedView.setVisibility(View.GONE);

        supplyView = findViewById(R.id.public_setting_supply_view);
        supplyText = (TextView) findViewById(R.id.public_setting_supply_tv);

        // Each listener reads callback at click time, so setCallback can be called any time after
        // construction; clicks before that are dropped.
        addPicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onAddPicClick();
            }
        });
        reuploadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onReuploadClick(imagePath);
            }
        });
        deletePicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the picture clears topPicUrl, imagePath, topPicId and fileName, so a
                // later saveNotice writes no cover picture.
                topPicUrl = "";
                topPicId = "";
                fileName = "";
                imagePath = "";
                // Swaps back to the add-picture placeholder; the reupload label keeps whatever
                // visibility it had.
                addPicView.setVisibility(VISIBLE);
                picView.setVisibility(GONE);
            }
        });

        videoPathView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the displayed label, not videoUrl. After loadNotice on a video notice,
                // this can be the fixed label set there rather than a URL.
                if (callback != null) callback.onVideoPathClick(videoPathText.getText().toString());
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onTitleClick(titleText.getText().toString(), titleColor);
            }
        });
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onContentClick(contentText.getText().toString(), contentColor);
            }
        });
        supplyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onSupplyClick(supplyText.getText().toString());
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setContent(String content) {
        // The content goes through EmojiParser before display. saveNotice later reads the shown
        // text back with getText().toString().
        contentText.setText(EmojiParser.getInstance(activity).parse(content));
    }

    public void setContentColor(String colorStr) {
        this.contentColor = colorStr;
        if (!TextUtils.isEmpty(colorStr)) {
            contentText.setTextColor(ThemeUtils.parseColor(colorStr));
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoUrl() { return videoUrl; }

    public void setImage(String imagePath) {
        this.imagePath = imagePath;
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (!imagePath.contains("file://")) {
            imagePath = "file://" + Uri.decode(this.imagePath);
        }
        AvatarLoader.display(activity, imageView, imagePath);
        addPicView.setVisibility(GONE);
        picView.setVisibility(VISIBLE);
    }

    /**
     * Unlike setImage, this leaves imagePath untouched and displays the URL as given; loadNotice
     * uses it for cover URLs that come from the notice.
     */
    public void setImageByUrl(String url) {
        AvatarLoader.display(activity, imageView, url);
        addPicView.setVisibility(GONE);
        picView.setVisibility(VISIBLE);
    }

    public void setPicViewVisible(boolean isVisible) {
        // 显示或隐藏图片部分的所有元素
        if (isVisible) {
            findViewById(R.id.notice_content_eidt_sizedesc).setVisibility(VISIBLE);
            findViewById(R.id.notice_content_eidt_picupload_layout).setVisibility(VISIBLE);
            findViewById(R.id.notice_content_eidt_top_divider).setVisibility(VISIBLE);

        } else {
            findViewById(R.id.notice_content_eidt_sizedesc).setVisibility(GONE);
            findViewById(R.id.notice_content_eidt_picupload_layout).setVisibility(GONE);
            findViewById(R.id.notice_content_eidt_top_divider).setVisibility(GONE);
        }
    }

    public void setSupply(String supply) {
        supplyText.setText(supply);
    }

    public void setTitle(String title) {
        titleText.setText(EmojiParser.getInstance(activity).parse(title));
    }

    public void setTitleColor(String colorStr) {
        this.titleColor = colorStr;
        if (!TextUtils.isEmpty(colorStr)) {
            titleText.setTextColor(ThemeUtils.parseColor(colorStr));
        }
    }

    /**
     * Stores the id and file name as a pair. saveNotice writes both into the notice and into the
     * vote, signup or score sub-object.
     */
    public void setTopPicId(String topPicId, String fileName) {
        this.topPicId = topPicId;
        this.fileName = fileName;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    /**
     * The visible label is the only way to retry an upload; its click hands imagePath to
     * onReuploadClick.
     */
    public void setUploadFail() {
        reuploadText.setVisibility(VISIBLE);
    }

    public void setUploadSuccess() {
        reuploadText.setVisibility(GONE);
    }

    /**
     * 设置视频URL
     * @param url 视频URL
     */
    public void setVideoUrl(String url) {
        // Sets both videoUrl and the displayed path text; nothing else in this class assigns
        // videoUrl, so it is null until this is called.
        this.videoUrl = url;
        videoPathText.setText(url);
    }

    public void setCallback(EditCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置视频路径是否显示
     */
    public void setVideoPathVisible(boolean isVisible) {
        if (isVisible) {
            videoPathView.setVisibility(VISIBLE);
        } else {
            videoPathView.setVisibility(GONE);
        }
    }

    /**
     * 显示内容红点
     */
    public void showContentRedDot() {
        contentRedView.setVisibility(VISIBLE);
    }

    /**
     * 加载通知内容数据
     */
    public void loadNotice(NoticeParamDef data, int noticeType) {
        // A null notice leaves the form untouched.
        if (data == null) return;

        // Text, SMS, voice and file types hide the picture section and the video path, while the
        // picture type hides only the video path. Nothing here shows a section again, so sections
        // hidden by an earlier call stay hidden.
        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_ORG_MORE_FILE_NOTICE.getValue() == noticeType) {
            // 文字、声音、文件通知时，图片显示隐藏
            setPicViewVisible(false);
            setVideoPathVisible(false);
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == noticeType) {
            // 图片通知时隐藏视频路径
            setVideoPathVisible(false);
        }

        // 解析出来数据之后进行将这些数据显示到UI上面
        setTitle(data.getTitle());
        // Generic fields are loaded first. The vote, signup and score branches below may then
        // overwrite the title, colors and topPicUrl with values from their sub-objects.
        setSupply(data.getExplain());
        // Taken as-is, even when null. The TextUtils.isEmpty checks below treat null and empty
        // alike, so neither shows a picture.
        topPicUrl = data.getTopPicUrl();
        topPicId = data.getTopPicId();
        fileName = data.getFileName();

        setTitleColor(data.getTitleColor());
        setContentColor(data.getDescColor());

        // The video row shows a fixed label whenever content, the high-definition URL or the
        // voice-only URL is set. None of these URLs is displayed or stored in videoUrl.
        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == noticeType) {
            if (!TextUtils.isEmpty(data.getContent())
                    || !TextUtils.isEmpty(data.getHighDefinitionUrl())
                    || !TextUtils.isEmpty(data.getOnlyVoiceUrl())) {

                videoPathText.setText("已设置");
            }

            setContent(data.getDesc());
            if (!TextUtils.isEmpty(topPicUrl)) {
                setImageByUrl(topPicUrl);

            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue() == noticeType) {
            // Text and SMS notices keep their body in content, while every other type shown here
            // keeps it in desc or in a sub-object.
            setContent(data.getContent());
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == noticeType) {
            setContent(data.getDesc());
            if (!TextUtils.isEmpty(topPicUrl)) {
                setImageByUrl(topPicUrl);

            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_ORG_MORE_FILE_NOTICE.getValue() == noticeType) {
            setContent(data.getDesc());
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue() == noticeType) {
            // Without a VoteListDef, the notice's own cover URL is still shown. With one, the
            // vote's cover URL replaces it even when that URL is empty. Either way, topPicId and
            // fileName stay as read from the notice.
            if (data.getVoteDef() != null) {
                setTitle(data.getVoteDef().getVoteTitle());
                setContent(data.getVoteDef().getVoteContent());
                topPicUrl = data.getVoteDef().getVoteTopPicUrl();
            }
            if (!TextUtils.isEmpty(topPicUrl)) {
                setImageByUrl(topPicUrl);
            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue() == noticeType) {
            // When the signup sub-object is null, this type shows no body text and no cover; the
            // score branch below behaves the same way.
            if (data.getSignupDef() != null) {
                setTitle(data.getSignupDef().getTitle());
                setContent(data.getSignupDef().getContent());
                topPicUrl = data.getSignupDef().getTopImgUrl();

                setTitleColor(data.getSignupDef().getTitleColor());
                setContentColor(data.getSignupDef().getContentColor());

                if (!TextUtils.isEmpty(topPicUrl)) {
                    setImageByUrl(topPicUrl);
                }
            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE.getValue() == noticeType) {
            if (data.getScoreDef() != null) {
                setTitle(data.getScoreDef().getTitle());
                setContent(data.getScoreDef().getContent());
                topPicUrl = data.getScoreDef().getTopPicUrl();

                setTitleColor(data.getScoreDef().getTitleColor());
                setContentColor(data.getScoreDef().getContentColor());

                if (!TextUtils.isEmpty(topPicUrl)) {
                    setImageByUrl(topPicUrl);
                }
            }
        }
    }

    /**
     * 保存与通知相关的信息，从UI上获取编辑的内容写入通知
     */
    public void saveNotice(NoticeParamDef data, int noticeType) {
        // A null notice gets nothing written.
        if (data == null) return;

        // The title is written first because the vote, signup and score branches copy it back out
        // with data.getTitle().
        data.setTitle(titleText.getText().toString());
        data.setExplain(supplyText.getText().toString());
        // The cover fields and colors are written for every type, before the type-specific branch.
        data.setTopPicUrl(topPicUrl);
        data.setTopPicId(topPicId);
        data.setFileName(fileName);

        data.setTitleColor(titleColor);
        data.setDescColor(contentColor);

        // Body text goes to desc for video, picture, voice and file types and to content for text
        // and SMS. The vote, signup and score types put it only in their sub-object.
        if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VIDEO.getValue() == noticeType) {
            data.setDesc(contentText.getText().toString());

        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_TEXT.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getValue() == noticeType) {
            data.setContent(contentText.getText().toString());
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_PIC.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOICE.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_FILE.getValue() == noticeType
                || ListenerServerNotify.MessageType.MSG_ORG_MORE_FILE_NOTICE.getValue() == noticeType) {
            data.setDesc(contentText.getText().toString());
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_VOTE.getValue() == noticeType) {
            // 标题、内容和封面图同时保存到投票字段
            if (data.getVoteDef() != null) {
                // An existing VoteListDef is updated in place; otherwise a new one is created and
                // attached, so after saving a vote type the notice always carries a vote object.
                data.getVoteDef().setVoteTitle(data.getTitle());
                data.getVoteDef().setVoteContent(contentText.getText().toString());
                data.getVoteDef().setVoteTopPicSid(topPicId);
                data.getVoteDef().setVoteTopPicFilename(fileName);
                data.getVoteDef().setVoteTopPicUrl(topPicUrl);
            } else {
                VoteListDef voteListDef = new VoteListDef();
                voteListDef.setVoteTitle(data.getTitle());
                voteListDef.setVoteContent(contentText.getText().toString());
                voteListDef.setVoteTopPicSid(topPicId);
                voteListDef.setVoteTopPicFilename(fileName);
                voteListDef.setVoteTopPicUrl(topPicUrl);
                data.setVoteDef(voteListDef);
            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SIGNUP.getValue() == noticeType) {
            if (data.getSignupDef() != null) {
                // Follows the vote pattern; the in-place update also copies titleColor and
                // contentColor, which the new-object path below does not set.
                data.getSignupDef().setTitle(data.getTitle());
                data.getSignupDef().setTitleColor(titleColor);
                data.getSignupDef().setContent(contentText.getText().toString());
                data.getSignupDef().setContentColor(contentColor);
                data.getSignupDef().setTopImgId(topPicId);
                data.getSignupDef().setTopImgFileName(fileName);
                data.getSignupDef().setTopImgUrl(topPicUrl);
            } else {
                SignupListDef signupListDef = new SignupListDef();
                signupListDef.setTitle(data.getTitle());
                signupListDef.setContent(contentText.getText().toString());
                signupListDef.setTopImgId(topPicId);
                signupListDef.setTopImgFileName(fileName);
                signupListDef.setTopImgUrl(topPicUrl);
                data.setSignupDef(signupListDef);
            }
        } else if (ListenerServerNotify.MessageType.MSG_NOTICE_BOARD_SCORE.getValue() == noticeType) {
            // Follows the signup pattern; topPicId is stored as the score's resource id.
            if (data.getScoreDef() != null) {
                data.getScoreDef().setTitle(data.getTitle());
                data.getScoreDef().setTitleColor(titleColor);
                data.getScoreDef().setContent(contentText.getText().toString());
                data.getScoreDef().setContentColor(contentColor);
                data.getScoreDef().setTopPicResId(topPicId);
                data.getScoreDef().setTopPicFilename(fileName);
                data.getScoreDef().setTopPicUrl(topPicUrl);
            } else {
                ScoreListDef scoreListDef = new ScoreListDef();
                scoreListDef.setTitle(data.getTitle());
                scoreListDef.setContent(contentText.getText().toString());
                scoreListDef.setTopPicResId(topPicId);
                scoreListDef.setTopPicFilename(fileName);
                scoreListDef.setTopPicUrl(topPicUrl);
                data.setScoreDef(scoreListDef);
            }
        }
    }

    /**
     * Each method receives the value currently shown, plus its color where it has one, so the host
     * can open an editor prefilled and then call the matching setter.
     */
    public interface EditCallback {
        void onAddPicClick();
        void onVideoPathClick(String videoPath);
        void onTitleClick(String title, String colorHex);
        void onReuploadClick(String imagePath);
        void onContentClick(String content, String colorHex);
        void onSupplyClick(String supply);
    }

}

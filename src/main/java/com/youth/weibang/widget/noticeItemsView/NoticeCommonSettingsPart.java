/*
 * Builds a collapsible panel of comment settings for a notice. Each row shows its current choice
 * as a label, a switch or a numeric field, and tapping a row opens an item picker or flips a
 * switch. bindParams copies a NoticeParamDef into the rows, the user edits them, and collectParams
 * writes them back into a NoticeParamDef. Anonymity, comment visibility and the nickname choice
 * are kept in fields, while reply permission, comment count and file download permission exist
 * only as label text, so collectParams decodes those by comparing strings. The header shows or
 * hides the content area and reports expansion to an optional OnExpandListener.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ContentValuesUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 各项功能配置部分
 */

public class NoticeCommonSettingsPart extends LinearLayout {

    /**
     * Hosting activity, used as the inflation context and as the owner of every picker dialog and
     * toast.
     */
    private Activity activity;
    /**
     * Optional and null until setListener is called; the header click checks for null before using
     * it.
     */
    private OnExpandListener listener;
    
    private View header;
    private View contentLayout;
    private PrintButton arrow;
    private View replyView;
    private TextView replyText;

    private View verifyView;
    private TextView verifyText;
    private WBSwitchButton verifySwitch;

    private View anonymityView;
    private TextView anonymityText;
    private int anonymousStatus = 3; //匿名状态 1：全部匿名，2：禁止匿名，3：可匿名
    private View invisibleView;
    private TextView invisibleText;
    private WBSwitchButton invisibleSwitch;
    private View forbiddenView;
    private TextView forbiddenText;
    private WBSwitchButton forbiddenSwitch;
    private View displayView;
    private TextView displayText;
    //是否展示昵称
    private boolean showNickname = false;
    private View cuView;
    private TextView cuText;
    //评论可见性 1：仅组织用户可见 2：所有微邦用户可见 4：仅收到公告用户可见
    private int commentStatus = 4;
    private TextView titleText;

    private View commentTimesView;
    private TextView commentTimesText;

    private View fileDownloadView;
    private TextView fileDownloadText;

    public NoticeCommonSettingsPart(Activity activity) {
        this(activity, null);
    }

    public NoticeCommonSettingsPart(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * All views are inflated and wired here, so the view fields are set once construction returns
     * and the public methods can rely on them.
     */
    public NoticeCommonSettingsPart(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout's children become children of this
        // LinearLayout and the findViewById calls below search them.
        LayoutInflater.from(activity).inflate(R.layout.notice_common_setting, this, true);
        header = findViewById(R.id.notice_common_setting_header);
        contentLayout = findViewById(R.id.notice_common_setting_layout);
        arrow = (PrintButton)findViewById(R.id.notice_common_setting_arrow);

        //评论审核
        verifyView = findViewById(R.id.notice_common_verify_view);
        verifyText = (TextView)findViewById(R.id.notice_common_verify_tv);
        verifySwitch = (WBSwitchButton) findViewById(R.id.notice_common_verify_cb);
        // Switches start off; bindParams overwrites them with stored values when called.
        verifySwitch.setState(false);

        //匿名方式
        anonymityView = findViewById(R.id.public_setting_anonymity_view);
        anonymityText = (TextView)findViewById(R.id.public_setting_anonymity_tv);

        //评论隐藏
        invisibleView = findViewById(R.id.notice_common_unvisible_view);
        invisibleText = (TextView)findViewById(R.id.notice_common_unvisible_tv);
        invisibleSwitch = (WBSwitchButton) findViewById(R.id.notice_common_unvisible_cb);
        invisibleSwitch.setState(false);

        //禁止评论
        forbiddenView = findViewById(R.id.notice_common_forbidden_view);
        forbiddenText = (TextView)findViewById(R.id.notice_common_forbidden_tv);
        forbiddenSwitch = (WBSwitchButton) findViewById(R.id.notice_common_forbidden_cb);
        forbiddenSwitch.setState(false);

        //昵称或备注名展示
        displayView = findViewById(R.id.public_setting_display_view);
        displayText = (TextView)findViewById(R.id.public_setting_display_tv);

        //评论可见性
        cuView = findViewById(R.id.public_setting_cu_view);
        cuText = (TextView)findViewById(R.id.public_setting_cu_tv);

        //评论次数限制
        commentTimesView =findViewById(R.id.public_setting_comment_times_view);
        commentTimesText = (TextView)findViewById(R.id.public_setting_comment_times_desc_tv);

        //评论回复权限
        replyView = findViewById(R.id.public_setting_reply_view);
        replyText = (TextView)findViewById(R.id.public_setting_reply_desc_tv);

        //评论文件下载权限
        fileDownloadView =findViewById(R.id.public_setting_file_download_view);
        fileDownloadText = (TextView)findViewById(R.id.public_setting_file_download_desc_tv);

        titleText = (TextView)findViewById(R.id.notice_common_setting_title_tv);

        // Keeps the label in step with the switch; the label is display only, because
        // collectParams reads the switch itself.
        verifySwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(verifySwitch.isOpen()){
                    verifyText.setText("开启");
                }else{
                    verifyText.setText("关闭");
                }
            }
        });

        // Turning comment hiding on also forces the forbid-comments switch and its label on.
        // Turning hiding off leaves forbidding as it was, so the user must switch forbidding off
        // separately.
        invisibleSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(invisibleSwitch.isOpen()){
                    invisibleText.setText("开启");
                    forbiddenSwitch.setState(true);
                    forbiddenText.setText("开启");
                }else{
                    invisibleText.setText("关闭");
                }
            }
        });

        // While hiding is open, forbidding is locked: the switch is flipped back, a toast is shown
        // and the label is left alone. Only when hiding is closed does the label follow the
        // switch.
        forbiddenSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(invisibleSwitch.isOpen()){
                    // 评论隐藏开启时不允许切换，恢复原状态
                    forbiddenSwitch.setState(!forbiddenSwitch.isOpen());
                    ToastUtils.showToast(activity, "隐藏评论已开启");
                }else {
                    if (forbiddenSwitch.isOpen()) {
                        forbiddenText.setText("开启");
                    } else {
                        forbiddenText.setText("关闭");
                    }
                }
            }
        });

        anonymityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnonymityPicker();
            }
        });

        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisplayPicker();
            }
        });

        cuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCuPicker();
            }
        });

        // Toggles on the content's current visibility. Collapsing only swaps the arrow icon, while
        // expanding also calls the listener with true and this view's Y position cast to int, so
        // only expansion is reported.
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentLayout.getVisibility() == View.VISIBLE) {
                    contentLayout.setVisibility(View.GONE);
                    arrow.setIconTextRes(R.string.wb_icon_list_path_packup);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    arrow.setIconTextRes(R.string.wb_icon_list_path_expand);
                    if(listener != null) {
                        listener.onExpandChanged(true, (int) getY());
                    }
                }
            }
        });

        commentTimesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentTimesPicker();
            }
        });

        replyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplyPicker();
            }
        });

        fileDownloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileDownloadPicker();
            }
        });

    }

    /**
     * Offers the three anonymity modes in the order 3, 2, 1. The picked entry's label is shown and
     * its type copied into anonymousStatus; for example, picking 禁止匿名 stores 2.
     */
    private void showAnonymityPicker(){
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "可匿名");
        cv.put("type", 3);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "禁止匿名");
        cv.put("type", 2);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "全部匿名");
        cv.put("type", 1);
        contentValuesList.add(cv);

        DialogUtils.showItemPicker(activity, contentValuesList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemPicked(ContentValues item) {
                anonymityText.setText(item.getAsString("item_str"));
                anonymousStatus = item.getAsInteger("type");
            }
        });
    }

    /**
     * Picking the entry with type 1 sets showNickname to true, and the type 2 entry sets it to
     * false. The label always shows the picked entry's text.
     */
    private void showDisplayPicker() {
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "昵称");
        cv.put("type", 1);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "备注名");
        cv.put("type", 2);
        contentValuesList.add(cv);

        DialogUtils.showItemPicker(activity, contentValuesList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemPicked(ContentValues item) {
                displayText.setText(item.getAsString("item_str"));
                if (1 == item.getAsInteger("type")) {
                    showNickname = true;
                } else {
                    showNickname = false;
                }
            }
        });
    }

    /**
     * Offers the visibility codes 2, 1 and 4 in that order. The chosen type goes straight into
     * commentStatus using the codes listed at that field; for example, picking 仅收到公告用户 stores 4.
     */
    private void showCuPicker(){
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "所有微邦用户");
        cv.put("type", 2);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "仅组织用户");
        cv.put("type", 1);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "仅收到公告用户");
        cv.put("type", 4);
        contentValuesList.add(cv);

        DialogUtils.showItemPicker(activity, contentValuesList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemPicked(ContentValues item) {
                cuText.setText(item.getAsString("item_str"));
                commentStatus = item.getAsInteger("type");
            }
        });
    }

    /**
     * Only the label changes here. collectParams later turns the text 1次 into 1 and any other text
     * into 0, so these item strings must match the ones compared there and in bindParams.
     */
    private void showCommentTimesPicker(){
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "不限");
        cv.put("type", 0);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "1次");
        cv.put("type", 1);
        contentValuesList.add(cv);

        DialogUtils.showItemPicker(activity, contentValuesList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemPicked(ContentValues item) {
                // A null pick is ignored, so the label keeps its previous choice.
                if (item != null) {
                    commentTimesText.setText(ContentValuesUtils.getString(item, "item_str"));
                    ContentValuesUtils.getInteger(item, "type").intValue();
                }
            }
        });
    }

    /**
     * As with the other label-only settings, the picked text is the stored state. collectParams
     * maps 仅管理员 to 1 and everything else to 0.
     */
    private void showFileDownloadPicker(){
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "全部可评论人员");
        cv.put("type", 0);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "仅管理员");
        cv.put("type", 1);
        contentValuesList.add(cv);

        DialogUtils.showItemPicker(activity, contentValuesList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemPicked(ContentValues item) {
                if (item != null) {
                    fileDownloadText.setText(ContentValuesUtils.getString(item, "item_str"));
                }
            }
        });
    }

    /**
     * The label is the only record of this choice. collectParams maps 仅自己 to 1 and 均可回复 to 0, so
     * renaming an item here requires the same change there.
     */
    private void showReplyPicker(){
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues cv = new ContentValues();
        cv.put("item_str", "均可回复");
        cv.put("type", 0);
        contentValuesList.add(cv);

        cv = new ContentValues();
        cv.put("item_str", "仅自己");
        cv.put("type", 1);
        contentValuesList.add(cv);

        DialogUtils.showItemPicker(activity, contentValuesList, new DialogUtils.ItemPickerListener() {
            @Override
            public void onItemPicked(ContentValues item) {
                if (item != null) {
                    replyText.setText(ContentValuesUtils.getString(item, "item_str"));
                    ContentValuesUtils.getInteger(item, "type").intValue();
                }
            }
        });
    }

    /**
     * Callback for header expansion. y is the panel's getY() at the moment of expanding, measured
     * within its parent.
     */
    public interface OnExpandListener {
        void onExpandChanged(boolean isExpand, int y);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(OnExpandListener listener) {
        this.listener = listener;
    }

    /**
     * Collapses the content and resets the arrow, like a header click would, but does not notify
     * the listener.
     */
    public void setPackup(){
        contentLayout.setVisibility(View.GONE);
        arrow.setIconTextRes(R.string.wb_icon_list_path_packup);
    }

    /**
     * Null params are ignored and the panel keeps its current values. Otherwise every row is
     * overwritten, and each switch label is derived from the new state.
     */
    public void bindParams(NoticeParamDef params) {
        if(params == null) {
            return;
        }
        verifySwitch.setState(params.isNeedVerify());
        if(params.isNeedVerify()){
            this.verifyText.setText("开启");
        }else{
            this.verifyText.setText("关闭");
        }
        // The code is stored even when it is not 1, 2 or 3. In that case the label keeps its
        // earlier text, and collectParams writes the same code back.
        anonymousStatus = params.getAnonymousStatus();
        Timber.i("initCommentSettings >>> mAnonymousStatus = %s", anonymousStatus);
        if(3 == anonymousStatus){
            anonymityText.setText("可匿名");
        }else if(2 == anonymousStatus){
            anonymityText.setText("禁止匿名");
        }else if(1 == anonymousStatus){
            anonymityText.setText("全部匿名");
        }

        // The switch label is chosen from isOpen after setState, so label and switch agree.
        invisibleSwitch.setState(params.isCommentNotDisplay());
        if(invisibleSwitch.isOpen()){
            invisibleText.setText("开启");
        }else{
            invisibleText.setText("关闭");
        }
        forbiddenSwitch.setState(params.isCommentClose());
        if(forbiddenSwitch.isOpen()) {
            forbiddenText.setText("开启");
        }else{
            forbiddenText.setText("关闭");
        }
        // true shows 昵称 and false shows 备注名, matching the two picker entries in showDisplayPicker.
        showNickname = params.isShowNicknameOfTheOrgRemark();
        if (showNickname) {
            displayText.setText("昵称");
        } else {
            displayText.setText("备注名");
        }
        // As with anonymity, an unlisted code is kept in commentStatus but leaves cuText as it
        // was.
        commentStatus = params.getCommentStatus();
        if(1 == commentStatus){
            cuText.setText("仅组织用户");
        }else if(2 == commentStatus){
            cuText.setText("所有微邦用户");
        }else if(4 == commentStatus){
            cuText.setText("仅收到公告用户");
        }

        // These three settings are held only as label text. Any value other than 1 maps to the
        // unrestricted label; for example, a reply setting of 2 shows 均可回复 and is collected back
        // as 0.
        if (1 == params.getCommentReplySetting()) {
            replyText.setText("仅自己");
        } else {
            replyText.setText("均可回复");
        }

        if (1 == params.getWhetherOnlyManagerDownloadCommentsFile()) {
            fileDownloadText.setText("仅管理员");
        } else {
            fileDownloadText.setText("全部可评论人员");
        }

        if (1 == params.getCommentCountForSingle()) {
            commentTimesText.setText("1次");
        } else {
            commentTimesText.setText("不限");
        }
    }

    /**
     * Writes this panel's settings into the given params; null is ignored. Call it after
     * bindParams or after user edits, since it reads whatever the rows show now.
     */
    public void collectParams(NoticeParamDef params) {
        if(params == null) {
            return;
        }
        // The switches and the three code fields are copied as they are, so a code bound from
        // params round-trips even if no label matched it.
        params.setNeedVerify(verifySwitch.isOpen());
        params.setCommentNotDisplay(invisibleSwitch.isOpen());
        params.setCommentClose(forbiddenSwitch.isOpen());
        params.setAnonymousStatus(anonymousStatus);
        params.setShowNicknameOfTheOrgRemark(showNickname);
        params.setCommentStatus(commentStatus);

        // The last three settings are recovered by exact text comparison with the labels set by
        // the pickers and bindParams. A label that matches nothing yields 0.
        if (TextUtils.equals("仅自己", replyText.getText().toString())) {
            params.setCommentReplySetting(1); //仅自己可回复
        } else {
            params.setCommentReplySetting(0);
        }

        // For example, after the user picks 1次, the label equals 1次 and 1 is stored; the default
        // 不限 stores 0.
        if (TextUtils.equals("1次", commentTimesText.getText().toString())) {
            params.setCommentCountForSingle(1); //公告只能回复1条
        } else {
            params.setCommentCountForSingle(0);
        }

        if (TextUtils.equals("仅管理员", fileDownloadText.getText().toString())) {
            params.setWhetherOnlyManagerDownloadCommentsFile(1);
        } else {
            params.setWhetherOnlyManagerDownloadCommentsFile(0);
        }
    }

    /**
     * Sets the text shown in the header row.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * The expand and collapse toggle is attached to the header, so once it is hidden the content
     * stays in whatever visibility it had unless setPackup is called.
     */
    public void hideHeader() {
        this.header.setVisibility(GONE);
    }
}

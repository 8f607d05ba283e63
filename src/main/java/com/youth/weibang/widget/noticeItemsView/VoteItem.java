/*
 * Builds one editable option row from vote_item_edit_view and reports its clicks to a
 * VoteItemListener, by the option's UUID or, for deletion, by the item itself. The single input
 * box holds the option text for type 1 and the picture description for type 2, so each text getter
 * and setter acts on one type only. A picture option's upload state lives in imagePath, sid and
 * the fail label: setImage starts it, setSid records the result and setUploadFail shows the retry
 * label.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;

import java.util.UUID;

/**
 * 编辑公告投票/评分的一个选项：类型 1 为文字（输入框），类型 2 为图片（图片和图片描述）。
 * 每个选项有一个 UUID，图片上传的结果按它找回选项。
 */
public class VoteItem extends LinearLayout {
    /**
     * Fixed for the life of the instance, so it stays a valid key for every callback this item
     * makes.
     */
    private final String uuid = UUID.randomUUID().toString();
    private int itemType;
    private SimpleDraweeView imageView;
    private TextView failTv;
    private EditText editText;
    private View deleteBtn;
    private VoteItemListener listener;

    /**
     * Empty until setSid records an uploaded picture; setImage resets it, so the id of an earlier
     * picture is not kept after a new one is chosen.
     */
    private String sid = "";
    private String fileName = "";
    private String voteItemId = "";
    /**
     * Local path of the last chosen picture, passed back to the listener when a retry is asked
     * for.
     */
    private String imagePath = "";

    public interface VoteItemListener {
        void onImageClick(String uuid);

        void onReupload(String uuid, String url);

        void onItemDelete(VoteItem item);
    }

    public VoteItem(Context context, ViewGroup parent, int itemType) {
        super(context);
        this.itemType = itemType;
        LayoutInflater.from(context).inflate(R.layout.vote_item_edit_view, this, true);
        imageView = (SimpleDraweeView) findViewById(R.id.vote_item_edit_iv);
        failTv = (TextView) findViewById(R.id.vote_item_edit_fail_tv);
        editText = (EditText) findViewById(R.id.vote_item_edit_et);
        deleteBtn = findViewById(R.id.vote_item_edit_del_btn);
        // The retry label stays hidden until setUploadFail.
        failTv.setVisibility(GONE);
        // 图片选项的输入框是图片描述
        findViewById(R.id.vote_item_edit_pic_layout).setVisibility(itemType == 2 ? VISIBLE : GONE);

        // Clicks are ignored while no listener is set.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(uuid);
                }
            }
        });
        failTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is hidden before the retry is reported, so it returns only if
                // setUploadFail is called again.
                failTv.setVisibility(GONE);
                if (listener != null) {
                    listener.onReupload(uuid, imagePath);
                }
            }
        });
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(VoteItem.this);
                }
            }
        });
    }

    public void setListener(VoteItemListener listener) {
        this.listener = listener;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * 新选的本地图片，等待上传
     */
    public void setImage(String path) {
        this.imagePath = path;
        this.sid = "";
        failTv.setVisibility(GONE);
        AvatarLoader.loadImage(getContext(), imageView, path.startsWith("file://") ? path : "file://" + path);
    }

    public void setImageUrl(String url) {
        // An empty or null url leaves the current picture in place.
        if (!TextUtils.isEmpty(url)) {
            AvatarLoader.loadImage(getContext(), imageView, url);
        }
    }

    public void setUploadFail() {
        failTv.setVisibility(VISIBLE);
    }

    public void setHintStr(String hint) {
        editText.setHint(hint);
    }

    public void setTextCountLimit(int limit) {
        // Replaces any earlier filters on the box with a single length cap.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    public void setDeleteVisible(boolean visible) {
        deleteBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        // Ignored for picture options, whose box holds the description instead.
        if (itemType != 2) {
            editText.setText(text);
        }
    }

    public String getText() {
        // Returns an empty string for picture options, even when the box has text.
        return itemType != 2 ? editText.getText().toString() : "";
    }

    public void setPicDesc(String picDesc) {
        if (itemType == 2) {
            editText.setText(picDesc);
        }
    }

    public String getPicDesc() {
        // Returns an empty string for text options.
        return itemType == 2 ? editText.getText().toString() : "";
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVoteItemId() {
        return voteItemId;
    }

    public void setVoteItemId(String voteItemId) {
        this.voteItemId = voteItemId;
    }
}

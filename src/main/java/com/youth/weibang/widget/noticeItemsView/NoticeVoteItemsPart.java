/*
 * Builds and edits the option list of a vote or score notice: an inflated root layout supplies an
 * add button and a vertical container whose children are VoteItem rows, either text or image
 * options depending on itemType. Rows come from setVoteParam or setScoreParam (existing defs or
 * blank rows) or from the add button, and each row's callbacks send image events and deletions to
 * one ItemsListener, with deletions renumbering the remaining hints. Upload results reach a row by
 * its UUID. validateVoteItems and validateScoreItems read the rows back in display order into new
 * defs, store them on the param, then check them and toast the first empty field.
 */
package com.youth.weibang.widget.noticeItemsView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.noticeItemsView.VoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Option content lives only in the VoteItem children; the fields below only steer how rows are
 * built, labelled and checked.
 */
public class NoticeVoteItemsPart extends LinearLayout{

    /**
     * Used to inflate the layout, construct each row and show validation toasts.
     */
    private Context context;

    private View addButton;
    private LinearLayout itemsContainer;

    // 1: text items, 2: image items
    private int itemType = 1;
    /**
     * Reset at the start of each bulk load and bumped once per row built, so inside those loops it
     * equals the new row's 1-based position used in its hint.
     */
    private int itemCount = 0;
    /**
     * Passed to each row and shown in its hint; a new value reaches existing rows only at the next
     * refreshItemHints, which runs after an add or a delete.
     */
    private int textCountLimit = 500;

    /**
     * refreshItemHints shows delete controls only while the container holds more rows than this;
     * default 2, replaced by setEmptyItems' size and left unchanged by setVoteItems and
     * setScoreItems.
     */
    private int initialCount = 2;

    private ItemsListener listener;

    /**
     * Hands a local image path to the first row whose UUID matches; with no match nothing happens.
     * TextUtils.equals treats two nulls as equal, so a null uuid matches a row whose UUID is null.
     */
    public void setImagePath(String uuid, String imagePath) {
        if (itemsContainer.getChildCount() > 0) {
            for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                // The cast relies on the container holding only VoteItem rows, as every row built
                // in this class is.
                VoteItem item = (VoteItem) itemsContainer.getChildAt(i);
                if (item == null) continue;
                if (TextUtils.equals(item.getUUID(), uuid)) {
                    item.setImage(imagePath);
                    return;
                }
            }
        }
    }

    /**
     * Stores the uploaded image's sid and file name on the matching row; image-type validation
     * later reads the sid back through getSid and rejects an empty one.
     */
    public void setImageSId(String uuid, String sid, String fileName) {
        if (itemsContainer.getChildCount() > 0) {
            for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                VoteItem item = (VoteItem) itemsContainer.getChildAt(i);
                if (item == null) continue;
                if (TextUtils.equals(item.getUUID(), uuid)) {
                    item.setSid(sid);
                    item.setFileName(fileName);
                    return;
                }
            }
        }
    }

    /**
     * Rows take their type when constructed, so a new value affects only rows built afterwards and
     * the branch taken by the next validation; set it before loading rows.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Replaces any earlier listener; every row callback reads this field at call time, so rows
     * built earlier also report to the new one.
     */
    public void setListener(ItemsListener listener) {
        this.listener = listener;
    }

    public void setTextCountLimit(int textCountLimit) {
        this.textCountLimit = textCountLimit;
    }

    public NoticeVoteItemsPart(Context context) {
        this(context, null);
    }

    public NoticeVoteItemsPart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the views are inflated and the add button wired for
     * every creation path.
     */
    public NoticeVoteItemsPart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();

    }

    private void initViews() {

        // Attaching to this view makes the inflated views its children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.notice_special_item_rootview, this, true);

        addButton = findViewById(R.id.notice_items_addview);
        itemsContainer = (LinearLayout) findViewById(R.id.notice_items_container);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new row uses the current itemType and goes to the end of the container.
                itemCount++;
                VoteItem item = new VoteItem(context, itemsContainer, itemType);
                itemsContainer.addView(item);

                // This wiring is repeated for rows built by every loader, so all rows report in
                // the same way.
                item.setListener(new VoteItem.VoteItemListener() {
                    @Override
                    public void onImageClick(String uuid) {
                        // An image tap is forwarded as onImageRemoved with the row's uuid.
                        if (listener != null) {
                            listener.onImageRemoved(uuid);
                        }
                    }
                    @Override
                    public void onReupload(String uuid, String url) {
                        if (listener != null) {
                            listener.onImageChanged(uuid, url);
                        }
                    }
                    @Override
                    public void onItemDelete(VoteItem item) {
                        // Removal comes first so the renumbering and the count reported afterwards
                        // reflect the remaining rows; deleting option 2 of 3 relabels the rest as
                        // options 1 and 2 and reports 2.
                        itemsContainer.removeView(item);
                        refreshItemHints();
                        if (listener != null) {
                            listener.onItemRemoved(itemsContainer.getChildCount());
                        }
                    }
                });

                // Labels the new row and updates delete visibility; with initialCount 2, adding a
                // third row makes delete visible on all three.
                refreshItemHints();

                if (listener != null) {
                    // The count passed is the container's child count after the add.
                    listener.onItemAdded(itemsContainer.getChildCount());
                }

            }
        });

    }


    /**
     * Unlike setImagePath and setImageSId, an empty or null uuid is ignored outright, so no row is
     * marked.
     */
    public void markUploadFailed(String uuid) {
        if (itemsContainer.getChildCount() > 0 && !TextUtils.isEmpty(uuid)) {
            for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                VoteItem item = (VoteItem) itemsContainer.getChildAt(i);
                if (item == null) continue;
                if (TextUtils.equals(item.getUUID(), uuid)) {
                    item.setUploadFail();
                    return;
                }
            }
        }
    }

    /**
     * Numbers each row by its position, reapplies the text limit and shows or hides delete on all
     * rows together. Example: 3 rows with initialCount 2 are all deletable; after one delete, 2
     * rows remain and all delete controls hide.
     */
    private void refreshItemHints() {
        if (itemsContainer.getChildCount() > 0) {
            for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                VoteItem item = (VoteItem) itemsContainer.getChildAt(i);
                if (item != null) {
                    item.setHintStr("选项" + (i+1) + ",最多" + textCountLimit + "字");
                    item.setTextCountLimit(textCountLimit);
                }

                if (itemsContainer.getChildCount() > initialCount) {
                    item.setDeleteVisible(true);
                } else {
                    item.setDeleteVisible(false);
                }
            }
        }
    }

    /**
     * A null or empty list returns without touching the current rows; otherwise all rows are
     * replaced, one per def in list order.
     */
    public void setVoteItems(List<VoteItemDef> voteItems) {

        if (voteItems == null || voteItems.size() <= 0) {
            return;
        }

        itemCount = 0;
        itemsContainer.removeAllViews();

        for (VoteItemDef voteItemDef : voteItems) {
            itemCount++;
            VoteItem item = new VoteItem(context, itemsContainer, itemType);
            item.setSid(voteItemDef.getResourceId());
            item.setFileName(voteItemDef.getPicFileName());
            item.setImageUrl(voteItemDef.getPicThumUrl());
            item.setText(voteItemDef.getTextContent());
            item.setPicDesc(voteItemDef.getPicDesc());
            item.setVoteItemId(voteItemDef.getVoteItemId());
            // Because itemCount was reset above, the hint number matches the row's position, e.g.
            // the third def gets option 3 with the current limit.
            item.setHintStr("选项" + itemCount + ",最多" + textCountLimit + "字");
            item.setTextCountLimit(textCountLimit);

            item.setListener(new VoteItem.VoteItemListener() {
                @Override
                public void onImageClick(String uuid) {
                    if (listener != null) {
                        listener.onImageRemoved(uuid);
                    }
                }
                @Override
                public void onReupload(String uuid, String url) {
                    if (listener != null) {
                        listener.onImageChanged(uuid, url);
                    }
                }
                @Override
                public void onItemDelete(VoteItem item) {
                    itemsContainer.removeView(item);
                    refreshItemHints();
                    if (listener != null) {
                        listener.onItemRemoved(itemsContainer.getChildCount());
                    }
                }
            });

            // This uses a fixed threshold of two rather than initialCount: three defs make every
            // row deletable, two or fewer make none deletable.
            if (voteItems.size() > 2) {
                item.setDeleteVisible(true);
            } else {
                item.setDeleteVisible(false);
            }

            // Added only after its listener is set, so the row is fully wired before it appears.
            itemsContainer.addView(item);

        }

    }

    /**
     * Replaces all rows with size blank rows and makes size the new initialCount; a size of 0
     * leaves the container empty.
     */
    public void setEmptyItems(int size) {

        if (itemsContainer == null) return;

        itemCount = 0;

        initialCount = size;

        itemsContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            itemCount++;
            VoteItem item = new VoteItem(context, itemsContainer, itemType);
            item.setHintStr("选项" + itemCount + ",最多" + textCountLimit + "字");
            item.setTextCountLimit(textCountLimit);

            item.setListener(new VoteItem.VoteItemListener() {
                @Override
                public void onImageClick(String uuid) {
                    if (listener != null) {
                        listener.onImageRemoved(uuid);
                    }
                }
                @Override
                public void onReupload(String uuid, String url) {
                    if (listener != null) {
                        listener.onImageChanged(uuid, url);
                    }
                }
                @Override
                public void onItemDelete(VoteItem item) {
                    itemsContainer.removeView(item);
                    refreshItemHints();
                    if (listener != null) {
                        listener.onItemRemoved(itemsContainer.getChildCount());
                    }
                }
            });

            // initialCount was set to size just above, so every row built here starts with delete
            // hidden; adding one more row later shows delete on all of them through
            // refreshItemHints.
            if (size > initialCount) {
                item.setDeleteVisible(true);
            } else {
                item.setDeleteVisible(false);
            }

            itemsContainer.addView(item);
        }
    }

    /**
     * The type is set before rows are built because each row takes it at construction. A def whose
     * item list is null or empty leaves the current rows as they are.
     */
    public void setVoteParam(NoticeParamDef param) {

        if (param != null && param.getVoteDef() != null) {
            setItemType(param.getVoteDef().getVoteType());
            setVoteItems(param.getVoteDef().voteItemList);
        } else {
            setItemType(1);
            // Without a vote def, the editor falls back to text options with two blank rows.
            setEmptyItems(2);
        }

    }


    /**
     * Same flow as setVoteParam for scores; the fallback gives one blank text row, so with
     * initialCount 1 adding a second row shows delete on both.
     */
    public void setScoreParam(NoticeParamDef param) {

        if (param != null && param.getScoreDef() != null) {
            setItemType(param.getScoreDef().getScoreType());
            setScoreItems(param.getScoreDef().scoreItemList);
        } else {
            setItemType(1);
            setEmptyItems(1);
        }

    }

    /**
     * Mirrors setVoteItems with score fields; the score item id is kept in the row's vote item id
     * slot, which validateScoreItems reads back as the score item id.
     */
    public void setScoreItems(List<ScoreItemDef> scoreItems) {
        if (scoreItems == null || scoreItems.size() <= 0) {
            return;
        }

        itemCount = 0;
        itemsContainer.removeAllViews();

        for (ScoreItemDef scoreItemDef : scoreItems) {
            itemCount++;
            VoteItem item = new VoteItem(context, itemsContainer, itemType);
            item.setSid(scoreItemDef.getResId());
            item.setFileName(scoreItemDef.getPicFileName());
            item.setImageUrl(scoreItemDef.getPicThumUrl());
            item.setText(scoreItemDef.getTextContent());
            item.setPicDesc(scoreItemDef.getPicDesc());
            item.setVoteItemId(scoreItemDef.getScoreItemId());
            item.setHintStr("选项" + itemCount + ",最多" + textCountLimit + "字");
            item.setTextCountLimit(textCountLimit);

            item.setListener(new VoteItem.VoteItemListener() {
                @Override
                public void onImageClick(String uuid) {
                    if (listener != null) {
                        listener.onImageRemoved(uuid);
                    }
                }
                @Override
                public void onReupload(String uuid, String url) {
                    if (listener != null) {
                        listener.onImageChanged(uuid, url);
                    }
                }
                @Override
                public void onItemDelete(VoteItem item) {
                    itemsContainer.removeView(item);
                    refreshItemHints();
                    if (listener != null) {
                        listener.onItemRemoved(itemsContainer.getChildCount());
                    }
                }
            });

            // Same fixed threshold of two as for vote items, independent of initialCount.
            if (scoreItems.size() > 2) {
                item.setDeleteVisible(true);
            } else {
                item.setDeleteVisible(false);
            }

            itemsContainer.addView(item);

        }
    }


    /**
     * Works in two phases: rebuild the param's score list from the rows, then check it. Returns
     * true only when the list is non-empty and every entry has the fields its type requires.
     */
    public boolean validateScoreItems(NoticeParamDef param) {

        if (param != null && param.getScoreDef() != null) {
            List<ScoreItemDef> scoreItems = new ArrayList<ScoreItemDef>();
            if (itemsContainer.getChildCount() > 0) {
                // Sequence numbers start at 1 and follow display order, so the top row gets 1.
                int scoreSeq = 0;
                for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                    VoteItem item = (VoteItem) itemsContainer.getChildAt(i);
                    ScoreItemDef scoreItemDef = new ScoreItemDef();
                    scoreSeq++;
                    scoreItemDef.setScoreSeq(scoreSeq);

                    // Text items keep text and id; image items keep id, resource id, file name and
                    // description. For any other type value only the sequence is set.
                    switch (itemType) {
                        case 1: // text
                            scoreItemDef.setTextContent(item.getText());
                            scoreItemDef.setScoreItemId(item.getVoteItemId());
                            break;
                        case 2: // image
                            scoreItemDef.setScoreItemId(item.getVoteItemId());
                            scoreItemDef.setResId(item.getSid());
                            scoreItemDef.setPicFileName(item.getFileName());
                            scoreItemDef.setPicDesc(item.getPicDesc());
                            break;
                    }

                    scoreItems.add(scoreItemDef);
                }
            }

            // The list on the param is overwritten before checking, so the caller's param holds
            // the current rows even when validation fails.
            param.getScoreDef().setScoreType(itemType);
            param.getScoreDef().scoreItemList = scoreItems;

        }

        // This read runs even when the block above was skipped. If param or its score def is null,
        // the list is treated as empty and validation returns false.
        List<ScoreItemDef> scoreItems = (param != null && param.getScoreDef() != null) ? param.getScoreDef().scoreItemList : null;

        // The first failing entry stops the check with a toast; image entries are checked for a
        // resource before a description. For any other type value no per-entry check runs, so a
        // non-empty list passes.
        if (scoreItems != null && scoreItems.size() > 0) {

            switch (itemType) {
                case 1:
                    for (ScoreItemDef item : scoreItems) {
                        if (TextUtils.isEmpty(item.getTextContent())) {
                            ToastUtils.showToast(context, "评分选项内容不能为空");
                            return false;
                        }
                    }
                    break;
                case 2:
                    for (ScoreItemDef item : scoreItems) {
                        if (TextUtils.isEmpty(item.getResId())) {
                            ToastUtils.showToast(context, "评分选项图片资源不能为空");
                            return false;
                        }
                        if (TextUtils.isEmpty(item.getPicDesc())) {
                            ToastUtils.showToast(context, "评分选项图片描述不能为空");
                            return false;
                        }
                    }
                    break;
            }

        } else {
            // Reached when the container has no rows or the param lacks a score def.
            ToastUtils.showToast(context, "评分选项不能为空");
            return false;
        }

        return true;
    }


    /**
     * Same two phases as validateScoreItems, writing vote defs into the param's vote def and using
     * vote-specific toast messages.
     */
    public boolean validateVoteItems(NoticeParamDef param) {

        if (param != null && param.getVoteDef() != null) {
            List<VoteItemDef> voteItems = new ArrayList<VoteItemDef>();
            if (itemsContainer.getChildCount() > 0) {
                int voteSeq = 0;
                for (int i = 0; i < itemsContainer.getChildCount(); i++) {
                    VoteItem item = (VoteItem) itemsContainer.getChildAt(i);
                    VoteItemDef voteItemDef = new VoteItemDef();
                    voteSeq++;
                    // Vote sequences also start at 1 in display order.
                    voteItemDef.setVoteItemSeq(voteSeq);

                    switch (itemType) {
                        case 1: // text
                            voteItemDef.setVoteItemId(item.getVoteItemId());
                            voteItemDef.setTextContent(item.getText());
                            break;
                        case 2: // image
                            voteItemDef.setVoteItemId(item.getVoteItemId());
                            voteItemDef.setResourceId(item.getSid());
                            voteItemDef.setPicFileName(item.getFileName());
                            voteItemDef.setPicDesc(item.getPicDesc());
                            break;
                    }

                    voteItems.add(voteItemDef);
                }
            }

            // Overwritten before the checks below, so a failed validation still leaves the param
            // holding the current rows.
            param.getVoteDef().setVoteType(itemType);
            param.getVoteDef().voteItemList = voteItems;

        }

        // This read also runs when the block above was skipped, so a null param or vote def is
        // treated as an empty list here.
        List<VoteItemDef> voteItems = (param != null && param.getVoteDef() != null) ? param.getVoteDef().voteItemList : null;

        if (voteItems != null && voteItems.size() > 0) {

            switch (itemType) {
                case 1:
                    for (VoteItemDef item : voteItems) {
                        if (TextUtils.isEmpty(item.getTextContent())) {
                            ToastUtils.showToast(context, "投票选项内容不能为空");
                            return false;
                        }
                    }
                    break;
                case 2:
                    for (VoteItemDef item : voteItems) {
                        if (TextUtils.isEmpty(item.getResourceId())) {
                            ToastUtils.showToast(context, "投票选项图片资源不能为空");
                            return false;
                        }
                        if (TextUtils.isEmpty(item.getPicDesc())) {
                            ToastUtils.showToast(context, "投票选项图片描述不能为空");
                            return false;
                        }
                    }
                    break;
            }

        } else {
            ToastUtils.showToast(context, "投票选项不能为空");
            return false;
        }

        return true;
    }

    /**
     * Callbacks fired by row events; the counts passed are the container's child count after the
     * add or removal.
     */
    public interface ItemsListener {
        void onImageRemoved(String uuid);
        void onImageChanged(String uuid, String url);
        void onItemAdded(int itemCount);
        void onItemRemoved(int itemCount);
    }

}

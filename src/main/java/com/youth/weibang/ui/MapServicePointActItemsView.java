/*
 * Compound view that shows one row per VideoTagDef, where rows can be deleted or have their
 * required box toggled, and reports each action to an ActionListener. setTagDefs keeps the given
 * list itself and rebuilds the rows from it. A row's delete removes both the view and the matching
 * def from that list, and a checkbox change sets required on the matching def, so the caller's
 * list follows the user's edits. The add control raises onAddClick.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.def.VideoTagDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MapServicePointActItemsView extends LinearLayout {

    private Context context;
    private View addButton;
    private LinearLayout itemsRoot;
    /**
     * Points at the caller's list rather than a copy, so edits made here are seen by whoever
     * passed it in.
     */
    List<VideoTagDef> tagDefs = null;

    private ActionListener listener;

    /**
     * Creates an empty list on first call when none was set; rows are not rebuilt for it.
     */
    public List<VideoTagDef> getVideoTagDefs() {
        if (tagDefs == null) {
            tagDefs = new ArrayList<>();
        }

        return tagDefs;
    }

    public interface ActionListener {
        void onAddClick();

        void onTagRemoved(String tag);

        void onTagChecked(String tag, boolean checked);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the first row whose tag text equals tag and stops there. Every child is cast to
     * PointActItemView, which holds because only setTagDefs adds children.
     */
    public void setRequiredBox(String tag, boolean checked) {
        Timber.i("setRequiredBox >>> tag = %s, checked = %s", tag, checked);

        if (itemsRoot.getChildCount() > 0) {
            for (int ind = 0; ind < itemsRoot.getChildCount(); ind++) {
                final View view = itemsRoot.getChildAt(ind);
                PointActItemView act = (PointActItemView) view;

                if (TextUtils.equals(tag, act.getTagText())) {
                    act.setRequiredBoxCheck(true, true);
                    return;
                }
            }
        }
    }


    public MapServicePointActItemsView(Context context) {
        this(context, null);
    }

    public MapServicePointActItemsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapServicePointActItemsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view, so addButton and itemsRoot exist before any setter runs.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.map_service_point_act_items_view, this, true);

        addButton = findViewById(R.id.act_items_add_tv);
        itemsRoot = (LinearLayout) findViewById(R.id.act_items_root_view);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });

        findViewById(R.id.act_items_header_del_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
    }

    /**
     * Removes only the first def with an equal tag. The break is required, because continuing a
     * for-each loop after remove would throw ConcurrentModificationException.
     */
    private void removeTagItem(String tag) {
        Timber.i("removeTagItem >>> tag = %s", tag);

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        for (VideoTagDef def : tagDefs) {
            if (TextUtils.equals(tag, def.getTag())) {
                tagDefs.remove(def);
                break;
            }
        }
    }

    /**
     * Updates only the first def whose tag matches; empty tags are ignored.
     */
    private void setTagItemChecked(String tag, boolean checked) {
        Timber.i("setTagItemChecked >>> tag = %s, checked= %s", tag, checked);

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        for (VideoTagDef def : tagDefs) {
            if (TextUtils.equals(tag, def.getTag())) {
                def.setRequired(checked);
                break;
            }
        }
    }

    public void setTagDefs(List<VideoTagDef> tagDefs) {
        this.tagDefs = tagDefs;

        // On null or empty input the old rows are taken away, so the screen matches tagDefs.
        if (tagDefs == null || tagDefs.size() <= 0) {
            itemsRoot.removeAllViews();
            return;
        }

        // add the items
        itemsRoot.removeAllViews();

        for (VideoTagDef def : tagDefs) {
            final PointActItemView item = new PointActItemView(context, itemsRoot);
            item.setTagText(def.getTag());
            // Selected defs get no delete button, so only unselected tags can be removed by the
            // user.
            item.setRequiredBoxCheck(def.isRequired(), !def.isSelected());

            if (!def.isSelected()) {
                item.setDeleteBtnVisible(View.VISIBLE);
            } else {
                item.setDeleteBtnVisible(View.GONE);
            }

            item.setListener(new PointActItemView.OnItemActionListener() {
                @Override
                public void onDeleteClick(PointActItemView itemView) {
                    // The row is removed from the screen first and then from tagDefs, and only
                    // after that is the listener told, so the listener sees the updated list.
                    itemsRoot.removeView(itemView);

                    removeTagItem(itemView.getTagText());

                    if(listener != null) {
                        listener.onTagRemoved(itemView.getTagText());
                    }
                }

                @Override
                public void onCheckedChange(String tag, boolean checked) {
                    // The def is updated before the listener runs, so the listener reads the new
                    // required value.
                    setTagItemChecked(tag, checked);

                    if(listener != null) {
                        listener.onTagChecked(tag, checked);
                    }
                }
            });

            itemsRoot.addView(item);
        }
    }
}

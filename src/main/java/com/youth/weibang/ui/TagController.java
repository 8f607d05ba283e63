/*
 * Builds the tag bar inside map_service_tag_layout and owns it: a clickable title, a horizontally
 * scrolling row and a hidden vertical list, added to the container in that order. Two tag lists
 * are kept, and mode picks the one that render draws. Every change of mode, selection or data
 * rebuilds both the row and the list from scratch. The open/closed state lives in expanded, which
 * the title toggles and which is reported to the listener. Taps on tags only report the tag text;
 * the search is left to the listener.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 地图服务页的标签栏（map_service_tag_layout）：标题和一行标签；点标题展开成整列标签，再点或 hide() 收起。
 * 服务标签（小比例尺时）来自 WB_GET_ORG_SERVICE_TAGS_API，附近服务标签来自 WB_GET_NEAR_HOT_TAGS_API
 * （data: {"tags": [{"tag", "count"}]}），由页面把事件转给 onEvent。选中的标签用主题色。
 */
public class TagController {

    /**
     * Callbacks to the owning page; the listener may be null, and every call site checks for that.
     */
    public interface OnTagListener {
        void onTagClick(String searchText);

        /** the whole list was opened (true) or closed (false) */
        void onTagShowChanged(boolean showed);
    }

    /**
     * Chooses which list currentTags returns, and so what render draws.
     */
    private enum Mode { SERVICE, NEARBY }

    private final Activity activity;
    private final TextView titleView;
    private final LinearLayout rowLayout;
    private final LinearLayout expandedLayout;
    private final List<String> serviceTags = new ArrayList<>();
    private final List<String> nearbyTags = new ArrayList<>();
    private Mode mode = Mode.SERVICE;
    /**
     * Compared by text equality with each tag; never null, because every setter turns null into an
     * empty string.
     */
    private String selectedTag = "";
    /**
     * True while expandedLayout is visible; only expand and hide change it, so the listener hears
     * each change once.
     */
    private boolean expanded = false;
    private OnTagListener listener;

    public static TagController create(Activity activity) {
        return new TagController(activity);
    }

    /**
     * Private, so instances come from create; the activity's layout must already be set, because a
     * null container from findViewById would make addView throw NullPointerException.
     */
    private TagController(Activity activity) {
        this.activity = activity;
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.map_service_tag_layout);
        // 8 dp in pixels for the current screen density, used on all four sides of the title.
        int padding = DensityUtils.dip2px(8.0f, activity);

        titleView = new TextView(activity);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while open closes the list; otherwise it tries to open it, which does
                // nothing while the current list is empty.
                if (expanded) {
                    hide();
                } else {
                    expand();
                }
            }
        });
        container.addView(titleView);

        // The row scrolls sideways without a scroll bar, so any number of tags fits on one line.
        HorizontalScrollView rowScroll = new HorizontalScrollView(activity);
        rowScroll.setHorizontalScrollBarEnabled(false);
        rowLayout = new LinearLayout(activity);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowScroll.addView(rowLayout);
        container.addView(rowScroll);

        expandedLayout = new LinearLayout(activity);
        expandedLayout.setOrientation(LinearLayout.VERTICAL);
        expandedLayout.setVisibility(View.GONE);
        container.addView(expandedLayout);
    }

    public void setOnTagListener(OnTagListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Switches to the service list and highlights searchKey; a null key clears the highlight.
     */
    public void showServiceTags(String searchKey) {
        mode = Mode.SERVICE;
        selectedTag = searchKey == null ? "" : searchKey;
        render();
    }

    public void showNearbyTags(String searchKey) {
        mode = Mode.NEARBY;
        selectedTag = searchKey == null ? "" : searchKey;
        render();
    }

    /**
     * Keeps the mode and only changes the highlight, which still needs a full rebuild because
     * colors are fixed when the views are created.
     */
    public void setSelectedTag(String tag) {
        selectedTag = tag == null ? "" : tag;
        render();
    }

    /**
     * Looks only in the service list, whatever the current mode.
     */
    public boolean isServiceTag(String tag) {
        return serviceTags.contains(tag);
    }

    /** Tags of the list shown now (service or nearby). */
    public int getTagCount() {
        return currentTags().size();
    }

    /** Tags in the opened list; 0 while it is closed. */
    public int getShowingCount() {
        return expanded ? currentTags().size() : 0;
    }

    /**
     * Does nothing when already closed, so repeated calls notify the listener once.
     */
    public void hide() {
        if (!expanded) {
            return;
        }
        expanded = false;
        expandedLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onTagShowChanged(false);
        }
    }

    /**
     * Refuses to open an empty list, so the listener is never told the list opened with nothing in
     * it.
     */
    private void expand() {
        if (currentTags().isEmpty()) {
            return;
        }
        expanded = true;
        expandedLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onTagShowChanged(true);
        }
    }

    /**
     * Non-200 answers are ignored and the previous tags stay. A service answer replaces its list
     * without changing the mode, while a nearby answer also switches the display to nearby.
     */
    public void onEvent(WBEventBus event) {
        if (WBEventBus.WBEventOption.WB_GET_ORG_SERVICE_TAGS_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                serviceTags.clear();
                serviceTags.addAll(parseTags(event.getData()));
                render();
            }
        } else if (WBEventBus.WBEventOption.WB_GET_NEAR_HOT_TAGS_API == event.getEventOption()) {
            if (event.getCode() == 200) {
                nearbyTags.clear();
                nearbyTags.addAll(parseTags(event.getData()));
                mode = Mode.NEARBY;
                render();
            }
        }
    }

    /**
     * Returns the live list, not a copy, so counts and rendering follow the latest parsed data.
     */
    private List<String> currentTags() {
        return mode == Mode.SERVICE ? serviceTags : nearbyTags;
    }

    /**
     * Takes a JSONObject as it is, or anything whose string form is JSON. A parse failure is
     * logged and gives an empty list, which onEvent then stores, clearing that list.
     */
    private static List<String> parseTags(Object data) {
        List<String> tags = new ArrayList<>();
        try {
            JSONObject object = data instanceof JSONObject ? (JSONObject) data
                    : new JSONObject(String.valueOf(data));
            JSONArray array = object.optJSONArray("tags");
            for (int i = 0; array != null && i < array.length(); i++) {
                // An entry may be an object with a "tag" field or a bare string:
                // [{"tag":"A","count":3},"B",{}] gives A and B, since {} yields an empty tag,
                // which is dropped.
                String tag = array.optJSONObject(i) != null ? array.optJSONObject(i).optString("tag") : array.optString(i);
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(tag);
                }
            }
        } catch (JSONException e) {
            Timber.w(e, "parseTags");
        }
        return tags;
    }

    /**
     * Both containers are emptied and refilled, so each holds every tag once in the same order:
     * wrapped in the row, full width in the list.
     */
    private void render() {
        rowLayout.removeAllViews();
        expandedLayout.removeAllViews();
        for (String tag : currentTags()) {
            rowLayout.addView(tagView(tag, false));
            expandedLayout.addView(tagView(tag, true));
        }
        // If new data or a mode switch left the open list empty, it is closed, so expanded never
        // stays true over nothing.
        if (expanded && currentTags().isEmpty()) {
            hide();
        }
    }

    /**
     * Vertical padding is half the horizontal one. Full-width views fill the list and keep their
     * text at the start edge; row views wrap their text and center it.
     */
    private TextView tagView(final String tag, boolean fullWidth) {
        TextView view = new TextView(activity);
        int padding = DensityUtils.dip2px(8.0f, activity);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setGravity(fullWidth ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(tag);
        // Highlighted when the text equals selectedTag. Color.parseColor throws
        // IllegalArgumentException on a string it cannot read, so the theme color must be in a
        // form it accepts.
        view.setTextColor(TextUtils.equals(tag, selectedTag)
                ? Color.parseColor(ThemeUtils.getThemeColor(activity)) : Color.DKGRAY);
        view.setLayoutParams(new LinearLayout.LayoutParams(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only reports the tag; the highlight changes only when the page calls
                // setSelectedTag or a show method.
                if (listener != null) {
                    listener.onTagClick(tag);
                }
            }
        });
        return view;
    }
}

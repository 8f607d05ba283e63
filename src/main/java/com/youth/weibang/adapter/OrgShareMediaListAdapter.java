/*
 * Lists shared media items as cards and lets the user pick at most one, tracked by its id in
 * selectedId, where an empty string means nothing is chosen. getView binds each card and takes its
 * checkbox state from selectedId. A click on the checkbox or on the card goes through
 * onItemSelected, which updates selectedId, notifies the listener and redraws every row, so a card
 * checked earlier becomes unchecked. applyCardStyle styles each card and sizes its top picture for
 * its state, getSelectedMedia returns the item whose id matches selectedId, and addMedias appends
 * more items.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.RoundedBackgroundFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体列表适配器.
 */
public class OrgShareMediaListAdapter extends BaseAdapter {

    private Activity activity;
    private OnSelectionChangedListener listener = null;
    private List<ShareMediaInfo> mediaList = null;
    private int itemWidth = 0;
    /**
     * Passed in at construction so that an earlier choice shows as checked; it is compared with
     * item ids using TextUtils.equals.
     */
    private String selectedId = "";

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public OrgShareMediaListAdapter(Activity activity, String orgId, String selectedId) {

        this.activity = activity;
        this.mediaList = new ArrayList<ShareMediaInfo>();
        this.selectedId = selectedId;
        this.itemWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dipToPx(60F, activity);
        int itemUnit = itemWidth / 16;
        ThemeUtils.resolveTheme(ThemeUtils.getCurrentTheme(activity));
        DensityUtils.dipToPx(22F, activity);
    }

    @Override
    public int getCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list or a negative position falls back to an empty item.
        return mediaList != null && position >= 0 ? mediaList.get(position) : new ShareMediaInfo();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareMediaListViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ShareMediaListViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_org_share_media_list_item, null);

            holder.typeTextView = (TextView) view.findViewById(R.id.share_media_type_text_tv);
            holder.titleTextView = (TextView) view.findViewById(R.id.share_media_title_tv);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.share_media_cb);
            holder.timeTextView = (TextView) view.findViewById(R.id.share_media_time_tv);
            holder.backgroundView = view.findViewById(R.id.share_media_bg_view);
            holder.topPicView = (SimpleDraweeView) view.findViewById(R.id.share_media_top_pic_iv);

            view.setTag(holder);

        } else {
            holder = (ShareMediaListViewHolder) convertView.getTag();
            view = convertView;
        }

        final ShareMediaInfo info = (ShareMediaInfo) getItem(position);

        // The title shows the type description in brackets in the theme colour, followed by the
        // item title in a fixed dark grey.
        Spanned textSpanned = UIHelper.buildTwoColorText(
                "[" + info.getTypeDesc() + "]",
                ThemeUtils.getThemeColor(activity),
                info.getTitle(),
                "#404040");

        holder.titleTextView.setText(textSpanned);
        holder.timeTextView.setText(DateUtils.formatTime(info.getCt()));

        // The picture is hidden when there is no URL and shown otherwise, because a recycled card
        // may still carry the previous item's visibility.
        if (TextUtils.isEmpty(info.getTopPicUrl())) {
            holder.topPicView.setVisibility(View.GONE);
        } else {
            holder.topPicView.setVisibility(View.VISIBLE);
            AvatarLoader.loadRoundedImage(activity, holder.topPicView, info.getTopPicUrl(), 0, 0, 10, 10);
        }

        // The check state comes only from selectedId, not from the view, so a recycled card cannot
        // carry a stale check.
        if (TextUtils.isEmpty(selectedId) || !TextUtils.equals(info.getId(), selectedId)) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        // The style is applied after the check state is set, because it reads that state.
        applyCardStyle(holder.backgroundView, holder.topPicView, holder.checkBox.isChecked());

        bindClickListeners(view, holder, info);

        return view;
    }

    public void addMedias(List<ShareMediaInfo> mediaList) {
        // The list is created only if it is null; new items are appended, not substituted, so
        // earlier items keep their positions.
        if (this.mediaList == null) this.mediaList = new ArrayList<>();
        this.mediaList.addAll(mediaList);
        notifyDataSetChanged();
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    static class ShareMediaListViewHolder {
        View backgroundView;
        SimpleDraweeView topPicView;
        TextView timeTextView;
        TextView typeTextView;
        TextView titleTextView;
        PrintCheck checkBox;
    }

    /**
     * Both handlers are replaced on every bind, so they refer to this card's holder and its
     * current item.
     */
    private void bindClickListeners(final View view, final ShareMediaListViewHolder holder, final ShareMediaInfo info) {
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemSelected(holder, info);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card click flips the checkbox first, because onItemSelected decides from the
                // checkbox state after the flip.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                onItemSelected(holder, info);
            }
        });
    }

    /**
     * A checked box makes this item the selection and an unchecked one clears it, e.g. tapping the
     * selected card again leaves nothing selected. notifyDataSetChanged then rebinds every row, so
     * only the card whose id equals selectedId stays checked.
     */
    private void onItemSelected(ShareMediaListViewHolder holder, ShareMediaInfo info) {
        if (holder.checkBox != null && holder.checkBox.isChecked()) {
            this.selectedId = info.getId();
        } else {
            this.selectedId = "";
        }

        if (listener != null) {
            listener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    public void applyCardStyle(View backgroundView, View topPicView, boolean isChecked) {

        // A checked card gets 1 dp of padding on the left, right and bottom. On API 16 and later
        // its background becomes a white rounded drawable with a 1 dp stroke in the theme colour;
        // on earlier versions the resource set just above remains.
        if (isChecked) {
            int padding = DensityUtils.dipToPx(1F, backgroundView.getContext());
            backgroundView.setPadding(padding, 0, padding, padding);
            backgroundView.setBackgroundResource(R.drawable.notice_board_card_bg_c);

            GradientDrawable gradientDrawable = RoundedBackgroundFactory.createStrokeDrawable(
                    DensityUtils.dipToPx(4F, activity),
                    DensityUtils.dipToPx(1F, activity),
                    Color.parseColor(ThemeUtils.getThemeColor(activity)),
                    Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backgroundView.setBackground(gradientDrawable);
            }

            int width = ScreenUtils.getScreenWidth(backgroundView.getContext()) - DensityUtils.dipToPx(22F, backgroundView.getContext());
            // The picture keeps a 16:9 shape by dividing the width by 16 before multiplying by 9.
            // On a 1080-px screen where dipToPx(22) is 66, the width is 1014, 1014/16 is 63 and
            // the height is 567. The 22 dp taken off is 2 dp more than the unchecked case, which
            // matches the 1 dp padding on each side.
            int height = (width/16) * 9;
            setViewSize(topPicView, width, height);
        } else {
            backgroundView.setPadding(0, 0, 0, 0);
            backgroundView.setBackgroundResource(R.drawable.notice_board_card_selector);

            // For an unchecked card, if dipToPx(20) is 60 on a 1080-px screen, the width is 1020,
            // 1020/16 is 63 and the height is 567.
            int width2 = ScreenUtils.getScreenWidth(backgroundView.getContext()) - DensityUtils.dipToPx(20F, backgroundView.getContext());
            int height2 = (width2 / 16) * 9;

            setViewSize(topPicView, width2, height2);
        }
    }

    private void setViewSize(View view, int width, int height) {
        // The view's parent must be a LinearLayout, because its layout params are cast to that
        // type.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Returns null when nothing is selected, or when no loaded item has the stored id, e.g. a
     * preselected id whose item has not been added yet.
     */
    public ShareMediaInfo getSelectedMedia() {

        if (TextUtils.isEmpty(selectedId)) return null;

        for (ShareMediaInfo info : mediaList) {
            if (TextUtils.equals(selectedId, info.getId())) {
                return info;
            }
        }

        return null;
    }
}

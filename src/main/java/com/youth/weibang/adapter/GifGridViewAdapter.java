/*
 * Shows a grid of GIFs either for picking, where a tap sends the GIF out, or for editing, where a
 * tap toggles a check box. The checked flag lives on each GifDef rather than on the views.
 * getCheckedGifs reads that flag from the model, and bindSelection uses it to rebind recycled
 * cells. An item named "add" is drawn as an add tile instead of an image. Actions are reported
 * through GifActionListener; with no listener set, picking taps and add-tile taps do nothing,
 * while edit-mode toggles still update the model.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc GIF 网格视图的数据适配器
 */
public class GifGridViewAdapter extends BaseAdapter {

    private Activity activity;
    private List<GifDef> gifList = null;
    /**
     * Fixed at construction; it sets cell size, background, check box visibility and tap behaviour
     * for every cell.
     */
    private boolean editMode = false;
    private GifActionListener listener;

    static class ViewHolder {
        SimpleDraweeView imageView;
        View addView;
        CheckBox checkBox;
    }

    public GifGridViewAdapter(Activity activity, List<GifDef> gifList, boolean editMode) {
        this.activity = activity;
        this.gifList = gifList;
        this.editMode = editMode;
    }

    public void setGifList(List<GifDef> gifList) {
        this.gifList = gifList;
        notifyDataSetChanged();
    }

    public void setListener(GifActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new list, in list order, of the items whose checked flag is set; it is empty when
     * nothing is checked or no list is set.
     */
    public List<GifDef> getCheckedGifs() {
        List<GifDef> checkedGifs = new ArrayList<>();
        if (this.gifList != null && this.gifList.size() > 0) {
            for (GifDef item : this.gifList) {
                if (item.isChecked()) {
                    checkedGifs.add(item);
                }
            }
        }
        return checkedGifs;
    }

    @Override
    public int getCount() {
        if (gifList != null) {
            return gifList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (gifList != null && gifList.size() > 0) {
            return gifList.get(i);
        } else {
            return "";
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;

        // Views are reused: the holder is built once per inflated cell and read back from the tag
        // afterwards, so every property below is set again on each bind.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.grid_view_item_gif, null);
            viewHolder.imageView = (SimpleDraweeView) view.findViewById(R.id.item_gif_iv);
            viewHolder.addView = view.findViewById(R.id.item_add_view);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.item_gif_cb);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final GifDef gif = (GifDef) this.getItem(i);

        // Both branches set both visibilities, so a recycled cell that once held the add tile is
        // drawn correctly.
        if (TextUtils.equals("add", gif.getName())) {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.addView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.addView.setVisibility(View.GONE);
            // The last argument is the negation of editMode.
            com.youth.weibang.utils.AvatarLoader.loadGifImage(activity, viewHolder.imageView, gif.getUrl(), !editMode);
        }

        if (this.editMode) {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (viewHolder.imageView.getLayoutParams());
            // In edit mode a cell is a quarter of the screen width less 40 px; for example, a 1080
            // px wide screen gives 270 − 40 = 230 px square.
            params.width = (ScreenUtils.getScreenWidth(activity) / 4 - 40);
            params.height = (ScreenUtils.getScreenWidth(activity) / 4 - 40);
            viewHolder.imageView.setLayoutParams(params);
            view.setBackgroundColor(Color.WHITE);
        } else {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (viewHolder.imageView.getLayoutParams());
            // Otherwise the image is a fixed 60 dp square, converted to pixels.
            params.width = DensityUtils.dipToPx(60.0F, activity);
            params.height = DensityUtils.dipToPx(60.0F, activity);
            viewHolder.imageView.setLayoutParams(params);
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        bindSelection(viewHolder, gif);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Tapping the image in edit mode flips the box, then copies its new state into
                    // the GifDef so the selection survives recycling.
                    viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    gif.setChecked(viewHolder.checkBox.isChecked());
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else if (listener != null) {
                    listener.onGifClick(gif);
                }
            }
        });
        viewHolder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });

        return view;
    }

    /**
     * A click listener is used rather than a checked-change listener, so the setChecked call made
     * while binding does not fire onSelectionChanged.
     */
    private void bindSelection(final ViewHolder viewHolder, final GifDef gif) {
        if (editMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(gif.isChecked());
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    gif.setChecked(checkBox.isChecked());
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            });
        } else {
            // Picking mode hides the box and leaves the model's checked flag untouched.
            viewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    public interface GifActionListener {
        void onAddClick();
        void onGifClick(GifDef gif);
        void onSelectionChanged();
    }
}

/*
 * Backs one page of an emoji picker grid: each emoji cell decodes its picture from the app's
 * assets, and one extra cell after all emojis shows a delete image. Rows are reused through a
 * ViewHolder kept in the row's tag. Each call sets which of the row's two images is visible,
 * because a recycled row can come back as either kind of cell.
 */
package com.youth.weibang.zqplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.bean.EmojiItem;
import com.youth.weibang.zqplayer.utils.DensityHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EmojiGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's items are copied into this adapter's own list, so adding to or removing from
     * the caller's list afterwards does not change the grid's size.
     */
    ArrayList<EmojiItem> emojis = new ArrayList<>();
    /**
     * Kept as a field rather than a local, so it always points at the holder of the row most
     * recently handled by getView.
     */
    ViewHolder holder;

    public EmojiGridAdapter(Context ctx, ArrayList<EmojiItem> list, int columns, int rows) {
        this.context = ctx;
        emojis.clear();
        emojis.addAll(list);
    }

    @Override
    public int getCount() {
        // One more than the emoji count, because the last position is the delete cell; for
        // example, 20 emojis give 21 cells, and position 20 is the delete cell.
        return emojis.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            rowView = View.inflate(context, R.layout.gridview_item, null);
            holder = new ViewHolder();
            holder.emojiImage = (ImageView) rowView.findViewById(R.id.img_emoji);
            holder.deleteImage = (ImageView) rowView.findViewById(R.id.img_emoji_del);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Only that extra last cell reaches this branch; it hides the emoji image and sizes the
        // delete image to 40 through DensityHelper.dp2px.
        if (position == emojis.size()) {
            holder.deleteImage.setImageResource(R.drawable.bg_emoji_del_sel);
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.emojiImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.deleteImage.getLayoutParams();
            layoutParams.height = DensityHelper.dp2px(context, 40.0F);
        } else {
            EmojiItem emojiItem = emojis.get(position);

            InputStream ims=null;
            try {
                // emojiItem.path is opened as an asset. The stream is closed in finally whether or
                // not decoding succeeds, and an IOException here only prints a stack trace.
                ims = context.getAssets().open(emojiItem.path);
                Bitmap bm = BitmapFactory.decodeStream(ims);
                holder.emojiImage.setImageBitmap(bm);
                holder.deleteImage.setVisibility(View.GONE);
                holder.emojiImage.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams1 = holder.emojiImage.getLayoutParams();
                layoutParams1.height = DensityHelper.dp2px(context, 40.0F);
            } catch (IOException e1) {
                e1.printStackTrace();
            }finally {
                if(ims!=null){
                    try {
                        ims.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return rowView;
    }


    class ViewHolder {
        public ImageView emojiImage;
        public ImageView deleteImage;
    }

}

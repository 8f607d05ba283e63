/*
 * Fills an emoji grid from a copy of the given EmojiDef list with one extra entry named "del"
 * appended at the end, which acts as a delete key. getView draws the delete image for that entry
 * and the asset drawable for the rest. A tap reports either onDeleteClick or onEmojiClick with the
 * emoji name and its drawable id. The caller's list is not modified, because only the copy gets
 * the extra entry.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;
import com.youth.weibang.utils.AssetUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EmojiGridAdapter1 extends BaseAdapter {

    private Activity activity;
    private List<EmojiDef> emojis = null;

    public EmojiGridAdapter1(Activity activity, List<EmojiDef> emojiDefList){
        this.activity = activity;
        // Copying keeps the "del" entry out of the caller's list; e.g. 20 emojis give a count of
        // 21 with the delete key last.
        emojis = new ArrayList<>(emojiDefList);
        if (emojis == null) {
            emojis = new ArrayList<>();
        }
        emojis.add(EmojiDef.newDef("del", "del"));
    }

    @Override
    public int getCount() {
        if(emojis != null){
            return emojis.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(emojis != null && position < emojis.size()){
            return emojis.get(position);
        }
        // Positions beyond the list yield an empty EmojiDef instead of an exception.
        return new EmojiDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EmojiHolder holder;
        if(convertView == null){
            holder = new EmojiHolder();
            convertView  = this.activity.getLayoutInflater().inflate(R.layout.grid_view_item_emoji, null);
            holder.iconView = convertView.findViewById(R.id.emoji_gv_item_iv);
            convertView.setTag(holder);
        }else{
            holder = (EmojiHolder)convertView.getTag();
        }

        final EmojiDef emoji = (EmojiDef)getItem(position);
        // Any entry named "del" is treated as the delete key, not only the one appended in the
        // constructor.
        if (TextUtils.equals(emoji.getName(), "del")) {
            holder.iconView.setImageResource(R.drawable.emoji_del_btn_bg_2s);
        } else {
            // The drawable id is resolved from the entry's resource name on each bind, and the
            // same lookup is repeated on click.
            holder.iconView.setImageResource(AssetUtils.getDrawableId(this.activity, emoji.getResId()));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("onClick >>> ");
                if(listener!=null){
                    if (TextUtils.equals(emoji.getName(), "del")) {
                        listener.onDeleteClick();
                    } else {
                        // Passes the resolved drawable id, so the listener can show the image
                        // without looking up the name itself.
                        listener.onEmojiClick(emoji.getName(), AssetUtils.getDrawableId(activity, emoji.getResId()));
                    }
                }
            }
        });
        return convertView;
    }


    static class EmojiHolder{
        ImageView iconView;
    }

    /**
     * With no listener set, taps on any cell do nothing.
     */
    private OnEmojiClickListener listener = null;
    public void setOnEmojiClickListener(OnEmojiClickListener listener){
        this.listener = listener;
    }

    public interface OnEmojiClickListener{
        void onEmojiClick(String emojiName, int resId);
        void onDeleteClick();
    }

}

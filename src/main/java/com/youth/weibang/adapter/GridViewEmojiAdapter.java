/*
 * Fills one page of an emoji picker grid from two parallel string arrays, emoji names and drawable
 * resource names. A cell's emoji index is pageIndex * 20 + position. The last cell of every page
 * is a delete key instead of an emoji. The arrays are static, so every instance shares whatever
 * the most recent constructor loaded.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.common.Logger;
import com.youth.weibang.utils.AssetUtils;

public class GridViewEmojiAdapter extends BaseAdapter {
	private static final String TAG = GridViewEmojiAdapter.class.getSimpleName();
	private static String[] emojiResNames;
	private static String[] emojiNames;
	
	private Activity activity;
	private int pageIndex;
	
	public GridViewEmojiAdapter(Activity activity, int pageIndex) {
		this.activity = activity;
		// Static fields are assigned through the instance, so each new adapter reloads the arrays
		// for all instances.
		this.emojiNames = this.activity.getResources().getStringArray(R.array.emoji_name);
		this.emojiResNames = this.activity.getResources().getStringArray(R.array.emoji_res_name);
		this.pageIndex = pageIndex;
	}
	
	@Override
	public int getCount() {
		// Page 4 has 5 cells, 4 emoji (indices 80 to 83) plus delete. Every other page has 21
		// cells, 20 emoji plus delete; page 1, for example, covers indices 20 to 39.
		return (this.pageIndex == 4) ? 5 : 21;
	}


	@Override
	public Object getItem(int position) {
		// Returns the absolute emoji index, including for the delete cell; page 0, position 20
		// gives 20.
		return this.pageIndex * 20 + position;
	}

	@Override
	public long getItemId(int position) {
		if (position == getCount() - 1) {
			return R.drawable.emoji_del_btn_bg_2s;
		}
		// The drawable id is resolved at run time from the resource name at the cell's absolute
		// index.
		return AssetUtils.getDrawableId(this.activity, emojiResNames[this.pageIndex * 20 + position]);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		EmojiViewHolder holder = null;
		
		if (convertView == null) {
			convertView = this.activity.getLayoutInflater().inflate(R.layout.grid_view_item_emoji, null);
			holder = new EmojiViewHolder();
			holder.icon 		= (ImageView) convertView.findViewById(R.id.emoji_gv_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (EmojiViewHolder) convertView.getTag();
		}
		
		// The last cell gets the name "del" in its holder, so code reading the tag can tell the
		// delete key from an emoji.
		if (position == getCount() - 1) {
			holder.icon.setImageResource(R.drawable.emoji_del_btn_bg_2s);
			holder.name = "del";
		} else {
			int emojiIndex = this.pageIndex * 20 + position;
			holder.icon.setImageResource(AssetUtils.getDrawableId(this.activity, emojiResNames[emojiIndex]));
			holder.name = emojiNames[emojiIndex];
		}
		
		Logger.debug(TAG, "getView" + position);
		return convertView;
	}

	/** A cell's icon and the emoji name it stands for ("del" for the delete key). */
	public static class EmojiViewHolder {
		public ImageView icon;
		public String name;
	}
}

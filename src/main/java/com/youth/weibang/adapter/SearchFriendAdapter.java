/*
 * Feeds a list view of friend search results: the caller's list holds SearchFriendItem entries,
 * and getView turns each one into a row showing an avatar and a name. Rows are recycled through a
 * ViewHolder stored in the view's tag. The shown name prefers the display name that UserManager
 * returns for the item's uid and falls back to the item's nickname.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.utils.ThemeUtils;

import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {

    public final String tag = "SearchFriendAdapter";

    private Activity activity;
    private LayoutInflater inflater;
    private List items;

    public SearchFriendAdapter(Activity activity, List items) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.items = items;
    }

    @Override
    public int getCount() {
        // If the list is null, size() throws and the catch leaves count at 0, so the view shows an
        // empty list instead of crashing.
        int count = 0;
        try {
            count = this.items.size();
        } catch (Exception e) {
        }
        return count;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A new row is inflated and its two child views are looked up once; recycled rows reuse
        // the holder saved in their tag, so the findViewById calls are not repeated.
        if (null == convertView) {
            viewHolder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.search_local_item, null);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.search_local_item_avatar_iv);
            viewHolder.name = (TextView) convertView.findViewById(R.id.search_local_item_name_tv);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // The avatar background is set again on every bind, so a recycled row always takes the
        // current theme index from preferences.
        viewHolder.avatar.setBackgroundResource(ThemeUtils.getAvatarBackground(PrefsHelper.getThemeIndex(activity), true));

        ImageLoader2.displayAvatar(((SearchFriendItem) items.get(position)).avatarUrl, ((SearchFriendItem) items.get(position)).avatarThumbnailUrl, viewHolder.avatar);

        String remarkName = UserManager.getDisplayName(((SearchFriendItem)items.get(position)).uid);

        // TextUtils.isEmpty treats null and "" alike, so either result from getDisplayName falls
        // back to the item's nickname.
        String nickName = TextUtils.isEmpty(remarkName) ? ((SearchFriendItem)items.get(position)).nickname: remarkName;

        viewHolder.name.setText(nickName);


        return convertView;
    }

    static class ViewHolder {
        final SearchFriendAdapter adapter;
        ImageView avatar;
        TextView name;

        ViewHolder(SearchFriendAdapter adapter) {
            this.adapter = adapter;
        }
    }
}

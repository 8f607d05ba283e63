/*
 * Routes taps on an emoji grid to the screen: the final cell of each page acts as backspace in
 * inputEt, and every other cell inserts its emoji.
 */
package com.youth.weibang.videolive;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import com.youth.weibang.adapter.GridViewEmojiAdapter;

/** A tap on an emoji page's cell: the emoji goes into the comment box; the last cell deletes the character before the cursor. */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    private final VideoLiveActivity activity;
    private final GridViewEmojiAdapter adapter;
    private final Context context;

    EmojiItemClickListener(VideoLiveActivity activity, GridViewEmojiAdapter adapter, Context context) {
        this.activity = activity;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The delete cell is recognised by position alone, so the adapter must keep it as its last
        // item; on a page of 21 cells, position 20 deletes.
        if (position == adapter.getCount() - 1) {
            activity.deleteChar(activity.inputEt);
        } else {
            // The emoji name comes from the tapped cell's view-holder tag, which the adapter must
            // have set.
            activity.insertEmoji(((GridViewEmojiAdapter.EmojiViewHolder) view.getTag()).name);
        }
    }
}

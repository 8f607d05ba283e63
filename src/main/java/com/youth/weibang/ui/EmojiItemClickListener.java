/*
 * Turns a tap on an emoji grid cell into an edit of the reply box. The last cell deletes a
 * character, and any other cell inserts its parsed emoji where the cursor starts.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.youth.weibang.adapter.GridViewEmojiAdapter;

/**
 * A cell of an emoji page in NoticeCommentReplyActivity: puts the emoji into the reply box at the cursor; the
 * page's last cell is the delete key.
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    private final NoticeCommentReplyActivity activity;
    private final GridViewEmojiAdapter adapter;
    private final Context context;

    EmojiItemClickListener(NoticeCommentReplyActivity activity, GridViewEmojiAdapter adapter, Context context) {
        this.activity = activity;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a reply box there is nothing to edit, so the tap is ignored.
        if (activity.inputEdit == null) {
            return;
        }
        // The delete key is found by position, so it must stay the adapter's last item; with a
        // count of 21, position 20 deletes.
        if (position == adapter.getCount() - 1) {
            activity.deleteLastChar(activity.inputEdit);
        } else {
            // Each cell view must carry an EmojiViewHolder as its tag, because the emoji's name is
            // read from it.
            String emojiText = ((GridViewEmojiAdapter.EmojiViewHolder) view.getTag()).name;
            // Insertion happens at the start of any selection and does not replace the selected
            // text.
            int cursor = activity.inputEdit.getSelectionStart();
            activity.inputEdit.getText().insert(cursor, activity.textParser.parse((CharSequence) emojiText));
        }
    }
}

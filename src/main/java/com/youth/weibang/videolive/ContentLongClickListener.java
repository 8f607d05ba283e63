/*
 * Builds a one-item menu on each long press of the description; choosing that item copies the text
 * and confirms with a toast.
 */
package com.youth.weibang.videolive;

import android.view.View;
import android.widget.TextView;
import com.youth.weibang.utils.ClipboardUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.ListMenuDialog;
import com.youth.weibang.widget.MenuItem;
import java.util.ArrayList;
import java.util.List;

/** A long press on the video's description: a menu to copy it. */
class ContentLongClickListener implements View.OnLongClickListener {
    private final VideoLiveActivity activity;
    private final TextView contentTv;

    ContentLongClickListener(VideoLiveActivity activity, TextView contentTv) {
        this.activity = activity;
        this.contentTv = contentTv;
    }

    @Override
    public boolean onLongClick(View v) {
        List<MenuItem> items = new ArrayList<>();
        // The text is read when the item is chosen, so the copy gets whatever the view shows at
        // that moment, not what it showed when the listener was made.
        items.add(new MenuItem("复制", () -> {
            ClipboardUtils.copy(activity, contentTv.getText().toString());
            ToastUtils.show(activity, "内容已复制到剪切板");
        }));
        ListMenuDialog.show(activity, "请选择", items);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}

/*
 * Inflates vote_item_view into a vertical row with an option's text, a check box, its vote count
 * with its share of the total, and a progress bar. In voted mode the box shows the user's own
 * counts and is disabled. Otherwise a tap on the row offers the BoxCheckListener the proposed new
 * state, and the box changes only through setCheckBoxState. updateVoteResult runs once, at
 * construction.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.library.print.PrintCheck;

/**
 * 公告投票的一个文字投票项：选择框、内容、票数和百分比
 */
public class VoteItemView extends LinearLayout {
    private VoteListDef voteDef;
    private VoteItemDef itemDef;
    private View topDivider;
    private PrintCheck checkBox;
    private TextView resultTv;
    private ProgressBar progressBar;
    private BoxCheckListener boxCheckListener;

    public interface BoxCheckListener {
        void onBoxChecked(VoteItemDef itemDef, PrintCheck boxView, boolean currentChecked);
    }

    /**
     * @param voted true：已投票的显示，选择框显示我投过的项，不能再选
     */
    public VoteItemView(Activity activity, VoteListDef voteDef, VoteItemDef itemDef, boolean voted) {
        super(activity);
        this.voteDef = voteDef;
        this.itemDef = itemDef;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.vote_item_view, this, true);
        topDivider = findViewById(R.id.vote_item_view_top_divider);
        checkBox = (PrintCheck) findViewById(R.id.vote_item_view_cb);
        resultTv = (TextView) findViewById(R.id.vote_item_view_result_tv);
        progressBar = (ProgressBar) findViewById(R.id.vote_item_view_progressbar);
        ((TextView) findViewById(R.id.vote_item_view_content_tv)).setText(itemDef.getTextContent());

        if (voted) {
            // Checked when getMyAnoVoteCount plus getMyNanoVoteCount is above 0; the disabled box
            // then stays as shown.
            checkBox.setChecked(itemDef.getMyAnoVoteCount() + itemDef.getMyNanoVoteCount() > 0);
            checkBox.setEnabled(false);
        } else {
            // The listener decides whether the box turns checked (single or multiple choice), so
            // the box itself does not toggle on a tap.
            checkBox.setClickable(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (boxCheckListener != null) {
                        // Passes the opposite of the current state; nothing here changes the box.
                        boxCheckListener.onBoxChecked(VoteItemView.this.itemDef, checkBox, !checkBox.isChecked());
                    }
                }
            });
        }
        updateVoteResult();
    }

    /**
     * 票数和占全部票数的百分比（保留一位小数）
     */
    private void updateVoteResult() {
        // Both the item count and the total add getAnoVoteCount and getNanoVoteCount; a null list
        // and null entries are skipped.
        int itemCount = itemDef.getAnoVoteCount() + itemDef.getNanoVoteCount();
        int total = 0;
        if (voteDef != null && voteDef.voteItemList != null) {
            for (VoteItemDef def : voteDef.voteItemList) {
                if (def != null) {
                    total += def.getAnoVoteCount() + def.getNanoVoteCount();
                }
            }
        }
        // Truncates to one decimal: 1 of 3 votes gives 333.3, then 333, then 33.3. With no votes
        // at all the share is 0.0.
        double percent = total > 0 ? (int) (itemCount * 1000.0 / total) / 10.0 : 0.0;
        resultTv.setText(itemCount + "票(" + percent + "%)");
        // The bar gets only the whole-number part, 33 for 33.3.
        progressBar.setProgress((int) percent);
    }

    public void setBoxCheckLinster(BoxCheckListener listener) {
        this.boxCheckListener = listener;
    }

    public void setTopDividerVisible(boolean visible) {
        topDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setResultVisible(boolean visible) {
        resultTv.setVisibility(visible ? VISIBLE : GONE);
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isBoxChecked() {
        return checkBox.isChecked();
    }

    public void setCheckBoxState(boolean checked) {
        checkBox.setChecked(checked);
    }
}

/*
 * The constructor inflates the row, shows the item's text and hides the result line, the average
 * score and the rating bar. The owner then reveals what it needs with showScoreResult,
 * setShowScore and enableScoring. When the user rates, the chosen score is kept for
 * getCurrentScore and the owner is told through ScoreInterface; getScoreItemId ties the score back
 * to its item.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.widget.ratingbarEnableInput.InputRatingView;

/**
 * 公告评分的一个评分项：内容、评分条（可评分时）和评分结果
 */
public class ScoreItemView extends LinearLayout {
    private ScoreItemDef itemDef;
    private int totalUserCount;
    private boolean scored;
    private View resultLayout;
    private TextView scoreTv;
    private TextView countTv;
    private InputRatingView ratingView;
    private View divider;
    /**
     * Stays 0 until the rating listener has fired.
     */
    private int currentScore = 0;
    private ScoreInterface scoreInterface;

    public interface ScoreInterface {
        void onScored();
    }

    /**
     * @param totalUserCount 可评分的总人数
     * @param scored         我已评过分
     */
    public ScoreItemView(Activity activity, ScoreItemDef itemDef, int totalUserCount, boolean scored) {
        super(activity);
        this.itemDef = itemDef;
        this.totalUserCount = totalUserCount;
        this.scored = scored;
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.score_item_view, this, true);
        ((TextView) findViewById(R.id.score_item_view_content_tv)).setText(itemDef.getTextContent());
        resultLayout = findViewById(R.id.score_item_view_result_layout);
        scoreTv = (TextView) findViewById(R.id.score_item_view_score_tv);
        countTv = (TextView) findViewById(R.id.score_item_view_count_tv);
        ratingView = (InputRatingView) findViewById(R.id.score_item_view_rating);
        divider = findViewById(R.id.score_item_view_divider);
        resultLayout.setVisibility(GONE);
        scoreTv.setVisibility(GONE);
        ratingView.setVisibility(GONE);
    }

    /**
     * 显示评分人数（已评/总人数）
     */
    public void showScoreResult() {
        resultLayout.setVisibility(VISIBLE);
        // The count of users who have scored over totalUserCount: 5 of 20 shows "5/20人已评分".
        countTv.setText(itemDef.getTotalScoreUserCount() + "/" + totalUserCount + "人已评分");
    }

    /**
     * 显示平均分
     */
    public void setShowScore(boolean show) {
        scoreTv.setVisibility(show ? VISIBLE : GONE);
        // The text is set even when the view is hidden. The average is formatted to one decimal,
        // so 3.46 shows as 3.5.
        scoreTv.setText("平均分:" + String.format("%.1f", itemDef.getTotalAverageScore()));
    }

    /**
     * 显示评分条，评分后 getCurrentScore 返回所评的分
     */
    public void enableScoring() {
        // An item the user has already scored never shows the bar, so currentScore stays 0.
        if (scored) {
            return;
        }
        ratingView.setVisibility(VISIBLE);
        ratingView.setOnRatingChangeListener(new InputRatingView.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int rate) {
                currentScore = ratingView.getProgress();
                // The owner is told only after currentScore is updated, so getCurrentScore called
                // inside onScored already returns the new score.
                if (scoreInterface != null) {
                    scoreInterface.onScored();
                }
            }
        });
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public String getScoreItemId() {
        return itemDef.getScoreItemId();
    }

    /**
     * Without a listener, a rating is only stored.
     */
    public void setScoreInterface(ScoreInterface scoreInterface) {
        this.scoreInterface = scoreInterface;
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}

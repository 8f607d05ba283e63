/*
 * Builds the marriage "mine" page in code. The page is a vertical layout with the current user's
 * marriage name, read from MarriageCache by the session uid, and a feedback row that opens
 * ReportActivity with this fragment's TAG and an empty string.
 */
package com.youth.weibang.marriage.ui.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.youth.weibang.R;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.logic.cache.MarriageCache;
import com.youth.weibang.ui.ReportActivity;
import com.youth.weibang.utils.DensityUtils;

/**
 * 婚恋的 "我的" 页: 我在婚恋里的名字, 以及意见反馈入口 (举报页以本页的 TAG 打开时是反馈)。
 */
public class MineFragment extends Fragment {

    /**
     * The simple class name. It is also what ReportActivity receives as the source when feedback
     * is opened.
     */
    public static final String TAG = MineFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dp2px(16f, getContext());

        TextView nameText = new TextView(getContext());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameText.setTextColor(getResources().getColor(R.color.marriage_main_color));
        nameText.setPadding(padding, padding, padding, padding);
        // The name is read once, when the view is created. It stays unchanged until the view is
        // recreated.
        nameText.setText(MarriageCache.getUserName(UserSession.getMyUid()));
        root.addView(nameText);

        TextView feedbackText = new TextView(getContext());
        feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        feedbackText.setTextColor(getResources().getColor(R.color.hight_text_color));
        feedbackText.setPadding(padding, padding, padding, padding);
        feedbackText.setText("意见反馈 ›");
        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null while the fragment is detached; a tap in that state does
                // nothing.
                if (getActivity() != null) {
                    ReportActivity.start(getActivity(), TAG, "");
                }
            }
        });
        root.addView(feedbackText);
        return root;
    }
}

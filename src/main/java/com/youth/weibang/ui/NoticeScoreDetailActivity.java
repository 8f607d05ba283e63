/*
 * Shows the per-option results of one score list. It reads the score id from the launching intent,
 * loads the list and its options from the local database, and shows the options sorted by how many
 * users scored each. initData must run before initView, because the view step sorts and binds the
 * options initData loaded and reads the score type that decides each row's layout. Tapping a row
 * opens that option's detail screen by its item id. When a list was found, the header button asks
 * for confirmation and then starts an export of the list's data.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ScoreListDef.ScoreType;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 评分详情
 */

public class NoticeScoreDetailActivity extends BaseActivity {
    public static final String SCORE_DETAIL_TAG = NoticeScoreDetailActivity.class.getSimpleName();

    /**
     * Stays empty when the intent is null; otherwise it holds whatever the SCORE_ID extra carries.
     */
    private String	scoreId			= "";
    private ScoreListDef scoreListDef		= null;
    /**
     * Default row layout when no stored score list is found; otherwise replaced by the stored
     * list's type.
     */
    private ScoreType scoreType = ScoreType.TEXT;
    /**
     * Never null after initData, because a null database result is replaced by an empty list.
     */
    private List<ScoreItemDef> scoreItemDefs	= null;

    private TextView	totalCountView;
    private ListView listView;
    private ScoreItemAdapter scoreItemAdapter;

    /**
     * Sorts a copy so scoreItemDefs keeps its database order. The comparator puts larger scorer
     * counts first, so counts 3, 7, 5 come out as 7, 5, 3. Because Collections.sort is stable,
     * options with equal counts keep their stored order.
     */
    private List<ScoreItemDef> getSortedItems() {
        List<ScoreItemDef> items = new ArrayList<>(scoreItemDefs);
        Collections.sort(items, new Comparator<ScoreItemDef>() {
            @Override
            public int compare(ScoreItemDef lhs, ScoreItemDef rhs) {
                int l = lhs.getTotalScoreUserCount();
                int r = rhs.getTotalScoreUserCount();
                if (r > l) {
                    return 1;
                } else if(r == l) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return items;
    }

    /**
     * scoreListDef stays null when no score list is stored for the id (or the extra is missing);
     * the screen then opens with an empty list.
     */
    private void initData() {
        Intent intent	= getIntent();
        if (intent != null) {
            scoreId	= intent.getStringExtra("weibang.intent.action.SCORE_ID");
        }
        scoreListDef = ScoreListDef.getDbScoreListDefByScoreId(scoreId);
        // Only a found list replaces the default TEXT type, which getView uses to choose each
        // row's layout.
        if (scoreListDef != null) {
            scoreType = ScoreType.getType(scoreListDef.getScoreType());
        }

        Timber.i("initData >>> mScoreId = %s, scoreTitle = %s, mScoreType = %s", scoreId, scoreListDef != null ? scoreListDef.getTitle() : null, scoreType);

        scoreItemDefs	= ScoreItemDef.getDbScoreItemDefs(scoreId);
        if (scoreItemDefs == null) {
            scoreItemDefs = new ArrayList<>();
        }


    }


    private void initView() {
        setHeaderText("评分详情");
        showHeaderBackBtn(true);
        // The button does nothing when no score list was loaded. Otherwise it shows a confirm
        // dialog, and only the confirm action starts the export with the score id, the constant 3
        // and the list title.
        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreListDef != null) {
                    DialogUtils.showTipDialog(NoticeScoreDetailActivity.this, "温馨提示", "确认导出所有评分数据到Excel文件", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NoticeExportDataActivity1.startExport(NoticeScoreDetailActivity.this, scoreId, 3, scoreListDef.getTitle());
                        }
                    });
                }
            }
        });
        
        // 隐藏评分饼状图
        findViewById(R.id.notice_vote_detail_pie_chart_view).setVisibility(View.GONE);

        totalCountView	= (TextView) findViewById(R.id.notice_vote_detail_total_tv);
        listView	= (ListView) findViewById(R.id.notice_vote_detail_lv);

        // The adapter holds the sorted copy, so click positions index into that order, not into
        // scoreItemDefs.
        List<ScoreItemDef> items = getSortedItems();
        scoreItemAdapter = new ScoreItemAdapter(items);
        listView.setAdapter(scoreItemAdapter);

        if (scoreListDef != null) {
            // Shows distinct participants and total votes, so 12 and 30 give "12人参与,共计30票". With
            // no list found, setText is not called here.
            totalCountView.setText(String.valueOf(scoreListDef.getTotalScoreUserCountNoRepeat()) + "人参与" + "," + "共计" + String.valueOf(scoreListDef.getTotalUserCount()) + "票");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's sorted list so the tapped row and the opened item
                // agree.
                ScoreItemDef item = (ScoreItemDef) scoreItemAdapter.getItem(position);
                if (item != null) {
                    UIHelper.startNoticeScoreItemDetail(NoticeScoreDetailActivity.this, item.getScoreItemId());
                }
            }
        });
    }

    @Override
    public String getKey() {
        return SCORE_DETAIL_TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_detail_layout);

        // initData must come first: initView sorts scoreItemDefs and reads scoreType and
        // scoreListDef, which initData sets.
        initData();
        initView();
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ScoreItemViewHolder {
        ImageView thumbView;
        TextView titleView;
        TextView descView;
    }

    public class ScoreItemAdapter extends BaseAdapter {
        List<ScoreItemDef> items;

        public ScoreItemAdapter(List<ScoreItemDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // An empty list yields a blank ScoreItemDef instead of null, so callers that cast the
            // result always get an object.
            return items != null && items.size() > 0 ? items.get(position) : new ScoreItemDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ScoreItemViewHolder viewHolder;
            // Inflates only when there is no recycled row to reuse; a reused row already carries
            // its holder in its tag.
            if (convertView == null) {
                convertView			= getLayoutInflater().inflate(R.layout.notice_vote_detail_item, null);
                viewHolder	= new ScoreItemViewHolder();
                viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.notice_vote_detail_item_iv);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.notice_vote_detail_item_title_tv);
                viewHolder.descView = (TextView) convertView.findViewById(R.id.notice_vote_detail_item_desc_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder	= (ScoreItemViewHolder) convertView.getTag();
            }

            final ScoreItemDef def = (ScoreItemDef) getItem(position);

            // Only TEXT and PIC set the thumbnail and title here. TEXT hides the image, while PIC
            // shows it and loads the thumbnail URL. Both prefix the title with the option's
            // sequence number, so option 2 reads "选项2," followed by its content.
            if (ScoreType.TEXT == scoreType) {
                viewHolder.thumbView.setVisibility(View.GONE);
                viewHolder.titleView.setText("选项" + def.getScoreSeq() + "," + def.getTextContent());
            } else if (ScoreType.PIC == scoreType) {
                viewHolder.thumbView.setVisibility(View.VISIBLE);
                Timber.i("getView >>> getPicThumUrl = %s", def.getPicThumUrl());
                ImageLoader2.loadImageView2(def.getPicThumUrl(), viewHolder.thumbView, null);
                viewHolder.titleView.setText("选项" + def.getScoreSeq() + "," + def.getPicDesc());
            }

            def.getNanoScoreUserCount();
            def.getAnoScoreUserCount();
            def.getAnoScoreUserCount();

            // Shows average score and scorer count, so 4.5 and 8 give "平均分：4.5分(8人评分)".
            viewHolder.descView.setText("平均分：" + def.getTotalAverageScore() + "分" + "(" + def.getTotalScoreUserCount() + "人评分)");

            return convertView;
        }
    }
}

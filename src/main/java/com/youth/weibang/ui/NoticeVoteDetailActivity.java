/*
 * Shows the result screen for one notice vote. It loads the vote whose id comes in the launching
 * intent, lists the vote's options by vote count, shows a summary line of participants and votes,
 * and draws a pie chart of the options that received votes. onCreate runs initData before
 * initView, because initView, the adapter and the chart all read the voteListDef and voteItems
 * that initData fills. The list and the chart both use copies sorted by getSortedVoteItems, so
 * rows and slices come in the same descending order. Tapping a row opens that option's detail
 * screen, and the header button offers an export after a confirmation.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import timber.log.Timber;

/**
 * 通知投票 - 投票详情页面
 */
public class NoticeVoteDetailActivity extends BaseActivity{

    public static final String TAG = NoticeVoteDetailActivity.class.getSimpleName();

    private LinearLayout pieChartLayout;//饼状图布局
    private TextView totalTv;//总投票数
    private ListView listView;
    private VoteItemAdapter adapter;



    /** 饼状图颜色 */
    private int[] colors = { Color.parseColor("#f19ec2"), Color.parseColor("#9cde92"), Color.parseColor("#facd89"), Color.parseColor("#81d4fa"), Color.parseColor("#a0a0a0")};

    /**
     * initData replaces this with the intent extra. It stays empty only when there is no intent,
     * and it becomes null when the extra is absent.
     */
    private String voteId = "";
    /**
     * Defaults to text votes. initData overwrites it from the loaded vote, and getView switches
     * between text rows and picture rows on it.
     */
    private VoteListDef.VoteType voteType = VoteListDef.VoteType.VOTE_TEXT;
    private VoteListDef voteListDef = null;
    /**
     * Never null after initData: it holds either the vote's own option list or an empty list, and
     * getSortedVoteItems relies on this when it copies it.
     */
    private List<VoteItemDef> voteItems = null;

    /**
     * initPieChart adds every option's votes into this before buildCategoryDataset divides by it.
     * Nothing resets it, so a second initPieChart call would double it.
     */
    private int voteTotalCount = 0;//总票数


    /**
     * Caches the three child views of a row so that recycled rows skip findViewById.
     */
    static class VoteItemViewHolder {
        ImageView icon;
        TextView titleView;
        TextView descView;
    }


    /**
     * Serves the sorted copy of the options and reads the activity's voteType to choose text rows
     * or picture rows.
     */
    public class VoteItemAdapter extends BaseAdapter{

        List<VoteItemDef> items;
        public VoteItemAdapter(List<VoteItemDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // On an empty list this returns a fresh VoteItemDef instead of null. When items are
            // present, a position outside the list still throws.
            return items != null && items.size() > 0 ? items.get(position) : new VoteItemDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            VoteItemViewHolder holder = null;
            View view = convertView;

            // Only new rows are inflated and tagged with a holder; recycled rows reuse the holder
            // stored in their tag.
            if (null == view) {
                holder = new VoteItemViewHolder();
                view = getLayoutInflater().inflate(R.layout.notice_vote_detail_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.notice_vote_detail_item_iv);
                holder.titleView = (TextView) view.findViewById(R.id.notice_vote_detail_item_title_tv);
                holder.descView = (TextView) view.findViewById(R.id.notice_vote_detail_item_desc_tv);
                view.setTag(holder);
            } else {
                holder = (VoteItemViewHolder) view.getTag();
            }

            VoteItemDef voteItemDef = (VoteItemDef) getItem(position);

            // Text votes hide the icon and show the option number and its text. Picture votes show
            // the thumbnail and the picture description. Any other type leaves a recycled row's
            // icon and title as they were.
            if (VoteListDef.VoteType.VOTE_TEXT == voteType) {

                holder.icon.setVisibility(View.GONE);
                holder.titleView.setText("选项" + voteItemDef.getVoteItemSeq() + "," + voteItemDef.getTextContent());
            } else if (VoteListDef.VoteType.VOTE_PIC == voteType) {

                holder.icon.setVisibility(View.VISIBLE);
                Timber.i("getView >>> getPicThumUrl = %s", voteItemDef.getPicThumUrl());
                ImageLoader2.displayImage(voteItemDef.getPicThumUrl(), holder.icon, null);
                holder.titleView.setText("选项" + voteItemDef.getVoteItemSeq() + "," + voteItemDef.getPicDesc());
            }

            // The row total adds the anonymous and non-anonymous voter counts of this option, and
            // the anonymous count is shown apart: 3 anonymous and 5 named voters give
            // "共8票，其中匿名3票".
            int nAnoVote = voteItemDef.getNanoVoteUserCount();
            int aVoteUserCount = voteItemDef.getAnoVoteUserCount();
            int nTotal = aVoteUserCount + nAnoVote;
            int voteCount = voteItemDef.getAnoVoteUserCount();
            holder.descView.setText("共" + nTotal + "票，其中匿名" + voteCount + "票");

            return view;
        }
    }


    /**
     * Sums the anonymous and non-anonymous vote counts over every option of the vote, and gives 0
     * when the vote or its option list is missing or empty. It counts votes, while
     * getTotalVoterCount counts people.
     */
    private int getTotalVoteCount() {
        int voteCount = 0;
        List<VoteItemDef> voteItemDefs = null != voteListDef ? voteListDef.voteItemList : null;

        if (null != voteItemDefs && voteItemDefs.size() > 0) {
            for (VoteItemDef voteItemDef : voteListDef.voteItemList) {

                voteCount += voteItemDef.getAnoVoteCount();
                voteCount += voteItemDef.getNanoVoteCount();
            }
        }

        return voteCount;
    }


    /**
     * Takes participants from the vote-level anonymous and non-anonymous voter totals instead of
     * summing the options. It gives 0 when no vote was loaded.
     */
    private int getTotalVoterCount() {
        int voterCount = 0;
        if (null != voteListDef) {
            voterCount += voteListDef.getAnoVoteUserCount();
            voterCount += voteListDef.getNanoVoteUserCount();
        }
        return voterCount;
    }


    /**
     * Builds the chart from the options that have at least one vote, in sorted order, and adds it
     * to pieChartLayout. The layout is hidden when there are no options or when every option has
     * zero votes.
     */
    private void initPieChart() {

        List<Integer> colorsList = new ArrayList<Integer>();

        List<VoteItemDef> voteItemDefs = new ArrayList<>();
        List<VoteItemDef> sortedVoteItems = getSortedVoteItems();

        if (null != sortedVoteItems && sortedVoteItems.size() > 0) {

            // i walks every sorted option, while j counts only the options that have votes. So the
            // first five voted options get the five colours in order, and later voted options get
            // none; buildCategoryDataset emits at most five slices.
            for (int i = 0, j = 0; i < sortedVoteItems.size(); i++) {

                VoteItemDef voteItemDef = sortedVoteItems.get(i);
                int nAnoVote = voteItemDef.getNanoVoteCount();
                int aVoteUserCount = voteItemDef.getAnoVoteCount();
                int nTotal = aVoteUserCount + nAnoVote;
                Timber.i("initPieChart >>> voteCount = %s", nTotal);

                // Zero-vote options still pass through here but add nothing, so voteTotalCount
                // ends as the total of all votes.
                voteTotalCount += nTotal;
                if (nTotal > 0) {
                    voteItemDefs.add(voteItemDef);

                    if (j < colors.length) {
                        colorsList.add(colors[j]);
                    }
                    j++;
                }
            }

            if (voteItemDefs.size() <= 0) {
                pieChartLayout.setVisibility(View.GONE);
                return;
            }

            //颜色数组转换
            DefaultRenderer defaultRenderer = buildCategoryRenderer(toIntArray(colorsList));
            // Zoom, pan and the legend are switched off so that the chart stays a fixed picture
            // inside the page.
            defaultRenderer.setZoomButtonsVisible(false);//取消放大缩小按钮
            defaultRenderer.setZoomEnabled(false);
            defaultRenderer.setShowLegend(false);
            defaultRenderer.setPanEnabled(false);

            // The dataset is built after the loop because buildCategoryDataset divides by the
            // voteTotalCount filled in above.
            View pieChartView = ChartFactory.getPieChartView(this, buildCategoryDataset("投票统计", voteItemDefs), defaultRenderer);
            pieChartView.setBackgroundColor(Color.parseColor("#ffffff"));
            pieChartLayout.addView(pieChartView);
        } else {
            pieChartLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the vote id from the intent and loads the vote through ContactDataHelper. If no vote
     * is found, voteType stays text and voteItems falls back to an empty list.
     */
    private void initData() {

        Intent intent = getIntent();

        if (null != intent) {
            this.voteId = intent.getStringExtra("weibang.intent.action.VOTE_ID");
        }

        voteListDef = ContactDataHelper.getVoteListDef(this.voteId);
        if (null != voteListDef) {
            this.voteType = VoteListDef.VoteType.getType(voteListDef.getVoteType());
        }
        Timber.i("initData >>> mVoteId = %s, voteTitle = %s, mVoteType = %s", voteId, null != voteListDef ? voteListDef.getVoteTitle() : null, voteType);

        voteItems = null != voteListDef ? voteListDef.voteItemList : null;
        if (null == voteItems) {
            voteItems = new ArrayList<>();
        }
    }


    private void initView() {

        setHeaderText("参与详情");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExportData(v);
            }
        });

        this.pieChartLayout = (LinearLayout) findViewById(R.id.notice_vote_detail_pie_chart_view);
        this.totalTv = (TextView) findViewById(R.id.notice_vote_detail_total_tv);
        this.listView = (ListView) findViewById(R.id.notice_vote_detail_lv);

        // The adapter gets the sorted copy, so a click position indexes the same order that the
        // rows show.
        List<VoteItemDef> voteItemDefs = getSortedVoteItems();

        adapter = new VoteItemAdapter(voteItemDefs);
        listView.setAdapter(adapter);

        // Voters and votes come from two different sources: 12 voters and 20 votes render as
        // "12人参与,共计20票".
        totalTv.setText("" + getTotalVoterCount() + "人参与" + "," + "共计" + getTotalVoteCount() + "票");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is resolved against the adapter's sorted list, and that option's id
                // is handed to the option detail screen.
                VoteItemDef voteItemDef = (VoteItemDef) adapter.getItem(position);
                if (null != voteItemDef) {
                    UIHelper.startNoticeVoteItemDetail(NoticeVoteDetailActivity.this, voteItemDef.getVoteItemId());
                }
            }
        });

        initPieChart();
    }


    /**
     * Returns a new list sorted by total votes (anonymous plus non-anonymous), highest first.
     * Equal totals compare as 0, and Collections.sort is stable, so tied options keep their
     * relative order. voteItems itself is left unchanged.
     */
    private List<VoteItemDef> getSortedVoteItems() {

        List<VoteItemDef> voteItemDefs = new ArrayList<>(voteItems);

        Collections.sort(voteItemDefs, new Comparator<VoteItemDef>() {
            @Override
            public int compare(VoteItemDef v1, VoteItemDef v2) {

                int nAnoVote1 = v1.getAnoVoteCount() + v1.getNanoVoteCount();
                int nAnoVote2 = v2.getAnoVoteCount() + v2.getNanoVoteCount();

                return nAnoVote2 > nAnoVote1 ? 1 : nAnoVote2 == nAnoVote1 ? 0 : -1;
            }
        });
        return voteItemDefs;
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initView, which looks up its views by id.
        setContentView(R.layout.notice_vote_detail_layout);

        initData();
        initView();
    }



    /**
     * 导出投票数据
     */
    private void onExportData(View view) {

        // Export is offered only when a vote was loaded, because the export call needs its title.
        // The export itself starts only after the user confirms the dialog.
        if (null != voteListDef) {

            DialogUtils.showConfirmDialog(this, "温馨提示", "确认导出所有投票数据为Excel文件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeExportDataActivity1.startExport(NoticeVoteDetailActivity.this, voteId, 4, voteListDef.getVoteTitle());
                }
            });

        }
    }


    /** 饼状图参数 */
    protected DefaultRenderer buildCategoryRenderer(int[] colors) {
        // Sets the label size, label colour and margins that apply to the whole pie.
        DefaultRenderer renderer = new DefaultRenderer();
        renderer.setLabelsTextSize(40);

        renderer.setLabelsColor(Color.parseColor("#626262"));//数值字体颜色
        renderer.setMargins(new int[] { 20, 30, 15, 0 });

        // Adds one series renderer per colour, in the same order as the slices of
        // buildCategoryDataset, so slice k takes colour k. i is used only for logging.
        int i = 0;
        for (int color : colors) {

            Timber.i("buildCategoryRenderer >>> i = %s", i);

            SimpleSeriesRenderer r = new SimpleSeriesRenderer();
            r.setColor(color);
            r.setChartValuesTextSize(20);

            renderer.addSeriesRenderer(r);

            i++;
        }

        return renderer;
    }


    /** 饼状图数据集 */
    protected CategorySeries buildCategoryDataset(String title, List<VoteItemDef> itemDefs) {
        Timber.i("buildCategoryDataset >>> mVoteTotalCount = %s", voteTotalCount);

        CategorySeries series = new CategorySeries(title);

        // Holding the total as a double makes the divisions below floating point.
        double rate = voteTotalCount / 1.0;
        double percent = 0;

        int voteCount = 0;
        // With five colours, the first four options get their own slices. At the fifth option, a
        // single "其他选项" slice takes every remaining vote and the loop stops. For totals 10, 6, 4,
        // 3, 2 and 1 (26 votes), the slices are 10, 6, 4 and 3, and then 26 - 23 = 3 goes to the
        // last slice.
        for (int i = 0; i < itemDefs.size(); i++) {

            Timber.i("buildCategoryDataset >>> i = %s", i);
            VoteItemDef voteItemDef = itemDefs.get(i);
            int nAnoVote = voteItemDef.getNanoVoteCount();
            int aVoteUserCount = voteItemDef.getAnoVoteCount();
            int nTotal = aVoteUserCount + nAnoVote;

            // 前几个选项单独显示，其余选项合并为"其他选项"
            if (i < colors.length - 1) {

                voteCount += nTotal;
                percent = 0;
                // If the total is 0, the percentage stays 0 instead of coming from a division by
                // zero.
                if (voteTotalCount > 0) {
                    percent = nTotal / rate;
                }
                Timber.i("buildCategoryDataset >>> voteCount = %s, percent = %s", nTotal, percent);
                // Truncates to one decimal instead of rounding: 10/26 = 0.3846, times 1000 and cut
                // to an int gives 384, which shows as 38.4%.
                percent = (int) (1000.0 * percent);
                percent /= 10.0;

                series.add("选项" + voteItemDef.getVoteItemSeq() + "("+ percent + "%)", nTotal);
            } else {
                // The remainder covers this option and every later one, so the slices always add
                // up to voteTotalCount.
                nTotal = voteTotalCount - voteCount;
                percent = 0;
                if (voteTotalCount > 0) {
                    percent = nTotal / rate;
                }
                Timber.i("buildCategoryDataset >>> voteCount = %s, percent = %s", nTotal, percent);
                percent = (int) (1000.0 * percent);
                percent /= 10.0;
                series.add("其他选项(" + percent + "%)", nTotal);
                break;
            }
        }
        return series;
    }


    /**
     * 将list<integer>类型数据转成int类型数组
     * @param rets 需要转换的list
     * @return int类型的数组
     */
    private int[] toIntArray(List<Integer> rets) {
        // Copies the list in order, so colour k of the list stays colour k of the array.
        int[] result = new int[rets.size()];
        for (int i = 0; i < rets.size(); i++) {
            result[i] = rets.get(i);
        }
        return result;
    }



}

/*
 * Builds a barrage-management panel for one channel from two parts: a switch that sets the
 * channel's barrage forbid flag, and a swipeable ViewPager of list pages. The pages are recent
 * barrages and the channel ban list, plus a global ban list that is added only when the current
 * user's stored record is flagged as banned to post. initViews inflates the layout, wires the
 * pager, indicators and switch, builds the pages, then fetches the switch state. Selecting a page
 * loads that page's list through BarrageApi. Tapping a banned person is passed to the listener set
 * by setBanPersonClickListener, along with the list's scope.
 */
package com.youth.weibang.live.BarrageManage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.aliyunplayer.widget.AliyunVodPlayerView;
import com.youth.weibang.barrage.core.api.BarrageApi;
import com.youth.weibang.player.theme.ThemeAware;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.live.BarrageManage.Bean.BannerPersonBean;
import com.youth.weibang.live.BarrageManage.View.BannedPersonLayout;
import com.youth.weibang.live.BarrageManage.View.OverAllBannedPersionLayout;
import com.youth.weibang.live.BarrageManage.View.RencentBarrageLayout;
import com.youth.weibang.pomelo.ResponseListener;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.zqplayer.widgets.WBSwitchButton;

import java.util.Vector;

import org.json.JSONObject;

import timber.log.Timber;

public class BarrageMangeLayout extends FrameLayout implements ThemeAware {

    private String channelId;
    private String channelName;
    private BaseActivity activity;
    private RencentBarrageLayout recentBarrageLayout;
    private BannedPersonLayout bannedPersonLayout;
    private OverAllBannedPersionLayout overAllBannedLayout;
    public ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    private WBSwitchButton danmuSwitch;

    /**
     * channelId and channelName are stored before initViews runs, because it builds the
     * recent-barrage page and the ban queries from them.
     */
    public BarrageMangeLayout(BaseActivity activity, String channelId, String channelName, Boolean isGlobal) {
        super(activity);
        this.channelId = channelId;
        this.channelName = channelName;
        initViews(activity);
    }

    private void showRecentBarrages() {
        recentBarrageLayout.loadRecentDanmu("");
    }

    private boolean isCurrentUserBannedToPost() {
        // Looks up the signed-in user's stored record by uid; a missing record counts as not
        // banned, so the global tab is left out.
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(activity.getMyUid());
        return userInfoDef != null && userInfoDef.isBannedToPostByNoticeComment();
    }

    private void setupPages() {
        // Page order sets the tab index: 0 for recent, 1 for channel bans, and 2 for global bans
        // when present; each tag is a title that selectPage later matches.
        final Vector<View> lists = new Vector<>();
        lists.add(this.recentBarrageLayout);
        this.recentBarrageLayout.setTag("最近弹幕");
        lists.add(this.bannedPersonLayout);
        this.bannedPersonLayout.setTag("已禁言人员");
        boolean isCurrentUserBannedToPost = this.isCurrentUserBannedToPost();
        if (isCurrentUserBannedToPost) {
            lists.add(this.overAllBannedLayout);
            this.overAllBannedLayout.setTag("已全局禁言人员");
        }
        pagerAdapter.setViews(lists);
        // Keeping every page offscreen (2 or 3 here) stops the pager from destroying pages and
        // their loaded lists while swiping.
        viewPager.setOffscreenPageLimit(lists.size());

        // The indicator is told about the new page set so it redraws its tabs.
        this.tabIndicator.notifyDataSetChanged();
        this.viewPager.setCurrentItem(0);
        // Page 0 is loaded directly because showing the first page at setup involves no page
        // change, so selectPage is not reached for it.
        this.showRecentBarrages();
    }

    /**
     * 获取房间弹幕控制状态
     */
    private void getChannelForbidStatus () {
        BarrageApi.getChannelForbidStatus(activity.getMyUid(), channelId, new ResponseListener() {
            @Override
            public void responseData(JSONObject message) {
                Timber.i("getChannelForbidStatus >>> message = ");
                JSONObject dataObj = JsonUtils.optJSONObject(message, "data");
                // A missing data object or forbid field reads as false, which sets the switch to
                // open.
                Boolean forbid = JsonUtils.optBoolean(dataObj, "forbid", false);

                danmuSwitch.setState(!forbid);
            }
        });
    }

    public interface BanPersonClickListener {
        void onBanPersonClick(BannerPersonBean personBean, Boolean isGlobal);
    }

    /**
     * Stays null until set; the item handlers below check it, so clicks made before registration
     * are dropped.
     */
    private BanPersonClickListener banPersonClickListener;

    public void setBanPersonClickListener(BanPersonClickListener listener) {
        banPersonClickListener = listener;
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        if (theme != AliyunVodPlayerView.Theme.Blue && theme != AliyunVodPlayerView.Theme.Green
                && theme != AliyunVodPlayerView.Theme.Orange) {
            AliyunVodPlayerView.Theme currentTheme = AliyunVodPlayerView.Theme.Red;
        }
    }

    private void onBannedTabSelected() {
        // The item handler is set again on every selection, replacing the previous one; clicks on
        // channel-list rows are reported with isGlobal false.
        bannedPersonLayout.setmBarriageDetailClickListener(new BannedPersonLayout.BarrageDetailListener() {
            @Override
            public void onItemClicked(BannerPersonBean personBean) {
                if (banPersonClickListener != null) {
                    banPersonClickListener.onBanPersonClick(personBean, false);
                }
            }
        });
        this.loadChannelBanList();
    }

    private void onGlobalBannedTabSelected() {
        // Works like the channel tab, but clicks report isGlobal true so the caller can tell the
        // two lists apart.
        overAllBannedLayout.setmBarriageDetailClickListener(new BannedPersonLayout.BarrageDetailListener() {
            @Override
            public void onItemClicked(BannerPersonBean personBean) {
                if (banPersonClickListener != null) {
                    banPersonClickListener.onBanPersonClick(personBean, true);
                }
            }
        });
        this.loadGlobalBanList();
    }

    /**
     * Public so the host activity can reload this list after a detail screen returns; the rows are
     * replaced when the server answers.
     */
    public void loadChannelBanList() {
        BarrageApi.getBanUserListChannel(activity.getMyUid(), channelId, new ResponseListener() {

            @Override
            public void responseData(JSONObject message) {
                Timber.i("getBanUserListChannel >>> message = ");
                // True replaces the rows, as this is a full reload of the channel list.
                bannedPersonLayout.setData(BannerPersonBean.getList(message), true);
            }
        });
    }

    private void initViews(Context context) {

        // The context must be a BaseActivity, or the cast throws; activity supplies the uid for
        // every BarrageApi call.
        activity = (BaseActivity) context;

        // The layout is inflated into this frame first, so the findViewById lookups below can find
        // the switch, pager and indicators.
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_barriage_manage, this, true);
        this.recentBarrageLayout = new RencentBarrageLayout(activity, channelId, channelName);
        this.bannedPersonLayout = new BannedPersonLayout(activity);
        this.overAllBannedLayout = new OverAllBannedPersionLayout(activity);

        this.danmuSwitch = (WBSwitchButton) findViewById(R.id.banner_danmu_cb);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.setVisibility(View.VISIBLE);
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Only page selection is handled: the chosen index goes to selectPage, which loads that
        // page's list.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });

        danmuSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The negation of the switch's open state is sent as forbidChannel's flag; the
                // reply does not change the switch.
                setChannelForbidden(!danmuSwitch.isOpen());
            }
        });

        // Pages are built only after the pager and indicators exist; the server's forbid status is
        // then fetched to set the switch.
        setupPages();

        getChannelForbidStatus();
    }

    /**
     * 选择某页内容
     * @param position 内容页位置
     */
    private void selectPage(int position) {
        tabIndicator.setCurrentItem(position);
        // Picks the loader by page title rather than by index; a title that matches none of the
        // three strings does nothing.
        String pagerTitle = (String) viewPager.getAdapter().getPageTitle(position);
        Timber.i("onPageSelected pagerTitle = %s", pagerTitle);
        if (TextUtils.equals(pagerTitle, "最近弹幕")) {
            showRecentBarrages();
        } else if (TextUtils.equals(pagerTitle, "已禁言人员")) {
            onBannedTabSelected();
        } else if (TextUtils.equals(pagerTitle, "已全局禁言人员")) {
            onGlobalBannedTabSelected();
        }
    }

    private void setChannelForbidden(Boolean enableDanmaku) {
        // The reply is only logged and has no effect on the switch or the pages.
        BarrageApi.forbidChannel(activity.getMyUid(), channelId, enableDanmaku, new ResponseListener() {
            @Override
            public void responseData(JSONObject message) {
                Timber.i("forbidChannel >>> message = ");
            }
        });
    }

    public void loadGlobalBanList() {
        BarrageApi.getBanUserListGlobal(activity.getMyUid(), new ResponseListener() {
            @Override
            public void responseData(JSONObject message) {
                Timber.i("getBanUserListGlobal >>> message = ");
                // This query is not scoped by channel, since only the uid is sent; the rows
                // replace the global page's current list.
                overAllBannedLayout.setData(BannerPersonBean.getList(message), true);
            }
        });
    }
}

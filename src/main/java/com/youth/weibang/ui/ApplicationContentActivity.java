/*
 * Shows a paged news list for the subscribed organization news channel, lets the user open items
 * and mark them read, and lets the user unsubscribe. initData builds an OrgNewsListLoader, fills
 * the list from local data and requests page 0. Pulling up increments pageIndex, shows any locally
 * loaded page at once and requests that page from the loader again. Replies come back as EventBus
 * events: a news-list reply reloads local data and refreshes the adapter, while an unsubscribe
 * reply either toasts a failure or finishes with RESULT_OK. savedScrollPosition, recorded when
 * scrolling stops, is used after each refresh to bring the list back near where the user was.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ApplicationContentAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.Logger;
import com.youth.weibang.data.AppFeatureManager;
import com.youth.weibang.data.UserSession;
import com.youth.weibang.data.OrgNewsListLoader;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.utils.StringUtils2;
import com.youth.weibang.utils.DateUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 应用订阅内容展示组件
 */
public class ApplicationContentActivity extends BaseActivity {

    @Override
    public String getKey() {
        return "ApplicationContentActivity";
    }


    private PullToRefreshListView listView = null;
    private ApplicationContentAdapter adapter = null;
    private List<OrgNewsListDef> newsList = null;
    private OrgNewsListLoader newsLoader = null;
    /**
     * Last page asked for; starts at 0 and grows by one on each pull-up.
     */
    private int pageIndex = 0;
    private ImageView headImageView;

    // 用于保存刷新 - 更新数据源 之前的滚动位置
    private int savedScrollPosition = 0;


    //记录加载更多后，返回到原来的加载位置
    private void restoreScrollPosition() {
        // Jumps two rows past the saved first visible row, but only when that row exists; e.g.
        // saved 5 with 30 rows selects row 7, while saved 28 with 30 rows does nothing.
        if (savedScrollPosition >= 0 && adapter.getCount() > 0 &&
                savedScrollPosition + 2 < adapter.getCount()) {
            // Posted so the selection runs after the list has applied the adapter change.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().requestFocusFromTouch();
                    listView.getRefreshableView().setSelection(savedScrollPosition + 2);
                }
            });
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_content);
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    private void initData() {

        String uid = UserSession.getMyUid();
        newsLoader = new OrgNewsListLoader(uid, 20);
        // Local data is shown first, then page 0 is requested; its reply triggers another
        // loadLocal in onEventMainThread.
        newsLoader.loadLocal();
        // The adapter is built on this list, and later loads are shown with notifyDataSetChanged
        // rather than by giving the adapter a new list.
        newsList = newsLoader.getNewsList();
        newsLoader.requestPage(pageIndex);
    }

    private void initView() {
        // Needs newsList already filled by initData, and must exist before listView.setAdapter
        // below.
        adapter = new ApplicationContentAdapter(this, newsList);

        setHeaderText("共青团移动频道");
        setHeaderRightVisible(false);
        setFistImageView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The cancel success path below returns the same result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        setsecondImageView(R.string.wb_title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(ApplicationContentActivity.this,
                        "取消订阅",
                        "你将取消共青团移动频道的订阅。如需重新订阅，请在应用列表中打开",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unsubscribing is only sent when the news app's record is found
                                // in the local database; the screen stays open until the
                                // WB_APP_CANCEL reply arrives.
                                AppListDef appDef = AppListDef.getDbAppDef(AppListDef.AppType.ORG_NEWS);
                                if (appDef != null) {
                                    AppFeatureManager.cancelApp(appDef.getAppId());
                                }
                            }
                        });
            }
        });

        headImageView = (ImageView)findViewById(R.id.application_content_headimage);

        listView = (PullToRefreshListView)findViewById(R.id.application_content_listview);
        // Only pull-up is enabled, so every refresh means loading the next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setReleaseLabel("加载更多");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions are one ahead of newsList, so position 1 opens entry 0; positions
                // outside the list, including 0, are ignored.
                int index = i - 1;
                ImageView imageView = (ImageView) view.findViewById(R.id.application_content_item_image);
                TextView textView = (TextView) view.findViewById(R.id.application_content_item_title);
                if (index >= 0 && index < newsList.size()) {
                    OrgNewsListDef orgNews = newsList.get(index);
                    if (orgNews == null) return;

                    //未读则标为已读
                    if (!orgNews.isNewsReaded()) {
                        // Marks the item read through AppFeatureManager keyed by its creation time
                        // and updates the tapped row in place, so no adapter refresh is needed.
                        AppFeatureManager.markNewsRead(orgNews.getCreateTime());
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.read_icon));
                        textView.setTextColor(getResources().getColor(R.color.app_content_titile_read));
                        newsList.get(index).setNewsReaded(true);
                    }

                    Intent intent = new Intent();
                    intent.setClass(ApplicationContentActivity.this, OrgNewsDetailActivity.class);
                    intent.putExtra("url", orgNews.getNewsUrl());
                    startActivity(intent);
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // 上拉加载更多
                String label = DateUtils.getCurrentTimeText();

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatTimeLabel(label));

                if (newsLoader != null) {
                    // pageIndex grows before loading, so the first pull-up asks for page 1 after
                    // the initial page 0.
                    pageIndex++;
                    newsLoader.loadPage(pageIndex);
                    // If hasLoadedPage reports the page as loaded, it is shown now; the request
                    // below is sent either way and its reply reloads again.
                    if (newsLoader.hasLoadedPage()) {
                        //刷新数据源
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }
                    //加载数据
                    newsLoader.requestPage(pageIndex);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only the idle state records the position, so restoreScrollPosition uses
                    // where the user stopped rather than a mid-scroll offset.
                    savedScrollPosition = view.getFirstVisiblePosition();
                    Logger.debug("ApplicationContentActivity", "view.getCount() - view.getFirstVisiblePosition() = "
                            + view.getCount() + " - " + view.getFirstVisiblePosition() + " = " +savedScrollPosition);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        // Unsubscribe reply: 200 closes with RESULT_OK, 1 shows a failure toast, and other codes
        // are ignored.
        if (WBEventBus.WBEventOption.WB_APP_CANCEL == event.getEventOption()) {
            switch (event.getCode()) {
                default:
                    break;
                case 1:
                    ToastUtils.showToast(this, "取消订阅失败");
                    break;
                case 200:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }

        } else if (WBEventBus.WBEventOption.WB_GET_ORG_NEWS_LIST == event.getEventOption()) {
            // The refresh spinner is stopped for every news-list reply, whatever its code.
            completeRefresh();
            switch (event.getCode()) {
                case 200:

                    if (newsLoader != null) {
                        // A false loadLocal is reported to the user as the end of the list.
                        if (newsLoader.loadLocal()) {
                            adapter.notifyDataSetChanged();
                            restoreScrollPosition();
                        } else {
                            ToastUtils.showToast(this, "已加载完所有消息");
                        }
                    }

                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("ApplicationContentActivity", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("ApplicationContentActivity", "onResume");
    }

    /**
     * 结束列表的刷新状态
     */
    private void completeRefresh() {
        // Posted to the list's message queue so it runs after pending UI work; the null check
        // guards the deferred run.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 主页面跳转方法
     *
     * @param mContext
     */
    public static void start(Activity mContext) {
        // Plain launch with no extras and no request code.
        Intent intent = new Intent(mContext, ApplicationContentActivity.class);
        mContext.startActivity(intent);
    }

}

/*
 * Hosts two swipeable pages, one built by DonationOrgView for the current organization and one by
 * DonationSuperView for the superior level, under a tab indicator and an underline indicator bound
 * to the same ViewPager. Selecting a page, by swiping or by tapping a level label, goes through
 * the underline indicator's listener, which moves the tab and refreshes that page's widget.
 * Main-thread WBEventBus events are passed to both widgets, so the activity registers with
 * EventBus in onCreate before building the views and unregisters in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.widget.DonationOrgView;
import com.youth.weibang.widget.DonationSuperView;

import de.greenrobot.event.EventBus;

import java.util.Vector;

import timber.log.Timber;

public class DonationListActivity extends BaseActivity {

    public static final String TAG = DonationListActivity.class.getSimpleName();

    private DonationOrgView orgWidget;
    private DonationSuperView superWidget;

    public ViewPager viewPager;

    private UnderlinePageIndicator underlineIndicator;
    private TabPageIndicator tabIndicator;

    private TextView currentLevelTv, superLevelTv;

    /**
     * Maps pager index to widget: 0 refreshes the org page and 1 the superior page; any other
     * index does nothing, and a widget not yet created is skipped.
     */
    private void notifyPageSelected(int position) {
        Timber.i("onPageSelectedChanged >>> position = %s", position);
        if (position == 0) {
            if (orgWidget != null) {
                orgWidget.refresh();
            }
        } else if (1 == position) {
            if (superWidget != null) {
                superWidget.refresh();
            }
        }
    }

    private void initView() {
        setHeaderText("缴费捐款");
        showHeaderBackBtn(true);

        currentLevelTv = (TextView) findViewById(R.id.donation_list_cur_level_tv);
        superLevelTv = (TextView) findViewById(R.id.donation_list_super_level_tv);

        orgWidget = new DonationOrgView(this);
        superWidget = new DonationSuperView(this);

        Vector<View> views = new Vector<>();

        views.add(orgWidget.getView());
        views.add(superWidget.getView());

        ViewPagerAdapter adapter = new ViewPagerAdapter(views);

        viewPager = (ViewPager) findViewById(R.id.donation_recommend_viewpager);
        // The limit equals the page count (2 here), so neither page's view is detached when the
        // other is shown, and each keeps its state between switches.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(adapter);


        // Drops any listener left on a previously found underline indicator; the field is only
        // assigned further down, so this applies when initView runs more than once.
        if (underlineIndicator != null) {
            underlineIndicator.setOnPageChangeListener(null);
        }

        tabIndicator = (TabPageIndicator) findViewById(R.id.donation_recommend_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.donation_recommend_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        // This listener is where selection is handled, so it must both move the tab indicator and
        // trigger the page refresh.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the same page as the pager.
                tabIndicator.setCurrentItem(position);

                notifyPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        // Tapping a level label only moves the pager; the refresh then comes from the page-change
        // listener above.
        currentLevelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        superLevelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.setCurrentItem(0);
        tabIndicator.setCurrentItem(0);

        // Only the org widget is loaded here; the superior widget gets data through refresh() once
        // its page is selected.
        orgWidget.loadData("");

    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_list);
        // Registered before initView builds the widgets; events that arrive earlier are skipped by
        // the null checks in onEventMainThread.
        EventBus.getDefault().register(this);

        handleIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Under EventBus naming rules this runs on the main thread; each event goes to both widgets,
     * and each widget handles it through its own onEvent.
     */
    public void onEventMainThread(WBEventBus event) {
        if (orgWidget != null) orgWidget.onEvent(event);
        if (superWidget != null) superWidget.onEvent(event);
    }

    /**
     * Opens the screen with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DonationListActivity.class);
        activity.startActivity(intent);
    }

    private void handleIntent(Intent intent) {

    }
}

/*
 * Shows a list of banned users in a RecyclerView backed by BannedPersonAdapter, with an
 * empty-state text shown in its place when a batch is empty. setData hands each batch to the
 * adapter and then installs the adapter's item listener. That listener forwards clicks to the
 * BarrageDetailListener given through setmBarriageDetailClickListener. All three constructors run
 * init, so the views exist however the layout is created.
 */
package com.youth.weibang.live.BarrageManage.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.aliyunplayer.widget.AliyunVodPlayerView;
import com.youth.weibang.player.theme.ThemeAware;
import com.youth.weibang.live.BarrageManage.Bean.BannerPersonBean;
import com.youth.weibang.live.BarrageManage.adapter.BannedPersonAdapter;

import java.util.ArrayList;

public class BannedPersonLayout extends FrameLayout implements ThemeAware {

    private Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView emptyText;
    /**
     * Checked at click time, so it may be set before or after setData.
     */
    private BarrageDetailListener detailListener = null;

    public void setmBarriageDetailClickListener(BarrageDetailListener detailListener) {
        this.detailListener = detailListener;
    }

    private BannedPersonAdapter adapter;

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        if (theme == AliyunVodPlayerView.Theme.Blue) {

        } else if (theme == AliyunVodPlayerView.Theme.Green) {

        } else if (theme == AliyunVodPlayerView.Theme.Orange) {

        } else if (theme == AliyunVodPlayerView.Theme.Red) {

        }
        // Asks the adapter to rebind every visible row after a theme change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public BannedPersonLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview_loadmore, this, true);
        recyclerView = findViewById(R.id.ptr_recyclerView);
        emptyText = findViewById(R.id.ptr_recyclerView_empty_tv);
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter's item listener is installed later, by setData.
        adapter = new BannedPersonAdapter(this.context, null);
        recyclerView.setAdapter(adapter);
    }

    public BannedPersonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannedPersonLayout(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * bannerPersonBeans must not be null. refresh is passed to the adapter unchanged. The empty
     * text and the list swap visibility based only on the size of this batch, not on the adapter's
     * total.
     */
    public void setData(ArrayList<BannerPersonBean> bannerPersonBeans, Boolean refresh) {
        adapter.setData(bannerPersonBeans, refresh);

        if (bannerPersonBeans.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(GONE);

        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Each call sets a fresh forwarding listener. It holds no state of its own, so repeated
        // calls change nothing else.
        bindAdapterListener();
    }

    private void bindAdapterListener() {
        adapter.setItemListener(new BannedPersonAdapter.BannedPersonItemListener() {
            @Override
            public void onItemClicked(BannerPersonBean bean) {
                if (detailListener != null) {
                    detailListener.onItemClicked(bean);
                }
            }
        });
    }

    public interface BarrageDetailListener{
        public void onItemClicked(BannerPersonBean bean);
    }
}

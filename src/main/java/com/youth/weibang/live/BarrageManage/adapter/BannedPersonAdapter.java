package com.youth.weibang.live.BarrageManage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.weibang.R;
import com.youth.weibang.live.BarrageManage.Bean.BannerPersonBean;
import com.youth.weibang.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁言名单：每行被禁言者的名字、被禁时发的弹幕与禁言时间，点一行交给监听者（查看详情）。
 */
public class BannedPersonAdapter extends RecyclerView.Adapter<BannedPersonAdapter.PersonHolder> {

    public interface BannedPersonItemListener {
        void onItemClicked(BannerPersonBean bean);
    }

    private final Context context;
    private final List<BannerPersonBean> items = new ArrayList<>();
    private BannedPersonItemListener listener;

    public BannedPersonAdapter(Context context, List<BannerPersonBean> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setItemListener(BannedPersonItemListener listener) {
        this.listener = listener;
    }

    /**
     * refresh 为 true 时换成这一页，否则接在后面
     */
    public void setData(List<BannerPersonBean> list, Boolean refresh) {
        if (refresh == null || refresh) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PersonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonHolder(LayoutInflater.from(context).inflate(R.layout.item_banned_person, parent, false));
    }

    @Override
    public void onBindViewHolder(PersonHolder holder, int position) {
        final BannerPersonBean bean = items.get(position);
        holder.nameText.setText(bean.getName());
        holder.danmuText.setText(bean.getDanmu());
        Long time = bean.getTime();
        holder.timeText.setText(time != null && time > 0 ? DateUtils.formatDateTime(time) : "");
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClicked(bean);
            }
        });
    }

    static class PersonHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView danmuText;
        final TextView timeText;

        PersonHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.banned_person_name_tv);
            danmuText = (TextView) itemView.findViewById(R.id.banned_person_danmu_tv);
            timeText = (TextView) itemView.findViewById(R.id.banned_person_time_tv);
        }
    }
}

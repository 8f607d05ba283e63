package com.youth.weibang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewHolderProvider.ForwardListener;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.utils.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TradingRecordAdapter extends BaseAdapter {

    private Context context;
    private List<TradeListDef> records;

    private ForwardListener itemClickListener = null;


    public TradingRecordAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return records != null && i < records.size() ? records.get(i) : new TradeListDef();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        TradeItemHolder holder;
        View cView;
        if (view == null) {
            holder = new TradeItemHolder();
            cView = LayoutInflater.from(context).inflate(R.layout.trade_record_item, null);
            holder.describeView = (TextView) cView.findViewById(R.id.trade_record_item_describe_tv);
            holder.feeView = (TextView) cView.findViewById(R.id.trade_record_item_fee_tv);
            holder.balanceView = (TextView) cView.findViewById(R.id.trade_record_item_balance_tv);
            holder.timeView = (TextView) cView.findViewById(R.id.trade_record_item_time_tv);
            holder.statusView = (TextView) cView.findViewById(R.id.trade_record_item_status_tv);
            cView.setTag(holder);
        } else {
            cView = view;
            holder = (TradeItemHolder) cView.getTag();
        }

        final TradeListDef record = (TradeListDef) getItem(i);

        BigDecimal bigDecimal = new BigDecimal(String.valueOf(record.getMoney()));
        String feeStr = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString();

        holder.feeView.setText("");
        if (record.getOrderType() == TradeListDef.OrderType.WB_CHARGE.ordinal()) {

            holder.feeView.setTextColor(Color.parseColor("#45c01a"));
            holder.feeView.setText("+" + feeStr + "元");

        } else if (record.getOrderType() == TradeListDef.OrderType.WB_DEDUCT.ordinal()) {

            holder.feeView.setTextColor(Color.parseColor("#ff3333"));
            holder.feeView.setText("-" + feeStr + "元");

        } else if (record.getOrderType() == TradeListDef.OrderType.WB_TRANSFER.ordinal()) {

            if (record.getTransferType() == TradeListDef.TransferType.O2O_IN.ordinal()
                    || record.getTransferType() == TradeListDef.TransferType.O2P_IN.ordinal()
                    || record.getTransferType() == TradeListDef.TransferType.P2O_IN.ordinal()
                    || record.getTransferType() == TradeListDef.TransferType.P2P_IN.ordinal()) {

                holder.feeView.setTextColor(Color.parseColor("#45c01a"));
                holder.feeView.setText("+" + feeStr + "元");

            } else if (record.getTransferType() == TradeListDef.TransferType.O2O_OUT.ordinal()
                    || record.getTransferType() == TradeListDef.TransferType.O2P_OUT.ordinal()
                    || record.getTransferType() == TradeListDef.TransferType.P2O_OUT.ordinal()
                    || record.getTransferType() == TradeListDef.TransferType.P2P_OUT.ordinal()) {

                holder.feeView.setTextColor(Color.parseColor("#ff3333"));
                holder.feeView.setText("-" + feeStr + "元");

            }
        }

        holder.describeView.setText(record.getOrderName());
        holder.timeView.setText(DateUtils.formatTimeWithPattern(record.getModifyTime(), "yyyy-MM-dd HH:mm"));
        holder.statusView.setText(record.getOrderStatusDesc());

        TradeListDef.TradeType tradeType = TradeListDef.TradeType.getType(record.getTradeType());

        if (tradeType == TradeListDef.TradeType.CONTRIBUTION ||
                tradeType == TradeListDef.TradeType.CONTRIBUTION_WITHDRAW ||
                tradeType == TradeListDef.TradeType.SUBSCRIPTION ||
                tradeType == TradeListDef.TradeType.SUBSCRIPTION_WITHDRAW) {
            holder.balanceView.setText("");
        } else {

            BigDecimal bigDecimalBal = new BigDecimal(record.getAccountBalance());
            String balanceStr = bigDecimalBal.setScale(2, BigDecimal.ROUND_DOWN).toString();
            holder.balanceView.setText("/余" + balanceStr + "元");

        }

        cView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onForward(record);
            }
        });

        return cView;
    }

    public void setItemClickListener(ForwardListener<TradeListDef> listener) {
        itemClickListener = listener;
    }

    public void bindData(List<TradeListDef> data, boolean isAppend) {

        Timber.i("bindingData >>> append = %s", isAppend);

        if (isAppend) {
            records.addAll(data);
        } else {
            records.clear();
            records.addAll(data);
        }

        notifyDataSetChanged();
    }

    static class TradeItemHolder {
        TextView describeView;
        TextView feeView;
        TextView balanceView;
        TextView timeView;
        TextView statusView;
    }
}

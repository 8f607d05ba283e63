package com.youth.weibang.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

/**
 * 交易记录适配器
 */
class WalletTradeRecordingActivity$MyTradeAdapter extends BaseAdapter {

    final WalletTradeRecordingActivity activity;
    private Context context;
    private List trades;

    public WalletTradeRecordingActivity$MyTradeAdapter(WalletTradeRecordingActivity activity, Context context, List tradeList) {
        this.activity = activity;
        this.context = context;
        this.trades = tradeList;
    }

    @Override
    public int getCount() {
        return null != trades ? trades.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null != trades ? trades.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they are not stable across reloads.
        return null !=trades ? i : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final TradeItemHolder holder;
        if (null == view) {
            holder = new TradeItemHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.trade_record_item, null);
            holder.describeTv = (TextView) view.findViewById(R.id.trade_record_item_describe_tv);
            holder.feeTv = (TextView) view.findViewById(R.id.trade_record_item_fee_tv);
            holder.balanceTv = (TextView) view.findViewById(R.id.trade_record_item_balance_tv);
            holder.timeTv = (TextView) view.findViewById(R.id.trade_record_item_time_tv);
            holder.statusTv = (TextView) view.findViewById(R.id.trade_record_item_status_tv);
            view.setTag(holder);
        } else {
            holder = (TradeItemHolder) view.getTag();
        }

        // This reads the list directly and assumes it is non-null here, unlike getCount.
        TradeListDef def = (TradeListDef) trades.get(i);

        // The amount goes through String.valueOf so the decimal matches its printed form.
        // ROUND_DOWN truncates, for example 12.349 to "12.34", so the figure shown is never higher
        // than the stored value.
        BigDecimal b1 = new BigDecimal(String.valueOf(def.getMoney()));
        String money = b1.setScale(2, BigDecimal.ROUND_DOWN).toString();
        Timber.i("BigDecimal money = %s, %s", def.getMoney(), money);


        // 交易金额
        holder.feeTv.setText("");
        if (def.getOrderType() == TradeListDef.OrderType.WB_CHARGE.ordinal()) {
            holder.feeTv.setTextColor(Color.parseColor("#45c01a"));
            holder.feeTv.setText("+" + money + "元");
        } else if (def.getOrderType() == TradeListDef.OrderType.WB_DEDUCT.ordinal()) {
            holder.feeTv.setTextColor(Color.parseColor("#ff3333"));
            holder.feeTv.setText("-" + money + "元");
        } else if (def.getOrderType() == TradeListDef.OrderType.WB_TRANSFER.ordinal()) {
            // Only the listed IN and OUT transfer types set the fee text. Any other transfer type
            // leaves the fee view empty.
            if (def.getTransferType() == TradeListDef.TransferType.O2O_IN.ordinal()
                    || def.getTransferType() == TradeListDef.TransferType.O2P_IN.ordinal()
                    || def.getTransferType() == TradeListDef.TransferType.P2O_IN.ordinal()
                    || def.getTransferType() == TradeListDef.TransferType.P2P_IN.ordinal()) {
                // 转入
                holder.feeTv.setTextColor(Color.parseColor("#45c01a"));
                holder.feeTv.setText("+" + money + "元");
            } else if (def.getTransferType() == TradeListDef.TransferType.O2O_OUT.ordinal()
                    || def.getTransferType() == TradeListDef.TransferType.O2P_OUT.ordinal()
                    || def.getTransferType() == TradeListDef.TransferType.P2O_OUT.ordinal()
                    || def.getTransferType() == TradeListDef.TransferType.P2P_OUT.ordinal()) {
                // 转出
                holder.feeTv.setTextColor(Color.parseColor("#ff3333"));
                holder.feeTv.setText("-" + money + "元");
            }
        }

        holder.describeTv.setText(def.getOrderName());


        // 交易后的余额
        BigDecimal b2 = new BigDecimal(def.getAccountBalance());
        String balance = b2.setScale(2, BigDecimal.ROUND_DOWN).toString();
        Timber.i("BigDecimal balance = %s, %s", def.getAccountBalance(), balance);
        holder.balanceTv.setText("/余" + balance + "元");

        // 交易时间
        holder.timeTv.setText(DateUtils.format(def.getCreateTime(), "yyyy-MM-dd HH:mm"));

        // 交易状态
        if (def.getOrderStatus() == TradeListDef.OrderStatus.NONE.ordinal()) {
            holder.statusTv.setText("未处理");
        } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_PROCESSING.ordinal()) {
            holder.statusTv.setText("付款处理中");
        } else if (def.getOrderStatus() == TradeListDef.OrderStatus.CONFIRM_PAYMENT_SUCCEED.ordinal()) {
            holder.statusTv.setText("确认付款成功");
        } else if (def.getOrderStatus() == TradeListDef.OrderStatus.CONFIRM_PAYMENT_FAIL.ordinal()) {
            holder.statusTv.setText("确认付款失败");
        } else if (def.getOrderStatus() == TradeListDef.OrderStatus.INSUFFICIENT_BALANCE.ordinal()) {
            holder.statusTv.setText("余额不足");
        } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_SUCCEED.ordinal()) {
            holder.statusTv.setText("支付成功");
        } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_FAIL.ordinal()) {
            holder.statusTv.setText("支付失败");
        } else if (def.getOrderStatus() == TradeListDef.OrderStatus.PAYMENT_ABORT.ordinal()) {
            holder.statusTv.setText("放弃支付");
        }

        view.setOnClickListener(new TradeItemClickListener(this, def));
        return view;
    }
}

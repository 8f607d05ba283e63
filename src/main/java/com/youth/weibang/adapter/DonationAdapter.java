/*
 * Shows a list of BanlanceDef entries, each as a title and an amount cut to two decimals with a
 * "元" suffix. setData swaps in a new list and redraws; until then the list is empty. A row tap
 * hands its BanlanceDef to the listener from setOnDonationClickListener, which must be set before
 * any row is tapped.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.BanlanceDef;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DonationAdapter extends BaseAdapter{

    private Context context;
    private List<BanlanceDef> banlances = null;

    public DonationAdapter(Context context){
        this.context = context;
        banlances = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself; null is accepted and makes getCount return 0.
     */
    public void setData(List<BanlanceDef> banlances){
        Timber.i("bindingData >>> ");
        this.banlances = banlances;
        notifyDataSetChanged();
    }

    private OnDonationClickListener listener = null;
    public void setOnDonationClickListener(OnDonationClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if(banlances!=null){
            return banlances.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions get a placeholder entry with empty strings and 0.0 instead of an
        // exception.
        if(banlances!=null && position<banlances.size()){
            return banlances.get(position);
        }
        return new BanlanceDef("","",0.0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DonationHolder holder;
        if(convertView==null){
            holder = new DonationHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.donation_list_content,null);
            holder.titleView = convertView.findViewById(R.id.donation_item_title);
            holder.moneyView = convertView.findViewById(R.id.donation_item_money);
            convertView.setTag(holder);
        }else{
            holder = (DonationHolder)convertView.getTag();
        }

        final BanlanceDef item = (BanlanceDef)getItem(position);
        holder.titleView.setText(item.getTitle());
        // When the balance is null the money text is cleared, so a recycled row does not keep
        // the previous item's amount.
        if(item.getBanlance()!=null){
            // Built from the value's string form, so the digits are taken as printed; ROUND_DOWN
            // then truncates, e.g. 12.349 shows as "12.34元" and 5.0 as "5.00元".
            BigDecimal bigDecimal = new BigDecimal(item.getBanlance().toString());
            bigDecimal  = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
            String money = bigDecimal.toString();
            holder.moneyView.setText(money+"元");
        }else{
            holder.moneyView.setText("");
        }

        // Each bind replaces the click listener so it reports the item this row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        return convertView;
    }

    class DonationHolder{
        TextView titleView;
        TextView moneyView;
    }

    public interface OnDonationClickListener{
        void onItemClick(BanlanceDef item);
    }
}

/*
 * Binds a list of function definitions to grid cells, each inflated from one layout that holds an
 * icon and a title. Each function carries its own click listener, so a tap runs that listener and
 * the adapter holds no click logic of its own. setData swaps the list and redraws every cell.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.johnkil.print.PrintView;
import com.youth.weibang.R;
import com.youth.weibang.def.OrgFuncDef;

import java.util.List;

/**
 * The function grid of an organisation's page: each cell shows a function's icon and name, and a
 * tap runs the click action the function carries.
 */
public class ItemPicker extends RecyclerView.Adapter<ItemPicker.FuncHolder> {

    private Activity activity;
    private List<OrgFuncDef> funcs;

    public ItemPicker(Activity activity, List<OrgFuncDef> funcs) {
        this.activity = activity;
        this.funcs = funcs;
    }

    /**
     * Keeps the given list reference and redraws every cell, so later changes to that list show
     * only after another notify.
     */
    public void setData(List<OrgFuncDef> funcs) {
        this.funcs = funcs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid instead of an exception.
        return funcs != null ? funcs.size() : 0;
    }

    @Override
    public FuncHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.org_func_item, parent, false);
        return new FuncHolder(view);
    }

    @Override
    public void onBindViewHolder(FuncHolder holder, int position) {
        final OrgFuncDef def = funcs.get(position);
        // An icon text of 0 means there is no icon resource, so setIconTextRes is skipped for that
        // function.
        if (def.getIconText() != 0) {
            holder.iconView.setIconTextRes(def.getIconText());
        }
        holder.titleView.setText(def.getTitle());
        // Every bind replaces the cell's listener, so a recycled cell runs the click action of the
        // function it shows now.
        holder.itemView.setOnClickListener(def.getListener());
    }

    static class FuncHolder extends RecyclerView.ViewHolder {
        PrintView iconView;
        TextView titleView;

        FuncHolder(View view) {
            super(view);
            iconView = (PrintView) view.findViewById(R.id.org_func_item_icon);
            titleView = (TextView) view.findViewById(R.id.org_func_item_title);
        }
    }
}

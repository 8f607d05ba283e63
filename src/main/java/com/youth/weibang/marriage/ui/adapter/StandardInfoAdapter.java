/*
 * Editable list of partner-standard attributes. Each row is an inflated info_item showing the name
 * (with " *" when isMust is 1) and either the value or a gray hint, always followed by an arrow.
 * setAttributes replaces the list and mirrors it into the static EditStateHolder; its modified
 * flag can only turn the dirty mark on. Taps go to AttributeListener: the four tag types send only
 * the key, other types send the attribute object. updateAttribute redraws the rows whose key
 * matches, for use after a value has changed.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.youth.weibang.R;
import com.youth.weibang.marriage.ui.widget.edit.EditStateHolder;
import com.youth.weibang.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚恋资料 (择偶标准) 的编辑列表: 每行一个属性, 名称 (必填的带 *) 与当前值; 没有值时显示提示文字。
 * 点一行交给 AttributeListener: 标签类属性按 key (onAttributeIdClick), 其它按属性本身 (onAttributeClick)。
 */
public class StandardInfoAdapter extends RecyclerView.Adapter<StandardInfoAdapter.AttributeHolder> {

    public interface AttributeListener {
        void onAttributeClick(EditMarriageUserAttribute attribute);

        void onAttributeIdClick(String attrId);
    }

    private final Activity activity;
    private final List<EditMarriageUserAttribute> attributes = new ArrayList<>();
    /**
     * Optional. While it is null, tapping a row does nothing.
     */
    private AttributeListener attributeListener;

    public StandardInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAttributeListener(AttributeListener listener) {
        this.attributeListener = listener;
    }

    /**
     * @param modified 这些属性是否算作一次修改 (未保存时离开会提示保存)
     */
    public void setAttributes(List<EditMarriageUserAttribute> list, boolean modified) {
        attributes.clear();
        if (list != null) {
            attributes.addAll(list);
        }
        // EditStateHolder receives the same element objects this adapter shows, so an attribute
        // found there by key is the instance a row displays.
        EditStateHolder.setAttributes(attributes);
        if (modified) {
            // Only ever sets dirty to true. Passing false leaves an earlier true in place;
            // clearing it is left to other code.
            EditStateHolder.dirty = true;
        }
        notifyDataSetChanged();
    }

    public List<EditMarriageUserAttribute> getAttributes() {
        // A new list, so callers cannot add or remove rows through it. The elements themselves are
        // still the adapter's objects.
        return new ArrayList<>(attributes);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** 某个属性的值改了 */
    public void updateAttribute(String attrId) {
        // Keys are compared with TextUtils.equals, so a null id matches attributes with a null
        // key. Every matching row is refreshed, not just the first.
        for (int i = 0; i < attributes.size(); i++) {
            if (TextUtils.equals(attrId, attributes.get(i).getAttrKey())) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return attributes.size();
    }

    @Override
    public AttributeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.info_item, parent, false);
        int padding = DensityUtils.dp2px(12f, activity);
        // Horizontal padding is 12dp and vertical padding is half of that in pixels; the integer
        // division drops an odd remainder.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return new AttributeHolder(view);
    }

    @Override
    public void onBindViewHolder(AttributeHolder holder, int position) {
        final EditMarriageUserAttribute attribute = attributes.get(position);
        // isMust is a boxed Integer. Null, or any value other than 1, counts as not required.
        boolean must = attribute.getIsMust() != null && attribute.getIsMust() == 1;
        holder.titleText.setText(must ? attribute.getAttrName() + " *" : attribute.getAttrName());

        if (!TextUtils.isEmpty(attribute.getAttrValue())) {
            holder.valueText.setText(attribute.getAttrValue() + " ›");
            holder.valueText.setTextColor(activity.getResources().getColor(R.color.hight_text_color));
        } else {
            // The prompt text is preferred and the default text is the fallback. If both are null
            // the row shows only " ›".
            String hint = !TextUtils.isEmpty(attribute.getAttrPromptText()) ? attribute.getAttrPromptText()
                    : attribute.getAttrDefaultText();
            holder.valueText.setText((hint == null ? "" : hint) + " ›");
            holder.valueText.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        }

        // The listener is set again on every bind and captures this position's attribute, so a
        // recycled row never reports the attribute it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attributeListener == null) {
                    return;
                }
                if (isTagType(attribute.getAttrType())) {
                    attributeListener.onAttributeIdClick(attribute.getAttrKey());
                } else {
                    attributeListener.onAttributeClick(attribute);
                }
            }
        });
    }

    /**
     * Four types count as tags here, while MarriageCategoryAdapter splits only TAG and COMPANYTAG
     * values on commas.
     */
    private static boolean isTagType(EditMarriageUserAttribute.AttrTypeEnum type) {
        return type == EditMarriageUserAttribute.AttrTypeEnum.TAG
                || type == EditMarriageUserAttribute.AttrTypeEnum.COMPANYTAG
                || type == EditMarriageUserAttribute.AttrTypeEnum.SELECTTAG
                || type == EditMarriageUserAttribute.AttrTypeEnum.WHOLESELECTTAG;
    }

    static class AttributeHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView valueText;

        AttributeHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.info_item_title);
            valueText = itemView.findViewById(R.id.info_item_value);
        }
    }
}

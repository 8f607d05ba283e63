/*
 * Renders a read-only profile grouped by category. Each RecyclerView item is a vertical block
 * built in code, holding a title and a container of attribute rows. onBindViewHolder empties and
 * refills that container on every bind. The adapter keeps its own list of categories, which
 * setData replaces in one step while also switching the arrow flag. valueText formats each
 * attribute: TAG and COMPANYTAG values go through InfoEditAdapter.splitCommaValues and are
 * rejoined with two spaces, and HASRIGHTARROW values get a trailing arrow only while showArrow is
 * set.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.weibang.swaggerclient.model.MarriageUserAttribute;
import com.example.weibang.swaggerclient.model.MarriageUserInfoCategory;
import com.youth.weibang.R;
import com.youth.weibang.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚恋用户资料的分类列表: 每个分类一个标题, 下面逐条列出属性 (名称与值);
 * 标签类属性的多个值 (逗号分隔) 用空格隔开显示; 没有属性时显示分类的默认文字。
 */
public class MarriageCategoryAdapter extends RecyclerView.Adapter<MarriageCategoryAdapter.CategoryHolder> {

    private final Activity activity;
    /**
     * The adapter's own list. The constructor and setData copy the caller's entries into it, so a
     * null argument leaves it empty instead of failing.
     */
    private final List<MarriageUserInfoCategory> categories = new ArrayList<>();
    /** 可进一步编辑的属性 (HasRightArrow) 是否显示箭头 */
    private boolean showArrow;

    public MarriageCategoryAdapter(Activity activity, List<MarriageUserInfoCategory> categories, boolean showArrow) {
        this.activity = activity;
        this.showArrow = showArrow;
        if (categories != null) {
            this.categories.addAll(categories);
        }
    }

    public void setData(List<MarriageUserInfoCategory> categories, boolean showArrow) {
        this.categories.clear();
        if (categories != null) {
            this.categories.addAll(categories);
        }
        this.showArrow = showArrow;
        // A full refresh is needed because both the list and the arrow flag can change, and either
        // one affects every visible row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item views are built in code rather than inflated. The holder keeps the title and the
        // rows container, so binding never has to look views up.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = DensityUtils.dp2px(12f, activity);

        TextView title = new TextView(activity);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(activity.getResources().getColor(R.color.marriage_main_color));
        title.setPadding(padding, padding, padding, DensityUtils.dp2px(4f, activity));
        root.addView(title);

        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setPadding(padding, 0, padding, 0);
        root.addView(rows);
        return new CategoryHolder(root, title, rows);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        MarriageUserInfoCategory category = categories.get(position);
        holder.title.setText(category.getName());
        // Recycled holders still contain the rows of whatever category they showed before. Without
        // this clear, rows would pile up across binds.
        holder.rows.removeAllViews();

        List<MarriageUserAttribute> attributes = category.getAttributes();
        // A null or empty attribute list gets a single placeholder line with the category's
        // default text. The line is GONE when that text is empty, so only the title shows.
        if (attributes == null || attributes.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            empty.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
            empty.setText(category.getDefaultText());
            empty.setVisibility(TextUtils.isEmpty(category.getDefaultText()) ? View.GONE : View.VISIBLE);
            holder.rows.addView(empty);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (MarriageUserAttribute attribute : attributes) {
            // Passing the rows container as parent with attachToRoot false gives the row
            // LinearLayout params from the layout file. The addView below does the actual
            // attaching.
            View row = inflater.inflate(R.layout.info_item, holder.rows, false);
            ((TextView) row.findViewById(R.id.info_item_title)).setText(attribute.getAttrName());
            ((TextView) row.findViewById(R.id.info_item_value)).setText(valueText(attribute));
            holder.rows.addView(row);
        }
    }

    private String valueText(MarriageUserAttribute attribute) {
        // A null value becomes "", so later steps never see null. For HASRIGHTARROW with the arrow
        // shown, the result is just " ›".
        String value = attribute.getAttrValue() == null ? "" : attribute.getAttrValue();
        MarriageUserAttribute.AttrTypeEnum type = attribute.getAttrType();
        // Tag values are rejoined with two spaces. If splitCommaValues yields ["a","b"], the row
        // shows "a  b". A null result gives an empty string.
        if (type == MarriageUserAttribute.AttrTypeEnum.TAG || type == MarriageUserAttribute.AttrTypeEnum.COMPANYTAG) {
            String[] tags = InfoEditAdapter.splitCommaValues(value);
            value = tags == null ? "" : TextUtils.join("  ", tags);
        }
        // The arrow is appended after the tag formatting, so a tag value is never split with the
        // arrow attached.
        if (showArrow && type == MarriageUserAttribute.AttrTypeEnum.HASRIGHTARROW) {
            value = value + " ›";
        }
        return value;
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout rows;

        CategoryHolder(View itemView, TextView title, LinearLayout rows) {
            super(itemView);
            this.title = title;
            this.rows = rows;
        }
    }
}

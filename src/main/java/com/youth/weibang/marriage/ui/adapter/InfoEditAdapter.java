/*
 * Renders an editable list of profile attributes, picking one of three row layouts by attribute
 * type. String, switch and range types get key/value rows, tags get chip rows, and cities get chip
 * rows. Tag and city values are held as one string split on commas or semicolons. Deleting a chip
 * rewrites that string and stores the attribute back through setAttribute, which refreshes the
 * list. Editing and adding are handed to the EditListener with the attribute and its position.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute.AttrTypeEnum;
import com.youth.weibang.R;
import com.youth.weibang.widget.PersionViewContainer;
import com.youth.weibang.widget.PersonDetailTextTagView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoEditAdapter extends BaseAdapter {


    private Context    context;
    /**
     * The caller's list is kept and changed in place by setAttribute.
     */
    private List<EditMarriageUserAttribute> attributes;

    private EditListener listener;

    /**
     * setAttribute only replaces entries, so the list's size stays equal to this value through it.
     */
    private int count;

    /**
     * attributes must be non-null here, since its size is read at once.
     */
    public InfoEditAdapter(Context context, List<EditMarriageUserAttribute> attributes, EditListener listener) {
        this.context = context;
        this.attributes = attributes;
        this.listener = listener;
        this.count = attributes.size();
    }

    /**
     * Splits on commas and drops empty parts; null or empty input returns null. For example,
     * ",a,,b" gives ["a", "b"].
     */
    public static String[] splitCommaValues(String val) {
        if (TextUtils.isEmpty(val)) {
            return null;
        }

        String[] array = val.split(",");
        List<String> temp = Arrays.asList(array);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i) == null || temp.get(i).equals(""))
                continue;
            list.add(temp.get(i));
        }

        return list.toArray(new String[list.size()]);
    }

    @Override
    public int getCount() {
        // The row count is the count field: the list's size when the adapter was made.
        return attributes != null ? count : 0;
    }

    @Override
    public EditMarriageUserAttribute getItem(int position) {

        return attributes.get(position);
    }

    /**
     * Replaces the entry and refreshes. The chip delete handlers use this to show the rewritten
     * value.
     */
    public void setAttribute(int position, EditMarriageUserAttribute attr) {
        attributes.set(position, attr);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Joins every value except the one at index. For example, ["a", "b", "c"] with index 1 and ","
     * gives "a,c". An index outside the array keeps all values.
     */
    private static String joinWithout(String[] values, int index, String sep) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (i != index) {
                list.add(values[i]);
            }
        }
        return TextUtils.join(sep, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row layout is chosen by attribute type. A recycled convertView's tag is cast to the
        // holder class of the current type. Types outside the three groups return convertView as
        // received.
        final EditMarriageUserAttribute attr = attributes.get(position);
        final AttrTypeEnum type = attr.getAttrType();
        if (type == AttrTypeEnum.STRING || type == AttrTypeEnum.STANDARDSWITCH ||
                type == AttrTypeEnum.DYNAMICSWITCH || type == AttrTypeEnum.RANGE) {
            StringViewHolder stringViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_string_edit_item, null);

                stringViewHolder = new StringViewHolder();
                convertView.setTag(stringViewHolder);
                stringViewHolder.keyText = (TextView) convertView.findViewById(R.id.info_edit_key);
                stringViewHolder.valueText = (TextView) convertView.findViewById(R.id.info_edit_value);
            } else {
                stringViewHolder = (StringViewHolder)convertView.getTag();
            }
            // The whole string row opens the editor through onItemEdit. The listener is set again
            // each bind to capture this position.
            convertView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemEdit(attr, position);
                    }
                }
            });
            bindStringView(stringViewHolder, attr);

        }else if (type == AttrTypeEnum.TAG) {

            TagViewHolder tagViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_tag_edit_item, null);

                tagViewHolder = new TagViewHolder();
                convertView.setTag(tagViewHolder);
                tagViewHolder.container = (PersionViewContainer) convertView.findViewById(R.id.info_edit_item_container);
                        } else {
                tagViewHolder = (TagViewHolder) convertView.getTag();
            }
            bindTagView(tagViewHolder, attr, position);
        } else if (type == AttrTypeEnum.CITY || type == AttrTypeEnum.TOCITIES) {

            CityViewHolder cityViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_city_edit_item, null);

                cityViewHolder = new CityViewHolder();
                convertView.setTag(cityViewHolder);
                cityViewHolder.container = (PersionViewContainer) convertView.findViewById(R.id.info_city_edit_item_container);
                cityViewHolder.keyText = (TextView) convertView.findViewById(R.id.info_edit_key);
            } else {
                cityViewHolder = (CityViewHolder) convertView.getTag();
            }
            bindCityView(cityViewHolder, attr, position, type);
        }
        return convertView;
    }

    class CityViewHolder {

        public TextView    keyText;
        public PersionViewContainer container;

    }

    class TagViewHolder {

        public PersionViewContainer container;

    }

    class StringViewHolder {

        public TextView keyText;
        public TextView valueText;

    }

    /**
     * TOCITIES allows 3 lines and CITY allows 1. The same number decides whether an add chip
     * follows the cities, so CITY with one city shows no add chip. TOCITIES with "a;b" shows two
     * chips plus the add chip, while "a;b;c" shows none.
     */
    private void bindCityView(CityViewHolder cityViewHolder, EditMarriageUserAttribute attr, final int position, AttrTypeEnum type) {
        final EditMarriageUserAttribute attribute = attr;
        int maxlines = 1;
        if (type == AttrTypeEnum.TOCITIES) {
            maxlines = 3;
        }
        cityViewHolder.keyText.setText(attr.getAttrName());
        // Cleared first because a recycled row still holds chips from its previous binding.
        cityViewHolder.container.removeAllViews();
        cityViewHolder.container.setMAXLINES(maxlines);
        final String[] values = splitSemicolonValues(attr.getAttrValue());
        if (values != null && values.length > 0) {
            View[] viewses = new View[values.length];
            cityViewHolder.container.setVisibility(View.VISIBLE);
            for (int i = 0; i < values.length; i++) {
                // The loop index is captured so each delete handler removes its own city from the
                // parsed array.
                final int index = i;
                if (TextUtils.isEmpty(values[i]))
                    continue;
                PersonDetailTextTagView personTagView = PersonDetailTextTagView.createDefaultMarriageTag(
                        context, values[i]);

                personTagView.setMarriageLabelDelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Deleting drops only the tapped city and joins the remaining cities
                        // again with semicolons. For example, "a;b" becomes "b".
                        String result = joinWithout(values, index, ";");

                        attribute.setAttrValue(result);

                        setAttribute(position, attribute);
                    }

                });

                viewses[i] = personTagView;
                cityViewHolder.container.addView(personTagView);
            }
            // The add chip appears only while the number of cities is below maxlines.
            if (values.length < maxlines) {
                RelativeLayout tag = PersonDetailTextTagView.createAddTag(context);

                tag.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onCityAdd(attribute, position);
                        }

                    }
                });
                cityViewHolder.container.addView(tag);
            }
        } else {
            RelativeLayout tag = PersonDetailTextTagView.createAddTag(context);

            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCityAdd(attribute, position);
                    }

                }
            });
            cityViewHolder.container.addView(tag);
        }
    }
    /**
     * Tags may wrap over up to 10 lines. Unlike cities, an add chip is always appended after the
     * tags.
     */
    private void bindTagView(TagViewHolder tagViewHolder, EditMarriageUserAttribute attr, final int position) {
        final EditMarriageUserAttribute attribute = attr;
        tagViewHolder.container.removeAllViews();
        tagViewHolder.container.setMAXLINES(10);
        final String[] values = splitCommaValues(attr.getAttrValue());
        if (values != null && values.length > 0) {
            View[] viewses = new View[values.length];
            tagViewHolder.container.setVisibility(View.VISIBLE);
            for (int i = 0; i < values.length; i++) {
                if (TextUtils.isEmpty(values[i]))
                    continue;
                final int index = i;
                // Tag colours cycle through 9 slots by position, so the tenth tag reuses the first
                // colour.
                int colorIndex = i % 9;

                PersonDetailTextTagView personTagView = PersonDetailTextTagView.createMarriageTag(
                        context, false, values[index], colorIndex,true);

                personTagView.setMarriageLabelDelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Removal works like the city chips: only the tapped tag is dropped and
                        // the remaining tags are joined again with commas.
                        String result = joinWithout(values, index, ",");

                        attribute.setAttrValue(result);

                        setAttribute(position, attribute);
                    }

                });

                viewses[i] = personTagView;
                tagViewHolder.container.addView(personTagView);
            }
            RelativeLayout tag = PersonDetailTextTagView.createAddTag(context);

            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagAdd(attribute, position);
                    }
                }
            });
            tagViewHolder.container.addView(tag);
        } else {
            RelativeLayout tag = PersonDetailTextTagView.createAddTag(context);

            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagAdd(attribute, position);
                    }

                }
            });
            tagViewHolder.container.addView(tag);
        }
    }
    /**
     * A null attribute leaves the row as it was. The key is written only when the name is
     * non-empty. The value is always written, cleared to empty when missing, and the hint is set
     * only when default text exists.
     */
    private void bindStringView(StringViewHolder stringViewHolder, final EditMarriageUserAttribute attr) {
        if (attr == null)
            return;
        if (!TextUtils.isEmpty(attr.getAttrName())) {
            stringViewHolder.keyText.setText(attr.getAttrName());
        }

        if (!TextUtils.isEmpty(attr.getAttrValue())) {
            stringViewHolder.valueText.setText(attr.getAttrValue());
        }else{
            stringViewHolder.valueText.setText("");
        }
        if (!TextUtils.isEmpty(attr.getAttrDefaultText())) {
            stringViewHolder.valueText.setHint(attr.getAttrDefaultText());
        }
    }

    /**
     * Works the same as splitCommaValues but splits on semicolons. For example, "a;;b" gives ["a",
     * "b"], and null or empty input returns null.
     */
    public static String[] splitSemicolonValues(String val) {
        if (TextUtils.isEmpty(val)) {
            return null;
        }

        String[] array = val.split(";");
        List<String> temp = Arrays.asList(array);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i) == null || temp.get(i).equals(""))
                continue;
            list.add(temp.get(i));
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * The adapter calls onItemEdit for string rows, onCityAdd for a city row's add chip and
     * onTagAdd for a tag row's add chip, each with the row position.
     */
    public interface EditListener{
        void onItemEdit(EditMarriageUserAttribute attr, int position);
        void onCityAdd(EditMarriageUserAttribute attr, int index);
        void onTagAdd(EditMarriageUserAttribute attr, int index);
    }
}

/*
 * Lists users found by interest label, showing avatar, nickname (optionally with a green volunteer
 * tip), praise count, distance and a single line of label chips. Labels that appear in
 * selectedLabels are moved to the front of the chip row, ordered by their place in that list.
 * Tapping a row opens the user's detail page, with an entry type and title chosen from the row's
 * label type. Rows are recycled, so each bind resets the chips and the click handler.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.Logger;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.widget.Label;
import com.youth.weibang.widget.LableViewGroup;

import java.util.List;

/***
 * 兴趣页面的 标签
 */
public class InterestPointAdapter extends BaseAdapter {

    private Activity activity;
    private List<LabelRelationDef> labelRelations;
    private LayoutInflater inflater;
    /**
     * Labels to bring forward; null means the chips keep their string order.
     */
    private List<String> selectedLabels;
    private ListView listView;
    /**
     * When true, names are rendered as HTML with a volunteer tip appended.
     */
    private boolean showVolunteer;

    public InterestPointAdapter(Activity activity, List<LabelRelationDef> labelRelations, List<String> selectedLabels, ListView listView, boolean showVolunteer) {
        this.activity = activity;
        this.labelRelations = labelRelations;
        this.inflater = activity.getLayoutInflater();
        this.selectedLabels = selectedLabels;
        this.listView = listView;
        this.showVolunteer = showVolunteer;
    }

    @Override
    public int getCount() {
        if (null != labelRelations) {
            return labelRelations.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != labelRelations) {
            return labelRelations.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against listView with attachToRoot false, so the row gets the list's layout
            // params without being added to it.
            convertView = inflater.inflate(R.layout.list_item_with_lable, listView, false);

            holder.avatar = (ImageView) convertView.findViewById(R.id.list_item_with_lable_avatar);
            holder.distanceText = (TextView) convertView.findViewById(R.id.list_item_with_lable_distance);
            holder.goodCountText = (TextView) convertView.findViewById(R.id.list_item_with_lable_good_tv);
            holder.nameText = (TextView) convertView.findViewById(R.id.list_item_with_lable_name);
            holder.volunteerLabel = (TextView) convertView.findViewById(R.id.list_item_with_lable_vonunteer);
            holder.labelGroup = (LableViewGroup) convertView.findViewById(R.id.list_item_with_lable_lable_group);
            holder.volunteerText = (TextView) convertView.findViewById(R.id.list_item_with_lable_volunteer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LabelRelationDef labelRelationDef = labelRelations.get(position);
        if (labelRelationDef != null) {
            holder.goodCountText.setText(labelRelationDef.getPraiseCount() + "");
            if (labelRelationDef.getDistance() >= 1000) {
                // Distances of 1000 or more are divided by 1000 and passed through ×10, round,
                // ÷10.0, which keeps at most one decimal place before " km".
                holder.distanceText.setText(Math.round(labelRelationDef.getDistance() / 1000 * 10) / 10.0 + " km");
            } else {
                // Below 1000 the value is cut to whole metres by intValue.
                holder.distanceText.setText(labelRelationDef.getDistance().intValue() + " m");
            }
            holder.distanceText.setVisibility(View.VISIBLE);

        }

        final UserInfoDef userInfo = labelRelationDef.getUserInfoDef();
        // Resolved once per bind and captured by the click handler; when it is null, taps are
        // ignored.
        final LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(labelRelationDef.getLabelType());

        if (userInfo != null) {
            ImageLoader2.displayImage(ImageLoader2.KIND_USER, userInfo.getAvatarThumbnailUrl(), holder.avatar);

            // Hidden on every bind; nothing in this adapter shows it.
            holder.volunteerText.setVisibility(View.GONE);

            if (showVolunteer) {
                holder.nameText.setText(Html.fromHtml(buildNameHtml(userInfo.getNickname(), "志愿者")));
            } else {
                holder.nameText.setText(userInfo.getNickname());
            }
        }

        Logger.log("interestadapter", "label names = " + labelRelationDef.getLabelNames());

        // Labels arrive as one comma-separated string; empty pieces, such as those from ",," or a
        // trailing comma, are skipped below.
        String[] labelNames = labelRelationDef.getLabelNames().split(",");

        holder.labelGroup.setSingleLine(true);
        // Cleared first because a recycled row still holds the chips of its previous user.
        holder.labelGroup.removeAllViews();
        if (null != labelNames && labelNames.length > 0) {
            // Counts the selected labels placed so far. Each one is inserted at the smaller of its
            // index in selectedLabels and pos, which never exceeds the current child count. For
            // example, with selected [A, B] and labels "C,B,A": C is appended → [C]; B has index 1
            // > pos 0 and goes to 0 → [B, C], pos 1; A has index 0 ≤ 1 and goes to 0 → [A, B, C].
            int pos = 0;

            //用户标签
            for (String text : labelNames) {

                if (!TextUtils.isEmpty(text)) {
                    Label label = Label.createSmallLabelWithType(activity, labelType, text);//按标签类型绑定

                    //选择的标签排序到前面
                    if (selectedLabels != null && selectedLabels.contains(text)) {


                        if (selectedLabels.indexOf(text) <= pos) {
                            holder.labelGroup.addView(label, selectedLabels.indexOf(text));
                        } else {
                            holder.labelGroup.addView(label, pos);
                        }
                        pos++;


                    } else {
                        // Unselected labels keep their string order after the selected ones.
                        holder.labelGroup.addView(label);
                    }

                }
            }
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (labelType == null) {
                    return;
                }
                // Label types not listed here do nothing when tapped.
                switch (labelType) {
                    case HOBBY:
                        UIHelper.startNewPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, "", "兴趣爱好", "");
                        break;
                    case GOODAT:
                    case NEED:
                        UIHelper.startNewPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP, "", "志愿者", "");
                        break;
                    case TUTOR_DEMAND:
                    case TUTOR_SUPPLY:
                        UIHelper.startNewPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP, "", "就近家教", "");
                        break;
                    case YOUTH_ANS:
                    case YOUTH_QUIZ:
                        UIHelper.startNewPersonDetail(activity, userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP, "", "青年之声", "");
                        break;
                }


            }
        });

        return convertView;
    }

    /**
     * Puts the name in black and the tip in small green text, separated by a non-breaking space.
     */
    private String buildNameHtml (String name, String tip) {
        return "<font color=\"#000000\">" + name + "</font>&nbsp<font color=\"#00cc66\"><small>" + tip + "</small></font>";
    }

    private class ViewHolder {
        ImageView avatar;
        TextView distanceText;
        TextView goodCountText;
        TextView nameText;
        TextView volunteerLabel;
        LableViewGroup labelGroup;
        TextView volunteerText;
    }
}

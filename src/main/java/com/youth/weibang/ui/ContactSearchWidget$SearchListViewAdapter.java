package com.youth.weibang.ui;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.widget.print.PrintCheckBox;

import java.util.List;

/**
 * 搜索结果数据适配器
 */
class ContactSearchWidget$SearchListViewAdapter extends BaseAdapter {
    /**
     * Shares the same list reference set by the widget; a null list reports zero rows.
     */
    private List items;
    final ContactSearchWidget widget;

    public ContactSearchWidget$SearchListViewAdapter(ContactSearchWidget widget) {
        this.widget = widget;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty def when items is null so getView's casts and getter calls still have
        // an object to work with.
        return (items != null) ? items.get(position) : new SearchUserDef();
    }

    @Override
    public long getItemId(int position) {
        return (items != null) ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {

            viewHolder = new ViewHolder(this);

            // Inflated with a null parent, so layout params from the root of the item layout are
            // not applied.
            convertView = LayoutInflater.from(widget.activity).inflate(R.layout.select_org_member_foraction, null);

            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.org_listview_avatar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
            viewHolder.classifyLine = (TextView) convertView.findViewById(R.id.org_listview_classify_line);
            viewHolder.checkBox = (PrintCheckBox) convertView.findViewById(R.id.org_listview_item_cb);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch below sets the recycled row's views again, because convertView may still
        // hold a different item's state.
        final SearchUserDef def = (SearchUserDef) getItem(position);

        // 显示头像
        if (SearchUserDef.UserOriginClassify.CATEGORY.ordinal() == def.getUserClassify()
                || SearchUserDef.UserOriginClassify.ORG_USER.ordinal() == def.getUserClassify()
                || SearchUserDef.UserOriginClassify.GROUP_USER.ordinal() == def.getUserClassify()) {

            ImageLoader2.displayAvatar(1, def.getAvatarThumbnailUrl(),
                    viewHolder.avatar);

        } else if (SearchUserDef.UserOriginClassify.ORG.ordinal() == def.getUserClassify()) {
            loadAvatar(viewHolder.avatar, def.getAvatarThumbnailUrl(), def.getDisplayName());
        } else if (SearchUserDef.UserOriginClassify.GROUP.ordinal() == def.getUserClassify()) {

            // Any other classify leaves the recycled avatar image unchanged.
            viewHolder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.avatar.setImageResource(ThemeUtils.getThemeDrawableId(widget.activity, "group_pic", PrefsHelper.getSkinTheme(widget.activity)));
        }

        // -----添加转账相关------
        if (widget.actionMode == ContactActionType.TRANSFER_ACCOUNTS) {
            // 组织成员才可转账
            if (def.isOrgUser()) {
                viewHolder.checkBox.setupIcons(widget.activity, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n, Color.parseColor(ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(widget.activity))));
                viewHolder.checkBox.setEnabled(true);
                viewHolder.checkBox.setChecked(false);

                // Checked only when both quid and origin classify id match, so a user appearing
                // under two classifies highlights one row.
                if (!TextUtils.isEmpty(widget.selectedId)) {
                    if (TextUtils.equals(widget.selectedId, def.getQuid())
                            && TextUtils.equals(widget.selectedClassifyId, def.getOriginClassifyId())) {
                        viewHolder.checkBox.setChecked(true);
                    }
                }
            } else {
                viewHolder.checkBox.setupIcons(widget.activity, R.string.wb_icon_circle_cancel, R.string.wb_icon_circle_cancel, Color.parseColor(ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(widget.activity))));
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setEnabled(false);
            }
        } else if (widget.actionMode == ContactActionType.TRANSMIT_MSG) {

            viewHolder.checkBox.setupIcons(widget.activity, R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n, Color.parseColor(ThemeUtils.getThemeColor(PrefsHelper.getSkinTheme(widget.activity))));
            viewHolder.checkBox.setChecked(false);
            if (!TextUtils.isEmpty(widget.selectedId)) {
                if (TextUtils.equals(widget.selectedId, def.getQuid())
                        && TextUtils.equals(widget.selectedClassifyId, def.getOriginClassifyId())) {
                    viewHolder.checkBox.setChecked(true);
                }
            }
        }

        viewHolder.checkBox.setOnClickListener(new CheckClickListener(this, def));
        // 显示分类提示
        if (position == 0) {
            viewHolder.classifyLine.setVisibility(View.VISIBLE);

            // Codes 0 to 4 map to friend, organisation, group, organisation member and group
            // member; any other code leaves the recycled row's label text unchanged.
            switch (((SearchUserDef) this.items.get(0)).getUserClassify()) {
                case 0:
                    viewHolder.classifyLine.setText("好友");
                    break;
                case 1:
                    viewHolder.classifyLine.setText("组织");
                    break;
                case 2:
                    viewHolder.classifyLine.setText("群组");
                    break;
                case 3:
                    viewHolder.classifyLine.setText("组织成员");
                    break;
                case 4:
                    viewHolder.classifyLine.setText("群成员");
                    break;
            }

        } else {
            int lastSortIndex = ((SearchUserDef) items.get(position - 1)).getUserClassify();
            int currSortIndex = def.getUserClassify();

            if (lastSortIndex != currSortIndex) {
                viewHolder.classifyLine.setVisibility(View.VISIBLE);

                switch (((SearchUserDef) items.get(position)).getUserClassify()) {
                    case 0:
                        viewHolder.classifyLine.setText("好友");
                        break;
                    case 1:
                        viewHolder.classifyLine.setText("组织");
                        break;
                    case 2:
                        viewHolder.classifyLine.setText("群组");
                        break;
                    case 3:
                        viewHolder.classifyLine.setText("组织成员");
                        break;
                    case 4:
                        viewHolder.classifyLine.setText("群成员");
                        break;
                }
            } else {
                viewHolder.classifyLine.setVisibility(View.GONE);
            }
        }

        // 显示名称及所属分类名
        ContentValues cv = buildContentValues(def);
        // The key is spelled "diaplay_name" in both places and must stay that way; it is set only
        // for person-type rows, giving "Name (Classify)".
        String displayName = cv.getAsString("diaplay_name");
        if (!TextUtils.isEmpty(displayName)) {
            viewHolder.nameText.setText(def.getDisplayName() + " (" + displayName + ")");
        } else {
            viewHolder.nameText.setText(def.getDisplayName());
        }

        return convertView;
    }

    /**
     * Renders the text into an off-screen TextView, measuring it unconstrained and laying it out
     * by hand so the drawing cache has a size, then wraps the bitmap with 46dp bounds.
     */
    private Drawable createTextAvatar(String text) {
        TextView textView = (TextView) LayoutInflater.from(widget.activity).inflate(R.layout.org_text_avatar_tv, null);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText("");
        }

        int viewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int viewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(viewWidth, viewHeight);
        int w = textView.getMeasuredWidth();
        int h = textView.getMeasuredHeight();
        textView.layout(0, 0, w, h);

        textView.buildDrawingCache();
        Bitmap bitmap = textView.getDrawingCache();

        // Passing null resources means the bitmap keeps its own density and is not scaled for the
        // screen.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
        int size = DensityUtils.dip2px(46.0F, widget.activity);
        bitmapDrawable.setBounds(0, 0, size, size);
        return bitmapDrawable;
    }

    private void loadAvatar(ImageView imageView, String avatarUrl, String displayName) {

        if (!TextUtils.isEmpty(avatarUrl)) {

            // The "industry_" prefix marks an industry icon id; removing it from "industry_" alone
            // leaves an empty id, so the default industry icon is shown.
            if (avatarUrl.contains("industry_")) {

                String industryId = avatarUrl.replace("industry_", "");

                if (!TextUtils.isEmpty(industryId)) {
                    ImageLoader2.displayIndustryImage(imageView, industryId);
                } else {
                    imageView.setImageResource(R.drawable.industry_icon);
                }

            } else {

                ImageLoader2.displayImage(imageView, avatarUrl);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        } else {
            // With this skin the default drawable always replaces the text avatar.
            if (PrefsHelper.getSkinTheme(widget.activity) == R.style.youth_weibang_Skin_Weibang5) {

                imageView.setImageResource(ThemeUtils.getThemeDrawableId(widget.activity, "gqt_pic", PrefsHelper.getSkinTheme(widget.activity)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {

                // Uses the first UTF-16 char, so a name starting with a surrogate pair renders
                // half a character.
                String abb = TextUtils.isEmpty(displayName) ? "" : displayName.substring(0, 1);
                if (!TextUtils.isEmpty(abb)) {
                    imageView.setImageDrawable(createTextAvatar(abb));
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    imageView.setImageResource(ThemeUtils.getThemeDrawableId(widget.activity, "gqt_pic", PrefsHelper.getSkinTheme(widget.activity)));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }


            }
        }
    }

    /**
     * Only person-type classifies get enter_* and display keys; ORG, GROUP and null defs yield a
     * map with no display name, so the name is shown alone.
     */
    private ContentValues buildContentValues(SearchUserDef def) {

        ContentValues cv;
        if (def == null) {
            cv = new ContentValues();
        } else {
            cv = new ContentValues();
            cv.put("user_id", def.getUid());
            if (def.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
                cv.put("enter_id", widget.sourceId);
                cv.put("enter_name", "联系人");
                cv.put("diaplay_name", def.getClassifyName());

            } else if (def.getUserClassify() == SearchUserDef.UserOriginClassify.ORG_USER.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());
                cv.put("enter_id", def.getOriginClassifyId());
                cv.put("enter_name", def.getClassifyName());
                cv.put("diaplay_name", def.getClassifyName());

            } else if (def.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP_USER.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());
                cv.put("enter_id", def.getOriginClassifyId());
                cv.put("enter_name", def.getClassifyName());
                cv.put("diaplay_name", def.getClassifyName());
            }
        }
        return cv;
    }
}

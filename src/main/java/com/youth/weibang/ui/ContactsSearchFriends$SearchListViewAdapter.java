package com.youth.weibang.ui;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.data.UserManager;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.UserInfoDef;

import java.util.List;

/**
 * Lists search results with a section label above the first row of each user classification. Rows
 * also show where the user was found.
 */
class ContactsSearchFriends$SearchListViewAdapter extends BaseAdapter {

    final ContactsSearchFriends activity;
    private List users;
    public ContactsSearchFriends$SearchListViewAdapter(ContactsSearchFriends friends, List list){
        super();
        activity = friends;
        users = list;
    }

    /**
     * Builds the navigation data for one result: user id, enter type, and the id and name of the
     * contact category, org or group the user came from. A null user gives empty values, so the
     * row shows only its plain name.
     */
    private ContentValues buildContentValues(SearchUserDef paramSearchUserDef){

        ContentValues localContentValues = null;
        if(paramSearchUserDef == null)
            localContentValues = new ContentValues();
        else {
            localContentValues = new ContentValues();
            localContentValues.put("user_id", paramSearchUserDef.getUid());
            OrgListDef org = null;
            GroupListDef group = null;
            if(paramSearchUserDef.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()){
                localContentValues.put("enter_type", Integer.valueOf(PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal()));
                // If the category is not found, only user_id and enter_type are set, and no suffix
                // is shown.
                CategoryListDef dbCategoryListDef = CategoryListDef.getDbCategoryListDef(paramSearchUserDef.getOriginClassifyId());
                if (dbCategoryListDef != null) {
                    localContentValues.put("enter_id", activity.getMyUid());
                    localContentValues.put("enter_name", "联系人");
                    localContentValues.put("diaplay_name", dbCategoryListDef.getCategoryName());
                }
            } else if (paramSearchUserDef.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                org = UserManager.getOrgListDef(paramSearchUserDef.getOriginClassifyId());
                // An unknown org is replaced by an empty OrgListDef, so the enter keys are still
                // written, with that object's values.
                if (org == null)
                    org = new OrgListDef();
                localContentValues.put("enter_type", Integer.valueOf(PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                if (org != null) {
                    localContentValues.put("enter_id", org.getOrgId());
                    localContentValues.put("enter_name", org.getOrgName());
                    localContentValues.put("diaplay_name", org.getOrgName());
                }
            } else if (paramSearchUserDef.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                localContentValues.put("enter_type", Integer.valueOf(PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal()));
                group = UserManager.getGroupListDef(paramSearchUserDef.getOriginClassifyId());
                if (group != null) {
                    localContentValues.put("enter_id", group.getGroupId());
                    localContentValues.put("enter_name", group.getGroupName());
                    localContentValues.put("diaplay_name", group.getGroupName());
                }
            }
        }
        return localContentValues;
    }

    public int getCount(){
        return users != null ? users.size() : 0;
    }

    public Object getItem(int i){
        return users != null ? users.get(i) : null;
    }

    public long getItemId(int i){
        return users != null ? i : 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup){
        SearchViewHolder localSearchViewHolder;
        if(view == null){
            localSearchViewHolder = new SearchViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.org_memmber_manage_item, null);
            localSearchViewHolder.avatarView = (ImageView)view.findViewById(R.id.orgmemmber_manage_org_atatar);
            localSearchViewHolder.nameText = (TextView)view.findViewById(R.id.orgmemmber_manage_org_name);
            localSearchViewHolder.levelText = (TextView)view.findViewById(R.id.orgmemmber_manage_org_level);
            view.setTag(localSearchViewHolder);
        } else {
            localSearchViewHolder = (SearchViewHolder)view.getTag();
        }
        
        SearchUserDef searchUserDef = (SearchUserDef)users.get(i);
        // The avatar is loaded only when the user is known to UserManager. Otherwise a recycled
        // row keeps its previous image.
        UserInfoDef userInfoDef = UserManager.getUserInfo(searchUserDef.getUid());
        
        if(userInfoDef != null) {
            ImageLoader2.display(1,userInfoDef.getAvatarThumbnailUrl(), localSearchViewHolder.avatarView);
        }
        
        // a section label is shown on the first row of each user classification
        if(i == 0) {
            localSearchViewHolder.levelText.setVisibility(View.VISIBLE);
            // Classifications other than 0, 1 and 2 leave whatever label text the recycled row
            // had.
            switch(((SearchUserDef)users.get(0)).getUserClassify()){
                case 0:
                    localSearchViewHolder.levelText.setText("联系人");
                    break;
                case 1:
                    localSearchViewHolder.levelText.setText("组织成员");
                    break;
                case 2:
                    localSearchViewHolder.levelText.setText("群组成员");
                    break;
            }
        } else {
            // The label is shown only when the classification changes from the previous row.
            // Otherwise it is hidden, so recycled rows lose stale labels.
            if (((SearchUserDef)users.get(i - 1)).getUserClassify() != searchUserDef.getUserClassify()) {
                localSearchViewHolder.levelText.setVisibility(View.VISIBLE);

                switch(((SearchUserDef)users.get(i)).getUserClassify()){
                    case 0:
                        localSearchViewHolder.levelText.setText("联系人");
                        break;
                    case 1:
                        localSearchViewHolder.levelText.setText("组织成员");
                        break;
                    case 2:
                        localSearchViewHolder.levelText.setText("群组成员");
                        break;
                }
            } else
                localSearchViewHolder.levelText.setVisibility(View.GONE);
        }
        
        ContentValues values = buildContentValues(searchUserDef);
        String name = values.getAsString("diaplay_name");
        
        // With a source name the row reads like "Name (Source)"; without one it shows the display
        // name alone.
        if(!TextUtils.isEmpty(name)) {
            localSearchViewHolder.nameText.setText(searchUserDef.getDisplayName() + " (" +name + ")");
        } else {
            localSearchViewHolder.nameText.setText(searchUserDef.getDisplayName());
        }

        // The avatar and the row each get the same values object, built fresh for this position.
        localSearchViewHolder.avatarView.setOnClickListener(new AvatarClickListener(this, values));
        view.setOnClickListener(new UserRowClickListener(this, searchUserDef, values));
        return view;
    }
    
 

    static class SearchViewHolder {
        final ContactsSearchFriends$SearchListViewAdapter adapter;
        ImageView avatarView;
        TextView nameText;
        TextView levelText;

        SearchViewHolder(ContactsSearchFriends$SearchListViewAdapter adapter) {
            this.adapter = adapter;
        }
    }

    /** Opens the person's detail page, entered from where the user was found. */
    static void openPersonDetail(ContactsSearchFriends activity, ContentValues values) {
        Integer enterType = values.getAsInteger("enter_type");
        PersonChatHistoryListDef.EnterType type = enterType != null
                ? PersonChatHistoryListDef.EnterType.values()[enterType] : PersonChatHistoryListDef.EnterType.NONE;
        com.youth.weibang.utils.UIHelper.startNewPersonDetail(activity, values.getAsString("user_id"), type,
                values.getAsString("enter_id"), values.getAsString("enter_name"), "");
    }

    static class AvatarClickListener implements View.OnClickListener {
        final ContactsSearchFriends$SearchListViewAdapter adapter;
        final ContentValues values;

        AvatarClickListener(ContactsSearchFriends$SearchListViewAdapter adapter, ContentValues values) {
            this.adapter = adapter;
            this.values = values;
        }

        @Override
        public void onClick(View v) {
            openPersonDetail(adapter.activity, values);
        }
    }

    /** Keeps the searched text in the history, then opens the person's detail page. */
    static class UserRowClickListener implements View.OnClickListener {
        final ContactsSearchFriends$SearchListViewAdapter adapter;
        final SearchUserDef user;
        final ContentValues values;

        UserRowClickListener(ContactsSearchFriends$SearchListViewAdapter adapter, SearchUserDef user, ContentValues values) {
            this.adapter = adapter;
            this.user = user;
            this.values = values;
        }

        @Override
        public void onClick(View v) {
            String text = adapter.activity.searchEdit.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                adapter.activity.addHistory(text);
                adapter.activity.historyAdapter.notifyDataSetChanged();
            }
            openPersonDetail(adapter.activity, values);
        }
    }
}

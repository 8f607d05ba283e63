/*
 * Builds one organization entry from an inflated layout, with an avatar image and a name label.
 * Callers use the static create method, which sets the name, then loads the avatar, then attaches
 * the click and long-click listeners.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ThemeUtils2;

public class CommonOrgView extends LinearLayout {
    private Context context;

    private View itemView;
    private SimpleDraweeView avatarView;
    private TextView nameView;

    private String orgName;
    private int avatarSize = 0;

    public CommonOrgView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        // Inflates into this view itself because attach is true, so the returned view is this
        // LinearLayout and the lookups below search its children.
        itemView = LayoutInflater.from(context).inflate(R.layout.common_use_org_item, this, true);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.org_item_avatar);
        nameView = (TextView) itemView.findViewById(R.id.org_item_nametv);
        // The value returned by ThemeUtils2.getAppTheme is stored as avatarSize and passed
        // unchanged to the avatar loader.
        avatarSize = ThemeUtils2.getAppTheme(context);
    }

    private void setAvatarUrl(String url) {
        // Passes the stored orgName to the loader, so setOrgName must run first; otherwise the
        // loader receives null for the name.
        AvatarLoader.loadOrgAvatar(context, avatarView, url, orgName, avatarSize);
    }

    private void setOrgName(String name) {
        orgName = name;
        nameView.setText(name);
    }

    /**
     * 创建View方法
     */
    public static CommonOrgView create(Context context, String orgName, String avatarUrl, OnClickListener clickListener, OnLongClickListener longClickListener){
        CommonOrgView view = new CommonOrgView(context);
        view.setOrgName(orgName);
        view.setAvatarUrl(avatarUrl);
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        return view;
    }
}

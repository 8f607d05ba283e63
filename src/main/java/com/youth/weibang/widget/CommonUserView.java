/*
 * Displays one user as a tile with an avatar, a name and a location icon. The name colour and the
 * avatar's online flag both come from the online status, which is looked up through the current
 * userId. For that reason, create calls setUserId before setNameStr and setAravarUrl, and callers
 * that use the setters directly must keep the same order. The icon background is tinted from a
 * theme style: a default at init, and later whatever setTheme is given.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.data.UserStatusHelper;
import com.youth.weibang.def.UserInfoDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.AvatarLoader;
import com.youth.weibang.utils.ThemeUtils;

public class CommonUserView extends RelativeLayout {

    private Context context;

    private View rootView;
    private ImageView bgView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private PrintButton locateIcon;

    private String userId;
    private String nameStr;
    private String aravarUrl;

    private int themeRes;

    public CommonUserView(Context context) {
        this(context, null);
    }

    public static CommonUserView create(Context context, String userId, String nameStr, String aravarUrl, boolean isShowLocateIcon, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        CommonUserView commonUserView = new CommonUserView(context);
        commonUserView.setUserId(userId);
        commonUserView.setNameStr(nameStr);
        commonUserView.setAravarUrl(aravarUrl);
        commonUserView.setShowLocateIcon(isShowLocateIcon);
        commonUserView.setOnClickListener(listener);
        commonUserView.setOnLongClickListener(longClickListener);
        return commonUserView;
    }

    private int getUserOnlinestatus() {
        // When there is no stored info for the user, a default UserInfoDef is used, so the status
        // comes from its default status value instead of failing.
        UserInfoDef userInfoDef = ContactDataHelper.getUserInfo(userId);
        if (userInfoDef == null) {
            userInfoDef = new UserInfoDef();
        }
        int onlineStatus = UserStatusHelper.getOnlineStatus(context, userInfoDef.getStatus());
        return onlineStatus;
    }

    public String getAravarUrl() {
        return aravarUrl;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getUserId() {
        return userId;
    }

    public void setAravarUrl(String aravarUrl) {
        this.aravarUrl = aravarUrl;

        int onlineStatus = getUserOnlinestatus();

        // The online flag passed to the avatar loader is true for any non-zero status.
        AvatarLoader.displayAvatar(context, avatarView, this.aravarUrl, onlineStatus!=0);
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
        nameView.setText(nameStr);

        int onlineStatus = getUserOnlinestatus();
        // Only status 1 gets the theme colour; every other status uses the middle text colour.
        if (onlineStatus == 1) {
            nameView.setTextColor(ThemeUtils.getAttrColor(context, R.attr.theme_color));
        } else {
            nameView.setTextColor(this.getResources().getColor(R.color.middle_text_color));
        }
    }

    public void setShowLocateIcon(boolean isShowLocateIcon) {
        if (isShowLocateIcon) {
            locateIcon.setVisibility(VISIBLE);
        } else {
            locateIcon.setVisibility(GONE);
        }
    }

    public void setTheme(int themeRes) {
        this.themeRes = themeRes;
        // The icon background must be a GradientDrawable, otherwise this cast throws
        // ClassCastException. setColor changes that drawable in place.
        GradientDrawable iconDrawable = (GradientDrawable) locateIcon.getBackground();
        iconDrawable.setColor(context.getResources().getColor(ThemeUtils.getThemeColorRes(themeRes)));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CommonUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // This is the default theme until setTheme is called, and it tints the location icon
        // straight away.
        themeRes = R.style.youth_weibang_Skin_Weibang5;
        rootView = LayoutInflater.from(context).inflate(R.layout.user_item_layout, this, true);
        this.avatarView = (SimpleDraweeView) rootView.findViewById(R.id.user_item_avatar);
        this.bgView = (ImageView) rootView.findViewById(R.id.user_item_bg);
        this.locateIcon = (PrintButton) rootView.findViewById(R.id.user_item_location_icon);
        this.nameView = (TextView) rootView.findViewById(R.id.user_item_textview);

        GradientDrawable iconDrawable = (GradientDrawable) locateIcon.getBackground();
        iconDrawable.setColor(context.getResources().getColor(ThemeUtils.getThemeColorRes(themeRes)));
    }
}

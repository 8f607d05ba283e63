/*
 * Returns the app's drawable R.drawable.online_def_avatar for the given context, for places where
 * a user has no avatar.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.youth.weibang.R;

/**
 * 没有头像时显示的默认头像（登录页等）：应用的在线默认头像图片。
 */
public class AvatarPlaceholder {

    public static Drawable getDefault(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.online_def_avatar);
    }
}

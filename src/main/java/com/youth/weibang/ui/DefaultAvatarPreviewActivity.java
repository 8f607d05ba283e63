/*
 * Shows one avatar image full screen and closes when it is tapped. The avatar_url extra is used
 * when present. Otherwise the res_name extra is mapped to a drawable, and the res_url extra is
 * loaded when no drawable matches.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.common.ImageLoader2;

/**
 * 默认头像的预览图片类
 */
public class DefaultAvatarPreviewActivity extends Activity {

    private ImageView avatarView;

    /**
     * 通过名称获取ID
     */
    private int getResIdByName(String resName) {
        // Removes every ".png" and looks the rest up as a drawable in this package; "face_3.png"
        // becomes "face_3". Both an empty name and an unknown name yield 0.
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }

        String ext = ".png";
        String replace = resName.replace(ext, "");
        return getResources().getIdentifier(replace, "drawable", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏查看
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature request and flags come before super.onCreate and setContentView,
        // because requestWindowFeature must be called before content is added.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.default_avatar_preview);

        Intent intent = getIntent();

        String avatarUrl = intent.getStringExtra("avatar_url");
        avatarView = (ImageView) findViewById(R.id.default_avatar_preview_iv);

        if (!TextUtils.isEmpty(avatarUrl)) {
            // 图片地址
            ImageLoader2.loadImage(this, avatarView, avatarUrl);
        } else {
            // 资源图片
            int resId = getResIdByName(intent.getStringExtra("res_name"));
            String imgUrl = intent.getStringExtra("res_url");

            // A resource id of 0 means no drawable was found, so res_url is loaded instead.
            if (resId != 0) {
                avatarView.setImageDrawable(getResources().getDrawable(resId));
            } else {
                ImageLoader2.loadImage(this, avatarView, imgUrl);
            }
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}

/*
 * Shows the avatars passed in the launching intent as a swipeable full-screen pager and hands back
 * whichever one is on screen when the right header button is tapped. onCreate reads the list from
 * "all_avatar_ids" and an optional preselected name from "avatar_name", then initView builds the
 * pages, opens the preselected one and keeps selectedFileName and selectedUrl in step with the
 * visible page. Each page shows a bundled drawable when the entry's file_name resolves to one, and
 * otherwise loads the entry's "o_url". The result intent carries "select_id" and "select_url".
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.widget.multiimageselect.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class AvatarPreviewActivity extends BaseActivity {
    private static final String activityTag = AvatarPreviewActivity.class.getSimpleName();

    private PrintButton headerLeftButton;
    private TextView titleText;
    private Button rightButton;
    private PreviewViewPager previewPager;

    private ArrayList<ContentValues> avatarList;
    private String selectedFileName = "";
    private String selectedUrl = "";

    /**
     * Adds one page per avatarList entry in list order, so page index i is list index i;
     * onPageSelected and findAvatarPosition rely on that. getResourceId gives 0 for an empty name,
     * a numeric name such as "12.png", or a name with no matching drawable, and those entries load
     * from o_url instead.
     */
    private ViewPagerAdapter createPagerAdapter() {
        List<View> views = new ArrayList<>();
        for (ContentValues contentValues : avatarList) {
            ImageView imageView = new ImageView(AvatarPreviewActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int avatarResId = getResourceId((String)contentValues.get("file_name"));
            if (avatarResId == 0) {
                Glide.with(AvatarPreviewActivity.this)
                        .load((String) contentValues.get("o_url"))
                        .into(imageView);
            } else {
                Glide.with(AvatarPreviewActivity.this)
                        .load(avatarResId)
                        .into(imageView);
            }
            views.add(imageView);
        }

        return new ViewPagerAdapter(views);
    }

    private void initView() {
        headerLeftButton = (PrintButton) findViewById(R.id.imageselector_header_left_iv);
        rightButton = (Button) findViewById(R.id.imageselector_header_right_btn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rightButton.setBackground(ThemeUtils.getAttrDrawable(this, R.attr.green_btn_shape));
        }
        titleText = (TextView) findViewById(R.id.imageselector_header_title);
        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        previewPager.setAdapter(createPagerAdapter());
        // Here, with no preselected name, the selection fields are not filled from the first
        // entry, so choosing before any swipe sends back them as they stand.
        if (TextUtils.isEmpty(selectedFileName)) {
            previewPager.setCurrentItem(0);
            titleText.setText("1/" + avatarList.size());
        } else {
            // An unknown name yields 0, so the first page opens and the fields are then set from
            // that entry.
            int position = findAvatarPosition(selectedFileName);
            previewPager.setCurrentItem(position);
            titleText.setText((position + 1) + "/" + avatarList.size());
            ContentValues value = avatarList.get(position);
            selectedFileName = (String)value.get("file_name");
            selectedUrl = (String)value.get("o_url");
        }
        previewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The title is 1-based: selecting page index 2 of 5 shows "3/5".
                ContentValues value = avatarList.get(i);
                selectedFileName = (String)value.get("file_name");
                selectedUrl = (String)value.get("o_url");
                titleText.setText((i + 1) + "/" + avatarList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rightButton.setText("选择");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is started with this intent; setResult only passes its extras back to
                // the activity that started this one for a result.
                Intent intent = new Intent(AvatarPreviewActivity.this, SelectAvatarActivity.class);
                intent.putExtra("select_id", selectedFileName);
                intent.putExtra("select_url", selectedUrl);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        });
        headerLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public String getKey() {
        return activityTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag must be requested before setContentView; tint is
        // switched off before super.onCreate because BaseActivity.onCreate reads that flag in
        // initSystemBarTint.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        selectedFileName = getIntent().getStringExtra("avatar_name");
        // The list must be supplied: initView iterates it and calls size() on it without a null
        // check.
        avatarList = (ArrayList<ContentValues>) getIntent().getSerializableExtra("all_avatar_ids");

        initView();
    }

    /**
     * Returns the index of the first entry whose file_name equals the name, so duplicates resolve
     * to the earliest one and no match gives 0. Callers pass only non-empty names.
     */
    private int findAvatarPosition(String fileName) {
        for (int i = 0; i < avatarList.size(); i ++) {
            if (fileName.equals(avatarList.get(i).get("file_name"))) {
                return i;
            }
        }
        return 0;
    }
}

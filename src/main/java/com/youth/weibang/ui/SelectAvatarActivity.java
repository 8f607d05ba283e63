/*
 * Lets the user pick a preset avatar for a user, organisation or group, and hands the chosen URL
 * back to the caller. onCreate registers for bus events. handleIntent then reads the current
 * avatar and the usage and requests the matching preset list, and initView sets the title and
 * large avatar for that usage. The list arrives later on the main thread through
 * onEventMainThread, which fills the grid. Tapping a cell opens a preview for result code 0x1008;
 * onActivityResult stores the picked URL and redraws the large avatar, and OK returns that URL
 * only once one has been picked.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.weibang.R;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.common.WBEventBus.WBEventOption;
import com.youth.weibang.data.GroupDataManager;
import com.youth.weibang.data.OrgDataManager;
import com.youth.weibang.data.ChatMessageSender;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ToastUtils;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SelectAvatarActivity extends BaseActivity {

    private static final String TAG = SelectAvatarActivity.class.getSimpleName();

    /**
     * Values of the "usage" intent extra, compared in handleIntent and initView to choose the list
     * request, title and fallback images. A value matching none of them requests no list and sets
     * no title or avatar.
     */
    public static int USAGE_USER            = 0;
    public static int USAGE_ORG             = 1;
    public static int USAGE_GROUP           = 2;

    private RoundedImageView avatarImageView;
    private TextView         titleView;
    private GridView         gridView;
    private AvatarGridAdapter adapter;

    /**
     * Avatar the caller already has, from the "avatar_url" extra; when null or empty a bundled
     * placeholder is shown and previewed instead.
     */
    private String avatarUrl;

    /**
     * Preset avatar rows, replaced wholesale by each successful list event and passed whole to the
     * preview screen.
     */
    private ArrayList<ContentValues> avatarList;

    private int     usage       = USAGE_USER;
    /**
     * URL chosen through the preview screen; empty means nothing chosen yet, which blocks OK and
     * changes what tapping the large avatar previews.
     */
    private String  selectedUrl = "";

    /**
     * 初始化OK按钮
     */
    private void initOkButton(){

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedUrl)) {
                    ToastUtils.show(SelectAvatarActivity.this, "未选择头像");
                } else {
                    //返回数据
                    returnResult();
                }
            }
        });
    }

    /**
     * 返回结果
     */
    private void returnResult() {
        // The result holds only the picked URL under "avatar_url".
        Intent data = new Intent();
        data.putExtra("avatar_url", selectedUrl);
        setResult(RESULT_OK, data);
        finishActivity();
    }

    private void initView() {
        setHeaderText("选择预设头像");
        showHeaderBackBtn(true);

        initOkButton();

        avatarImageView     = (RoundedImageView) findViewById(R.id.avatar_select_atatar_iv);
        titleView           = (TextView) findViewById(R.id.avatar_select_textview);
        gridView            = (GridView) findViewById(R.id.avatar_select_gridview);

        // The adapter has no items yet, so getCount returns 0 and the grid stays empty until the
        // list event calls setItems.
        gridView.setAdapter(adapter);

        // Each usage has its own title and fallback drawable; an empty avatarUrl loads a bundled
        // drawable instead of a URL.
        if (usage == USAGE_USER) {
            titleView.setText("我的头像");

            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadUrl(this, avatarImageView, avatarUrl, R.drawable.online_def_avatar);
            } else {
                ImageLoader2.loadResource(this, avatarImageView, R.drawable.online_def_avatar, R.drawable.online_def_avatar);
            }

        } else if (usage == USAGE_ORG) {
            titleView.setText("组织头像");

            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadUrl(this, avatarImageView, avatarUrl, R.drawable.wb3_gqt_pic);
            } else {
                ImageLoader2.loadResource(this, avatarImageView, R.drawable.org_avatar_24, R.drawable.wb3_gqt_pic);
            }
        }  else if (usage == USAGE_GROUP) {
            titleView.setText("群头像");

            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader2.loadUrl(this, avatarImageView, avatarUrl, R.drawable.wb3_group_pic);
            } else {
                ImageLoader2.loadResource(this, avatarImageView, R.drawable.wb3_group_pic, R.drawable.wb3_group_pic);
            }
        }

        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SelectAvatarActivity.this, DefaultAvatarPreviewActivity.class);

                // Preview source in priority order: the newly picked URL, then the current avatar,
                // then a fixed bundled file name, each under a different extra key.
                if (!TextUtils.isEmpty(selectedUrl)) {
                    intent.putExtra("res_url", selectedUrl);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(avatarUrl)) {
                    intent.putExtra("avatar_url", avatarUrl);
                    startActivity(intent);
                } else {
                    intent.putExtra("res_name", "org_avatar_25.png");
                    startActivity(intent);
                }

            }
        });




    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the preview screen's request code 0x1008 is handled, and only on RESULT_OK with
        // non-null data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x1008:
                    if (data != null) {
                        String id  = data.getStringExtra("select_id");
                        String url = data.getStringExtra("select_url");

                        // Stored before drawing, so OK returns this URL whichever way the image is
                        // then loaded.
                        selectedUrl = url;

                        //默认头像资源名
                        int resId = getResourceId(id);

                        Timber.i("onActivityResult id = %s", resId);

                        // A nonzero id from getResourceId is loaded as a local drawable; zero
                        // falls back to loading the returned URL.
                        if (resId != 0) {
                            ImageLoader2.loadResource(this, avatarImageView, resId, R.drawable.wb3_gqt_pic);

                        } else {

                            ImageLoader2.loadUrl(this, avatarImageView, url, R.drawable.wb3_gqt_pic);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before handleIntent sends the list request, so the reply can reach
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);

        setContentView(R.layout.avatar_select_activity);

        // Must run before initView: it sets usage and avatarUrl and creates the adapter that
        // initView attaches to the grid.
        handleIntent(getIntent());

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WBEventBus event) {

        // Avatar update result: code 200 shows success and closes the screen, code 1 shows
        // failure, and other codes are ignored.
        if (WBEventOption.WB_USER_AVATAR_UPDATE == event.getEventOption()) {
            switch (event.getCode()) {
                case 200:
                    ToastUtils.show(this, "更新头像成功");
                    finishActivity();
                    break;
                case 1:
                    ToastUtils.show(this, "更新头像失败");
                    break;
            }
        } else if (WBEventOption.WB_GET_USER_DEFAULT_AVATARS_API == event.getEventOption() ||
                    WBEventOption.WB_GET_ORG_DEFAULT_AVATARS_API == event.getEventOption() ||
                    WBEventOption.WB_GET_QUN_DEFAULT_AVATARS_API == event.getEventOption()) {
            // Any of the three preset-list replies is accepted whatever the current usage; a 200
            // with data replaces the list, and the adapter then holds that same list object.
            if (event.getCode() == 200 && event.getData() != null) {
                avatarList = (ArrayList<ContentValues>) event.getData();

                if (adapter != null) {
                    adapter.setItems(avatarList);
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    private void handleIntent(Intent intent) {

        if (intent != null) {
            avatarUrl = intent.getStringExtra("avatar_url");
            usage     = intent.getIntExtra("usage", USAGE_USER);

            if (usage == USAGE_USER) {
                ChatMessageSender.getUserDefaultAvatars(getMyUid());

            } else if (usage == USAGE_ORG) {
                OrgDataManager.getOrgDefaultAvatars(getMyUid());

            } else if (usage == USAGE_GROUP) {
                GroupDataManager.getQunDefaultAvatars(getMyUid());
            }
        }

        // Starts empty and is replaced when the list event arrives.
        avatarList = new ArrayList<>();

        adapter = new AvatarGridAdapter();
    }


    /**
     * Sends the tapped file name plus the whole preset list; the preview's reply returns to
     * onActivityResult under 0x1008.
     */
    private void openAvatarPreview(String avatarName) {
        Intent intent = new Intent(SelectAvatarActivity.this, AvatarPreviewActivity.class);
        intent.putExtra("avatar_name", avatarName);
        intent.putExtra("all_avatar_ids", avatarList);
        startActivityForResult(intent, 0x1008);
    }

    /**
     * Grid adapter over the preset rows; each row supplies "b_url" for its thumbnail and
     * "file_name" for the preview.
     */
    private class AvatarGridAdapter extends BaseAdapter{

        private List<ContentValues> items;

        /**
         * Set from the tapped row's "file_name" just before the preview opens.
         */
        private String selectedFileName = "";

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Holder pattern: a new cell is inflated once and its views cached in the tag, and
            // recycled cells reuse them.
            final AvatarViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.avatar_select_griditem, null);
                holder = new AvatarViewHolder();
                holder.imageView  = (RoundedImageView) convertView.findViewById(R.id.avatar_select_imageview);
                holder.frameView  = (FrameLayout) convertView.findViewById(R.id.avatar_select_frame);
                convertView.setTag(holder);
            } else {
                holder = (AvatarViewHolder) convertView.getTag();
            }

            final ContentValues values = items.get(position);

            // Glide loads the thumbnail; the cast expects "b_url" to hold a String.
            Glide.with(SelectAvatarActivity.this)
                    .load((String) values.get("b_url"))
                    .into(holder.imageView);

            ((GradientDrawable)holder.frameView.getBackground()).setStroke(DensityUtils.dp2px(1, SelectAvatarActivity.this), Color.parseColor("#888888"));

            // The border was just reset to a 1dp grey stroke on every bind, so a recycled cell
            // does not keep the pressed colour; the frame is captured for the touch listener.
            final FrameLayout frameView = holder.frameView;

            // Down paints the border in the theme colour, and up or cancel restores grey;
            // returning false lets the click listener still fire.
            holder.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        ((GradientDrawable) frameView.getBackground()).setStroke(DensityUtils.dp2px(1, SelectAvatarActivity.this), Color.parseColor(ThemeUtils.getThemeColor(getAppTheme())));

                    } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        ((GradientDrawable) frameView.getBackground()).setStroke(DensityUtils.dp2px(1, SelectAvatarActivity.this), Color.parseColor("#888888"));
                    }
                    return false;
                }
            });

            // Records the row's file name, opens the preview with it, then redraws the grid.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFileName = (String) values.get("file_name");

                    openAvatarPreview(selectedFileName);

                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Keeps the given list reference rather than a copy, and does not refresh the grid;
         * callers call notifyDataSetChanged afterwards.
         */
        public void setItems(List<ContentValues> items) {
            this.items = items;
        }

        class AvatarViewHolder {
            RoundedImageView imageView;
            FrameLayout      frameView;
        }
    }
}

/*
 * Shows a grid of five skins, marks the one in use and lets the user switch. Tapping a different
 * tile calls applyTheme: it maps the style id to a ThemeUtils2 face value, applies it, sets the
 * skin-changed flag, and sends the value to the user config through saveConfig, which sets
 * updating. While updating is true, Back is ignored. A WB_USER_UPDATE_CONFIG event, delivered on
 * the main thread, clears updating. On code 200 it copies the saved face value into preferences
 * and restarts the home screen; on any other code it shows an error toast. The EventBus
 * registration made in onCreate is released in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.PrefsHelper;
import com.youth.weibang.common.WBEventBus;
import com.youth.weibang.data.ContactDataHelper;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.utils.ThemeUtils2;
import com.youth.weibang.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 炫彩UI
 */
public class ColorfulUIActivity extends BaseActivity {

    private static final String tag = ColorfulUIActivity.class.getSimpleName();

    private GridView themeGrid;
    /**
     * Holds an R.style id, not a ThemeUtils2 face value. Tiles are compared against it to place
     * the check mark.
     */
    private int currentTheme;

    /**
     * True from saveConfig until the config-update event arrives. It blocks Back in between.
     */
    private boolean updating = false;

    /**
     * skinId stores an R.style id. applyTheme turns it into a face value.
     */
    private class ThemeItem {
        int coverRes;
        String title;
        int skinId;

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSkinId() {
            return skinId;
        }

        public String getTitle() {
            return title;
        }

        public int getCoverRes() {
            return coverRes;
        }

        public void setSkinId(int skinId) {
            this.skinId = skinId;
        }

        public void setCoverRes(int coverRes) {
            this.coverRes = coverRes;
        }

    }

    private class ThemeAdapter extends BaseAdapter {

        private List<ThemeItem> items;

        public ThemeAdapter(List<ThemeItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if(items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // With a null or empty list, a blank ThemeItem is returned instead of indexing into
            // the list.
            if(items != null && items.size() > 0) {
                return items.get(position);
            }
            return new ThemeItem();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call rather than reusing convertView. Each tile's
            // click listener captures its own item.
            View view = LayoutInflater.from(ColorfulUIActivity.this).inflate(R.layout.theme_item_layout, null);
            ImageView cover = (ImageView) view.findViewById(R.id.theme_cover_iv);
            final ImageView select = (ImageView) view.findViewById(R.id.theme_select_iv);
            TextView title = (TextView) view.findViewById(R.id.theme_title_tv);
            final ThemeItem item = items.get(position);
            cover.setImageResource(item.getCoverRes());
            title.setText(item.getTitle());

            if(item.getSkinId() == currentTheme) {
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the current skin does nothing. Otherwise the redraw requested here
                    // runs after this handler returns, by which time applyTheme has moved
                    // currentTheme and the check mark follows it.
                    if(currentTheme != item.getSkinId()) {
                        notifyDataSetChanged();
                        applyTheme(item.getSkinId());
                    }
                }
            });

            return view;
        }
    }

    /**
     * Weibang7 (高贵红) and any unlisted id fall through to FACE_RED. The initial value at the
     * declaration is always overwritten by the switch.
     */
    private void applyTheme(int themeId) {
        currentTheme = themeId;

        int skinId = ThemeUtils2.FACE_RED;

        switch (themeId) {
            case R.style.youth_weibang_Skin_Weibang4:
                //清新绿
                skinId = ThemeUtils2.FACE_GREEN;
                break;
            case R.style.youth_weibang_Skin_Weibang5:
                //经典黑
                skinId = ThemeUtils2.FACE_BLACK;
                break;
            case R.style.youth_weibang_Skin_Weibang6:
                //天空蓝
                skinId = ThemeUtils2.FACE_SKY_BLUE;
                break;
            case R.style.youth_weibang_Skin_Weibang8:
                //琉璃蓝
                skinId = ThemeUtils2.FACE_GLASS_BLUE;
                break;

            default:
                skinId = ThemeUtils2.FACE_RED;
                break;
        }

        ThemeUtils2.applySkin(ColorfulUIActivity.this, skinId);
        // The skin is applied and flagged locally before the server update. A failed update does
        // not undo it.
        PrefsHelper.setSkinChanged(this, true);

        //save config
        saveConfig("current_app_face_type", skinId);
    }

    /**
     * Reads the face value under the same key saveConfig sent, stores it as the app face type,
     * then restarts the home screen so the skin takes effect there.
     */
    private void applySavedSkin() {
        //apply saved skin
        int skinId = UserConfigDef.getConfigValue(getMyUid(), "current_app_face_type");

        PrefsHelper.setAppFaceType(getApplicationContext(), skinId);
        restartHome();
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public void onBackPressed() {

        // Swallows Back while the config update is pending. onKeyDown routes the hardware Back key
        // through here too.
        if(updating) {
            return;
        }

        super.onBackPressed();
    }

    // 重启主页
    private void restartHome() {
        // Finishes the HomeTabsActivity tracked by ActivityStack, then starts a new one, so the
        // home screen is created again rather than reused.
        ActivityStack.getInstance().finishActivity(HomeTabsActivity.class);
        HomeTabsActivity.startHomeTabs(ColorfulUIActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorful_ui_activity_layout);
        // Registered before any tile can be tapped, so the update event posted after saveConfig
        // can reach this screen.
        EventBus.getDefault().register(this);
        Timber.i("onCreate >>> ");

        showHeaderBackBtn(true);
        setHeaderText("更换皮肤");

        currentTheme = ThemeUtils2.getCurrentTheme(this);

        // Insertion order sets the grid order: black, green, sky blue, red, glass blue.
        List<ThemeItem> items = new ArrayList<ThemeItem>();
        ThemeItem item = new ThemeItem();
        item.setCoverRes(R.drawable.theme_heise);
        item.setTitle("经典黑");
        item.setSkinId(R.style.youth_weibang_Skin_Weibang5);
        items.add(item);

        item = new ThemeItem();
        item.setCoverRes(R.drawable.theme_lvse);
        item.setTitle("清新绿");
        item.setSkinId(R.style.youth_weibang_Skin_Weibang4);
        items.add(item);

        item = new ThemeItem();
        item.setCoverRes(R.drawable.theme_tianlan);
        item.setSkinId(R.style.youth_weibang_Skin_Weibang6);
        item.setTitle("天空蓝");
        items.add(item);

        item = new ThemeItem();
        item.setCoverRes(R.drawable.theme_hongse);
        item.setSkinId(R.style.youth_weibang_Skin_Weibang7);
        item.setTitle("高贵红");
        items.add(item);

        item = new ThemeItem();
        item.setCoverRes(R.drawable.theme_zhonglan);
        item.setTitle("琉璃蓝");
        item.setSkinId(R.style.youth_weibang_Skin_Weibang8);
        items.add(item);

        themeGrid = (GridView) findViewById(R.id.theme_gridview);
        ThemeAdapter adapter = new ThemeAdapter(items);
        themeGrid.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread. Only WB_USER_UPDATE_CONFIG
     * is handled. On failure, updating is cleared so Back works again, and the toast shows the
     * event tag with "设置失败" as fallback text.
     */
    public void onEventMainThread(WBEventBus event) {
        WBEventBus.WBEventOption option = event.getEventOption();

        if (option == WBEventBus.WBEventOption.WB_USER_UPDATE_CONFIG) {
            updating = false;
            if(event.getCode() != 200) {
                ToastUtils.showError(this, event.getTag(), "设置失败");
                return;
            }

            applySavedSkin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and passed to onBackPressed, so the updating guard also
        // covers the key press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {

                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");
    }

    // 打开换肤界面，anim 为 true 时使用淡入淡出动画
    public static void start(Activity act, boolean anim) {
        Intent intent = new Intent(act, ColorfulUIActivity.class);
        act.startActivity(intent);
        if(anim) {
            act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Sets updating before the call so Back stays blocked until onEventMainThread receives the
     * result.
     */
    private void saveConfig(String key, int value) {
        Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", key, value);
        updating = true;

        ContactDataHelper.updateUserConfig(getMyUid(), key, value);
    }

}

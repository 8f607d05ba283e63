/*
 * Base activity that drives a custom header: a title, back and close buttons, and a right-hand
 * container rebuilt from TopButtonDef lists. initHeader looks the header views up and wires the
 * back button to onBackPressed, and the other helpers then change text, visibility and the
 * right-side buttons. A tapped right-side button either opens a popup menu described by its action
 * JSON or passes that JSON to UIHelper.startWbAction.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.MenuItemDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.github.johnkil.print.PrintButton;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.common.ImageLoader2;
import com.youth.weibang.utils.JsonUtils;
import com.youth.weibang.utils.UIHelper;
import com.youth.weibang.youthbuildcloud.internal.model.TopButtonDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HeaderBaseActivity extends TopicBaseActivity {

    public static final String TAG = HeaderBaseActivity.class.getSimpleName();

    protected TextView headerTitle;
    protected PrintButton backButton;
    protected PrintButton closeButton;
    protected PrintButton rightButton;
    protected LinearLayout rightContainer;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after setContentView, since it finds the header views by id; setBackBtnVisiable and
     * setCloseBtnVisiable use those fields and need it to have run.
     */
    protected void initHeader () {
        headerTitle = (TextView) findViewById(R.id.header_web_title);

        backButton = (PrintButton) findViewById(R.id.header_web_left_iv);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        closeButton = (PrintButton) findViewById(R.id.header_web_close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rightContainer = (LinearLayout) findViewById(R.id.header_web_right_iv_layout);
        rightButton = (PrintButton) findViewById(R.id.header_web_right_iv);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The close button starts hidden; callers show it with setCloseBtnVisiable(true).
        setCloseBtnVisiable(false);

    }

    protected void setBackBtnVisiable (boolean visiable) {
        if (visiable) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    protected void setCloseBtnVisiable (boolean visiable) {
        if (visiable) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden uses INVISIBLE, so the container keeps its layout space; nothing happens when
     * initHeader has not found the container.
     */
    protected void setRightContainerVisiable (boolean visiable) {
        if (rightContainer != null) {
            if (visiable) {
                rightContainer.setVisibility(View.VISIBLE);
            } else {
                rightContainer.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void setHeaderText (String text) {
        Timber.i("setHeaderText >>> text = %s", text);
        // Before initHeader has run the title view is null, and the text is only logged.
        if (headerTitle != null) {
            headerTitle.setText(text);
        }
    }

    protected void setRightMenuItems (List<TopButtonDef> defs) {
        Timber.i("setRightMenuItems >>> ");
        // The container is made visible even when defs is null or empty, leaving it with no
        // children.
        setRightContainerVisiable(true);

        // Old buttons are cleared first, so calling this again replaces the set rather than adding
        // to it.
        removeRightMenuViews();

        if (defs != null && defs.size() > 0) {
            for (TopButtonDef def : defs) {

                // Only "image" and "font" produce a view; any other showType is skipped.
                if (TextUtils.equals(def.getShowType(), "image")) {

                    ImageView imageView = imageViewFactory();

                    rightContainer.addView(imageView);

                    ImageLoader2.displayImage(imageView, def.getIcon());

                    // Each listener captures its own def, so a tap runs that button's action JSON.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startWbAction(def.getActionJson());
                        }
                    });

                } else if (TextUtils.equals(def.getShowType(), "font")) {

                    TextView textView = textViewFactory();

                    rightContainer.addView(textView);

                    textView.setText(def.getTitle());

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startWbAction(def.getActionJson());
                        }
                    });

                }

            }
        }

    }

    protected void removeRightMenuViews () {
        Timber.i("removeRightMenuViews >>> ");
        if (rightContainer != null) {
            rightContainer.removeAllViews();
        }
    }

    /**
     * Square 36 dp button with 10 dp padding on each side, leaving 36 - 2 x 10 = 16 dp for the
     * icon; both sizes are converted to pixels for the current density.
     */
    private ImageView imageViewFactory () {
        int widthAndHeight = DensityUtils.dpToPx(36.0F, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(params);
        int p = DensityUtils.dpToPx(10.0F, this);
        imageView.setPadding(p, p, p, p);
        imageView.setBackgroundResource(R.drawable.wb4_icon_font_bg_selector);
        return imageView;
    }

    private TextView textViewFactory () {
        int widthAndHeight = DensityUtils.dpToPx(36.0F, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
        TextView textView = new TextView(this);
        // The 4 is a pixel value, since setMargins takes pixels, unlike the 36 dp size converted
        // above.
        params.setMargins(0, 0, 4, 0);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.wb4_icon_font_bg_selector);
        return textView;
    }

    /**
     * Builds one popup entry per menu item in actionDef, each running its own action JSON through
     * UIHelper.startWbAction, and anchors the popup at menuView; with no menu items an empty list
     * is passed on.
     */
    private void dlgRightMenu (View menuView, QRActionDef actionDef) {
        Timber.i("dlgRightMenu >>> ");
        List<PopMenuItem> popMenuItems = new ArrayList<>();
        if (actionDef.getMenuItemDefs() != null && actionDef.getMenuItemDefs().size() > 0) {
            for (final MenuItemDef menuDef : actionDef.getMenuItemDefs()) {
                popMenuItems.add(PopMenuItem.newItem(menuDef.getIcon(), menuDef.getText(), new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        UIHelper.startWbAction(HeaderBaseActivity.this, menuDef.getActionJson());
                    }
                }));
            }
        }
        showPopupMenuView(menuView, popMenuItems);
    }

    /**
     * Only the action_type "UpperRightCornerMenu" is handled here: the whole JSON is parsed into a
     * QRActionDef and its menu is shown under the right container. Every other action goes to
     * UIHelper.startWbAction.
     */
    private void startWbAction (String actionJson) {
        Timber.i("startWbAction >>> actionJson = %s", actionJson);

        String actionType = JsonUtils.getStr(actionJson, "action_type");
        if (TextUtils.equals(actionType, "UpperRightCornerMenu")) {
            QRActionDef actionDef = QRActionDef.parseBaseObject(actionJson);
            dlgRightMenu(rightContainer, actionDef);
        } else {
            UIHelper.startWbAction(HeaderBaseActivity.this, actionJson);
        }

    }
}

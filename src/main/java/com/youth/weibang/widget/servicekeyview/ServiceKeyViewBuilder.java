/*
 * Builds fixed-size tag views for services and adds them to a ServiceKeyViewContainer. addTagView
 * appends one view per hot service and keeps the service on it. createAndShowView turns a service
 * point's tag JSON array into views, optionally replacing those already shown, then sets the row
 * limit and makes the container visible. Every view is sized by createKeyView from its measured
 * text plus padding and coloured from the current theme.
 */
package com.youth.weibang.widget.servicekeyview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.def.OrgServiceHotDef;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.utils.DensityUtils;
import com.youth.weibang.utils.ThemeUtils;
import com.youth.weibang.utils.ThemeUtils2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 在容器里生成服务"快捷方式"视图（热门服务、服务点的标签）
 */
public class ServiceKeyViewBuilder {
    private static final int TEXT_SIZE_DP = 14;
    private static final int HEIGHT_DP = 32;
    private static final int PADDING_DP = 16;

    private Context context;
    private ServiceKeyViewContainer container;

    public ServiceKeyViewBuilder(Context context, ServiceKeyViewContainer container) {
        this.context = context;
        this.container = container;
    }

    /**
     * 添加一个热门服务视图
     */
    public ServiceKeyView addTagView(OrgServiceHotDef serviceDef) {
        ServiceKeyView view = createKeyView(serviceDef.getServiceName());
        view.setServiceDef(serviceDef);
        container.addView(view);
        return view;
    }

    /**
     * 显示服务点的标签（tagsName 是标签的 JSON 数组）
     *
     * @param append    true：保留已有的视图
     * @param singleRow true：只显示一行
     */
    public void createAndShowView(OrgServicePointDef pointDef, boolean append, boolean singleRow) {
        // With append false the container is emptied first, so repeated calls do not pile up tags.
        if (!append) {
            container.removeAllViews();
        }
        if (pointDef != null && !TextUtils.isEmpty(pointDef.getTagsName())) {
            try {
                // A malformed array throws here before any view is added; the container is still
                // shown below, holding what it had before (nothing when append is false).
                JSONArray tags = new JSONArray(pointDef.getTagsName());
                for (int i = 0; i < tags.length(); i++) {
                    String tag = tags.optString(i);
                    // Empty entries are skipped, so an array such as ["a", "", "b"] yields two
                    // views.
                    if (!TextUtils.isEmpty(tag)) {
                        container.addView(createKeyView(tag));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 1 limits the container to a single row; 0 is passed otherwise.
        container.setRowLimit(singleRow ? 1 : 0);
        container.setVisibility(View.VISIBLE);
    }

    public void hideTagView() {
        container.setVisibility(View.GONE);
    }

    public void showOrHideTagView() {
        // Anything but VISIBLE, INVISIBLE included, counts as hidden and is made visible.
        if (container.getVisibility() == View.VISIBLE) {
            hideTagView();
        } else {
            container.setVisibility(View.VISIBLE);
        }
    }

    private ServiceKeyView createKeyView(String text) {
        ServiceKeyView view = new ServiceKeyView(context);
        // The same pixel value goes to the view and to the Paint below, so the text is measured at
        // the size the view was given.
        int textSize = DensityUtils.dp2px(TEXT_SIZE_DP, context);
        view.setTextSize(textSize);
        view.setText(text == null ? "" : text);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Width is the text's width plus the padding on both sides: if dp2px gives 32 for the
        // padding and the text measures 56 px, the view is 120 px wide.
        int width = (int) paint.measureText(view.getText()) + 2 * DensityUtils.dp2px(PADDING_DP, context);
        view.setWidth(width);
        view.setHeight(DensityUtils.dp2px(HEIGHT_DP, context));
        // One theme colour serves as both the theme and forward colour; the checked colour comes
        // from the light variant of the app theme.
        int themeColor = context.getResources().getColor(ThemeUtils.getThemeColorRes(context));
        view.setThemeColor(themeColor);
        view.setForwardColor(themeColor);
        view.setCheckedColor(context.getResources().getColor(ThemeUtils.getLightThemeColorRes(ThemeUtils2.getAppTheme(context))));
        return view;
    }
}

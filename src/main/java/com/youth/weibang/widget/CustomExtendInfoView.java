/*
 * Shows one name/value row of custom info, inflated from either an editable layout or a display
 * layout. A Builder creates the view from a BaseActivity, lets chained setters change the same
 * instance, and build attaches the uid and returns it. nameLayout, valueLine, valueDivider and
 * contentLayout are bound only in the display layout. The builder setters that use them therefore
 * need edit set to false. setExpandable(false) waits until the value text is laid out, and when
 * the text is cut off it shows an arrow that opens the full text. bindCallback connects row and
 * delete clicks to a Callback2.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.text.Layout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.github.johnkil.print.PrintView;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.TextInfoActivity;

public class CustomExtendInfoView extends RelativeLayout {

    public interface Callback2 {
        /**
         * Each method receives the row itself, so one callback can serve many rows and find out
         * which one was used.
         */
        void onItemClick(CustomExtendInfoView self);
        void onDeleteClick(CustomExtendInfoView self);
    }

    private View rootView;
    private PrintView deleteView;
    public TextView nameView;
    public TextView valueView;
    private ImageView arrowView;

    private LinearLayout contentLayout;
    private LinearLayout nameLayout;
    public View valueLine;
    public View valueDivider;

    private boolean editable;
    private String uid;
    private int showForAll;

    /**
     * No layout is inflated, so every view field stays null and only the uid and showForAll
     * accessors can be used.
     */
    public CustomExtendInfoView(Context context) {
        super(context);
    }

    public CustomExtendInfoView(Context context, Boolean editable) {
        super(context);
        // Unboxing a null Boolean here throws NullPointerException, so callers must pass true or
        // false.
        if (editable == true) {
            rootView = LayoutInflater.from(context).inflate(R.layout.org_custom_info_create_item, this, true);
            deleteView = (PrintView) this.findViewById(R.id.org_custom_info_delete_ptv);
            nameView = (TextView) this.findViewById(R.id.org_custom_info_name_tv);
            valueView = (TextView) this.findViewById(R.id.org_custom_info_value_tv);
            arrowView = (ImageView) this.findViewById(R.id.org_custom_info_value_iv);
            deleteView = (PrintView) this.findViewById(R.id.org_custom_info_delete_ptv);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.org_custom_info_item, this, true);
            deleteView = (PrintView) this.findViewById(R.id.org_custom_info_delete_ptv);
            nameView = (TextView) this.findViewById(R.id.org_custom_info_name_tv);
            valueView = (TextView) this.findViewById(R.id.org_custom_info_value_tv);
            arrowView = (ImageView) this.findViewById(R.id.org_custom_info_value_iv);
            nameLayout = (LinearLayout) this.findViewById(R.id.custom_info_name_layout);
            deleteView = (PrintView) this.findViewById(R.id.org_custom_info_delete_ptv);
            valueLine = this.findViewById(R.id.org_custom_info_value_line);
            valueDivider = this.findViewById(R.id.org_custom_info_value_divider);
            contentLayout = (LinearLayout) this.findViewById(R.id.org_custom_info_content_tv);
        }
    }


    /**
     * Both getters return the trimmed text of the displayed views, so leading and trailing spaces
     * are never reported.
     */
    public String getName() {
        return nameView.getText().toString().trim();
    }

    public int getShowForAll() { return showForAll; }

    public String getUid() {
        return uid;
    }

    public String getValue() {
        return valueView.getText().toString().trim();
    }

    public void setShowForAll(int showForAll) {
        this.showForAll = showForAll;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setmNameTv(String name) {
        nameView.setText(name);
    }

    public void setmValueTv(String value) {
        valueView.setText(value);
    }

    public static class Builder {
        private BaseActivity activity;
        private CustomExtendInfoView view;


        public Builder(BaseActivity activity, Boolean edit) {
            this.view = new CustomExtendInfoView(activity, edit);
            this.activity = activity;
        }

        public Builder setValueText(String text) {
            view.valueView.setText(text);
            return this;
        }

        public Builder setNameWidth(int width) {
            // The cast assumes that nameLayout sits inside a LinearLayout. The changed params are
            // set back so the new width takes effect.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.nameLayout.getLayoutParams();
            params.width = width;
            view.nameLayout.setLayoutParams(params);
            return this;
        }

        public Builder setNameLines(int lines) {
            view.nameView.setMaxLines(lines);
            view.nameView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            return this;
        }

        public Builder setNameTextSize(int size) {
            // The size is read as dip, so 14 means 14dp whatever the screen density.
            view.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            return this;
        }

        public Builder setShowForAll2(int showForAll) {
            view.setShowForAll(showForAll);
            return this;
        }

        public Builder setValueTextColor(int resID) {
            view.valueView.setTextColor(activity.getResources().getColor(resID));
            return this;
        }

        public Builder setValueGravity(int gravity) {
            view.valueView.setGravity(gravity);
            return this;
        }

        public Builder setValueMaxLines(int lines) {
            view.valueView.setMaxLines(lines);
            return this;
        }

        public Builder setValueTextSize(int size) {
            view.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            return this;
        }

        /**
         * The uid is set last and the same instance is returned, so any builder call made
         * afterwards still changes the view that was returned.
         */
        public CustomExtendInfoView build(String uid) {
            view.setUid(uid);
            return view;
        }

        public Builder setDividerVisibility(int visibility) {
            view.valueDivider.setVisibility(visibility);
            return this;
        }

        public Builder setNameTextColor(int colorId) {
            view.nameView.setTextColor(activity.getResources().getColor(colorId));
            return this;
        }

        public Builder setNameText(String name) {
            view.nameView.setText(name);
            return this;
        }

        public Builder setDividerAndLineVisibility(int visibility) {
            view.valueDivider.setVisibility(visibility);
            view.valueLine.setVisibility(visibility);
            return this;
        }

        public Builder setContentPadding(int Left, int Top, int Right, int Bottom) {
            view.contentLayout.setPadding(Left, Top, Right, Bottom);
            return this;
        }

        public Builder setNameMargins(int l, int t, int r, int b) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.nameLayout.getLayoutParams();
            params.setMargins(l, t, r, b);
            view.nameLayout.setLayoutParams(params);
            return this;
        }

        public Builder setEditable(boolean edit) {

            // false hides both the delete view and the arrow, while true leaves their visibility
            // unchanged.
            view.editable = edit;
            if (view.editable == false) {
                view.deleteView.setVisibility(GONE);
                view.arrowView.setVisibility(GONE);
            }
            return this;
        }

        public Builder setExpandable(Boolean value) {

            // true only shows the delete view; the ellipsis check runs only for false.
            if (value)
                view.deleteView.setVisibility(VISIBLE);
            else {
                // The check is posted so that it runs after the text has been laid out; before
                // that, getLayout can return null and ellipsis counts are not known.
                view.valueView.post(new Runnable() {

                    @Override
                    public void run() {
                        Layout layout = view.valueView.getLayout();
                        // When no layout exists even after the post, the arrow and the click
                        // handling stay unchanged.
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            if (lines > 0) {
                                // show the arrow only when the last line is ellipsized
                                if (layout.getEllipsisCount(lines - 1) > 0) {
                                    view.arrowView.setVisibility(VISIBLE);
                                    // The row opens TextInfoActivity with the trimmed name and
                                    // value, so the full text is shown elsewhere.
                                    view.setOnClickListener(new OnClickListener() {
                                        public void onClick(View v) {
                                            TextInfoActivity.start(activity, view.getName(), view.getValue());
                                        }
                                    });
                                } else {
                                    view.arrowView.setVisibility(GONE);
                                }
                            }
                        }
                    }
                });

            }
            return this;
        }

        public Builder bindCallback(final Callback2 callback) {
            // A null callback only hides the arrow. A non-null one shows the delete view and
            // replaces any row click listener set earlier, such as the one from setExpandable,
            // because a View holds only one click listener.
            if (callback == null) {
                view.arrowView.setVisibility(View.GONE);
            } else {
                view.setCallback(callback);
                view.deleteView.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.onItemClick(view);
                    }
                });
                view.deleteView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        callback.onDeleteClick(view);

                    }
                });

            }
            return this;
        }

    }

    public void setCallback(Callback2 callback) {
    }

}

package com.youth.weibang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.DlgMultiTextAdapter;
import com.youth.weibang.def.AlertMultiSelectDef;
import com.youth.weibang.def.OptionItem;
import com.youth.weibang.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 多选提醒窗口 (通知里 NOTIFY_DLG_MULTI_SELECT 的消息): the box DialogUtils would show for an
 * AlertMultiSelectDef, kept apart from DialogUtils because the def comes with the data layer.
 */
public class MultiSelectDialogUtils {

    /** The options chosen in the box (positions in the template's options). */
    public interface MultiSelectListener {
        void onSelected(AlertMultiSelectDef template, List<Integer> positions);
    }

    /**
     * The box drawn from its template: title, content text (in its colour), the options (single or
     * multiple choice; those chosen before, "option_indexes" such as "0,2", stay checked and can't
     * be changed) and one button in its text and colour. A modal box can't be cancelled. The button
     * closes the box, keeps the chosen positions in the template and hands them on.
     */
    public static void showMultiSelectDialog(Activity activity, final AlertMultiSelectDef template,
                                             final MultiSelectListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(!template.isModal());
        dialog.setCanceledOnTouchOutside(false);

        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_wb_common, null);
        setTextOrHide((TextView) root.findViewById(R.id.dialog_title_tv), template.getTitle());
        TextView messageView = root.findViewById(R.id.dialog_message_tv);
        setTextOrHide(messageView, template.getContentText());
        if (!TextUtils.isEmpty(template.getContentColor())) {
            messageView.setTextColor(ThemeUtils.parseColor(template.getContentColor()));
        }

        List<String> chosen = new ArrayList<>();
        for (String index : template.getSelectedIndexString().split(",")) {
            if (!TextUtils.isEmpty(index.trim())) {
                chosen.add(index.trim());
            }
        }
        List<ContentValues> items = new ArrayList<>();
        List<OptionItem> options = template.getOptions();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                boolean already = chosen.contains(String.valueOf(i));
                ContentValues item = new ContentValues();
                item.put("text", options.get(i).getText());
                item.put("selected", already);
                item.put("already_select", already);
                item.put("isMultiple", template.isMultiple());
                items.add(item);
            }
        }
        final DlgMultiTextAdapter adapter = new DlgMultiTextAdapter(activity, items, "dlgConfirmMultiSelect", null);
        ListView listView = root.findViewById(R.id.dialog_list_lv);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

        TextView button = root.findViewById(R.id.dialog_left_btn);
        button.setText(TextUtils.isEmpty(template.getButtonText()) ? "确定" : template.getButtonText());
        if (!TextUtils.isEmpty(template.getButtonColor())) {
            button.setTextColor(ThemeUtils.parseColor(template.getButtonColor()));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                List<Integer> positions = adapter.getSelectedPositions();
                Timber.i("showMultiSelectDialog >>> id = %s, positions = %s", template.getId(), positions);
                template.setSelectedIndexString(TextUtils.join(",", positions));
                if (listener != null) {
                    listener.onSelected(template, positions);
                }
            }
        });
        root.findViewById(R.id.dialog_right_btn).setVisibility(View.GONE);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    private static void setTextOrHide(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }
}

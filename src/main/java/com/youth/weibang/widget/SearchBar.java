/*
 * create inflates the bar into the given container and wires three paths. Typing toggles the clear
 * button; the search button or the keyboard's search key runs search; the clear button empties the
 * field. search hides the keyboard and hands the trimmed text to the listener. The listener may be
 * set at any time, and events before it is set are dropped.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * 关键字搜索栏：放进给定的容器，输入框、清除和搜索按钮。搜索（按钮或键盘的搜索键）时回调关键字，
 * 清除时清空输入并回调 onClear。
 */
public class SearchBar {
    private Activity activity;
    private EditText editText;
    private View clearBtn;
    private OnSearchListener listener;

    public interface OnSearchListener {
        void onSearch(String s);

        void onClear();
    }

    private SearchBar(Activity activity, ViewGroup container) {
        this.activity = activity;
        // Inflated against the container without attaching, then added, so the container's layout
        // params apply and the view is added exactly once.
        View view = LayoutInflater.from(activity).inflate(R.layout.search_bar_layout, container, false);
        container.addView(view);
        editText = (EditText) view.findViewById(R.id.search_bar_et);
        clearBtn = view.findViewById(R.id.search_bar_clear_btn);
        // Hidden at the start because the field starts empty; afterTextChanged keeps it in step
        // from then on.
        clearBtn.setVisibility(View.GONE);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for user typing and for setText alike, so text set in code shows the clear
                // button too.
                clearBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so the field's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.search_bar_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires afterTextChanged, which hides the clear button
                // before onClear is called.
                editText.setText("");
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
    }

    public static SearchBar create(Activity activity, View container) {
        // The container must be a ViewGroup; anything else fails on the cast.
        return new SearchBar(activity, (ViewGroup) container);
    }

    private void search() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (listener != null) {
            // Leading and trailing spaces are removed, so "  bus  " searches for "bus". An empty
            // or all-space field is still passed on, as an empty string.
            listener.onSearch(editText.getText().toString().trim());
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * 只改输入框的文字，不触发搜索
     */
    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text, so further typing appends.
        editText.setSelection(editText.getText().length());
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }
}

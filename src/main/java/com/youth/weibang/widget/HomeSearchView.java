/*
 * Inflates the search layout into a container supplied by the caller, and wires its text field,
 * clear button, cancel button and result list to a SearchViewListener. Every text change, and the
 * keyboard's search action, sends the trimmed text to onSearch. The caller then runs the search,
 * fills the adapter and calls setHasResults, which chooses between showing the list and showing
 * the message. An observer re-expands all groups after each adapter change, and group clicks are
 * consumed, so the groups stay open. release removes the watcher, the observer and the listener.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * 首页搜索：输入框（输入即搜）、清除、取消，结果是分组的可展开列表（各组总是展开），
 * 没有结果时显示提示。
 */
public class HomeSearchView {
    /**
     * Used only to inflate the layout and to reach the input method service.
     */
    private Activity activity;
    private EditText editText;
    private View clearBtn;
    private ExpandableListView listView;
    private TextView emptyView;
    private BaseExpandableListAdapter adapter;
    private SearchViewListener listener;
    private TextWatcher textWatcher;

    /**
     * Reacts only to onChanged; an invalidation does not re-expand the groups. It is registered by
     * setAdapter and removed when the adapter is replaced or on release.
     */
    private final DataSetObserver expandObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            expandAll();
        }
    };

    public interface SearchViewListener {
        void onSearch(String text);

        void onCancel();

        void onClear();
    }

    /**
     * Private, so create is the only way in. The inflated view is added to the container straight
     * away.
     */
    private HomeSearchView(Activity activity, ViewGroup container) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.home_search_view, container, false);
        container.addView(view);
        editText = (EditText) view.findViewById(R.id.home_search_view_et);
        clearBtn = view.findViewById(R.id.home_search_view_clear_btn);
        listView = (ExpandableListView) view.findViewById(R.id.home_search_view_lv);
        emptyView = (TextView) view.findViewById(R.id.home_search_view_empty_tv);
        // Both stay hidden until text is typed or results are reported.
        clearBtn.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // 分组标题不收起
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the list never collapses a group.
                return true;
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // The clear button checks the untrimmed text, so typing only spaces shows the
                // button while onSearch receives an empty string.
                clearBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // A blank query hides the no-results message. onSearch is still called, so the
                // caller can reset its results.
                if (TextUtils.isEmpty(text)) {
                    emptyView.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onSearch(text);
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. It sends the same text the watcher already
                // sent, and other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    if (listener != null) {
                        listener.onSearch(editText.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the watcher, so onSearch("") runs before onClear.
                editText.setText("");
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
        view.findViewById(R.id.home_search_view_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel neither clears the text nor removes the view; what happens next is left
                // to the listener.
                hideSoftInput();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public static HomeSearchView create(Activity activity, ViewGroup container) {
        return new HomeSearchView(activity, container);
    }

    public void setAdapter(BaseExpandableListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer expand this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(expandObserver);
        }
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // The new adapter is dereferenced here, so it must not be null.
        adapter.registerDataSetObserver(expandObserver);
        expandAll();
    }

    private void expandAll() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    public void setListener(SearchViewListener listener) {
        this.listener = listener;
    }

    /**
     * 有关键字但没有结果时显示“没有搜索结果”
     */
    public void setHasResults(boolean hasResults) {
        // For example, hasResults false with the text "  " trims to empty, so the message stays
        // hidden while the list is hidden too.
        boolean noResult = !hasResults && !TextUtils.isEmpty(editText.getText().toString().trim());
        emptyView.setVisibility(noResult ? View.VISIBLE : View.GONE);
        listView.setVisibility(hasResults ? View.VISIBLE : View.GONE);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 页面销毁时调用：收起键盘，不再回调
     */
    public void release() {
        hideSoftInput();
        // After this, the watcher is gone and every button and search-action callback finds a null
        // listener and does nothing. The views stay in the container.
        editText.removeTextChangedListener(textWatcher);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(expandObserver);
        }
        listener = null;
    }
}

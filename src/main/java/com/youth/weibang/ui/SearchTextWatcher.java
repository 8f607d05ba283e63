/*
 * Only afterTextChanged acts, so each edit is handled once, on the final text; the other two
 * callbacks are empty.
 */
package com.youth.weibang.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Each change of the widget's search text: a keyword shows the result panel and the cancel button
 * and asks the host to search for it; cleared text empties the results.
 */
class SearchTextWatcher implements TextWatcher {

    final ContactSearchWidget widget;

    SearchTextWatcher(ContactSearchWidget widget) {
        this.widget = widget;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so text made only of spaces counts as cleared, and " ab " is
        // searched as "ab".
        String keyword = s.toString().trim();
        if (keyword.length() == 0) {
            // On clear, the result panel and the cancel button keep their current visibility; only
            // the results are emptied.
            widget.updateResults(new java.util.ArrayList());
            return;
        }
        widget.searchLayout.setVisibility(View.VISIBLE);
        widget.cancelButton.setVisibility(View.VISIBLE);
        // Without a listener the panel still opens, but no search is made.
        if (widget.listener != null) {
            widget.listener.onSearch(keyword);
        }
    }
}

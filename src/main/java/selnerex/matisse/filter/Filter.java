/*
 * Per-item selection check: returns a reason message, or null when selectable.
 */
package selnerex.matisse.filter;

import android.content.Context;

import selnerex.matisse.internal.entity.Item;

/**
 * 选图时的过滤条件：filter 返回不能选的原因，可以选时返回 null
 */
public abstract class Filter {

    public abstract String filter(Context context, Item item);
}

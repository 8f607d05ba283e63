// Stand-in for Marqueen's MarqueeFactory (com.gongwen.marqueen, shrunk name a_2), which is not
// served here. It turns data items into the views a MarqueeView flips through: b(data) sets the
// data before the factory is attached, a(data) replaces it and refreshes an attached view,
// a(listener) reports taps on an item (c_2) with its view holder (d_2: a = view, b = data,
// c = position).
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<V extends View, E> {

    protected final Context context;
    private final List<V> views = new ArrayList<>();
    private c_2<V, E> listener;
    private MarqueeView marqueeView;

    public a_2(Context context) {
        this.context = context;
    }

    /** the view that shows one data item */
    protected abstract V generateMarqueeItemView(E data);

    public void a(c_2<V, E> listener) {
        this.listener = listener;
        for (V view : views) {
            bindClick(view);
        }
    }

    public void b(List<E> data) {
        views.clear();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            V view = generateMarqueeItemView(data.get(i));
            d_2<V, E> holder = new d_2<>();
            holder.a = view;
            holder.b = data.get(i);
            holder.c = i;
            view.setTag(holder);
            bindClick(view);
            views.add(view);
        }
    }

    public void a(List<E> data) {
        b(data);
        if (marqueeView != null) {
            marqueeView.setMarqueeFactory(this);
        }
    }

    @SuppressWarnings("unchecked")
    private void bindClick(V view) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.a((d_2<V, E>) v.getTag());
            }
        });
    }

    List<V> getMarqueeViews() {
        return views;
    }

    void attachedTo(MarqueeView view) {
        marqueeView = view;
    }

    public interface c_2<V extends View, E> {
        void a(d_2<V, E> holder);
    }

    public static class d_2<V extends View, E> {
        public V a;
        public E b;
        public int c;
    }
}

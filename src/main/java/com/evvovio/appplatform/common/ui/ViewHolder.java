/*
 * Caches view lookups under one root view: get searches the root for an id on the first request
 * and answers later requests for that id from a sparse array, and setText goes through get.
 */
package com.evvovio.appplatform.common.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the views of one layout once and keeps them.
 */
public class ViewHolder {

    private final View root;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View root) {
        this.root = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = views.get(id);
        // An id the root lacks stores null, so each later call for it searches the root again.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = get(id);
        view.setText(text);
    }
}

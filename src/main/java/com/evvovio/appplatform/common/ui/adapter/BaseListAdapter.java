package com.evvovio.appplatform.common.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows can be replaced. Subclasses take (Context, List) so that screens can
 * build them by name.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Replaces the rows shown with the given list.
     */
    public abstract void refreshData(List<T> data);
}

/*
 * Keeps the list that subclasses show and lets callers empty it or append to it in place. The list
 * belongs to whoever passed it in, so these changes appear in that caller's list too.
 */
package com.mimeno.cinderella.adapter;

import android.widget.BaseAdapter;

import java.util.Collection;
import java.util.List;

/**
 * Base adapter backed by a list of items.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected static final int pageSize = 3;
    protected boolean hasMore = false;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public final void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public final void addItems(Collection<? extends T> items) {
        if (this.items != null)
            this.items.addAll(items);
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of zero, so the list view shows no rows instead of
        // failing.
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void removeItem(T object) {
        items.remove(object);
    }

    private void addItem(T object) {
        items.add(object);
    }

}

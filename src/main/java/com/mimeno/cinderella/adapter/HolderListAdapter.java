package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mimeno.cinderella.ui.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are holders of one class. Each row's holder is built through the
 * class's (Context) constructor and kept in the row's tag.
 */
public class HolderListAdapter<T> extends BaseListAdapter<T> {

    private Context context;
    private Class<? extends Holder> holderClass;
    private int rowHeight;

    /**
     * Starts with an empty list.
     */
    public HolderListAdapter(Context context, Class<? extends Holder> holderClass, int rowHeight) {
        this(context, holderClass, new ArrayList<T>(), rowHeight);
    }

    /**
     * rowHeight is in pixels, or WRAP_CONTENT / MATCH_PARENT.
     */
    public HolderListAdapter(Context context, Class<? extends Holder> holderClass, List<T> items, int rowHeight) {
        super(items);
        this.context = context;
        this.holderClass = holderClass;
        this.rowHeight = rowHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = createHolder();
            convertView = holder.getView();
            convertView.setTag(holder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.update(getItem(position));
        return convertView;
    }

    /**
     * The holder class must be public with a public (Context) constructor.
     */
    private Holder createHolder() {
        try {
            return holderClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }
}

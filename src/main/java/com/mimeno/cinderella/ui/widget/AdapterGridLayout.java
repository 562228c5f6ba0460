/*
 * Shows a BaseAdapter's items as the children of a GridLayout and reports a tap on a child as that
 * child's item index. setAdapter moves the DataChangeObserver from the old adapter to the new one
 * and then rebuilds the children through updateViews. updateViews asks the adapter for a view for
 * each position, offering the current child for reuse, and tags each child with its position.
 * onClick reads that tag and passes the index to the IndexChangeListener. The observer is
 * unregistered on detach and registered again on attach.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridLayout;

import com.nornera.cinderella.R;

public class AdapterGridLayout extends GridLayout implements View.OnClickListener {
    private BaseAdapter adapter;
    private DataSetObserver dataObserver;
    private IndexChangeListener indexClickListener;

    public AdapterGridLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdapterGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterGridLayout(Context context) {
        super(context);
    }

    /**
     * The old adapter's observer is unregistered first so the old adapter stops calling this
     * layout. Passing null clears every child, because updateViews treats a null adapter as empty.
     */
    public final void setAdapter(BaseAdapter newAdapter) {
        if ((this.adapter != null) && (this.dataObserver != null))
            this.adapter.unregisterDataSetObserver(this.dataObserver);
        this.adapter = newAdapter;
        if (this.adapter != null) {
            this.dataObserver = new DataChangeObserver(this);
            this.adapter.registerDataSetObserver(this.dataObserver);
        }
        updateViews();
    }

    /**
     * Example: with 5 children and an adapter count of 3, j is 2 and removeViews(3, 2) drops the
     * last two children before positions 0 to 2 are refreshed. A null or empty adapter removes all
     * children.
     */
    final void updateViews() {
        if ((this.adapter == null) || (this.adapter.isEmpty())) {
            removeAllViews();
            return;
        }
        int i = this.adapter.getCount();
        int j = getChildCount() - i;
        if (j > 0)
            removeViews(i, j);
        int k = 0;
        while (k < i) {
            View convertView = getChildAt(k);
            // The existing child at position k is passed as convertView, so an adapter that reuses
            // it returns the same instance and no add or remove is needed.
            View itemView = adapter.getView(k, convertView, this);
            // reused views are already children; a view built anew takes its position's place
            if (itemView != convertView) {
                if (convertView != null)
                    removeViewAt(k);
                addView(itemView, k);
                itemView.setOnClickListener(this);
            }
            // The tag is rewritten on every pass, reused views included, because a child's
            // position can change between updates.
            itemView.setTag(R.id.index, k);
            k++;
        }
    }

    public final void setIndexClickListener(IndexChangeListener listener) {
        indexClickListener = listener;
    }

    private void dispatchItemClick(int index) {
        if (indexClickListener != null)
            indexClickListener.onIndexChanged(index);
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.index);
        // Views without an Integer index tag are ignored.
        if ((tag instanceof Integer)) {
            int i = ((Integer) tag).intValue();
            if (indexClickListener != null)
                this.indexClickListener.onIndexChanged(i);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is registered again only if onDetachedFromWindow cleared it. This keeps one
        // observer per attach.
        if ((adapter != null) && (dataObserver == null)) {
            dataObserver = new DataChangeObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if ((adapter != null) && (dataObserver != null)) {
            adapter.unregisterDataSetObserver(dataObserver);
            dataObserver = null;
        }
    }
}

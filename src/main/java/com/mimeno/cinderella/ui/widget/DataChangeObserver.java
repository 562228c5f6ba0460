/*
 * Forwards adapter data-change notifications to the owning AdapterGridLayout so it rebuilds its
 * views; invalidation only runs the base behavior.
 */
package com.mimeno.cinderella.ui.widget;

import android.database.DataSetObserver;

final class DataChangeObserver extends DataSetObserver {

    final AdapterGridLayout owner;

    DataChangeObserver(AdapterGridLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        super.onChanged();
        owner.updateViews();
    }

    @Override
    public final void onInvalidated() {
        super.onInvalidated();
    }
}

/*
 * Unregisters a DataSetObserver from its adapter the first time the list reports an item
 * selection. This means a preselected row is re-checked only until the user selects something.
 * Later selections and nothing-selected events do nothing.
 */
package com.mimeno.cinderella.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

final class SelectionUnregisterListener implements AdapterView.OnItemSelectedListener {
    final SelectDoctorActivity activity;

    final ListAdapter adapter;

    final DataSetObserver observer;

    /**
     * Prevents a second unregister, which throws IllegalStateException on adapters backed by
     * DataSetObservable.
     */
    private boolean unregistered;

    SelectionUnregisterListener(SelectDoctorActivity activity, ListAdapter adapter,
            DataSetObserver observer) {
        this.activity = activity;
        this.adapter = adapter;
        this.observer = observer;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!unregistered) {
            adapter.unregisterDataSetObserver(observer);
            unregistered = true;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * Re-checks the previously chosen doctor's row in SelectDoctorActivity's list when the adapter
 * signals invalidation. It reads the activity's package-visible listView and selectedDoctor
 * fields, and the activity registers it only when a doctor was passed in.
 */
package com.mimeno.cinderella.ui;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

import com.mimeno.cinderella.bean.ListDoctor;

final class DoctorSelectionObserver extends DataSetObserver {
    final SelectDoctorActivity activity;

    final ListAdapter adapter;

    DoctorSelectionObserver(SelectDoctorActivity activity, ListAdapter listAdapter) {
        this.activity = activity;
        this.adapter = listAdapter;
    }

    @Override
    public final void onInvalidated() {
        if (adapter.isEmpty()) {
            return;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final ListDoctor info = (ListDoctor) adapter.getItem(i);
            // Rows match by id, so a doctor object rebuilt from fresh data still matches; the
            // first match is checked and the scan stops.
            if (null != info && info.getId() == activity.selectedDoctor.getId()) {
                activity.listView.setItemChecked(i, true);
                return;
            }
        }
    }
}

/*
 * Lets the user pick one doctor from a list and returns that doctor to the caller as an activity
 * result. startForResult passes an optional preselected doctor, a title and a parameter map.
 * onCreate builds the list widget from the map and refreshes it. When a doctor was preselected,
 * onCreate also attaches DoctorSelectionObserver to re-check that doctor's row, plus
 * SelectionUnregisterListener to detach the observer on the first selection event. A row click
 * records its position, and finishWithResult returns the doctor at that position with RESULT_OK,
 * or finishes without setting a result.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.ui.widget.SelectorDoctorListLayout;

import java.util.HashMap;

public class SelectDoctorActivity extends MXBaseActivity implements AdapterView.OnItemClickListener {
    public static final String DOCTOR_RESULT_KEY = "DOCTOR";

    /**
     * A value of -1 means nothing was picked, and finishWithResult then sets no result.
     */
    private int selectedPosition = -1;

    private static final String EXTRA_DOCTOR_KEY = "EXTRA_DOCTOR";

    private static final String EXTRA_TITLE_KEY = "EXTRA_TITLE";

    private static final String EXTRA_PARAMS_KEY = "EXTRA_PARAMS";

    private LinearLayout rootLayout;

    private SelectorDoctorListLayout doctorListLayout;

    /**
     * These fields are package-visible so DoctorSelectionObserver can read listView and
     * selectedDoctor.
     */
    ListView listView;

    ListDoctor selectedDoctor;

    /**
     * Same as startForResult, but with no preselected doctor.
     */
    private static void startWithTitle(Activity activity, String title, HashMap<String, String> params,
            int requestCode) {
        startForResult(activity, null, title, params, requestCode);
    }

    public static void startForResult(Activity activity, ListDoctor selectedDoctor, String title,
            HashMap<String, String> params, int requestCode) {
        if (null != activity) {
            Intent intent = new Intent(activity, SelectDoctorActivity.class);
            intent.putExtra(EXTRA_DOCTOR_KEY, selectedDoctor);
            intent.putExtra(EXTRA_TITLE_KEY, title);
            intent.putExtra(EXTRA_PARAMS_KEY, params);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_doctor_layout);

        Intent intent = getIntent();
        // This is null when the caller passed no doctor, and in that case the observer setup below
        // is skipped.
        selectedDoctor = (ListDoctor) intent.getSerializableExtra(EXTRA_DOCTOR_KEY);
        setViewText(R.id.title, intent.getStringExtra(EXTRA_TITLE_KEY));

        rootLayout = (LinearLayout) findViewById(R.id.root);

        // Unchecked cast: the extra is whatever map startForResult stored, possibly null.
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PARAMS_KEY);
        doctorListLayout = new SelectorDoctorListLayout(this, params);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(doctorListLayout, lParams);
        doctorListLayout.refresh();

        listView = doctorListLayout.getListView();
        listView.setOnItemClickListener(this);

        // listView and selectedDoctor are already assigned at this point, which the observer needs
        // when it fires.
        if (null != selectedDoctor) {
            final ListAdapter listAdapter = listView.getAdapter();
            final DoctorSelectionObserver observer = new DoctorSelectionObserver(this, listAdapter);
            listAdapter.registerDataSetObserver(observer);

            // This replaces any item-selected listener already set on the list view, since a
            // ListView holds only one.
            listView.setOnItemSelectedListener(new SelectionUnregisterListener(this, listAdapter, observer));
        }

        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    /**
     * Repeats onCreate's setup without setContentView, so it needs the content view to be set
     * already; calling it after onCreate would add a second list widget.
     */
    private void initViews() {
        Intent intent = getIntent();
        selectedDoctor = (ListDoctor) intent.getSerializableExtra(EXTRA_DOCTOR_KEY);
        setViewText(R.id.title, intent.getStringExtra(EXTRA_TITLE_KEY));

        rootLayout = (LinearLayout) findViewById(R.id.root);

        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_PARAMS_KEY);
        doctorListLayout = new SelectorDoctorListLayout(this, params);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(doctorListLayout, lParams);
        doctorListLayout.refresh();

        listView = doctorListLayout.getListView();
        listView.setOnItemClickListener(this);

        if (null != selectedDoctor) {
            final ListAdapter listAdapter = listView.getAdapter();
            final DoctorSelectionObserver observer = new DoctorSelectionObserver(this, listAdapter);
            listAdapter.registerDataSetObserver(observer);

            listView.setOnItemSelectedListener(new SelectionUnregisterListener(this, listAdapter, observer));
        }

        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finishWithResult();
                break;
        }
    }

    /**
     * finishWithResult sets the result and calls finish before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        // The list view and adapter are fetched fresh from the widget each time.
        listView = doctorListLayout.getListView();
        final ListAdapter listAdapter = listView.getAdapter();

        // A result is set only when the adapter has rows and a position was picked; otherwise the
        // activity finishes without calling setResult.
        if (null != listAdapter && listAdapter.getCount() > 0 && selectedPosition >= 0) {
            Object item = listAdapter.getItem(selectedPosition);
            // Items that are not ListDoctor instances set no result.
            if (null != item && item instanceof ListDoctor) {
                ListDoctor info = (ListDoctor) item;
                Intent intent = new Intent();
                intent.putExtra(DOCTOR_RESULT_KEY, info);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative id means the clicked row has no normal adapter id, so the first row after the
        // headers is chosen and checked. For example, with 2 header views the position becomes 2.
        if (id < 0) {
            int headerViewCount = listView.getHeaderViewsCount();
            selectedPosition = headerViewCount;
            listView.setItemChecked(selectedPosition, true);
        } else {
            selectedPosition = position;
        }
        finishWithResult();
    }
}

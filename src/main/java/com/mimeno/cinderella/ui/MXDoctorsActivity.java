/*
 * Opens a screen that lists doctors for one source. The static starters pack a type string, an id,
 * a display name and a doctor count into intent extras, and initViews reads them back when the
 * screen is created. The name and count fill the header. The type and id go to a DoctorListLayout,
 * which is placed in the data area and refreshed at once. The back icon closes the screen.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.ui.widget.DoctorListLayout;

public class MXDoctorsActivity extends MXBaseActivity implements View.OnClickListener {

	private DoctorListLayout doctorListLayout;

	public static final String ORG_ID_KEY = "org_id";
	public static final String ORG_CATEGORY_ID_KEY = "org_category_id";

	private FrameLayout dataLayout;
	public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";
	public static final String EXTRA_ID_KEY = "EXTRA_ID";
	public static final String EXTRA_NAME_KEY = "EXTRA_NAME";
	public static final String EXTRA_COUNT_KEY = "EXTRA_COUNT";

    /**
     * The type passed is the ORG_ID_KEY constant itself, so the list layout receives the string
     * "org_id" as its type.
     */
    public static void startWithOrganization(Context context, Organization org){
        startWithDetails(context, ORG_ID_KEY, org.getId(), org.getName(), org.getDoctorCount());
    }
    public static void startWithDetails(Context context, String type, int id, String name, int count){
        Intent intent = new Intent(context, MXDoctorsActivity.class);
        intent.putExtra(EXTRA_TYPE_KEY, type);
        intent.putExtra(EXTRA_ID_KEY, id);
        intent.putExtra(EXTRA_NAME_KEY, name);
        intent.putExtra(EXTRA_COUNT_KEY, count);
        context.startActivity(intent);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_doctor);
        initViews();
	}

    private void initViews(){
        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_TYPE_KEY);
        // Missing int extras fall back to 0, so a screen opened without them shows a count of 0
        // and asks the list for id 0.
        int id = intent.getIntExtra(EXTRA_ID_KEY, 0);
        String name = intent.getStringExtra(EXTRA_NAME_KEY);
        int count = intent.getIntExtra(EXTRA_COUNT_KEY, 0);

        dataLayout = (FrameLayout) findViewById(R.id.data_layout);

        setViewText(R.id.title, getString(R.string.dotors_title));
        View headView = findViewById(R.id.head_layout);
        ((TextView)headView.findViewById(R.id.name)).setText(name);
        ((TextView)headView.findViewById(R.id.tips)).setText(getResources().getString(R.string.dotors_nums, count));
        findViewById(R.id.back_icon).setOnClickListener(this);

        doctorListLayout = new DoctorListLayout(this, type, id);
        // Adding at index 0 puts the list first among data_layout's children, so any other
        // children of that FrameLayout are drawn on top of it.
        dataLayout.addView(doctorListLayout, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        doctorListLayout.refresh();
    }

	@Override
    public void onClick(View v) {
		switch (v.getId()) {
        case R.id.back_icon:
            finish();
            break;
		default:
			break;
		}
		
	}
}

/*
 * Lists organizations, each row built by an OrganizationRankHolder, and opens the hospital detail
 * screen when a row is clicked. With showRank set, the first three positions get a badge drawable
 * and their rank number, while later rows bind plainly. The page name goes to each new holder, and
 * the source type goes to the detail launch.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListOrganization;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.ui.holder.OrganizationRankHolder;

import java.util.ArrayList;

public final class OrganizationRankAdapter extends BaseListAdapter<ListOrganization>
		implements AdapterView.OnItemClickListener {

	private Context context;
	private String pageName;
	private boolean showRank;
	private int sourceType;

	public OrganizationRankAdapter(Context context,
			ArrayList<ListOrganization> items) {
		// Uses an empty page name, no ranking and a source type of -1.
		this(context, items, "");
	}

	private OrganizationRankAdapter(Context context,
			ArrayList<ListOrganization> items, String pageName) {
		this(context, items, pageName, false, -1);
	}

	public OrganizationRankAdapter(Context context,
			ArrayList<ListOrganization> items, String pageName, boolean showRank, int sourceType) {
		super(items);
		this.context = context;
		this.pageName = pageName;
		this.showRank = showRank;
		this.sourceType = sourceType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListOrganization item = getItem(position);
		OrganizationRankHolder holder = null;
		View view = null;
		
		if (convertView == null) {
			// The page name is fixed into each holder when it is created, so a later setPageName
			// reaches only rows inflated afterwards.
			holder = new OrganizationRankHolder(context, pageName);
			view = holder.getView();
			view.setTag(holder);
			// Each new row gets full width and the fixed height from doctor_list_item_height.
			view.setLayoutParams(new AbsListView.LayoutParams(
			        AbsListView.LayoutParams.FILL_PARENT, 
			        context.getResources().getDimensionPixelSize(R.dimen.doctor_list_item_height)));
		} else {
			view = convertView;
			holder = (OrganizationRankHolder) convertView.getTag();
		}

		if (showRank) {
			// Ranks follow list position: position 0 shows rank 1 with the first-place badge, and
			// position 3 and beyond get no badge.
			switch (position) {
			case 0: {
				holder.update(item, R.drawable.grade_first_3,
						1);
				break;
			}
			case 1: {
				holder.update(item, R.drawable.grade_second_3,
						2);
				break;
			}
			case 2: {
				holder.update(item, R.drawable.grade_three_3,
						3);
				break;
			}
			default: {
				holder.update(item);
				break;
			}
			}
		} else {
			holder.update(item);
		}

		return view;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return (items == null || items.isEmpty()) ? 0 : items.size();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListOrganization hospital = getItem(position);
		// The id is sent as a string, together with the hospital's enabled flag and this adapter's
		// source type.
		MXHospitalDetailActivity.launch(context, String.valueOf(hospital.getId()), sourceType, hospital.isEnabled());
	}

	public void setPageName(String name) {
		pageName = name;
	}

}

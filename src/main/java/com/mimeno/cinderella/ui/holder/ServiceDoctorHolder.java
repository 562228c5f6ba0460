/*
 * Renders a doctor list as rows inside doctor_list, with a new DoctorItemHolder for each non-null
 * doctor. Update clears the old rows first, so repeated updates replace the rows rather than add
 * to them. Dividers appear only between neighbouring rows.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListDoctor;

import java.util.List;

/**
 * The doctors of a service: a title over one DoctorItemHolder row per doctor. A row opens its
 * doctor.
 */
public class ServiceDoctorHolder extends Holder<List<ListDoctor>> {

	private LinearLayout mDoctorList;

	/**
	 * The only view this holder changes is the container; the title comes from the layout as it
	 * stands.
	 */
	public ServiceDoctorHolder(Context context) {
		super(context);
		mDoctorList = (LinearLayout) mConvertView.findViewById(R.id.doctor_list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.holder_service_doctor;
	}

	@Override
	public void update(List<ListDoctor> doctors) {
		if (doctors == null) {
			return;
		}
		// Rows are rebuilt on every update, so a second update does not add them twice.
		mDoctorList.removeAllViews();
		// A null doctor does not count as the first row, so no leading divider can appear.
		boolean first = true;
		for (ListDoctor doctor : doctors) {
			if (doctor != null) {
				if (!first) {
					addDivider(mDoctorList);
				}
				first = false;
				DoctorItemHolder holder = new DoctorItemHolder(mContext);
				// getDimensionPixelOffset truncates the row height, while the dividers use
				// getDimensionPixelSize, which rounds and keeps any non-zero height at least one
				// pixel.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelOffset(R.dimen.doctor_item_height));
				mDoctorList.addView(holder.getView(), params);
				holder.update(doctor);
			}
		}
	}

	private void addDivider(LinearLayout layout) {
		View view = new View(mContext);
		view.setBackgroundResource(R.color.color_cccccc);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mContext.getResources().getDimensionPixelSize(R.dimen.divider_width));
		params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_left);
		layout.addView(view, params);
	}
}

/*
 * Shows an organization's doctor count and adds one fixed-height DoctorItemHolder row per non-null
 * doctor to the end of the root LinearLayout, with indented dividers between them. A null or empty
 * doctor list leaves only the count text set. The label's click handler comes from
 * setClickLableListener.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListDoctor;

import java.util.List;

public class OrganizationDoctorHolder<T extends OrganizationDoctorHolder.DoctorsInfo> extends Holder<T> {

	private TextView mDoctorCount;
	
	private View mLable;

	public OrganizationDoctorHolder(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mDoctorCount = (TextView) mConvertView.findViewById(R.id.doctor_count);
		mLable = mConvertView.findViewById(R.id.label);
	}

	@Override
	public int getLayoutId() {
		return R.layout.organization_doctor_info_layout;
	}

	@Override
	public void update(T data) {
		if (data != null) {
			mDoctorCount.setText(mContext.getString(R.string.doctor_count, data.getCount()));
			List<ListDoctor> doctors = data.getDoctors();
			if (doctors == null || doctors.isEmpty()) {
				return;
			}
			int index = doctors.size() - 1;
			LinearLayout layout = (LinearLayout) mConvertView;
			for (int i = 0, l = doctors.size(); i < l; i++) {
				ListDoctor listDoctor = doctors.get(i);
				if (listDoctor != null) {
					DoctorItemHolder holder = new DoctorItemHolder(mContext);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							mContext.getResources().getDimensionPixelOffset(R.dimen.doctor_item_height));
					layout.addView(holder.getView(), params);
					// index is the last position, so dividers go only between items: for three
					// doctors, after the first and second but not after the third.
					if (i < index) {
						addDivider(layout);
					}
					// The row is bound only after it and its divider have been added to the
					// layout.
					holder.update(listDoctor);
				}
			}
		}
	}
	
	private void addDivider(LinearLayout layout) {
		View view = new View(mContext);
		view.setBackgroundResource(R.color.color_cccccc);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mContext.getResources().getDimensionPixelSize(R.dimen.divider_width));
		// The divider starts margin_left in from the left edge and spans the rest of the width.
		params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_left);
		layout.addView(view, params);
	}
	
	public void setClickLableListener(View.OnClickListener listener) {
		mLable.setOnClickListener(listener);
	}

	/**
	 * count is shown as text on its own and is not derived from the length of the doctors list.
	 */
	public static class DoctorsInfo {
		private int count;
		private List<ListDoctor> doctors;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public List<ListDoctor> getDoctors() {
			return doctors;
		}
		public void setDoctors(List<ListDoctor> doctors) {
			this.doctors = doctors;
		}
	}

}

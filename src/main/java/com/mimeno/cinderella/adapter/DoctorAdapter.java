package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimeno.cinderella.bean.MXDoctor;
import com.mimeno.cinderella.ui.widget.DoctorSelectItemLayout;

import java.util.List;

/**
 * Grid of doctor names drawn with DoctorSelectItemLayout cells. A doctor whose isSelected is set is
 * shown checked. A doctor without a name, like the blank one callers append last, shows "+" for
 * "add doctor".
 */
public final class DoctorAdapter extends BaseAdapter {

	private Context context;
	private List<MXDoctor> doctors;

	public DoctorAdapter(Context context, List<MXDoctor> doctors) {
		this.context = context;
		this.doctors = doctors;
	}

	@Override
	public int getCount() {
		return doctors == null ? 0 : doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return doctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorSelectItemLayout layout;
		if (convertView == null) {
			layout = new DoctorSelectItemLayout(context);
			layout.checkedText.setGravity(Gravity.CENTER);
			// Grid cells are separated by the grid's spacing, not by the row divider.
			layout.divider.setVisibility(View.GONE);
		} else {
			layout = (DoctorSelectItemLayout) convertView;
		}
		MXDoctor doctor = doctors.get(position);
		if (doctor == null) {
			layout.checkedText.setText("");
			layout.setChecked(false);
		} else {
			layout.checkedText.setText(TextUtils.isEmpty(doctor.doctor_name) ? "+" : doctor.doctor_name);
			layout.setChecked(doctor.isSelected);
		}
		return layout;
	}
}

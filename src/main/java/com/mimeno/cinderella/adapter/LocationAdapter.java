/*
 * Shows location entries in two row styles, chosen by each MXLocationInfo's type: type 0 gives a
 * label row and any other type gives a text row. A text row is drawn in the theme color when its
 * area id matches the city stored in PreferenceUtil, and in the other theme color otherwise.
 * Because getViewTypeCount returns 2, the list passes each builder only a recycled view of the
 * same type.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.bean.MXLocationInfo;
import com.mimeno.cinderella.util.PreferenceUtil;

import java.util.List;

public final class LocationAdapter extends BaseContextAdapter {
	
	public LocationAdapter(Context context, List<MXLocationInfo> locations) {
		super(context, R.layout.item_area, locations);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;
		switch(type) {
		case 0:
			view = getLabelView(position, convertView);
			break;
		default:
			view = getTextView(position, convertView);
			break;
		}
		return view;
	}

	private View getLabelView(int position, View convertView) {
		View v = convertView;
		if (v == null) {
			v = View.inflate(getAdapterContext(), R.layout.location_label_view, null);
		}
		TextView tv = (TextView) v.findViewById(R.id.name);
		MXLocationInfo area = (MXLocationInfo) getItem(position);
		if (area == null) {
			// A null entry shows empty text instead of failing.
			tv.setText("");
		} else {
			tv.setText(area.getName());
		}
		return v;
	}
	
	private View getTextView(int position, View convertView) {
		View v = convertView;
		if (v == null) {
			v = View.inflate(getAdapterContext(), R.layout.location_text_view, null);
		}
		TextView tv = (TextView) v.findViewById(R.id.name);
		MXLocationInfo locInfo = (MXLocationInfo) getItem(position);
		if (locInfo == null) {
			tv.setText("");
		} else {
			tv.setText(locInfo.getName());
            MXArea city = PreferenceUtil.getCity();
            String id = locInfo.getArea() != null ? locInfo.getArea().getId() : "";
            // Highlight the currently selected city
            if (city!= null && TextUtils.equals(id, city.getId())) {
                tv.setTextColor(getAdapterContext().getResources().getColor(R.color.theme_color));
            } else {
                tv.setTextColor(getAdapterContext().getResources().getColor(R.color.theme_color_333333));
            }
        }
		return v;
	}

	@Override
	public int getItemViewType(int position) {
		MXLocationInfo info = (MXLocationInfo) getItem(position);
		// Android requires this value to be from 0 to getViewTypeCount() - 1, so entry types must
		// be 0 or 1.
		return info.getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}

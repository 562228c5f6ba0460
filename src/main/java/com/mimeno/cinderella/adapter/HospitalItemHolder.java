/*
 * Holds the views of one hospital list row and binds an MXHospital into them. bindHospitalView
 * inflates a row and stores the holder in the row's tag the first time, and it fixes the row
 * layout from the showDistance flag at that moment. On every call it then fills in the name,
 * specialty, quality, rating and logo, plus the address line and rank badge when those are shown.
 * The address is filled only when its view is visible, so a reused row keeps the distance setting
 * it was created with.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXHospital;
import com.mimeno.cinderella.ui.widget.MXNumberImageView;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;

public final class 	HospitalItemHolder
{
	ImageView						logo;
	MXNumberImageView			    orderNumber;
	TextView						name;
	RatingBar						rating;
	TextView 						quality;
	TextView 						project;
	TextView 						address;
	
	private static View bindHospitalView(final MXHospital hospital, View rowView, Context context,
				final boolean showRank,final boolean showDistance, final int position){
		final int MOLD_IMAGEVIEW_DISPLAY_PARAMS = 77; //dp
		final int MOLD_HEIGHT = 108;
		

		AbsListView.LayoutParams 		lp;
		HospitalItemHolder	hospitalItemHolder;


		// A null rowView means there is no recycled row, so the views are looked up once and
		// cached in the tag. Later calls with that row reuse them through getTag.
		if (rowView == null)
		{
			rowView = LayoutInflater.from(context).inflate(R.layout.item_listview_hospital, null);
			hospitalItemHolder = new HospitalItemHolder();
			hospitalItemHolder.logo = (ImageView) rowView.findViewById(R.id.iv_org_logo);
			hospitalItemHolder.name = (TextView) rowView.findViewById(R.id.tv_org_name);
			hospitalItemHolder.rating = (RatingBar) rowView.findViewById(R.id.rb_org_project_marks);
			hospitalItemHolder.quality = (TextView) rowView.findViewById(R.id.tv_org_quality);
			hospitalItemHolder.project = (TextView) rowView.findViewById(R.id.tv_org_project);
			hospitalItemHolder.orderNumber = (MXNumberImageView) rowView.findViewById(R.id.iv_order_number);
			hospitalItemHolder.address= (TextView)rowView.findViewById(R.id.tv_org_address);
			rowView.setTag(hospitalItemHolder);
			// Without distance, the row has a fixed 108 dp height and the address is hidden. With
			// distance, the row wraps its content and the divider is placed right of
			// R.id.relativeLayout with no left margin.
			if(!showDistance){
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					WindowUtils.dp2px(context, MOLD_HEIGHT));
				hospitalItemHolder.address.setVisibility(View.GONE);
			}else {
				hospitalItemHolder.address.setVisibility(View.VISIBLE);
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				View view = rowView.findViewById(R.id.divider);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
				lp2.addRule(RelativeLayout.RIGHT_OF, R.id.relativeLayout);
				lp2.leftMargin = 0;
				view.setLayoutParams(lp2);
			}
			rowView.setLayoutParams(lp);
		}
		else
		{
			hospitalItemHolder = (HospitalItemHolder) rowView.getTag();
		}

		if (hospitalItemHolder.address.getVisibility() == View.VISIBLE){
			hospitalItemHolder.address.setText(context.getString(R.string.distance, hospital.area_name, hospital.format_distance));
		}

		hospitalItemHolder.name.setText(hospital.organization_name);
		hospitalItemHolder.quality.setText(context.getString(R.string.good_at, hospital.organization_specialty));
		hospitalItemHolder.project.setText(hospital.organization_quality);
		hospitalItemHolder.rating.setRating(AppUtils.parseFloatOrZero(hospital.organization_avg_mark));


		if(showRank){
			int imageResId = R.drawable.icon_superscript_other;
			// Positions 0, 1 and 2 each get their own badge image and every later position uses
			// the shared one. The shown number is position + 1, so position 0 displays 1.
			switch (position){
				case 0:
					imageResId = R.drawable.icon_superscript_1;
					break;
				case 1:
					imageResId = R.drawable.icon_superscript_2;
					break;
				case 2:
					imageResId = R.drawable.icon_superscript_3;
					break;
			}
			hospitalItemHolder.orderNumber.setImageResource(imageResId);
			hospitalItemHolder.orderNumber.setNumber(position + 1);
		}

		{
			// The logo is requested at 77 dp converted to pixels.
			ImageUtil.display(hospital.organization_image, hospitalItemHolder.logo, AppUtils.dpToPx(context, MOLD_IMAGEVIEW_DISPLAY_PARAMS));
		}

		return rowView;
	}
}

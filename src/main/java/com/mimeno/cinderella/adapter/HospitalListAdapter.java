/*
 * Lists hospitals in rows, caches each row's views in a HospitalItemHolder, and on tap opens the
 * hospital detail screen through startIfEnabled. The same list object goes to BaseListAdapter and
 * to the hospitals field, so clearItems and addItems change the rows counted and drawn here. The
 * rank badge is drawn only when showRank is true, and both constructors set it to false.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXHospital;
import com.mimeno.cinderella.ui.MXHospitalDetailActivity;
import com.mimeno.cinderella.ui.widget.MXNumberImageView;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;

import java.util.ArrayList;

/**
 * 机构列表的listview的数据适配器
 */
public final class HospitalListAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener{

	private ArrayList<MXHospital> 	hospitals;
	private Context 				context;
	private boolean showRank;
	private boolean showDistance;

	@Override
	public Object 	getItem(int position) { return getHospital(position); }

	public HospitalListAdapter(Context context, ArrayList<MXHospital> hospitals) {
		// The two-argument form turns the distance line off.
		this(context, hospitals, false);
	}

	public HospitalListAdapter(Context context, ArrayList<MXHospital> hospitals, boolean showDistance) {
		super(hospitals);
		this.context 		= context;
		this.hospitals 		= hospitals;
		this.showDistance	= showDistance;
		this.showRank = false;
	}

	/**
	 * 机构数
	 */
	@Override
	public int getCount() {
		// The count comes from the hospitals field, which is the same list the base class holds.
		return hospitals != null  ? hospitals.size() : 0;
	}

	/**
	 * 获取指定索引的机构
	 * @param position
	 * @return MXHospital
	 */
	private MXHospital getHospital(int position) {
		// Returns null when there is no list. Otherwise the position must be within the list's
		// size.
		return hospitals != null  ? hospitals.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int MOLD_IMAGEVIEW_DISPLAY_PARAMS = 77; //dp
		final int MOLD_HEIGHT = 108;

		MXHospital 	hospital = getHospital(position);
		Context context 				= this.context;
		AbsListView.LayoutParams 		lp;
		View rowView;
		HospitalItemHolder			hospitalItemHolder;
		

		rowView = convertView;
		boolean isShowRank = showRank;
		boolean showDistance = this.showDistance;
		
		// A new row is inflated and its holder cached in the tag only when no recycled row is
		// given. A recycled row keeps the height and divider layout from when it was created.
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
			hospitalItemHolder.address			= (TextView)rowView.findViewById(R.id.tv_org_address);
			rowView.setTag(hospitalItemHolder);
			// Without distance, the row has a fixed 108 dp height and the address is hidden. With
			// distance, the row wraps its content and the divider moves right of
			// R.id.relativeLayout with no left margin.
			if(!showDistance){
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					WindowUtils.dp2px(context, MOLD_HEIGHT));
				hospitalItemHolder.address.setVisibility(View.GONE);
			}else {
				hospitalItemHolder.address.setVisibility(View.VISIBLE);
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						 AbsListView.LayoutParams.WRAP_CONTENT);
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
		
		// Whether the address is filled depends on the visibility set when the row was created,
		// not on the current showDistance field.
		if (hospitalItemHolder.address.getVisibility() == View.VISIBLE){
			hospitalItemHolder.address.setText(context.getString(R.string.distance, hospital.area_name, hospital.format_distance));
		}
			
		hospitalItemHolder.name.setText(hospital.organization_name);
		hospitalItemHolder.quality.setText(context.getString(R.string.good_at, hospital.organization_specialty));
		hospitalItemHolder.project.setText(hospital.organization_quality);
		hospitalItemHolder.rating.setRating(AppUtils.parseFloatOrZero(hospital.organization_avg_mark));

		if(isShowRank){
			int imageResId = R.drawable.icon_superscript_other;
			// Positions 0 to 2 get their own badge images and all others share one. The number is
			// position + 1, so the fourth row shows 4.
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
			// The logo is loaded at 77 dp converted to pixels.
			ImageUtil.display(hospital.organization_image, hospitalItemHolder.logo, AppUtils.dpToPx(context, MOLD_IMAGEVIEW_DISPLAY_PARAMS));
		}

		return rowView;
	}
	
	private ArrayList<MXHospital> getHospitals()
	{
		return hospitals;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		MXHospital hospital = getHospital(position);

		// Passes the hospital's id and its isEnable() flag to startIfEnabled.
		MXHospitalDetailActivity.startIfEnabled(context, hospital.organization_id, hospital.isEnable());
	}
}

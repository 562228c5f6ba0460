/*
 * Shows an organization's name, grade, service quality and address from a DetailOrganization.
 * Tapping the row opens the hospital introduction screen for that organization. After filling the
 * text, update posts this holder as a Runnable on the level view, so that run limits the name's
 * width once the level has been laid out.
 */
package com.mimeno.cinderella.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.DetailOrganization;
import com.mimeno.cinderella.bean.Organization;
import com.mimeno.cinderella.ui.MXHospitalIntroduction;
import com.mimeno.cinderella.util.WindowUtils;

public class OrganizationInfoHolder extends Holder implements View.OnClickListener, Runnable {

	/**
	 * 机构名字
	 */
	private TextView mName;
	/**
	 * 机构级别
	 */
	private TextView mLevel;
	/**
	 * 服务品质
	 */
	private TextView mQality;
	/**
	 * 机构地址
	 */
	private TextView mAddress;
	private DetailOrganization mOrganization;

	public OrganizationInfoHolder(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mConvertView.setOnClickListener(this);
		mName = (TextView) mConvertView.findViewById(R.id.name);
		mLevel = (TextView) mConvertView.findViewById(R.id.level);
		mQality = (TextView) mConvertView.findViewById(R.id.quality);
		mAddress = (TextView) mConvertView.findViewById(R.id.address);
	}

	@Override
	public void update(Object data) {
		// Null or any other type is ignored and leaves the previous content and click target in
		// place.
		if(data == null || !(data instanceof DetailOrganization)) {
			return;
		}
		mOrganization = (DetailOrganization) data;
		Organization organization = mOrganization.getOrganization();
		mName.setText(organization.getName());
		mLevel.setText(organization.getGradeFormat(mContext));
		mQality.setText(mContext.getString(R.string.organization_qality, organization.getQuality()));
		mAddress.setText(mContext.getString(R.string.organization_address, organization.getAddress()));
		// 按照机构名字和机构等级的最大长度布局
		mLevel.post(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.organization_info_layout;
	}

	@Override
	public void onClick(View v) {
		if(mOrganization != null) {
			MXHospitalIntroduction.start(mContext, mOrganization.getOrganization());
		}
	}

	@Override
	public void run() {
		Resources r = mContext.getResources();
		int padding = r.getDimensionPixelOffset(R.dimen.margin_left) * 2;
		int margin = r.getDimensionPixelOffset(R.dimen.organization_name_margin_right);
		int levelWidth = mLevel.getWidth();
		// The context must be an Activity, as it is cast to read the screen width. The name gets
		// what is left after both side paddings, the gap after the name and the level text. On a
		// 1080 px screen with margin_left 30, a gap of 20 and a level 200 px wide, this gives 1080
		// - 60 - 20 - 200 = 800.
		int maxWidth = WindowUtils.getScreenWidth((Activity)mContext) - padding - margin - levelWidth;
		mName.setMaxWidth(maxWidth);
	}

}

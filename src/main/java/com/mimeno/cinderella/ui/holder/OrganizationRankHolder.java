package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListOrganization;
import com.mimeno.cinderella.util.ImageUtil;

/**
 * Hospital row: logo, name, score, quality and address, with an optional rank badge over the
 * logo. Clicks are left to the list or the enclosing holder.
 */
public class OrganizationRankHolder extends Holder<ListOrganization> {

	private ImageView mLogo;
	private TextView mRank;
	private TextView mName;
	private TextView mMarks;
	private TextView mQuality;
	private TextView mAddress;

	/**
	 * The category the list ranks by, or empty for a plain hospital list.
	 */
	private String mPageName;

	public OrganizationRankHolder(Context context) {
		this(context, "");
	}

	public OrganizationRankHolder(Context context, String pageName) {
		super(context);
		mPageName = pageName;
		init();
	}

	private void init() {
		mLogo = (ImageView) mConvertView.findViewById(R.id.logo);
		mRank = (TextView) mConvertView.findViewById(R.id.rank);
		mName = (TextView) mConvertView.findViewById(R.id.name);
		mMarks = (TextView) mConvertView.findViewById(R.id.marks);
		mQuality = (TextView) mConvertView.findViewById(R.id.quality);
		mAddress = (TextView) mConvertView.findViewById(R.id.address);
	}

	@Override
	public int getLayoutId() {
		return R.layout.holder_organization_rank;
	}

	/**
	 * Binds the row without a rank badge.
	 */
	@Override
	public void update(ListOrganization organization) {
		if (organization == null) {
			return;
		}
		mRank.setVisibility(View.GONE);
		bind(organization);
	}

	/**
	 * Binds the row and shows rank on the badge drawable.
	 */
	public void update(ListOrganization organization, int badgeRes, int rank) {
		if (organization == null) {
			return;
		}
		mRank.setVisibility(View.VISIBLE);
		mRank.setBackgroundResource(badgeRes);
		mRank.setText(String.valueOf(rank));
		bind(organization);
	}

	private void bind(ListOrganization organization) {
		int size = mContext.getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_width);
		ImageUtil.display(organization.getLogoUrl(), mLogo, size);
		mName.setText(organization.getName());

		// A category ranking shows the category score under the category name. Otherwise the
		// hospital score is shown, or the category score when only that one was sent.
		float marks;
		String prefix;
		if (TextUtils.isEmpty(mPageName)) {
			marks = organization.getOrgMarks() > 0 ? organization.getOrgMarks() : organization.getCategoryMarks();
			prefix = "";
		} else {
			marks = organization.getCategoryMarks();
			prefix = mPageName + " ";
		}
		mMarks.setText(prefix + marks + mContext.getString(R.string.fen));

		if (TextUtils.isEmpty(organization.getQuality())) {
			mQuality.setVisibility(View.GONE);
		} else {
			mQuality.setVisibility(View.VISIBLE);
			mQuality.setText(mContext.getString(R.string.organization_qality, organization.getQuality()));
		}
		if (TextUtils.isEmpty(organization.getAddress())) {
			mAddress.setVisibility(View.GONE);
		} else {
			mAddress.setVisibility(View.VISIBLE);
			mAddress.setText(mContext.getString(R.string.organization_address, organization.getAddress()));
		}
	}
}

/*
 * Binds a Service into the detail header and keeps the latest one in mService. The intro row's
 * listener is attached once in init; onClick reads mService when it runs, so a click always opens
 * the service bound most recently. Optional parts, the banner and the category line, are hidden
 * when their text is empty. The original price is shown with only the price struck through, not
 * its surrounding label.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Service;
import com.mimeno.cinderella.ui.ServiceIntroActivity;
import com.mimeno.cinderella.util.ImageUtil;

/**
 * Top of the service detail: banner, name, categories, prices and deposit, and a "project intro"
 * row that opens ServiceIntroActivity for the service.
 */
public class ServiceInfoHolder extends Holder<Service> implements View.OnClickListener {

	private ImageView mBanner;
	private TextView mName;
	private TextView mCategory;
	private TextView mMxPrice;
	private TextView mOriginalPrice;
	private TextView mDeposit;

	/**
	 * This stays null until the first non-null update. A later null update leaves it, and every
	 * view, as they were.
	 */
	private Service mService;

	public ServiceInfoHolder(Context context) {
		super(context);
		init();
	}

	private void init() {
		mBanner = (ImageView) mConvertView.findViewById(R.id.banner);
		mName = (TextView) mConvertView.findViewById(R.id.name);
		mCategory = (TextView) mConvertView.findViewById(R.id.categogy);
		mMxPrice = (TextView) mConvertView.findViewById(R.id.mx_price);
		mOriginalPrice = (TextView) mConvertView.findViewById(R.id.original_price);
		mDeposit = (TextView) mConvertView.findViewById(R.id.deposit);
		// The listener is attached once here rather than on every update.
		mConvertView.findViewById(R.id.service_intro).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.holder_service_info;
	}

	@Override
	public void update(Service service) {
		if (service == null) {
			return;
		}
		mService = service;

		// Without a logo there is no banner; the detail screen then moves its content below the
		// title bar.
		if (TextUtils.isEmpty(service.getLogo())) {
			mBanner.setVisibility(View.GONE);
		} else {
			mBanner.setVisibility(View.VISIBLE);
			// The banner height is the size hint passed to ImageUtil.display.
			ImageUtil.display(service.getLogo(), mBanner,
					mContext.getResources().getDimensionPixelSize(R.dimen.service_banner_height));
		}

		mName.setText(service.getName());

		String categoryString = service.getCategoryListStr();
		if (TextUtils.isEmpty(categoryString)) {
			mCategory.setVisibility(View.GONE);
		} else {
			mCategory.setVisibility(View.VISIBLE);
			mCategory.setText(categoryString);
		}

		mMxPrice.setText(mContext.getString(R.string.service_mx_price, service.getMxPrice()));

		// The strikethrough covers the inner price only, as in ServiceItemHolder.
		String price = mContext.getString(R.string.service_mx_price, service.getOriginalPrice());
		String string = mContext.getString(R.string.service_original_price, price);
		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		int start = string.indexOf(price);
		builder.setSpan(new StrikethroughSpan(), start, start + price.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mOriginalPrice.setText(builder);

		// The deposit line joins the pay_deposit label, a single space and the amount formatted by
		// the money string.
		mDeposit.setText(mContext.getString(R.string.pay_deposit) + " "
				+ mContext.getString(R.string.money, service.getDeposit()));
	}

	@Override
	public void onClick(View v) {
		// A click before the first update does nothing.
		if (mService != null) {
			ServiceIntroActivity.start(mContext, mService);
		}
	}
}

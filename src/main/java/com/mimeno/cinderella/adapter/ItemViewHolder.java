/*
 * Groups the views of one order row; its private constructor means only this class can create
 * instances.
 */
package com.mimeno.cinderella.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	ImageView image;
	TextView statusText;
	TextView titleText;
	TextView subtitleText;
	TextView priceText;
	TextView amountText;
	TextView timeText;
	Button leftButton;
	Button rightButton;

	private ItemViewHolder() {}
}

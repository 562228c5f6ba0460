/*
 * A row that inflates order_price_item into itself and keeps its name and price TextViews so text
 * can be set on them.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;

public class OrderPriceItem extends RelativeLayout {

	private Context context = null;
	
	private TextView nameView = null;
	private TextView priceView = null;
	
	private OrderPriceItem(Context context) {
	    this(context, null);
	}
	
	public OrderPriceItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, the inflated views become direct children, which the lookups below
		// then search.
		inflater.inflate(R.layout.order_price_item, this);
		
		nameView = (TextView) findViewById(R.id.name);
		priceView = (TextView)findViewById(R.id.price);
	}
	
	/**
	 * Repeats the constructor's inflation; each call adds another copy of the layout, and
	 * findViewById returns the first match found.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.order_price_item, this);
		
		nameView = (TextView) findViewById(R.id.name);
		priceView = (TextView)findViewById(R.id.price);
	}
	
	private void setName(CharSequence name) {
		nameView.setText(name);
	}
	
	
	private void setPrice(CharSequence price) {
		priceView.setText(price);
	}
}

/*
 * Shows a fixed text label row with an optional arrow and click listener; the content is set once
 * in the constructor and update does nothing.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;

public class LabelHoder extends Holder {
	
	/**
	 * Shows the arrow only when a click listener is given.
	 */
	public LabelHoder(Context context, CharSequence text, View.OnClickListener l) {
		this(context, text, l, l != null);
	}

	public LabelHoder(Context context, CharSequence text, View.OnClickListener l, boolean isNeedArrow) {
		super(context);
		((TextView) mConvertView.findViewById(R.id.name)).setText(text);
		if(l != null) {
			mConvertView.setOnClickListener(l);
		}
		mConvertView.findViewById(R.id.go).setVisibility(isNeedArrow ? View.VISIBLE : View.GONE);
		mConvertView.setBackgroundResource(R.drawable.list_item_selector);
	}

	@Override
	public int getLayoutId() {
		return R.layout.label_layout;
	}

	@Override
	public void update(Object data) {
		//DO NOTHING!! 不需要更新
	}

}

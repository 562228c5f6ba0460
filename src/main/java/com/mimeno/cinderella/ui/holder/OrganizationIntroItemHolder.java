package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;

/**
 * One intro row: key on the left, content beside it and an optional tip on the right. A click
 * listener in the content makes the whole row clickable.
 */
public class OrganizationIntroItemHolder extends Holder<OrganizationIntroItemHolder.Content> {

	private TextView mKey;
	private TextView mContent;
	private TextView mTips;

	public OrganizationIntroItemHolder(Context context) {
		super(context);
		init();
	}

	/**
	 * textSize, in pixels, replaces the key and content text size of the layout.
	 */
	public OrganizationIntroItemHolder(Context context, int textSize) {
		this(context);
		mKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	private void init() {
		mKey = (TextView) mConvertView.findViewById(R.id.key);
		mContent = (TextView) mConvertView.findViewById(R.id.content);
		mTips = (TextView) mConvertView.findViewById(R.id.tips);
	}

	@Override
	public int getLayoutId() {
		return R.layout.holder_organization_intro_item;
	}

	@Override
	public void update(Content data) {
		if (data == null) {
			return;
		}
		mKey.setText(data.key);
		mContent.setText(data.content);
		mTips.setText(data.tips);
		if (data.clickListener != null) {
			mConvertView.setOnClickListener(data.clickListener);
			mConvertView.setBackgroundResource(R.drawable.list_item_selector);
		}
	}

	public static class Content {
		private CharSequence key;
		private CharSequence content;
		private CharSequence tips;
		private View.OnClickListener clickListener;

		public void setKey(CharSequence key) {
			this.key = key;
		}

		public void setContent(CharSequence content) {
			this.content = content;
		}

		public void setTips(CharSequence tips) {
			this.tips = tips;
		}

		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}
	}
}

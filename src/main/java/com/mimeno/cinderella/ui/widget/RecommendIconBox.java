/*
 * One home icon tile. It inflates item_home_icon_box once, fills the icon and title from the bound
 * Recommend, and forwards taps on the whole tile to that Recommend's onClick.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.util.ImageUtil;

public final class RecommendIconBox implements OnClickListener {
	private Context context;
	private View itemView;
	private ImageView iconView;
	private TextView nameView;
	private Recommend recommend;

	public RecommendIconBox(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater)
				this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the caller adds getItemView() to a container.
		itemView = inflater.inflate(R.layout.item_home_icon_box, null);
		iconView = (ImageView) itemView.findViewById(R.id.icon);
		nameView = (TextView) itemView.findViewById(R.id.name);
		itemView.setOnClickListener(this);
	}

	private void inflateView() {
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.item_home_icon_box, null);
		iconView = (ImageView) itemView.findViewById(R.id.icon);
		nameView = (TextView) itemView.findViewById(R.id.name);
		itemView.setOnClickListener(this);
	}

	public View getItemView() {
		return itemView;
	}

	private void loadIcon(String url) {
		// The image is requested at the icon_box_icon_width dimension, in pixels.
		ImageUtil.displayFaded(url, iconView, context.getResources().
				getDimensionPixelSize(R.dimen.icon_box_icon_width));
	}

	private void setName(CharSequence name) {
		nameView.setText(name);
	}

	/**
	 * A null item is ignored, so any earlier Recommend stays bound.
	 */
	public void bind(Recommend item) {
		if (item != null) {
			recommend = item;
			loadIcon(recommend.getCover());
			setName(recommend.getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before the first bind with a non-null item do nothing.
		if (recommend != null) {
			recommend.onClick(context);
		}
	}
}

/*
 * Feeds a four-column image grid whose cells come from three lists in a fixed order: local images,
 * then uploaded images, then placeholders, with one placeholder added at construction. getItem and
 * removeItem map a flat grid position onto these lists by subtracting the sizes of the lists
 * before it. getView sizes each cell from the screen width and picks a label and image from the
 * item's state. Callers change the lists through the getters and removeItem.
 */
package com.mimeno.cinderella.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.CommentImage;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Equal width cell grid of comment images: local images first, then uploaded images, then placeholders.
 */
public final class CommentImageAdapter extends BaseAdapter {
	private List<CommentImage>		localImages;
	private List<CommentImage>		uploadedImages;
	private List<CommentImage>		placeholderImages;
	private Context					context;
	private static final int		columnCount	= 4;
	private int						itemSize;
	private int						spacing;

	public CommentImageAdapter(Context context) {
		this.context = context;
		localImages = new ArrayList<CommentImage>();
		uploadedImages = new ArrayList<CommentImage>();
		placeholderImages = new ArrayList<CommentImage>();

		placeholderImages.add(new CommentImage());

		int width = WindowUtils.getScreenWidth((Activity) context);
		spacing = WindowUtils.dp2px(context, 15.0F);
		// The width is split after taking out five gaps, one at each edge and one between each
		// pair of columns. Example: with a 1080 px screen and 45 px spacing, (1080 - 225) / 4
		// gives 213 px per cell.
		itemSize = (width - spacing * (columnCount + 1)) / columnCount;
	}

	@Override
	public int getCount() {
		return localImages.size() + uploadedImages.size() + placeholderImages.size();
	}

	@Override
	public Object getItem(int position) {
		int n1 = localImages.size();
		int n2 = uploadedImages.size();
		int n3 = placeholderImages.size();
		// Example with 2 local, 1 uploaded and 1 placeholder image: position 2 maps to uploaded
		// index 0 and position 3 to placeholder index 0, and position 4 or above returns null.
		if (position < n1) {
			return localImages.get(position);
		}

		if (position < n1 + n2) {
			return uploadedImages.get(position - n1);
		}

		if (position < n1 + n2 + n3) {
			return placeholderImages.get(position - n1 - n2);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Position 5 lands in row 1, column 1.
		int row = position / columnCount;
		int col = position % columnCount;
		ImageViewHolder holder = null;

		if (view == null) {
			holder = new ImageViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_gridview_image, null);
			holder.stateText = (TextView) view.findViewById(R.id.state);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_upload_image);

			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(row),
					GridLayout.spec(col));
			lp.width = itemSize;
			lp.height = itemSize;

			view.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			holder = (ImageViewHolder) view.getTag();
		}

		// Set margins
		GridLayout.LayoutParams lp = (GridLayout.LayoutParams) view.getLayoutParams();
		// Only cells outside the first row get a top margin and only cells outside the first
		// column get a left margin, so gaps sit between cells rather than on the grid's top and
		// left edges.
		if (row != 0)
			lp.topMargin = spacing;
		if (col != 0)
			lp.leftMargin = spacing;

		CommentImage image = (CommentImage) getItem(position);
		holder.stateText.setVisibility(View.VISIBLE);

		// Images without a state are placeholders for adding a new photo
		int title = 0;
		CommentImage.State state = image.getState();
		if (state == CommentImage.State.BEFORE) {
			title = R.string.picture_before_surgery;
		} else if (state == CommentImage.State.MID) {
			title = R.string.recovery;
		} else if (state == CommentImage.State.AFTER) {
			title = R.string.effect_after_surgery;
		}
		// An item with none of the three states keeps title 0, which hides the label and shows the
		// photo icon.
		if (title != 0) {
			holder.stateText.setText(title);
			holder.stateText.setVisibility(View.VISIBLE);
			if (image.isLocalImage()) {
                ImageUtil.displayRandomColor(image.getUrl(), holder.imageView);
			} else {
				ImageUtil.display(image.getUrl(), holder.imageView, itemSize);
			}
		} else {
			holder.stateText.setVisibility(View.GONE);
			holder.imageView.setImageResource(R.drawable.icon_photo);
		}

		return view;
	}

	public List<CommentImage> getLocalImages() {
		return localImages;
	}

	/**
	 * @return the uploadedImages
	 */
	public List<CommentImage> getUploadedImages() {
		return uploadedImages;
	}

	/**
	 * @return the placeholderImages
	 */
	public List<CommentImage> getPlaceholderImages() {
		return placeholderImages;
	}

	/**
	 * Uses the same position mapping as getItem, and a position past all three lists changes
	 * nothing. It does not call notifyDataSetChanged, so the grid is redrawn only when the caller
	 * asks for it.
	 */
	public void removeItem(int position) {
		int n1 = localImages.size();
		int n2 = uploadedImages.size();
		int n3 = placeholderImages.size();
		if (position < n1) {
			localImages.remove(position);
		} else if (position < n1 + n2) {
			uploadedImages.remove(position-n1);
		} else if (position < n1 + n2 + n3){
			placeholderImages.remove(position - n1 - n2);
		}
	}
}

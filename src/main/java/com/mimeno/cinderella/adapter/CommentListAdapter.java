/*
 * Shows comments in a list, with each row giving project, hospital, text, author and a horizontal
 * strip of attachment images. Rows are inflated once and reused through a CommentViewHolder stored
 * in the view tag, and the image strip is cleared and rebuilt on every bind. The row count comes
 * from AppUtils.getLimitedCount, using a limit of three and the inherited hasMore flag that the
 * second constructor sets.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXComment;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.ArrayList;

public final class CommentListAdapter extends BaseListAdapter {

	private ArrayList<MXComment> comments;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	public CommentListAdapter(Context context, ArrayList<MXComment> comments) {
		super(comments);
		this.context = context;
		this.comments = comments;
	}

	public CommentListAdapter(Context context, ArrayList<MXComment> comments,
			boolean isMoreVisible) {
		super(comments);
		this.context = context;
		this.comments = comments;
		this.hasMore = isMoreVisible;
	}

	@Override
	public int getCount() {
		// The limit and the hasMore flag are both passed on, and AppUtils.getLimitedCount decides
		// how many of the comments are shown.
		int limit = 3;
		return AppUtils.getLimitedCount(comments, hasMore, limit);
	}

	private MXComment getComment(int position) {
		// A null list gives a null comment rather than an exception.
		return comments != null ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MXComment commentItem = getComment(position);
		CommentViewHolder holder = null;
		// A new row is inflated and its subviews looked up once; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_remark, null);
			holder = new CommentViewHolder(this);
			holder.projectName = (TextView) convertView
					.findViewById(R.id.tv_home_remark_project);
			holder.hospitalName = (TextView) convertView
					.findViewById(R.id.tv_home_remark_hospital);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_home_remark_content);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_home_remark_user);
			holder.imagesLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_home_remark_images);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		holder.projectName.setText(commentItem.project_name);
		holder.contentText.setText(commentItem.comment_content);
		holder.userName.setText(commentItem.comment_member_nickname);
		holder.hospitalName.setText(commentItem.organization_name);
		// A recycled row may still hold images from another comment, so the strip is emptied
		// before the new images are added.
		holder.imagesLayout.removeAllViews();
		if (commentItem.comment_attachment != null) {
			int length = commentItem.comment_attachment.size();
			for (int index = 0; index < length; index++) {
				ImageView imageView = (ImageView) LayoutInflater.from(context)
						.inflate(R.layout.item_image, null);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Images are loaded at 76dp converted to pixels, the same size as the slot
				// computed next; at density 2.0 that is 152 px.
				ImageUtil.display(commentItem.comment_attachment.get(index),
						imageView, AppUtils.dpToPx(context, 76.0f));
				int imageSize = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 76.0f, context
								.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize,
						imageSize);
				// Only images after the first get a 10dp left margin, so gaps fall between images;
				// three images at density 2.0 take 3*152 + 2*20 = 496 px.
				if (index > 0) {
					layoutParams.leftMargin = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 10.0f, context
									.getResources().getDisplayMetrics());
				}
				holder.imagesLayout.addView(imageView, layoutParams);
			}
		}

		return convertView;
	}

	private ArrayList<MXComment> getComments() {
		return comments;
	}

}

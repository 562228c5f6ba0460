/*
 * Shows comments as rows, one per MXComment, and opens a comment's detail screen when its row is
 * tapped. getView inflates a new row on every call and ignores convertView. It fills in the
 * nickname, avatar, rating, content, project, price and date, then rebuilds the row of attachment
 * thumbnails. The adapter is also an item-click listener, so onItemClick runs only after it is
 * registered on the list.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXComment;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 评价列表的listview的数据适配器
 */
public final class CommentListAdapter3 extends BaseAdapter implements AdapterView.OnItemClickListener {

	private ArrayList<MXComment>	comments;
	private Context					context;

	public CommentListAdapter3(Context context, ArrayList<MXComment> comments) {
		super();
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments != null ? comments.size() : 0;
	}

	/**
	 * When a list already exists, the new comments are copied into it so the same list object
	 * stays in use. When there is none, a non-null argument is adopted. Both branches end by
	 * asking the list view to redraw.
	 */
	private void setComments(ArrayList<MXComment> comments) {
		if (this.comments != null) {
			this.comments.clear();
			this.comments.addAll(comments);
		} else if (comments != null) {
			this.comments = comments;
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return comments != null ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MXComment comment = (MXComment) getItem(position);

		View view = null;

		view = LayoutInflater.from(context).inflate(R.layout.item_listview_hospital_remark, null);

		TextView nickName = (TextView) view.findViewById(R.id.tv_hospital_detail_nickname);
		ImageView mHead = (ImageView) view.findViewById(R.id.iv_hospital_detail_user_head);
		RatingBar score = (RatingBar) view.findViewById(R.id.rb_hospital_detail_score);
		TextView remarkContent = (TextView) view.findViewById(R.id.tv_hospital_detail_remark_content);
		TextView remarkProject = (TextView) view.findViewById(R.id.tv_hospital_detail_remark_project);
		TextView remarkPrice = (TextView) view.findViewById(R.id.tv_hospital_detail_remark_price);
		TextView remarkDate = (TextView) view.findViewById(R.id.tv_hospital_detail_remark_date);
		LinearLayout llRemark = (LinearLayout) view.findViewById(R.id.ll_detail_remark_images);

		nickName.setText(comment.comment_member_nickname);
		remarkContent.setText(comment.comment_content);
		remarkProject.setText(comment.project_name);

		// The pattern has no fraction digits, so the price is rounded to a whole number: 1234.6 is
		// shown as 1235.
		DecimalFormat df = new DecimalFormat("#####");
		String price = df.format(Double.valueOf(comment.comment_price));
		String str = context.getResources().getString(R.string.project_cost , price);
		remarkPrice.setText(str);
		
		remarkDate.setText(comment.comment_format_time);
		score.setRating(comment.getcommentAvgMark());

		ImageUtil.displayWithResId(comment.member_avatar, mHead, AppUtils.dpToPx(context, 30),
				R.drawable.my_head);

		// The thumbnail row is emptied first and then gets one square thumbnail per attachment. It
		// is hidden when the attachment list is null or empty.
		llRemark.removeAllViews();
		if (comment.comment_attachment != null) {
			int size = comment.comment_attachment.size();

			if (size > 0) {
				llRemark.setVisibility(View.VISIBLE);

				for (int i = 0; i < size; ++i) {
					ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image, null);

					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

					ImageUtil.display(comment.comment_attachment.get(i), iv,
							AppUtils.dpToPx(context, 76));

					// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 76 dp is converted to pixels and
					// used as both the thumbnail's width and height.
					int imageSize = (int) TypedValue.applyDimension(1, 76,
							(context.getResources().getDisplayMetrics()));

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);

					// Only thumbnails after the first get a 10 dp left margin, so the space falls
					// between images and not before the first one.
					if (i > 0) {
						lp.leftMargin = (int) TypedValue.applyDimension(1, 10,
								(context.getResources().getDisplayMetrics()));
					}

					llRemark.addView(iv, lp);
				}
			} else {
				llRemark.setVisibility(View.GONE);
			}
		} else {
			llRemark.setVisibility(View.GONE);
		}

		return view;
	}

	private ArrayList<MXComment> getComments() {
		return comments;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Finds the tapped comment by position and opens its detail screen with the comment's id.
		MXComment comment = (MXComment) getItem(position);

		MXConsumeRemarkActivity.start(context, comment.comment_id);
	}

}

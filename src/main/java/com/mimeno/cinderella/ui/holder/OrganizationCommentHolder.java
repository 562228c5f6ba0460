/*
 * Renders an organization's rating summary and a list of its comments in one vertical layout.
 * update writes the mark with the score part colored, then the reviewer and comment counts. It
 * then builds a CommentHolder view and a divider for each non-null comment and inserts them just
 * before the root's last child. Clicking a comment opens the remark screen for its id. The score
 * and people rows use a listener supplied through setOnLableClickListener, and CommentInfo is the
 * plain value object that update reads.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;

import java.util.List;

public class OrganizationCommentHolder<T extends OrganizationCommentHolder.CommentInfo> extends Holder<T> implements View.OnClickListener {
	
	private TextView mMark;
	private TextView mCommentPlpCount;
	private TextView mLookAllComment;
	private View mScoreLayout;
	private View mPeopleyLayout;

	public OrganizationCommentHolder(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mMark = (TextView) mConvertView.findViewById(R.id.mark);
		mScoreLayout = mConvertView.findViewById(R.id.score_layout);
		mPeopleyLayout = mConvertView.findViewById(R.id.people_layout);
		mCommentPlpCount = (TextView) mConvertView.findViewById(R.id.comment_people_count);
		mLookAllComment = (TextView) mConvertView.findViewById(R.id.look_all_comment);
	}

	@Override
	public int getLayoutId() {
		return R.layout.organization_comment_layout;
	}

	@Override
	public void update(T data) {
		if (data != null) {
			String string = mContext.getString(R.string.total_mark, String.valueOf(data.getMark()));
			SpannableStringBuilder spb = new SpannableStringBuilder(string);
			// score is built from the same float as the formatted string, so a mark of 4.5 gives
			// "4.5" in both and indexOf finds where the span starts. EXCLUSIVE_INCLUSIVE lets text
			// inserted at the span's end take the color too.
			String score = data.getMark() + mContext.getString(R.string.fen);
			int indexOf = string.indexOf(score);
			int end = indexOf + score.length();
			spb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_fe63b3)),
					indexOf, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mMark.setText(spb);
			mCommentPlpCount.setText(mContext.getString(
					R.string.comment_people_count, data.getCommentPeopleCount()));
			mLookAllComment.setText(mContext.getString(
					R.string.look_all_comment, data.getCommentCount()));
			
			LinearLayout layout = (LinearLayout) mConvertView;
			// Insertion starts at the last child's position and moves past each added view, so
			// that child stays last. With three children, the first comment goes to index 2, its
			// divider to 3 and the next comment to 4.
			int index = layout.getChildCount() - 1;
			if (index >= 0) {
				for (RecommendComment comment : data.getComments()) {
					if (comment != null) {
						CommentHolder holder = new CommentHolder(mContext);
						View view = holder.getView();
						view.setTag(comment);
						view.setOnClickListener(this);
						// The tag carries the comment so the shared onClick can find its id.
						layout.addView(view, index++);
						View divider = new View(mContext);
						divider.setBackgroundResource(R.color.color_cccccc);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								mContext.getResources().getDimensionPixelSize(R.dimen.divider_width));
						layout.addView(divider, index++, params);
						holder.update(comment);
					}
				}
			}
		}
	}
	
	public void setOnLableClickListener(View.OnClickListener listener) {
		mScoreLayout.setOnClickListener(listener);
		mPeopleyLayout.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if(tag instanceof RecommendComment) {
			RecommendComment comment = (RecommendComment)tag;
			MXConsumeRemarkActivity.start(mContext, comment.getId());
		}
	}

	/**
	 * Plain data for update: the average mark, the number of people who commented, the total
	 * comment count and the comments to list.
	 */
	public static class CommentInfo {
		private float mark;
		private int commentPeopleCount;
		private int commentCount;
		private List<RecommendComment> comments;

		public List<RecommendComment> getComments() {
			return comments;
		}

		public void setComments(List<RecommendComment> comments) {
			this.comments = comments;
		}

		public float getMark() {
			return mark;
		}

		public void setMark(float mark) {
			this.mark = mark;
		}

		public int getCommentPeopleCount() {
			return commentPeopleCount;
		}

		public void setCommentPeopleCount(int commentPeopleCount) {
			this.commentPeopleCount = commentPeopleCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}
		
	}

}

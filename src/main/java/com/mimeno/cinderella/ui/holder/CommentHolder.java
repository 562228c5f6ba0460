/*
 * Shows one customer comment: the author's avatar and nickname, a rating, the text, like and reply
 * counts, a before and after photo pair, and either the comment date or up to two category tags.
 * The constructor sizes the two photo slots from the screen width before init builds them. The
 * isShowTime flag set there decides for the holder's whole life whether the date or the tags are
 * shown. update fills everything from a RecommendComment. onClick opens the comment detail for a
 * row tap or a category detail for a tag tap, and the static convertMark2Progress maps a mark to
 * RatingBar progress.
 */
package com.mimeno.cinderella.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.CommentCategory;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;
import com.mimeno.cinderella.ui.MXCategoryDetailActivity;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客点评ViewHolder
 * 
 */
public class CommentHolder extends Holder implements OnClickListener {

	/**
	 * Number of photo slots; the slot width and both view lists are built from it.
	 */
	private static final int IMAGE_SIZE = 2;
	private LinearLayout imagesLayout;
	/**
	 * Holds only the photo containers, not the spacer views, so index i matches imageViews and the
	 * photo order used in update.
	 */
	private ArrayList<RelativeLayout> layouts;

	private ArrayList<ImageView> imageViews;
	private TextView content;
	private ImageView icon;
	private TextView name;
	private TextView likes;
	private TextView commentCount;
	private TextView leftCategory;
	private TextView rightCategoty;
	private RatingBar ratingBar;
	private RecommendComment mComment;
	/**
	 * Fixed at construction; init and update both branch on it.
	 */
	private boolean isShowTime;
	private TextView mDate;
	private int mThumbImageWidth;
	private int mDividerWidth;

	public CommentHolder(Context context) {
		this(context, false);
	}

	public CommentHolder(Context context, boolean isShowTime) {
		super(context);
		this.isShowTime = isShowTime;
		mDividerWidth = WindowUtils.dp2px(mContext, 9f);
		int leftAndRightPadding = WindowUtils.dp2px(mContext, 30f);
		// The context must be an Activity for this cast. Example: a 1080 px wide screen at 3x
		// density gives (1080 - 90 - 27) / 2 = 481 px per square slot, with integer division
		// dropping the remainder.
		mThumbImageWidth = (WindowUtils.getScreenWidth((Activity) mContext) - leftAndRightPadding - mDividerWidth * (IMAGE_SIZE - 1)) / IMAGE_SIZE;
		// init must come after the width calculation, because initImageLayouts sizes the slots
		// from mThumbImageWidth and mDividerWidth.
		init();
	}

	private void init() {

		leftCategory = (TextView) mConvertView.findViewById(R.id.left);
		rightCategoty = (TextView) mConvertView.findViewById(R.id.right);
		ratingBar = (RatingBar) mConvertView.findViewById(R.id.rating);
		imagesLayout = (LinearLayout) mConvertView
				.findViewById(R.id.linearLayout_home_remark_images);

		content = (TextView) mConvertView.findViewById(R.id.content);
		icon = (ImageView) mConvertView.findViewById(R.id.icon);
		name = (TextView) mConvertView.findViewById(R.id.name);
		likes = (TextView) mConvertView.findViewById(R.id.likes_count);
		commentCount = (TextView) mConvertView
				.findViewById(R.id.comment_count);
		initImageLayouts();
		leftCategory.setOnClickListener(this);
		rightCategoty.setOnClickListener(this);
		// 1000 matches the default progressMax of convertMark2Progress, so the computed progress
		// is on the bar's own scale.
		ratingBar.setMax(1000);

		mDate = (TextView) mConvertView.findViewById(R.id.date);
		// The date and the category tags never show together. This sets the starting visibility,
		// and update only touches whichever side is active.
		if (isShowTime) {
			mDate.setVisibility(View.VISIBLE);
			leftCategory.setVisibility(View.GONE);
			rightCategoty.setVisibility(View.GONE);
		} else {
			mDate.setVisibility(View.GONE);
			leftCategory.setVisibility(View.VISIBLE);
			rightCategoty.setVisibility(View.VISIBLE);
		}

		// Row taps and tag taps share this listener, and onClick tells them apart by view identity
		// and by tag.
		mConvertView.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_home_comment;
	}

	private void initImageLayouts() {
		imageViews = new ArrayList<ImageView>(IMAGE_SIZE);
		layouts = new ArrayList<RelativeLayout>(IMAGE_SIZE);
		for (int i = 0; i < IMAGE_SIZE; i++) {
			// Each slot is square, with mThumbImageWidth on both sides.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mThumbImageWidth, mThumbImageWidth);
			RelativeLayout layout = new RelativeLayout(mContext);
			imagesLayout.addView(layout, layoutParams);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			layout.addView(imageView, imageParams);
			imageViews.add(imageView);

			TextView desView = new TextView(mContext);
			int width = mContext.getResources().getDimensionPixelOffset(R.dimen.comment_pic_des_w);
			int height = mContext.getResources().getDimensionPixelOffset(R.dimen.comment_pic_des_h);
			RelativeLayout.LayoutParams desparams = new RelativeLayout.LayoutParams(width, height);
			desparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.comment_pic_des_margin);
			desparams.setMargins(margin,0,0,margin);
			desView.setGravity(Gravity.CENTER);
			// The first slot is labelled as the before photo and the other as the after photo,
			// matching the order in which update calls setCommentImage.
			desView.setText(i == 0 ? mContext.getString(R.string.comment_pic_desc_before) : mContext.getString(R.string.comment_pic_desc_after));
			desView.setBackgroundResource(R.drawable.bg_home_comment_pic_tip);
			desView.setTextColor(mContext.getResources().getColor(R.color.white));
			desView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.comment_pic_des_textsize));
			layout.addView(desView, desparams);
			
			// A spacer of mDividerWidth goes between slots but not after the last, so two slots
			// give slot, spacer, slot.
			if (i < IMAGE_SIZE - 1) {
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(mDividerWidth, LayoutParams.MATCH_PARENT);
				View view = new View(mContext);
				imagesLayout.addView(view, layoutParams2);
			}

			layouts.add(layout);
		}
	}

	private void setCommentImage(int i, String url) {
		if (TextUtils.isEmpty(url)) {
			layouts.get(i).setVisibility(View.GONE);
		} else {
			layouts.get(i).setVisibility(View.VISIBLE);
			ImageUtil.display(url, imageViews.get(i), AppUtils.dpToPx(mContext, mThumbImageWidth));
		}
	}

	@Override
	public void update(Object o) {
		if (o != null && o instanceof RecommendComment) {
			mComment = (RecommendComment) o;
			if (isShowTime) {
				mDate.setText(mComment.getCommentTime());
			} else {
				List<CommentCategory> categorys = mComment.getList();
				if (categorys != null && !categorys.isEmpty()) {
					int size = categorys.size();
					CommentCategory category = categorys.get(0);
					if (category != null) {
						leftCategory.setVisibility(View.VISIBLE);
						leftCategory.setText(category.getName());
						// The tag carries the category to onClick, which starts the category's
						// detail screen from it.
						leftCategory.setTag(category);
					} else {
						leftCategory.setVisibility(View.GONE);
					}
					if (size > 1) {
						category = categorys.get(1);
						if (category != null) {
							rightCategoty.setVisibility(View.VISIBLE);
							rightCategoty.setText(category.getName());
							rightCategoty.setTag(category);
						}else{
							rightCategoty.setVisibility(View.GONE);
						}
					}else{
						rightCategoty.setVisibility(View.GONE);
					}

				}else{
					leftCategory.setVisibility(View.GONE);
					rightCategoty.setVisibility(View.GONE);
				}
			}

			int progress = convertMark2Progress(mContext, mComment.getMark());
			ratingBar.setProgress(progress);

			// The photo strip shows only when both photos exist; if either URL is empty, the whole
			// strip is hidden.
			if (TextUtils.isEmpty(mComment.getImageBefor())
					|| TextUtils.isEmpty(mComment.getImageAfter())) {
				imagesLayout.setVisibility(View.GONE);
			} else {
				imagesLayout.setVisibility(View.VISIBLE);
				setCommentImage(0, mComment.getImageBefor());
				setCommentImage(1, mComment.getImageAfter());
			}

			content.setText(mComment.getContent());
			ImageUtil.displayWithResId(
					mComment.getAvatar(),
					icon,
					mContext.getResources().getDimensionPixelSize(
							R.dimen.home_comment_icon_width),
					R.drawable.my_head);
			name.setText(mComment.getNickname());
			likes.setText(String.valueOf(mComment.getLikesNum()));
			commentCount.setText(String.valueOf(mComment.getReplyNum()));
		}
	}

	@Override
	public void onClick(View v) {
		// Both checks run on every tap: the row view opens the comment detail, and any view tagged
		// with a CommentCategory opens that category.
		if (mComment != null && v == mConvertView) {
			MXConsumeRemarkActivity.start(mContext, mComment.getId());
		} 
		Object object = v.getTag();
		if (object != null && object instanceof CommentCategory) {
			CommentCategory category = (CommentCategory) object;
			MXCategoryDetailActivity.start(mContext, category.getId());
		}
	}

	/**
	 * convert the mark into progress automaticly.
	 * 
	 * @param mark
	 *            , 0 <= mark <= 5
	 */
	public static int convertMark2Progress(Context context, float mark) {
		return convertMark2Progress(context, mark, 1000);
	}

	/**
	 * convert the mark into progress automaticly.
	 * 
	 * @param mark
	 *            , 0 <= mark <= 5
	 * @param progressMax
	 *            : the progress value of the full mark
	 */
	public static int convertMark2Progress(Context context, float mark,
			int progressMax) {

		// The fill counts mark star widths plus (int) mark + 1 gaps, divides by one star-plus-gap
		// width, then scales so that five units equal progressMax. Example with 10 px stars, 2 px
		// gaps and progressMax 1000: mark 2.5 gives (25 + 3 × 2) / 12 × 200 ≈ 516.7, truncated to
		// 516, and mark 0 still gives 33 from its single gap.
		float startWidth = WindowUtils.dp2px(context, 10f); 
		float gapWidth = WindowUtils.dp2px(context, 2f); 
		float progress = (mark * startWidth + ((int) mark + 1) * gapWidth)
				/ (startWidth + gapWidth) * progressMax / 5f;

		return (int) progress;
	}

}

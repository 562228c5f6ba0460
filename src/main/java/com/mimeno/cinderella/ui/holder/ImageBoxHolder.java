/*
 * Shows up to three Recommend covers as one large left image and two stacked right images, and
 * passes a click on an image to the Recommend stored in its tag. Items 0, 1 and 2 of the list go
 * to the left, top right and bottom right slots. A slot with no item gets an empty cover and a
 * null tag, so clicking it does nothing.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.List;

public class ImageBoxHolder extends Holder implements View.OnClickListener {

	private ImageView mLeft;
	private ImageView mRightTop;
	private ImageView mRightBottom;

	public ImageBoxHolder(Context context) {
		super(context);
		init();
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_image_box;
	}
	
	private void init() {
		mLeft = (ImageView) mConvertView.findViewById(R.id.left);
		mRightTop = (ImageView) mConvertView.findViewById(R.id.right_top);
		mRightBottom = (ImageView) mConvertView.findViewById(R.id.right_bottom);
		mLeft.setOnClickListener(this);
		mRightTop.setOnClickListener(this);
		mRightBottom.setOnClickListener(this);
		// The root gets list-item layout params with full width and a fixed height of
		// image_box_height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				mContext.getResources().getDimensionPixelOffset(R.dimen.image_box_height));
		mConvertView.setLayoutParams(params);
	}

	@Override
	public void update(Object data) {
		if (data == null || !(data instanceof List<?>)) {
			return;
		}
		List<Recommend> datas = (List<Recommend>) data;
		// An empty list changes nothing, so the images and tags from the previous update stay
		// shown.
		if (!datas.isEmpty()) {
			String leftCover = "";
			String rightTopCover = "";
			String rightBottomCover = "";
			if (datas != null && !datas.isEmpty()) {
				Recommend leftRecommend = null;
				Recommend col14 = null;
				Recommend col58 = null;
				if (datas.size() > 0) {
					leftRecommend = datas.get(0);
					leftCover = leftRecommend == null ? "" : leftRecommend.getCover();
					mLeft.setTag(leftRecommend);
				} else {
					mLeft.setTag(null);
				}
				if (datas.size() >= 2) {
					col14 = datas.get(1);
					rightTopCover = col14 == null ? "" : col14.getCover();
					mRightTop.setTag(col14);
				} else {
					mRightTop.setTag(null);
				}
				if (datas.size() >= 3) {
					col58 = datas.get(2);
					rightBottomCover = col58 == null ? "" : col58.getCover();
					mRightBottom.setTag(col58);
				} else {
					mRightBottom.setTag(null);
				}
			}
			// Each image is loaded with the pixel height of its slot; the left one uses the full
			// box height.
			ImageUtil.display(leftCover, mLeft,
					mContext.getResources().getDimensionPixelSize(R.dimen.image_box_height));
			ImageUtil.display(rightTopCover, mRightTop,
					mContext.getResources().getDimensionPixelSize(R.dimen.image_box_right_height));
			ImageUtil.display(rightBottomCover, mRightBottom,
					mContext.getResources().getDimensionPixelSize(R.dimen.image_box_right_height));
		}
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Taps on slots with no item, whose tag is null, are ignored.
		if(tag == null || !(tag instanceof Recommend)) {
			return;
		}
		Recommend recommend = (Recommend) tag;
		recommend.onClick(mContext);
	}

}

/*
 * Shows one doctor in a list: avatar, name, optional experience and education titles, and the
 * doctor's categories joined into one line through the good_at_category string. A tap on the row
 * opens the doctor detail screen for the stored ListDoctor, and update ignores anything that is
 * not a ListDoctor.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.CommentCategory;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.ui.MXDoctorDetailActivity;

import java.util.List;

public class DoctorItemHolder extends Holder implements OnClickListener {

	private TextView mName;
	private TextView mExpTitle;
	private TextView mEduTitle;
	private TextView mCategory;
	private ImageView mIcon;
	private ListDoctor mDoctor;
	
	public DoctorItemHolder(Context context) {
		super(context);
		init();
	}

	private void init() {
		mIcon = (ImageView) mConvertView.findViewById(R.id.icon);
		mName = (TextView) mConvertView.findViewById(R.id.name);
		mExpTitle = (TextView) mConvertView.findViewById(R.id.exp_title);
		mEduTitle = (TextView) mConvertView.findViewById(R.id.edu_title);
		mCategory = (TextView) mConvertView.findViewById(R.id.categogy);
		mConvertView.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_doctor_layout;
	}

	@Override
	public void update(Object o) {
		if (o != null && o instanceof ListDoctor) {
			mDoctor = (ListDoctor) o;
			int width = mContext.getResources().getDimensionPixelOffset(R.dimen.doctor_face_width);
			ImageUtil.displayWithResId(mDoctor.getAvatar(), mIcon, width, R.drawable.doctor_head);
			mName.setText(mDoctor.getName());
			String expTitle = mDoctor.getExpTitle();
			// An empty or null title hides its view with GONE, so no blank line takes up space.
			// Both branches set visibility, so the row is right whatever the view showed before.
			if(TextUtils.isEmpty(expTitle)){
				mExpTitle.setVisibility(View.GONE);
			}else{
				mExpTitle.setVisibility(View.VISIBLE);
				mExpTitle.setText(expTitle);
			}
			String edu = mDoctor.getEduTitle();
			if(TextUtils.isEmpty(edu)){
				mEduTitle.setVisibility(View.GONE);
			}else{
				mEduTitle.setVisibility(View.VISIBLE);
				mEduTitle.setText(edu);
			}
			List<CommentCategory> categories = mDoctor.getCategories();
			if(categories != null && !categories.isEmpty()){
				StringBuilder catebuilder = new StringBuilder();
				int count = 0;
				// Names are joined with "、"; two categories "A" and "B" give "A、B". Null entries
				// are skipped, and a separator goes only between names that are actually
				// appended.
				for(CommentCategory category : categories){
					if(category != null){
						if(count > 0){
							catebuilder.append("、");
						}
						catebuilder.append(category.getName());
						++count;
					}
				}
				// The joined names go into the good_at_category format string. A list holding only
				// null entries still reaches this line and gives an empty name part.
				mCategory.setText(mContext.getString(R.string.good_at_category, catebuilder.toString()));
			}else{
				// Set explicitly, so the view holds no categories text when the doctor has none.
				mCategory.setText("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Passes the whole ListDoctor, not just an id, to the detail screen.
		MXDoctorDetailActivity.start(mContext, mDoctor);
	}

}

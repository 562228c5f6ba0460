/*
 * Builds a category block whose mode is fixed at construction. Each update first clears the child
 * rows and then rebuilds them from the data's child list. One listener, this holder, serves every
 * child row, and each row view carries its OrgCategory as a tag so that onClick knows which
 * project to open. The label's click is separate: it is wired only through
 * setOnLabelClickListener, which also shows or hides the arrow.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.OrgCategory;
import com.mimeno.cinderella.bean.OrgListCategory;
import com.mimeno.cinderella.ui.MXProjectDetailActivity;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.List;

/**
 * A parent category with one row per child category; a child row opens that project. With
 * HAS_PARENT the label shows the parent's icon and name, with NO_PARENT a plain title.
 */
public class OrganizationRecmdCategoryHolder extends Holder<OrgListCategory> implements View.OnClickListener {

	/**
	 * Read on every update to choose between the parent's own icon and name and the fixed category
	 * title.
	 */
	public enum RecommendType {
		NO_PARENT, HAS_PARENT
	}

	private RecommendType mType;
	private View mLabel;
	private ImageView mIcon;
	private TextView mName;
	private View mGo;
	private LinearLayout mCategoryList;

	/**
	 * Used for list rows, where every category has a parent.
	 */
	public OrganizationRecmdCategoryHolder(Context context) {
		this(context, RecommendType.HAS_PARENT);
	}

	public OrganizationRecmdCategoryHolder(Context context, RecommendType type) {
		super(context);
		mType = type;
		init();
	}

	/**
	 * init reads views from mConvertView, so it runs only after the super constructor has
	 * returned.
	 */
	private void init() {
		mLabel = mConvertView.findViewById(R.id.label);
		mIcon = (ImageView) mConvertView.findViewById(R.id.icon);
		mName = (TextView) mConvertView.findViewById(R.id.name);
		mGo = mConvertView.findViewById(R.id.go);
		mCategoryList = (LinearLayout) mConvertView.findViewById(R.id.category_list);
		// The arrow shows once a label listener is set.
		mGo.setVisibility(View.GONE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.holder_organization_recmd_category;
	}

	@Override
	public void update(OrgListCategory data) {
		if (data == null) {
			return;
		}
		// Both branches set the icon's visibility, so the result does not depend on the layout
		// default.
		if (mType == RecommendType.HAS_PARENT) {
			mIcon.setVisibility(View.VISIBLE);
			ImageUtil.display(data.getLogo(), mIcon, mContext.getResources().getDimensionPixelSize(R.dimen.icon_box_icon_width));
			mName.setText(data.getName());
		} else {
			mIcon.setVisibility(View.GONE);
			mName.setText(R.string.tab_category);
		}

		// Rows are rebuilt on every update, so a second update does not add them twice.
		mCategoryList.removeAllViews();
		// A null child list leaves the block empty, because the old rows were already removed
		// above.
		List<OrgCategory> childs = data.getChilds();
		if (childs == null) {
			return;
		}
		for (OrgCategory child : childs) {
			if (child != null) {
				// A divider goes before every row, the first included, so one also separates the
				// label from the first child. For example, three children give six views: divider,
				// row, divider, row, divider, row.
				addDivider(mCategoryList);
				// Every row shares this holder as its listener, and the tag set next is what tells
				// the rows apart.
				LabelHoder row = new LabelHoder(mContext, child.getName(), this);
				row.getView().setTag(child);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(R.dimen.organization_label_height));
				mCategoryList.addView(row.getView(), params);
			}
		}
	}

	/**
	 * Each divider is a one-colour view that fills the width, is divider_width tall, and is
	 * indented by margin_left on the left only.
	 */
	private void addDivider(LinearLayout layout) {
		View divider = new View(mContext);
		divider.setBackgroundResource(R.color.color_cccccc);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mContext.getResources().getDimensionPixelSize(R.dimen.divider_width));
		params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_left);
		layout.addView(divider, params);
	}

	/**
	 * Passing null hides the arrow again.
	 */
	public void setOnLabelClickListener(View.OnClickListener listener) {
		mLabel.setOnClickListener(listener);
		mGo.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// A view without an OrgCategory tag, or with a null tag, is ignored.
		if (tag instanceof OrgCategory) {
			MXProjectDetailActivity.start(mContext, ((OrgCategory) tag).getOrgCategoryId());
		}
	}
}

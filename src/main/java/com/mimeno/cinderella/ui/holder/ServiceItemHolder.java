/*
 * Binds one service list item into a row view: icon, name, organization, an optional category line
 * and two styled price texts. The constructor finds the child views and makes the whole row
 * clickable. update stores the given ListService and fills the views. A click then opens the
 * service detail screen for the item from the most recent update, passing along its enabled flag.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.CommentCategory;
import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.ui.MXServiceDetailActivity;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.List;

public class ServiceItemHolder extends Holder implements View.OnClickListener {
    private ImageView mIcon;
    private TextView mName;
    private TextView mOrganizationName;
    private TextView mCategory;
    private TextView mMxPrice;
    private TextView mOriginalPrice;

    private ListService mService;

    public ServiceItemHolder(Context context) {
        super(context);
        init();
    }

    private void init() {
        mIcon = (ImageView) mConvertView.findViewById(R.id.icon);
        mName = (TextView) mConvertView.findViewById(R.id.name);
        mOrganizationName = (TextView) mConvertView.findViewById(R.id.organization_name);
        mCategory = (TextView) mConvertView.findViewById(R.id.categogy);
        mMxPrice = (TextView) mConvertView.findViewById(R.id.mx_price);
        mOriginalPrice = (TextView) mConvertView.findViewById(R.id.original_price);
        mConvertView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_service_layout;
    }

    @Override
    public void update(Object object) {
        // Anything that is not a ListService, including null, is ignored, and the row keeps
        // showing its previous item.
        if (object == null || !(object instanceof ListService)) {
            return;
        }
        mService = (ListService) object;

        // The icon height in pixels is read from resources and handed to ImageUtil with the logo.
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.service_item_icon_height);
        ImageUtil.display(mService.getLogo(), mIcon, height);
        mName.setText(mService.getName());
        mOrganizationName.setText(mService.getOrgName());

        List<CommentCategory> categoryList = mService.getCategoryList();

        // Each branch sets visibility explicitly, so a category line hidden for one item is shown
        // again when the same holder is updated with an item that has categories. The line also
        // stays hidden when the list is non-empty but its joined string is empty.
        if (categoryList == null || categoryList.isEmpty()) {
            mCategory.setVisibility(View.GONE);
        } else {
            String categoryString = mService.getCategoryListStr();

            if (TextUtils.isEmpty(categoryString)) {
                mCategory.setVisibility(View.GONE);
            } else {
                mCategory.setVisibility(View.VISIBLE);
                mCategory.setText(categoryString);
            }
        }

        // MX价
        int num = mService.getMxPrice();
        String string = mContext.getString(R.string.service_mx_price, num);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // Only the digits are enlarged: the span covers the first occurrence of the number's text
        // in the formatted string, so for a price of 300 the characters "300" are drawn at
        // 1.2727273 times the size of the rest.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2727273f);
        String subString = String.valueOf(num);
        int start = string.indexOf(subString);
        builder.setSpan(sizeSpan, start, start + subString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mMxPrice.setText(builder);

        // 原价
        num = mService.getOriginalPrice();
        // The original price is first formatted with the same price pattern and then placed into
        // the original-price sentence, and the strikethrough covers only that embedded price text
        // rather than the whole sentence.
        subString = mContext.getString(R.string.service_mx_price, num);
        string = mContext.getString(R.string.service_original_price, subString);
        builder = new SpannableStringBuilder(string);
        start = string.indexOf(subString);
        int end = start + subString.length();
        builder.setSpan(new StrikethroughSpan(), start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mOriginalPrice.setText(builder);
    }

    @Override
    public void onClick(View v) {
        MXServiceDetailActivity.startIfEnabled(mContext, String.valueOf(mService.getId()), mService.isEnabled());
    }
}

package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimeno.cinderella.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the caller's ImageViews, one page per view. Page i shows urls[i] and reports its
 * position when clicked.
 */
public final class BannerPagerAdapter2 extends PagerAdapter implements View.OnClickListener {

    private List<ImageView> imageViews = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * The pages are the caller's views, so the context is not needed here.
     */
    public BannerPagerAdapter2(Context context) {
    }

    /**
     * The lists are kept, not copied, so later changes show after notifyDataSetChanged. A page
     * without a matching url stays blank.
     */
    public void setData(List<ImageView> imageViews, List<String> urls) {
        this.imageViews = imageViews != null ? imageViews : new ArrayList<ImageView>();
        this.urls = urls != null ? urls : new ArrayList<String>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setOnItemClickListener.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are recreated when the data changes, since their views may have been reused.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = imageViews.get(position);
        // The same view may still sit in the pager when pages are rebuilt.
        if (iv.getParent() instanceof ViewGroup) {
            ((ViewGroup) iv.getParent()).removeView(iv);
        }
        if (position < urls.size()) {
            ImageUtil.display(urls.get(position), iv, 0);
        }
        iv.setTag(position);
        iv.setOnClickListener(this);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && v.getTag() instanceof Integer) {
            listener.onItemClick((Integer) v.getTag());
        }
    }
}

/*
 * Supplies a ViewPager with one ImageView per banner plus two extra pages at the ends, so the
 * first and last pages repeat the last and first banners and paging can wrap around. The
 * constructor builds all ImageViews up front. instantiateItem maps a page position to a banner
 * index, loads that banner's image and attaches the view. destroyItem only detaches the view, so
 * the same ImageViews are reused. With a null or empty banner list no views are made and the pager
 * has no pages.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimeno.cinderella.bean.MXBanner;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {

    /**
     * Holds size + 2 views in page order, and its size is the page count.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private ArrayList<MXBanner> banners;
    private Context context = null;

    public BannerPagerAdapter(Context context, ArrayList<MXBanner> banners) {
        this.context = context;
        if (banners != null && !banners.isEmpty()) {
            int size = banners.size();
            imageViews = new ArrayList<>(size);
            this.banners = banners;
            createImageViews(context, size);
        }
    }

    /**
     * 创建ImageView的个数
     *
     * @param size
     */
    private void createImageViews(Context context, int size) {
        // 最初数量
        final int count = size;

        // 比原先多加了2个
        for (int i = 0; i < count + 2; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(iv);
        }

        return;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Page 0 shows the last banner, the last page shows the first, and every other page shifts
        // down by one; with 3 banners there are 5 pages, showing banners 2, 0, 1, 2, 0.
        ImageView iv = imageViews.get(position);
        if (position == 0) {
            loadBanner(iv, getCount() - 2 - 1);
        } else if (position == getCount() - 1) {
            loadBanner(iv, 0);
        } else {
            loadBanner(iv, position - 1);
        }
        ((ViewPager) container).addView(iv);
        return iv;
    }

    private void loadBanner(ImageView iv, int index) {
        // banners is only set when the list was non-empty, and this runs only when there are
        // pages.
        String url = banners.get(index).getImageUrl();
        ImageUtil.display(url, iv, AppUtils.dpToPx(context, 0.0F));
    }
}

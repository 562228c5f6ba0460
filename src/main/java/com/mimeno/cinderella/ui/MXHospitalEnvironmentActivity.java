/*
 * Full-screen swipeable gallery of pictures passed in the intent, with a row of dot indicators.
 * onCreate builds one page view and one dot for each picture string and hands the pages to a pager
 * adapter. A page-change listener keeps the dots in step by calling selectDot. The starting page
 * comes from the INDEX extra, and tapping any picture closes the screen.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXHospital;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.ArrayList;

public class MXHospitalEnvironmentActivity extends MXBaseActivity {
    public static final String PICTURES_EXTRA = "pictures_extra";
    public static final String INDEX = "index";
    /**
     * Page views in picture order. Index i in this list, in the dot row and in the pager all refer
     * to the same picture.
     */
    private ArrayList<View> views;
    private LinearLayout dotsLayout;
    /**
     * Starting page read from the intent and not clamped. An index past the last picture leaves
     * every dot unselected, while the pager itself moves to the nearest valid page.
     */
    private int currentIndex = 0;
    private int maxDots = 5;
    private MXHospital hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_environment);
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra(INDEX, 0);
        ArrayList<String> pictureList = (ArrayList<String>) intent.getSerializableExtra(PICTURES_EXTRA);
        // A missing picture list skips all setup and leaves an empty screen with no adapter. An
        // empty list gives a pager with no pages and no dots.
        if (pictureList != null) {
            int count = pictureList.size();

            views = new ArrayList<>();
            dotsLayout = (LinearLayout) findViewById(R.id.ll_environment_dots);
            int margin = getResources().getDimensionPixelSize(R.dimen.dot_margin);
            // Each iteration adds exactly one page and one dot, so the two counts always match and
            // selectDot indices line up with pager positions.
            for (int i = 0; i < count; i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
                ImageView img = (ImageView) inflate.findViewById(R.id.iguide_img);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each image gets its own listener instance, and a tap on any picture finishes the
                // activity.
                img.setOnClickListener(new PictureClickListener(this));
                ImageUtil.display((String) pictureList.get(i), img, 0);
                views.add(inflate);
                ImageView dotView = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the dots before the last get a right margin, so spacing falls between dots
                // and not after the row. With 3 pictures, dots 0 and 1 get the margin and dot 2
                // does not.
                if (i != count - 1) {
                    params.rightMargin = margin;
                }
                dotsLayout.addView(dotView, params);
            }
            ViewPager viewpager = (ViewPager) findViewById(R.id.vp_hospital_environment_viewpager);
            viewpager.setAdapter(new HospitalEnvironmentPagerAdapter(this, views));
            viewpager.setOnPageChangeListener(new PictureChangeListener(this));
            // The initial dot is marked directly because moving the pager to the page it already
            // shows, such as index 0 on a fresh pager, does not report a page change to the
            // listener.
            selectDot(currentIndex);
            viewpager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Picture strings travel as a Serializable ArrayList and are read back in onCreate with an
     * unchecked cast, each one then passed to ImageUtil.display.
     */
    public static void start(Context context, int index, ArrayList<String> pictures) {
        Intent intent = new Intent(context, MXHospitalEnvironmentActivity.class);
        intent.putExtra(PICTURES_EXTRA, pictures);
        intent.putExtra(INDEX, index);
        context.startActivity(intent);
    }

    private void initViews() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra(INDEX, 0);
        ArrayList<String> pictureList = (ArrayList<String>) intent.getSerializableExtra(PICTURES_EXTRA);
        if (pictureList != null) {
            int count = pictureList.size();

            views = new ArrayList<>();
            dotsLayout = (LinearLayout) findViewById(R.id.ll_environment_dots);
            int margin = getResources().getDimensionPixelSize(R.dimen.dot_margin);
            for (int i = 0; i < count; i++) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_guide, null);
                ImageView img = (ImageView) inflate.findViewById(R.id.iguide_img);
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                img.setOnClickListener(new PictureClickListener(this));
                ImageUtil.display((String) pictureList.get(i), img, 0);
                views.add(inflate);
                ImageView dotView = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != count - 1) {
                    params.rightMargin = margin;
                }
                dotsLayout.addView(dotView, params);
            }
            ViewPager viewpager = (ViewPager) findViewById(R.id.vp_hospital_environment_viewpager);
            viewpager.setAdapter(new HospitalEnvironmentPagerAdapter(this, views));
            viewpager.setOnPageChangeListener(new PictureChangeListener(this));
            selectDot(currentIndex);
            viewpager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Marks exactly the dot at index as selected and clears every other dot. An index outside 0 to
     * count-1 clears them all.
     */
    final void selectDot(int index) {
        int dots = dotsLayout.getChildCount();
        ImageView imageView;
        for (int i = 0; i < dots; i++) {
            imageView = (ImageView) dotsLayout.getChildAt(i);
            if (i == index) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
    }

    /**
     * Holds the activity through a field so the listener can stay a static class; it lives only as
     * long as the activity's own views.
     */
    static final class PictureClickListener implements View.OnClickListener {

        final MXHospitalEnvironmentActivity activity;

        PictureClickListener(MXHospitalEnvironmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * Only onPageSelected does work, moving the highlight to the newly selected page's dot; scroll
     * offsets and scroll-state changes are ignored.
     */
    static final class PictureChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {
            activity.selectDot(position);
        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }

        final MXHospitalEnvironmentActivity activity;

        PictureChangeListener(MXHospitalEnvironmentActivity activity) {
            this.activity = activity;
        }
    }
}

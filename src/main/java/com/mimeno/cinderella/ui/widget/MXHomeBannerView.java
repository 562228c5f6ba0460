/*
 * Shows a looping, auto-advancing image banner with one indicator dot per real item. setData pads
 * the list with a copy of the last item in front and of the first at the end, then builds the dots
 * and page views and starts at page 1. When a padded edge page is selected, onPageSelected maps it
 * back to the matching real page, and onPageScrollStateChanged jumps there without animation once
 * the pager is idle, so the wrap is not visible. A Handler posts one delayed message at a time to
 * advance the page; touches and detaching pause it through the paused flag.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.BannerPagerAdapter2;
import com.mimeno.cinderella.adapter.OnItemClickListener;
import com.mimeno.cinderella.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

public class MXHomeBannerView extends FrameLayout implements ViewPager.OnPageChangeListener, OnItemClickListener,
        TouchEventListener {
    /**
     * 自动滚动Handler what
     */
    private static final int SCROLL_WHAT = 1;
    /**
     * Page index the banner is on, counted in the padded list where real items sit at 1..N; the
     * scroll handler advances it and onPageSelected rewrites it.
     */
    int currentPosition;
    private Context context;

    private LinearLayout dotsLayout;// 图片上的点(小球)
    CustomViewPager viewPager;// vp
    ArrayList<Recommend> recommends;// banner图的数据和点击操作的连接
    private ArrayList<String> covers;
    private ArrayList<ImageView> dotViews;// 小球
    private ArrayList<ImageView> bannerViews;// 放图片view
    private BannerPagerAdapter2 adapter;
    private boolean pageChanged = false;// 是否翻过页（引导页与第一张一样）

    /**
     * 是否暂停自动滚动
     */
    boolean paused = true;
    /**
     * 切换Banner图的间隔时间——5秒
     */
    private static final long SCROLL_DELAY_MS = 5000L;
    /**
     * 自动滚动Handler
     */
    private Handler scrollHandler = new Handler() {
        // Each message advances one page and posts the next one, so scrolling keeps going until
        // stopAutoScroll clears the queue or sets paused.
        @Override
        public final void handleMessage(Message msg) {
            if (!paused) {
                if (!recommends.isEmpty()) {
                    // Example with 3 real items (size 5): from 3 it goes to 4, the copy of the
                    // first item; onPageSelected(4) then sets currentPosition to 1 and the idle
                    // jump lands on the real first page.
                    currentPosition = (currentPosition + 1) % recommends.size();
                    viewPager.setCurrentItem(currentPosition);
                    // Removing first keeps exactly one pending message, so a start call that
                    // overlaps does not make the banner advance twice per interval.
                    this.removeMessages(SCROLL_WHAT);
                    this.sendMessageDelayed(this.obtainMessage(SCROLL_WHAT), SCROLL_DELAY_MS);
                } else {
                    // With no data there is nothing to rotate, so the loop ends instead of posting
                    // again.
                    stopAutoScroll();
                }
            }
        }
    };

    public MXHomeBannerView(Context context) {
        this(context, null);
    }

    public MXHomeBannerView(Context context, AttributeSet attrs) {
        // Inflates the banner layout into this frame and wires an adapter that shares the
        // bannerViews and covers lists, so later changes to those lists show after
        // notifyDataSetChanged.
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_banner_layout, this);
        viewPager = (CustomViewPager) findViewById(R.id.vp_home_advert_player);

        dotsLayout = (LinearLayout) findViewById(R.id.linearlayout_home_dots);

        recommends = new ArrayList<Recommend>();
        covers = new ArrayList<String>();

        dotViews = new ArrayList<ImageView>();

        bannerViews = new ArrayList<ImageView>();

        adapter = new BannerPagerAdapter2(this.context);
        adapter.setData(bannerViews, covers);
        adapter.setItemClickListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        adapter.notifyDataSetChanged();
        viewPager.setTouchListener(this);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_banner_layout, this);
        viewPager = (CustomViewPager) findViewById(R.id.vp_home_advert_player);

        dotsLayout = (LinearLayout) findViewById(R.id.linearlayout_home_dots);

        recommends = new ArrayList<Recommend>();
        covers = new ArrayList<String>();

        dotViews = new ArrayList<ImageView>();

        bannerViews = new ArrayList<ImageView>();

        adapter = new BannerPagerAdapter2(context);
        adapter.setData(bannerViews, covers);
        adapter.setItemClickListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        adapter.notifyDataSetChanged();
        viewPager.setTouchListener(this);
    }

    /**
     * 设置数据
     * 
     * @param list 广告数据列表
     */
    public final void setData(List<Recommend> list) {
        // Null or empty input leaves the current banner as it is.
        if (list == null || list.isEmpty()) {
            return;
        }
        // 在数据前面和末尾的添加最后和第一的数据
        Recommend last = list.get(list.size() - 1);
        Recommend first = list.get(0);
        // Changes the caller's list in place, which must therefore be mutable; N items become N+2,
        // e.g. [A,B,C] becomes [C,A,B,C,A].
        list.add(0, last);
        list.add(first);

        // Dots count only the real items, while banner views cover every padded page.
        int size = list.size() - 2;
        addDots(size);

        addBannerViews(list.size());

        List<String> urls = new ArrayList<String>();
        // Null entries are kept in recommends so click positions still line up with pages, but
        // they add no cover URL.
        for (Recommend recommend : list) {
            if (recommend != null) {
                urls.add(recommend.getCover());
            }
        }
        recommends.clear();
        recommends.addAll(list);

        covers.clear();
        covers.addAll(urls);

        adapter.setData(bannerViews, covers);
        // Setting the adapter again makes the pager rebuild its pages from the refilled lists.
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // 指定位置开始显示
        currentPosition = 0;
        // Page 1 is the first real item, because page 0 is the padding copy of the last.
        viewPager.setCurrentItem(currentPosition + 1);
        startAutoScroll();
    }

    // 根据图片张数动态添加点
    private void addDots(int size) {
        // Creates any missing dot views, then makes dotsLayout hold exactly size children;
        // existing dots are reused rather than rebuilt.
        int differ;// 差值
        // 数组中有数据直接判断张数**减差值**添加点
        if (!dotViews.isEmpty()) {
            differ = size - dotViews.size();
        } else {
            differ = size;
        }

        if (differ > 0) {
            LinearLayout.LayoutParams lp;
            ImageView dot;
            int offset = context.getResources().getDimensionPixelSize(R.dimen.dot_margin);
            for (int i = 0; i < differ; i++) {
                dot = new ImageView(context);
                dot.setImageResource(R.drawable.dot_selector);
                lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Only the very first dot ever created has no left margin; every later dot gets
                // the dot_margin spacing.
                if (dotViews.isEmpty() && i == 0) {
                    // 第一个点不要边界
                } else {
                    lp.leftMargin = offset;
                }
                dot.setLayoutParams(lp);
                dotViews.add(dot);
                // 注意dotViews的size变化
            }
        }

        int childCount;
        childCount = dotsLayout.getChildCount();
        // Example: with 5 dots shown and size 3, differ is -2, so removeViews(3, 2) drops the last
        // two; with size 7, dots 5 and 6 are taken from dotViews and added.
        differ = size - childCount;
        if (differ > 0) {
            for (int i = 0; i < differ; i++) {
                dotsLayout.addView(dotViews.get(childCount + i));
            }
        } else if (differ < 0) {
            int count = childCount - Math.abs(differ);
            dotsLayout.removeViews(count, -differ);
        } else {
            // 不做事
        }
    }

    /**
     * 添加Banner图
     * 
     * @param size Banner数量
     */
    private void addBannerViews(int size) {
        // The pool of page views only grows: it is extended to size and never trimmed, so a
        // shorter list leaves spare views at the end.
        int differ = size;
        if (!bannerViews.isEmpty()) {
            differ -= bannerViews.size();
        }
        if (differ > 0) {
            ImageView iv = null;
            LinearLayout.LayoutParams lp;
            int height = context.getResources().getDimensionPixelSize(R.dimen.home_banner_height);
            for (int i = 0; i < differ; i++) {
                iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                iv.setLayoutParams(lp);
                bannerViews.add(iv);
            }
        }

    }

    /**
     * OnPageChangeListener
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Marks that the next idle state may need a jump from a padded edge page to its real page.
        pageChanged = true;

        // Guide/Head = Tail; Tail = Guide/Head;
        if (arg0 == (recommends.size() - 1)) {
            currentPosition = 1;
        } else if (arg0 == 0) {
            currentPosition = recommends.size() - 2;
        } else {
            currentPosition = arg0;
        }
        for (int i = 0; i < dotViews.size(); i++) {
            // Dot i belongs to padded page i+1, so the dot for the real first item is index 0.
            if ((i + 1) == currentPosition) {
                dotViews.get(i).setSelected(true);
            } else {
                dotViews.get(i).setSelected(false);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (arg0 == CustomViewPager.SCROLL_STATE_IDLE) {
            if (pageChanged) {
                pageChanged = false;
                // The jump is made without animation and only after the swipe settles, so it swaps
                // a padded copy for the same image.
                viewPager.setCurrentItem(currentPosition, false);
            }
        }
    }

    /**
     * Banner图的点击事件
     * 
     * @param position 选择的Banner位置
     */
    @Override
    public void onItemClick(int position) {
        // Position counts padded pages, so the edge copies open the same item as the real page
        // they duplicate.
        Recommend recommend = recommends.get(position);
        if (recommend != null) {
            recommend.onClick(context);
        }
    }

    /**
     * 停止自动滚动
     */
    public final synchronized void stopAutoScroll() {
        paused = true;
        scrollHandler.removeMessages(SCROLL_WHAT);
    }

    /**
     * 开始自动滚动
     */
    public final synchronized void startAutoScroll() {
        // Only posts when paused, so repeated calls (e.g. several ACTION_UP events) never queue
        // more than one message.
        if (paused) {
            paused = false;
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(SCROLL_WHAT), SCROLL_DELAY_MS);
        }
    }

    @Override
    public final void onTouched(MotionEvent event) {
        // Holding a finger on the pager stops auto-scrolling; lifting it or a cancelled gesture
        // restarts the full delay.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops pending messages so the handler does not move a pager that has left the window,
        // then drops the page views and data.
        stopAutoScroll();
        viewPager.removeAllViews();
        bannerViews.clear();
        recommends.clear();
        super.onDetachedFromWindow();
    }
}

/*
 * Shows the details of one Service passed in through the launching Intent: start packs the Service
 * as a serializable extra, onCreate reads it back, and setupViews fills the title, the text
 * sections, the risk rating and an optional before/after image pair. Each text section is hidden
 * when its content is empty, and the image block is hidden unless both image URLs are present.
 * When both are present, createImageViews builds two equal square cells sized from the screen
 * width, and loadImage then fills a cell by index, so it must run after createImageViews.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Service;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;

import java.util.ArrayList;

public class ServiceIntroActivity extends MXBaseActivity {

    /**
     * Key under which start stores the Service and onCreate reads it back.
     */
    private static final String EXTRA_SERVICE = "EXTRA_SERVICE";
    /**
     * Number of image cells; index 0 holds the before image and index 1 the after image.
     */
    private static final int IMAGE_COUNT = 2;
    private ArrayList<ImageView> imageViews;
    private ArrayList<RelativeLayout> imageLayouts;
    private Service service;
    private LinearLayout imageContainer;
    /**
     * Side length in pixels of each square image cell, computed in setupViews before any cell is
     * built.
     */
    private int imageSize;
    private int gapWidth;

    /**
     * Goes to {@link ServiceIntroActivity}
     *
     * @param context Current Context
     * @param service Service to Display
     */
    public static void start(Context context, Service service) {
        // A null context makes the call do nothing rather than throw.
        if (null != context) {
            Intent intent = new Intent(context, ServiceIntroActivity.class);
            intent.putExtra(EXTRA_SERVICE, service);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_intro_layout);
        // setupViews dereferences service, so the activity relies on being launched with this
        // extra, as start does.
        service = (Service) getIntent().getSerializableExtra(EXTRA_SERVICE);
        setupViews();
    }

    private void setupViews() {
        gapWidth = WindowUtils.dp2px(this, 9);
        // Screen width minus a 30 dp allowance and one gap for each pair of neighbouring images;
        // for example, if the width is 1080 and the dp conversions give 90 and 27, totalWidth is
        // 963 and imageSize is 963 / 2 = 481, with the remainder dropped.
        int totalWidth = WindowUtils.getScreenWidth(this) - WindowUtils.dp2px(this, 30) -
                gapWidth * (IMAGE_COUNT - 1);
        imageSize = totalWidth / IMAGE_COUNT;

        findViewById(R.id.back_icon).setOnClickListener(this);
        setViewText(R.id.title, getString(R.string.perfect_buy_detail));
        bindSection(R.id.project_intro, getString(R.string.project_intro), service.getDesc());

        // Before And After
        imageContainer = (LinearLayout) findViewById(R.id.linearLayout_home_remark_images);
        // Both URLs must be non-empty for the image block to appear; with only one present, the
        // whole block is hidden.
        if (!TextUtils.isEmpty(service.getBeforeUrl()) && !TextUtils.isEmpty(service
                .getAfterUrl())) {
            createImageViews();
            loadImage(0, service.getBeforeUrl());
            loadImage(1, service.getAfterUrl());
        } else {
            View root = findViewById(R.id.image_layout);
            root.setVisibility(View.GONE);
        }


        RatingBar risk = (RatingBar) findViewById(R.id.risk);
        risk.setRating(service.getRisk());
        bindSection(R.id.allow_people, getString(R.string.allow_people), service.getAllow());
        bindSection(R.id.disallow_people, getString(R.string.disallow_people), service
                .getDisallow());
        bindSection(R.id.caution, getString(R.string.caution), service.getCaution());
        bindSection(R.id.question, getString(R.string.qa), service.getQuestion());
    }

    /**
     * Each section layout holds child views with the ids name and content; an empty or null
     * content hides the entire section instead of showing a bare heading.
     */
    private void bindSection(int viewId, String name, String content) {
        View view = findViewById(viewId);
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
            return;
        }

        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        nameView.setText(name);
        contentView.setText(content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
        }
    }

    /**
     * Create image containers
     */
    private void createImageViews() {
        // Each cell is a RelativeLayout holding a center-cropped image that fills it, with a
        // caption badge on its bottom edge, inset by the margin from the left and the bottom.
        imageViews = new ArrayList<>(IMAGE_COUNT);
        imageLayouts = new ArrayList<>(IMAGE_COUNT);
        for (int i = 0; i < IMAGE_COUNT; i++) {
            // 创建LinearLayout层布局参数
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(imageSize, imageSize);

            RelativeLayout layout = new RelativeLayout(ServiceIntroActivity.this);
            imageContainer.addView(layout, layoutParams);

            //使用match_parent，先将imageview加入RelativeLayout
            RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                            .MATCH_PARENT);
            ImageView imageView = new ImageView(ServiceIntroActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView, ivLp);
            imageViews.add(imageView);

            //创建textView层布局
            TextView view = new TextView(ServiceIntroActivity.this);
            int w = getResources().getDimensionPixelOffset(R.dimen.comment_pic_des_w);
            int h = getResources().getDimensionPixelOffset(R.dimen.comment_pic_des_h);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            int margin = getResources().getDimensionPixelOffset(R.dimen.comment_pic_des_margin);
            lp.setMargins(margin, 0, 0, margin);

            view.setGravity(Gravity.CENTER); //将文字设置到中间
            // Index 0 gets the before caption, and every other index gets the after caption.
            view.setText((0 == i) ? getString(R.string.comment_pic_desc_before) :
                    getString(R.string.comment_pic_desc_after));
            view.setBackgroundResource(R.drawable.bg_home_comment_pic_tip);
            view.setTextColor(getResources().getColor(R.color.white));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.comment_pic_des_textsize)); //设置文字大小（像素）
            layout.addView(view, lp);

            // Static Horizontal space between two images
            if (0 >= i) {
                LinearLayout.LayoutParams emptyParams =
                        new LinearLayout.LayoutParams(gapWidth, LinearLayout.LayoutParams
                                .MATCH_PARENT);
                View emptyView = new View(ServiceIntroActivity.this);
                imageContainer.addView(emptyView, emptyParams);
            }

            // imageLayouts and imageViews share indexes, and loadImage relies on that.
            imageLayouts.add(layout);
        }

    }

    /**
     * Load image and display
     *
     * @param identifier index of views
     * @see {@link #createImageViews}
     */
    private void loadImage(int identifier, String imageUrl) {
        // identifier must be an index below IMAGE_COUNT; an empty URL hides only that cell, while
        // any other URL shows the cell and hands the URL to ImageUtil with a size derived from
        // imageSize.
        if (TextUtils.isEmpty(imageUrl)) {
            imageLayouts.get(identifier).setVisibility(View.GONE);
        } else {
            imageLayouts.get(identifier).setVisibility(View.VISIBLE);
            ImageUtil.display(imageUrl, imageViews.get(identifier), AppUtils.dpToPx(
                    ServiceIntroActivity.this, imageSize));
        }
    }
}

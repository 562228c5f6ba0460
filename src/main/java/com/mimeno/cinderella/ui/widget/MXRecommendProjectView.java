/*
 * Inflates a recommendation tile with an icon and a title into this layout and keeps references to
 * both. loadIcon shows an image in the icon, then colours the title from one pixel of the loaded
 * bitmap, falling back to black when no bitmap arrives.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MXRecommendProjectView extends LinearLayout {

    Context context;
    private ImageView icon;
    TextView titleView;

    /**
     * Private, so only this class can call it; it passes null attributes.
     */
    private MXRecommendProjectView(Context context) {
        this(context, null);
    }

    public MXRecommendProjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_gridview_recommend, this);
        icon = (ImageView) findViewById(R.id.iv_home_recommend_icon);
        titleView = (TextView) findViewById(R.id.tv_home_recommend_title);
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_gridview_recommend, this);
        icon = (ImageView) findViewById(R.id.iv_home_recommend_icon);
        titleView = (TextView) findViewById(R.id.tv_home_recommend_title);
    }


    private void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    private void loadIcon(String url) {
        // The requested image size is 39 dp converted to pixels.
        ImageUtil.display(url, icon, AppUtils.dpToPx(context, 39), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // The colour comes from pixel (10, 10), so getPixel needs a bitmap at least 11
                    // pixels wide and high.
                    titleView.setTextColor(loadedImage.getPixel(10, 10));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.black));
                }
            }

            // A failed or cancelled load leaves the title colour unchanged.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}

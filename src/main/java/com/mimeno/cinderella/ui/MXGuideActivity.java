/*
 * Shows a full-screen guide of four image pages when PreferenceUtil reports a version change, and
 * otherwise goes straight to the main screen. Only the last page shows a button, which calls
 * enterMain; enterMain saves the current version name, opens MXMainActivity and closes this
 * screen. Back presses use a two-step exit: the first shows a toast and arms exitPending, and a
 * second press within three seconds ends the process.
 */
package com.mimeno.cinderella.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MXGuideActivity extends MXBaseActivity {

	private List<View> pageViews;
	private ViewPager viewPager;

	Boolean exitPending = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hides the status bar for the whole guide.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.layout_activity_guild);
        // When no change is reported, enterMain runs before any pager setup, so the layout is set
        // but never filled.
        if (!PreferenceUtil.isVersionChanged()) {
            enterMain();
        } else {

            viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
            this.pageViews = new ArrayList<View>();
            int[] guideImages = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4};
            for (int i=0;i<guideImages.length;i++) {
                // The loop index is passed as the page number so createPageView can find the last
                // page.
                this.pageViews.add(createPageView(guideImages[i], i));
            }
            GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(this, this.pageViews);
            this.viewPager.setAdapter(pagerAdapter);
            // The change listener's methods are all empty, so page changes trigger nothing here.
            this.viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

        }
	}

    private void initPages() {

        this.pageViews = new ArrayList<View>();
        int[] guideImages = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4};
        for (int i=0;i<guideImages.length;i++) {
            this.pageViews.add(createPageView(guideImages[i], i));
        }
    }

	private View createPageView(int imageRes, int page) {
		// 加载引导页的每个视图
		View view = LayoutInflater.from(this.getApplicationContext()).inflate(
                R.layout.item_guide, null);
		ImageView imgEntry = (ImageView) view.findViewById(R.id.iguide_img);
        imgEntry.setImageResource(imageRes);
		// Page 3 is the last of the four images; the enter button is revealed only here, so adding
		// or removing guide images means changing this number too.
		if (page == 3) {
			View view2 = view.findViewById(R.id.guide_btn_layout);
			view2.setOnClickListener(new EnterMainClickListener(this));
			view2.setVisibility(View.VISIBLE);
		}
		return view;
	}

    final void enterMain()
    {
        // The current version name is stored first, then finish removes the guide from the back
        // stack so that Back from the main screen doesn't return here.
        PreferenceUtil.saveString("PREFERENCE_KEY_VERSION", PreferenceUtil.getVersionName());
        Intent localIntent = new Intent(this.getApplicationContext(), MXMainActivity.class);
        startActivity(localIntent);
        finish();
    }

	@Override
	public void onBackPressed() {
		// A second press within 3000 ms of the first ends the process; after that
		// ExitPendingReset clears the flag.
		if (exitPending) {
			System.exit(0);
		} else {
			Toast.makeText(this, "再按一次退出程序.", Toast.LENGTH_SHORT).show();
			exitPending = true;
			// The Handler is bound to the calling thread's looper, and the reset task holds the
			// activity until it runs.
			new Handler().postDelayed(new ExitPendingReset(this), 3000);
		}
        return;
	}

	static final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		final MXGuideActivity activity;

		GuidePageChangeListener(MXGuideActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public final void onPageSelected(int position) {
		}
	}

	static final class EnterMainClickListener implements View.OnClickListener {

		final MXGuideActivity activity;

		EnterMainClickListener(MXGuideActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			activity.enterMain();
		}
	}

	static final class ExitPendingReset implements Runnable {

		final MXGuideActivity activity;

		ExitPendingReset(MXGuideActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public final void run() {
			activity.exitPending = false;
		}
	}
}

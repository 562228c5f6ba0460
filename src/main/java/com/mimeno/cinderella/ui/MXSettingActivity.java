/*
 * Settings screen with four rows: a mobile-network picture toggle, cache size with a clear action,
 * a version check and an about entry. The layout is set in onCreate, and the rows are wired on the
 * first onStart under the initialized flag. The cache size is computed on a background thread and
 * handed to the UI thread through cacheHandler. The popup's onCacheCleared callback and the
 * UpdateManager callbacks (onCheckStart, onFinish) later update those same labels and the loading
 * view. onDestroy cancels any check that was started.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.background.BackgroundThread;
import com.mimeno.cinderella.update.UpdateListener;
import com.mimeno.cinderella.update.UpdateManager;
import com.mimeno.cinderella.ui.widget.CacheClearPopup;
import com.mimeno.cinderella.ui.widget.OnCacheClearedListener;
import com.mimeno.cinderella.ui.widget.togglebutton.OnToggleListener;
import com.mimeno.cinderella.ui.widget.togglebutton.ToggleButton;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.CacheManager;
import com.mimeno.cinderella.util.FileUtils;
import com.mimeno.cinderella.util.PreferenceUtil;

public class MXSettingActivity extends MXBaseActivity implements View.OnClickListener, UpdateListener,OnCacheClearedListener{
	
	private ToggleButton mobileNetworkToggle;
	private UpdateManager versionChecker;
	private TextView newVersionView;
	CacheClearPopup clearCacheDialog;
	TextView cacheSizeView;
	Handler cacheHandler;
	private View loadingView;
	
	/**
	 * onStart runs each time the screen becomes visible again, for example after returning from
	 * the about screen. Without this flag, every return would rebind the rows and start another
	 * background cache-size computation.
	 */
	private boolean initialized = false;


/**
 * Does nothing when context is null, so callers need no null check.
 */
public static void start(Context context) {
	if (context != null) {
		Intent intent = new Intent(context, MXSettingActivity.class);
		context.startActivity(intent);
	}
}


@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting_layout);
}

private void initViews() {
loadingView = (View) findViewById(R.id.loading);
initTitleAndBack();
initMobileNetworkToggle();
initClearCache();
initCheckNewVersion();
initAboutOur(); 
}


@Override
protected void onStart() {
	super.onStart();
	
	// views are set up once, on the first start
	if(initialized == false){
		// loadingView must be found here, before any row is clickable, because onCheckStart and
		// onFinish use it once a version check begins.
		loadingView = (View) findViewById(R.id.loading);
		
		initTitleAndBack();
		initMobileNetworkToggle();
		initClearCache();
		initCheckNewVersion();
		initAboutOur();
		initialized = true;
	}
}


private void initTitleAndBack() {
	TextView title = (TextView) findViewById(R.id.title);
	title.setText(R.string.setting);
	
	View backView = findViewById(R.id.back_icon);
	backView.setOnClickListener(this);
}


private void initMobileNetworkToggle() {
	mobileNetworkToggle = (ToggleButton) findViewById(R.id.mobile_network_toggle);
	// The toggle is first set to match the stored preference. This is needed because the listener
	// only flips the preference rather than writing the toggle's state, so both must start equal
	// to stay in step.
	if (PreferenceUtil.isShowPicOnMobile()) {
		mobileNetworkToggle.setChecked();
	} else {
		mobileNetworkToggle.setUnchecked();
	}
	mobileNetworkToggle.setOnToggleListener(new OnToggleListener() {
		@Override
		public void onToggle() {
			PreferenceUtil.toggleShowPicOnMobile();
		}
	});
}


private void initClearCache() {
	View itemView = findViewById(R.id.clear_cache);
	itemView.setOnClickListener(this);
	
	TextView itemTextView = (TextView) itemView.findViewById(R.id.left);
	itemTextView.setText(R.string.clear_cache);
	this.cacheSizeView = (TextView) findViewById(R.id.right);
	// The handler is built in onStart on the main thread, so handleMessage runs there and may call
	// setText. String.valueOf turns msg.obj into text, so a null obj would show as "null".
	cacheHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String cacheSizeStr = String.valueOf(msg.obj);
			cacheSizeView.setText(String.format(getString(R.string.cache_size), cacheSizeStr));
			return true;
		}
	});
	// the cache size is computed off the UI thread and posted back through the handler
	BackgroundThread.post(new Runnable(){
		@Override
		public void run() {
			long size = CacheManager.getCacheSize(MXSettingActivity.this);
			String cacheSizeStr = FileUtils.formatSize(size);
			Message msg = Message.obtain();
			msg.obj = cacheSizeStr;
			cacheHandler.sendMessage(msg);
		}
	});
}


private void initCheckNewVersion() {
	View itemView = findViewById(R.id.check_new_version);
	itemView.setOnClickListener(this);
	
	TextView itemTextView = (TextView) itemView.findViewById(R.id.left);
	itemTextView.setText(R.string.check_new_version);
	
	newVersionView = (TextView) itemView.findViewById(R.id.right);
	updateNewVersionText();
}


private void updateNewVersionText() {
	if (PreferenceUtil.hasNewVersion()) {
		newVersionView.setText(R.string.has_new_version);
	} else {
		newVersionView.setText(R.string.this_is_newest_version);
	}
}


private void initAboutOur() {
	View itemView = findViewById(R.id.about_our);
	itemView.setOnClickListener(this);
	
	TextView itemTextView = (TextView) itemView.findViewById(R.id.left);
	itemTextView.setText(R.string.about_ours);
	
	View divider = itemView.findViewById(R.id.divider);
	divider.setVisibility(View.GONE);
}


@Override
public void onClick(final View view) {
	switch (view.getId()) {
	case R.id.back_icon:
		finish();
		break;
		
	case R.id.clear_cache:
		String message = getString(R.string.is_sure_clear_cache);
		String sure = getString(R.string.sure);
		String cancel = getString(R.string.cancel);
		// Only the positive button leads to the clear popup. The negative listener is empty, so
		// cancelling leaves the cache and the size label unchanged.
		AppUtils.showConfirmDialogWithButtons(message, sure, cancel, this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				showClearCacheDialog(view);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		break;

	case R.id.check_new_version:
		checkNewVersion();
		break;
		
	case R.id.about_our:
		openAbout();
		break;
	}
}

/**
 * The popup is created on first use and reused afterwards. Registering this activity as its clear
 * listener is what makes onCacheCleared fire.
 */
private void showClearCacheDialog(View view){
	if(clearCacheDialog == null){
		clearCacheDialog = new CacheClearPopup(MXSettingActivity.this);
		clearCacheDialog.setClearListener(this);
	}
	clearCacheDialog.showAtLocation(view);
}

/**
 * The checker is created on first tap and reused for later taps. This same instance is the one
 * onDestroy cancels.
 */
private void checkNewVersion() {
	if (versionChecker == null) {
		versionChecker = new UpdateManager(this);
		versionChecker.setListener(this);
	}
	versionChecker.checkUpdate(true);
}


private void openAbout() {
	MXAboutActivity.start(this);
}


@Override
protected void onDestroy() {
	super.onDestroy();
	// versionChecker stays null if the user never tapped the row, hence the null check.
	if (versionChecker != null) {
		versionChecker.cancel();
	}
}

/**
 * Shows FileUtils.formatSize(0L) directly instead of measuring the cache again.
 */
@Override
public final void onCacheCleared() {
	String cacheSizeStr = FileUtils.formatSize(0L);
	cacheSizeView.setText(String.format(getString(R.string.cache_size), cacheSizeStr));
}


@Override
public final void onCheckStart() {
	loadingView.setVisibility(View.VISIBLE);	
}


/**
 * Hides the loading view and rereads PreferenceUtil.hasNewVersion, so the row shows whatever the
 * preference holds once the check ends.
 */
@Override
public final void onFinish() {
	loadingView.setVisibility(View.GONE);
	updateNewVersionText();
}
}

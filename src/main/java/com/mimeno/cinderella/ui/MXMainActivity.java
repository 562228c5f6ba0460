/*
 * Main tab container that hosts three child activities (home, category and my) in a TabHost, each
 * with its own MXTabhostButton. onCreate starts an update check, wires the buttons, adds the three
 * tabs, selects home and configures the StatService analytics. A button click maps the button id
 * to a tab tag and goes through selectTab, which deselects the old button, selects the new one and
 * switches the tab. Leaving needs two back presses within EXIT_INTERVAL_MS, and onDestroy cancels
 * the update manager.
 */
package com.mimeno.cinderella.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.kirin.StatUpdateAgent;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.update.UpdateManager;
import com.mimeno.cinderella.ui.widget.MXTabhostButton;
import com.mimeno.cinderella.util.AppUtils;

public class MXMainActivity extends ActivityGroup {
	private static final long EXIT_INTERVAL_MS = 2000;
	static String TAB_HOME = "home";
	static String TAB_CATEGORY = "offer";
	/**
	 * These strings serve as both tab tags and indicators. selectTab switches tabs by tag, so each
	 * must stay distinct.
	 */
	static String TAB_MY = "";

	private TabHost tabHost = null;

	private MXTabhostButton homeTab = null;
	private MXTabhostButton categoryTab = null;
	private MXTabhostButton myTab = null;
	/**
	 * The button currently shown as selected. It starts null, so the first selectTab only toggles
	 * the new button.
	 */
	MXTabhostButton currentTab = null;
	private MXTabhostButton selectedTab = null;
	private long lastBackPressTime;
	private UpdateManager updateManager;

	private View.OnClickListener tabClickListener = new TabClickListener(this);

	private static void restart(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MXMainActivity.class);
			// SINGLE_TOP reuses the instance already at the top of the task instead of creating a
			// second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The update manager is created only if missing, and it is cancelled in onDestroy.
		if (this.updateManager == null) {
			this.updateManager = new UpdateManager(this);
		}
		this.updateManager.checkUpdate(false);
		setContentView(R.layout.layout_activity_main);

		homeTab = (MXTabhostButton) findViewById(R.id.tab_home);
		categoryTab = (MXTabhostButton) findViewById(R.id.tab_category);
		myTab = (MXTabhostButton) findViewById(R.id.tab_my);

		// 设置监听函数
		homeTab.setOnClickListener(tabClickListener);
		categoryTab.setOnClickListener(tabClickListener);
		myTab.setOnClickListener(tabClickListener);

        // 设置选中图标、非选中图标和图标旁边的文字内容
		homeTab.setContent(R.drawable.icon_home_default, R.drawable.icon_home_highlight,
                this.getResources().getString(R.string.tab_home));
		categoryTab.setContent(R.drawable.icon_classify_default, R.drawable.icon_classify_highlight,
				this.getResources().getString(R.string.tab_category));
		myTab.setContent(R.drawable.icon_my_default, R.drawable.icon_my_highlight,
				this.getResources().getString(R.string.tab_my));

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// The LocalActivityManager form of setup is what lets tabs take an Intent as their
		// content.
		tabHost.setup(this.getLocalActivityManager());

		tabHost.addTab(tabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
				.setContent(new Intent(this, HomeActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_CATEGORY).setIndicator(TAB_CATEGORY)
				.setContent(new Intent(this, MXCategoryActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_MY).setIndicator(TAB_MY)
				.setContent(new Intent(this, MXMyActivity.class)));
		// selectTab calls setCurrentTabByTag, so the tabs must already be added before this call.
		selectTab(homeTab, TAB_HOME);
		StatService.setSendLogStrategy(this,
				SendStrategyEnum.APP_START, 0, false);
		// 设置session超时时间
		StatService.setSessionTimeOut(6000);
		if (AppUtils.isDebuggable) {
			StatService.setDebugOn(true);
			StatUpdateAgent.setTestMode();
		}
	}

	private void configureStats() {
		StatService.setSendLogStrategy(this,
				SendStrategyEnum.APP_START, 0, false);
		StatService.setSessionTimeOut(6000);
		if (AppUtils.isDebuggable) {
			StatService.setDebugOn(true);
			StatUpdateAgent.setTestMode();
		}
	}

	private void setupTabs() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		tabHost.setup(this.getLocalActivityManager());

		tabHost.addTab(tabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
				.setContent(new Intent(this, HomeActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_CATEGORY).setIndicator(TAB_CATEGORY)
				.setContent(new Intent(this, MXCategoryActivity.class)));

		tabHost.addTab(tabHost.newTabSpec(TAB_MY).setIndicator(TAB_MY)
				.setContent(new Intent(this, MXMyActivity.class)));
		selectTab(homeTab, TAB_HOME);
	}

	private void selectHome() {
		selectTab(homeTab, TAB_HOME);
	}
	/**
	 * toggleSelected flips a button's state, so the old button is flipped off before the field is
	 * reassigned. Example: from home, tapping category turns home off, switches to "offer" and
	 * turns category on.
	 */
	final void selectTab(MXTabhostButton btn, String s) {
		if (currentTab != null)
			currentTab.toggleSelected();
		currentTab = btn;
		selectedTab = btn;
		selectedTab.setTag(s);
		tabHost.setCurrentTabByTag(s);
		currentTab.toggleSelected();
	}

	private void initPageTracker() {
		if (updateManager == null) {
			updateManager = new UpdateManager(this);
		}
		updateManager.checkUpdate(false);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first BACK key-down (repeat count 0) is intercepted. An unconfirmed press is
		// swallowed by returning true, a confirmed one goes to the default handling, and every
		// other key passes straight through.
		boolean consumed = false;
		int eventCode = event.getKeyCode();
		if (eventCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0){
			consumed = isExitConfirmed();
			if(consumed)
				consumed = super.dispatchKeyEvent(event);
			else
				consumed = true;
		}
		else
		consumed = super.dispatchKeyEvent(event);
		return consumed;
	}

	/**
	 * lastBackPressTime starts at 0, so the first press exceeds 2000 ms and shows a toast. A
	 * second press 1500 ms later confirms the exit. Each press resets the timestamp, so a third
	 * press after 2500 ms shows the toast again.
	 */
	private boolean isExitConfirmed() {
		boolean exitConfirmed = false;
		long now = System.currentTimeMillis();
		long elapsedTime = now - lastBackPressTime;
		lastBackPressTime = now;

		if (elapsedTime > EXIT_INTERVAL_MS)
			Toast.makeText(this, R.string.press_again_to_leave_nornera, Toast.LENGTH_SHORT).show();
		else
			exitConfirmed = true;
		return exitConfirmed;
	}
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        if (updateManager != null) {
        	updateManager.cancel();
        }
    }  

	static final class TabClickListener
	implements View.OnClickListener {

	    @Override
		public final void onClick(View view) {
	        // Tapping the tab that is already selected does nothing.
	        if (mainActivity.currentTab.getId() == view.getId()) return;
	        String s = "";
	        switch(view.getId())
	        {
	        case R.id.tab_home:
	            s = MXMainActivity.TAB_HOME;
	            break;
	        case R.id.tab_category:
	            s = MXMainActivity.TAB_CATEGORY;
	            break;
	        case R.id.tab_my:
	            s = MXMainActivity.TAB_MY;
	            break;
	        }
	        mainActivity.selectTab((MXTabhostButton)view, s);
	    }

	    final MXMainActivity mainActivity;

	    TabClickListener(MXMainActivity mainActivity) {
	        this.mainActivity = mainActivity;
	    }
	}
}

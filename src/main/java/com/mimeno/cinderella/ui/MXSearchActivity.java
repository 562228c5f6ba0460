/*
 * Hosts the search screens in one fragment container: a home fragment added at start, and a new
 * result fragment stacked on top for each search. The search category comes from the launching
 * intent or from setCategory and is copied into each result fragment's arguments, so it must be
 * set before showSearchResult. Result fragments go on the back stack, yet the back key finishes
 * the whole activity.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ui.b.SearchHomeFragment;
import com.mimeno.cinderella.ui.b.SearchResultFragment;
import com.mimeno.cinderella.util.KeyboardUtil;

/**
 * 搜索界面
 */
public class MXSearchActivity extends MXBaseActivity {

	/**
	 * 分类，确定是哪部分的搜索.
	 */
	public static enum Catagory {
		/**
		 * TEHUI is the default used by the field initializer and by the one-argument startSearch.
		 */
		TEHUI(0), HOSPITAL(1);

		final int code;

		private Catagory(int code) {
			this.code = code;
		}

		private int getCode() {
			return code;
		}
	}

	public static final String KEY_CATEGORY = "key_catagory";

	private SearchHomeFragment homeFragment;
	private Fragment resultFragment;

	private Catagory category = Catagory.TEHUI;
	
	public static final String SEARCH_HOME_FRAGMENT_TAG = "search_home_fragment";
	public static final String SEARCH_RESULT_FRAGMENT_TAG = "search_result_fragment";

	public static void startSearch(Context context) {
		startSearch(context, Catagory.TEHUI);
	}

	/**
	 * A null context is ignored and nothing is started.
	 */
	public static void startSearch(Context context, Catagory category) {
		if (context != null) {
			Intent intent = new Intent(context, MXSearchActivity.class);
			intent.putExtra(KEY_CATEGORY, category);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_activity);
		Intent intent = getIntent();
		if (intent != null) {
			// The extra replaces the TEHUI default from the field initializer.
			category = (Catagory) intent.getSerializableExtra(KEY_CATEGORY);
		}
		// On recreation the fragment manager restores its fragments, so the home fragment is only
		// looked up by tag; adding it again would stack a second copy.
		if (savedInstanceState == null) {
			showHomeFragment();
		} else {
			homeFragment = (SearchHomeFragment) getSupportFragmentManager()
					.findFragmentByTag(SEARCH_HOME_FRAGMENT_TAG);
		}
	}

	public void setCategory(Catagory category) {
		this.category = category;
	}

	private void showHomeFragment() {
		if(homeFragment == null){
			homeFragment = new SearchHomeFragment();
		}
		getSupportFragmentManager()
		.beginTransaction()
		.add(R.id.fragment_container, homeFragment, SEARCH_HOME_FRAGMENT_TAG)
		.commit();
	}

	/**
	 * 显示搜索结果.
	 * 
	 * @param keyWord
	 *            搜索关键字
	 * @param hotwordId
	 *            热词id
	 */
	public void showSearchResult(Fragment fromFragment,String keyWord, String hotwordId) {
		// Each search gets a new result fragment. The source fragment is hidden rather than
		// removed, and the transaction goes on the back stack, so popping it shows the source
		// again.
		resultFragment = new SearchResultFragment();
		Bundle args = resultFragment.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putString("key_word", keyWord);
		args.putString("hotword_id", hotwordId);
		args.putSerializable(KEY_CATEGORY, category);
		resultFragment.setArguments(args);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.hide(fromFragment);
		trans
				.add(R.id.fragment_container, resultFragment,
						SEARCH_RESULT_FRAGMENT_TAG).addToBackStack(null).commit();
	}
	
	/**
	 * Touches that no view consumes hide the soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		KeyboardUtil.hideKeyboard(this, getWindow().getDecorView()
				.getWindowToken());
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Gives focus back to the home fragment's search box; does nothing while homeFragment is null.
	 */
	public void reloadHome() {
		if(homeFragment != null){
			homeFragment.focusSearchInput();
		}
	}
}

/*
 * This is the search results screen. Its ViewPager holds two pages, a TEHUI list and a hospital
 * list, each built for the keyword and hot word id taken from the fragment arguments. Each page
 * gets location, category and sort menus. A two-tab RadioGroup and the pager mirror each other:
 * tapping a tab moves the pager, and selecting a page checks the matching tab and records the
 * category. Tapping the search input or the clear icon leaves the results: pending requests are
 * cancelled, the category is handed back to MXSearchActivity, the back stack is popped and this
 * fragment is detached.
 */
package com.mimeno.cinderella.ui.b;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.adapter.ViewListPagerAdapter;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.ui.MXSearchActivity;
import com.mimeno.cinderella.ui.MXSearchActivity.Catagory;
import com.mimeno.cinderella.ui.widget.CategoryMenu;
import com.mimeno.cinderella.ui.widget.MXBaseMenu;
import com.mimeno.cinderella.ui.widget.MXLocationMenu;
import com.mimeno.cinderella.ui.widget.MXProjectListLayout;
import com.mimeno.cinderella.ui.widget.MXSearchHospitalListLayout;
import com.mimeno.cinderella.ui.widget.MXSearchTehuiListLayout;
import com.mimeno.cinderella.ui.widget.OrderRuleMenu;
import com.mimeno.cinderella.util.PreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SearchResultFragment extends
		Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * onCreate overwrites this with the argument value, which is null when KEY_WORD is absent from
	 * the bundle.
	 */
	private String keyWord = "";
    /**
     * This stays null unless the arguments carry key_catagory. Every check treats null like TEHUI,
     * meaning page and tab index 0.
     */
    private MXSearchActivity.Catagory catagory;
    private String hotwordId;

	private ViewPager viewPager;
    private RadioGroup tabGroup;

    public static final String KEY_WORD="key_word";
    public static final String HOTWORD_ID="hotword_id";
    /**
     * Tab ids are indexed by page position: 0 is the left offer tab and 1 the right hospital tab.
     * bindTabs and onPageSelected both look them up here.
     */
    private int[] tabIds = new int[] { R.id.left, R.id.right };

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			keyWord = bundle.getString(KEY_WORD);
			hotwordId = bundle.getString(HOTWORD_ID);
			Serializable catagorySer = bundle.getSerializable("key_catagory");
			if (catagorySer != null) {
				catagory = (Catagory)catagorySer;
			}
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_search_result_layout, container, false);
		view.findViewById(R.id.back_icon).setOnClickListener(this);
		viewPager = (ViewPager) view.findViewById(R.id.viewPage);
		bindTabs(view);
		// bindTabs runs before setupPages because selecting the initial page can call
		// onPageSelected, which uses tabGroup.
		bindSearchInput(view);
		setupPages();
		view.findViewById(R.id.clear_icon).setOnClickListener(this);
		return view;
	}
	
	private void bindTabs(View view) {
		tabGroup = (RadioGroup) view.findViewById(R.id.tab);
    	int idx = 0;
    	// HOSPITAL gives index 1, so R.id.right is checked. Any other value, including null,
    	// checks R.id.left.
    	if (catagory == Catagory.HOSPITAL) {
    		idx = 1;
    	} else {
    		idx = 0;
    	}
    	int resId = this.tabIds[idx];
    	tabGroup.check(resId);
		RadioButton typeLeft = (RadioButton) tabGroup.findViewById(R.id.left);
		typeLeft.setText(R.string.tab_offer);
		typeLeft.setOnClickListener(this);
		RadioButton typeRight = (RadioButton) tabGroup.findViewById(R.id.right);
		typeRight.setText(R.string.tab_hospital);
		typeRight.setOnClickListener(this);
	}

	private void bindSearchInput(View view) {
		EditText searchInput = (EditText) view.findViewById(R.id.search_input);
		searchInput.setText(keyWord);
		searchInput.setOnClickListener(this);
	}
	
	private void setupPages() {
		List<View> views = new ArrayList<View>();
        MXSearchTehuiListLayout tchl = new MXSearchTehuiListLayout(getActivity(), keyWord, hotwordId);
        MXSearchHospitalListLayout hpl = new MXSearchHospitalListLayout(getActivity(), keyWord, hotwordId);
        //添加菜单栏页面
        setupMenus(tchl, getActivity(), 0);
        setupMenus(hpl, getActivity(), 1);
        
        // Both lists refresh up front, so both pages start loading before either one is shown.
        tchl.refresh();
        hpl.refresh();
        views.add(tchl);
        views.add(hpl);
        
        ViewListPagerAdapter adapter = new ViewListPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        if (catagory == MXSearchActivity.Catagory.HOSPITAL) {
        	// This picks the same page the tab chose in bindTabs, and false switches without
        	// animation.
        	viewPager.setCurrentItem(1, false);
        } else {
        	viewPager.setCurrentItem(0, false);
        }
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.back_icon:
				getActivity().finish();
				break;
			case R.id.left:
				// 限时优惠
				viewPager.setCurrentItem(0);
				break;
			case R.id.right:
				// 医院
				viewPager.setCurrentItem(1);
				break;
			case R.id.clear_icon:
				// Clearing also empties SearchHomeFragment's input, while tapping the input
				// returns with the old text kept.
				exitSearch(true);
				break;
			case R.id.search_input:
				exitSearch(false);
				break;
		}
	}

	private void exitSearch(boolean searchHomeFocus) {
		// cancel all the network requests
		CinderellaApplication.requestQueue.cancelAll(getActivity());
		FragmentActivity activity = getActivity();
		if (activity instanceof MXSearchActivity) {
			((MXSearchActivity)activity).setCategory(this.catagory);
			((MXSearchActivity)activity).reloadHome();
		}
		FragmentManager mgr = activity.getSupportFragmentManager();
		if (searchHomeFocus) {
			Fragment f = mgr.findFragmentByTag("search_home_fragment");
			if (f != null && f instanceof SearchHomeFragment) {
				((SearchHomeFragment)f).clearInput();
			}
		}
		// popBackStack is asynchronous; the detach is committed as a separate transaction right
		// after it.
		mgr.popBackStack();
		mgr.beginTransaction().detach(this).commit();
	}

	private static void setupMenus(MXProjectListLayout tl, Activity aty, int catagoryId) {
		// The saved city's name becomes the first menu title below, so a null area here throws.
		MXArea area = PreferenceUtil.getCity();
		MXLocationMenu locationMenu = new MXLocationMenu(aty);
		locationMenu.setSelectedArea(area);
		// category menu
		CategoryMenu categoryMenu = new CategoryMenu(aty);
        categoryMenu.selectCategory(0, -1);
		// rule menu
        OrderRuleMenu rule = new OrderRuleMenu(aty, catagoryId);
		rule.initView();

        // Menus and titles are parallel arrays, matched by position: the location menu takes the
        // city name, the category menu takes product_category, and the rule menu takes smart_sort.
        tl.setMenus(new MXBaseMenu[] {
        		locationMenu, 
        		categoryMenu, 
        		rule, 
                }, new CharSequence[] { 
        		area.getName(), 
                        aty.getString(R.string.product_category), 
                        aty.getString(R.string.smart_sort),
                },
        catagoryId);
	}

	@Override
	public final void onPageScrolled(int position,
			float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// The adapter holds two views, so position is 0 or 1 and indexes tabIds directly.
		tabGroup.check(tabIds[position]);
		// This records the category of the page in view, which exitSearch passes back to the host.
		if (position == 0) {
			this.catagory = Catagory.TEHUI;
		} else {
			this.catagory = Catagory.HOSPITAL;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

}

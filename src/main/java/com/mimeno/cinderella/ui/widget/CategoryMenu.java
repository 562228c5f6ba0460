/*
 * Two-level category picker. The left list holds an "All" entry followed by the categories fetched
 * from MXDataProvider, and the right list shows the children of whichever left row is open.
 * Tapping a left row only changes which children are shown, except "All", which is reported at
 * once. A right-row tap commits the choice, reports it through notifyItemSelected and hides the
 * menu. createView binds the lists and adapters that the selection methods use, so it runs before
 * them.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.BaseContextAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.SystemCategory;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级二级菜单
 *
 */
public final class CategoryMenu extends MXBaseMenu implements OnItemClickListener {

	private ListView firstMenuList; // 一级菜单
	private ListView secondMenuList; // 二级菜单

	private ArrayList<SystemCategory> firstMenuData; // 一级菜单数据源
	private ArrayList<SystemCategory> secondMenuData; // 二级菜单数据源

	BaseContextAdapter<SystemCategory> firstMenuAdapter;
	private BaseContextAdapter<SystemCategory> secondMenuAdapter;

	/**
	 * Left row of the committed choice; it changes only on a right-row tap, an "All" tap or
	 * selectCategory.
	 */
	private int firstSelectedIndex = 0; // 一级(选中)下标
	/**
	 * Right row of the committed choice, set to -1 after "All" is chosen.
	 */
	private int secondSelectedIndex = 0; // 二级(选中)下标
	/**
	 * Left row whose children the right list shows now; it may differ from the committed row while
	 * the user browses.
	 */
	private int currentFirstIndex = 0; // 一级(当前)下标

	private View contentView;

	String initialName;

	public CategoryMenu(Context context) {
		super(context);
	}

	private CategoryMenu(Context context, String name) {
		super(context);
		this.initialName = name;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// Inflating with this as root attaches the layout to the menu and returns this, so
		// contentView is the menu itself.
		contentView = inflater.inflate(R.layout.project_select_list, this);

		bindViews(contentView);
		updateContent();
		return contentView;
	}

	private void bindViews(View root) {
		firstMenuList = (ListView)root.findViewById(R.id.first_menu_list);
		firstMenuList.setOnItemClickListener(this);
		firstMenuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		secondMenuList = (ListView)root.findViewById(R.id.second_menu_list);
		secondMenuList.setOnItemClickListener(this);
		secondMenuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// 一级菜单默认包含"全部"项目
		firstMenuData = new ArrayList<SystemCategory>();
		firstMenuData.add(SystemCategory.createAllCategory(context));

		firstMenuAdapter = new BaseContextAdapter<SystemCategory>(context,
				R.layout.item_first_project_menu, firstMenuData);
		firstMenuList.setAdapter(firstMenuAdapter);

		// 二级菜单列表
		secondMenuData = new ArrayList<SystemCategory>();
		// SecondMenuAdapter prefixes row 0 with the "all" string because setCategories puts the
		// parent category at that row.
		secondMenuAdapter = new SecondMenuAdapter<SystemCategory>(context, secondMenuData);
		secondMenuList.setAdapter(secondMenuAdapter);

		initView();
		firstMenuList.setItemChecked(firstSelectedIndex, true);
		secondMenuList.setItemChecked(secondSelectedIndex, true);


	}

	/**
	 * Puts each category at the head of its own child list (a new one when it has none), so
	 * second-level row 0 stands for the whole parent. Null entries are skipped. This changes the
	 * category objects, so pass each response only once or the parent is inserted again.
	 */
	private void setCategories(List<  SystemCategory> res) {
		SystemCategory category=null;
		List< SystemCategory> categoryList=null;
		for (int i = 0; i < res.size(); i++) {
			category = res.get(i);
			if(category!=null){
				categoryList=category.getCategoryList();
				if(categoryList==null){
					categoryList=new ArrayList< SystemCategory>();
					category.setCategoryList(categoryList);
				}
				categoryList.add(0, category);
			}
		}
		// Appended after the "All" entry, so fetched category i ends up at left position i + 1.
		firstMenuData.addAll(res);
		firstMenuAdapter.setData(firstMenuData);
		initView();
	}

	@Override
	public boolean needsUpdate() {
		// True before createView has bound the adapter, or while only "All" is present, which
		// includes after a failed request.
		return (firstMenuAdapter == null) || (firstMenuAdapter.getCount() <= 1);
	}

	@Override
	public void updateContent() {
		// On success the body is merged into the left list and, if initialName is set, that row is
		// opened; a failure changes nothing.
		MXDataProvider.requestCategoryData(context, new ResponseCallback() {
			@Override
			public void onSuccess(Object data) {
				ListResponse<SystemCategory> res = (ListResponse<SystemCategory>) data;
				setCategories(res.getBody());

				if (initialName != null) {
					selectByName(initialName);
				}
			}

			@Override
			public void onFail(int code, String msg) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == firstMenuList) { // 一级菜单
			// "All" is reported without any second-level tap, and the committed right row is
			// unchecked and reset to -1.
			if (position == 0) { // "All" option is selected
				notifyItemSelected(this, firstMenuAdapter.getItem(0));

				secondMenuAdapter.clearData();

				this.currentFirstIndex = position;
				firstSelectedIndex = position;
				secondMenuList.setItemChecked(secondSelectedIndex, false);
				secondSelectedIndex = -1;
			} else {
				// Re-tapping the open row does nothing. Otherwise the right list loads the new
				// row's children, and the committed right row is checked only when returning to
				// the committed left row. Example: committed (2, 1); tapping left 3 unchecks row
				// 1, and tapping left 2 checks it again.
				if (position != currentFirstIndex) {
					currentFirstIndex = position;
					if(position==firstSelectedIndex){
						secondMenuList.setItemChecked(secondSelectedIndex, true);
					}else{
						secondMenuList.setItemChecked(secondSelectedIndex, false);
					}
					secondMenuAdapter.clearData();
					initView();
				}
			}
		} else if (parent == secondMenuList) { // 二级菜单(通知选择)
			// Commits the open left row with this position; row 0 is the parent category itself,
			// so picking it reports the whole parent.
			setVisibility(View.GONE);

			firstSelectedIndex = currentFirstIndex;
			secondSelectedIndex = position;
			notifyItemSelected(this, secondMenuAdapter.getItem(position));
		}
	}

	private void onFirstItemSelected(int position) {
		if (position == 0) { // "All" option is selected
			notifyItemSelected(this, firstMenuAdapter.getItem(0));

			secondMenuAdapter.clearData();

			this.currentFirstIndex = position;
			firstSelectedIndex = position;
			secondMenuList.setItemChecked(secondSelectedIndex, false);
			secondSelectedIndex = -1;
		} else {
			if (position != currentFirstIndex) {
				currentFirstIndex = position;
				if(position==firstSelectedIndex){
					secondMenuList.setItemChecked(secondSelectedIndex, true);
				}else{
					secondMenuList.setItemChecked(secondSelectedIndex, false);
				}
				secondMenuAdapter.clearData();
				initView();
			}
		}
	}

	private void onSecondItemSelected(int position) {
		setVisibility(View.GONE);

		firstSelectedIndex = currentFirstIndex;
		secondSelectedIndex = position;
		notifyItemSelected(this, secondMenuAdapter.getItem(position));
	}

	/**
	 * Loads the open left row's child list into the right list, or empties it when there are no
	 * children; currentFirstIndex must be a valid left position.
	 */
	final void initView() {
		if(firstMenuAdapter.isEmpty()){
			return;
		}
		SystemCategory category=firstMenuAdapter.getItem(currentFirstIndex);
		List<SystemCategory> categoryList=category.getCategoryList();
		if(categoryList==null||categoryList.isEmpty()){
			secondMenuAdapter.clearData();
			return;
		}
		secondMenuAdapter.setData(categoryList);
	}

	/**
	 * Checks and scrolls both rows if the lists are bound and commits them, but does not reload
	 * the right list, so selectByName calls initView afterwards.
	 */
	public void selectCategory(int first_position,int second_position){
		if (firstMenuList != null) {
			firstMenuList.setItemChecked(first_position, true);
			firstMenuList.setSelection(first_position);
		}
		if (secondMenuList != null) {
			secondMenuList.setItemChecked(second_position, true);
			secondMenuList.setSelection(second_position);
		}
		firstSelectedIndex = first_position;
		currentFirstIndex = first_position;
		secondSelectedIndex=second_position;
	}

	/**
	 * Opens the first left entry whose name matches (TextUtils.equals, so two nulls match), with
	 * right row 0, the parent, selected; "All" is searched too, and with no match nothing changes.
	 */
	public void selectByName(String name){
		if(firstMenuData!=null){
			for(int i=0;i<firstMenuData.size();i++){
				SystemCategory temp=firstMenuData.get(i);
				if(TextUtils.equals(temp.getName(), name)){
					secondMenuAdapter.clearData();
					selectCategory(i, 0);
					initView();
					break;
				}
			}
		}
	}
}

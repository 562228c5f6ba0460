/*
 * Shows organisation categories as an always-expanded list fetched by ApiClient and returns the
 * chosen child category to the caller. onCreate runs setupViews first, which reads the query
 * params and the preselected category from the intent and wires the listeners, and then shows
 * loading and runs loadData. onSuccess fills the adapter, expands every group and checks the child
 * whose id matches the preselected category. The back icon, the done button and the back key all
 * go through finishWithResult, which returns the current selection with RESULT_OK even when it is
 * unchanged.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.OrgCategoryAdapter;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.bean.OrgCategory;
import com.mimeno.cinderella.bean.OrgListCategory;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class MXSelectProjectActivity extends MXBaseActivityEx implements
		ExpandableListView.OnChildClickListener, ResponseCallback {

	private static final String PARAMS_EXTRA_KEY = "PARAMS_EXTRA";
	public static final String CATEGORY_EXTRA = "category_extra";

	private ExpandableListView listView;
	private OrgCategory selectedCategory;

	private OrgCategoryAdapter adapter;

	/**
	 * These come from the intent and are passed unchanged to getWithParams for ORG_CATEGORY_URL.
	 */
	private HashMap<String, String> params;

	public static void start(Activity activity, OrgCategory selectedOrgCategory,
			HashMap<String, String> params) {
		Intent i = new Intent(activity, MXSelectProjectActivity.class);
		i.putExtra(PARAMS_EXTRA_KEY, params);
		i.putExtra(CATEGORY_EXTRA, selectedOrgCategory);
		// The request code is 2, the same value as MXSelectDoctorActivity.REQUEST_CODE.
		activity.startActivityForResult(i, 2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_select_project);
		setupViews();
		showLoading();
		loadData();
	}

	private void setupViews() {
		super.initViews();
		Intent i = getIntent();
		params = (HashMap<String, String>) i
				.getSerializableExtra(PARAMS_EXTRA_KEY);

		findViewById(R.id.iv_back_icon).setOnClickListener(this);
		findViewById(R.id.done_btn).setOnClickListener(this);

		listView = (ExpandableListView) findViewById(R.id.listview);
		// This empty View is added as a list header and takes flat position 0, ahead of the
		// groups.
		View v = new View(this);
		
		listView.addHeaderView(v);
		adapter = new OrgCategoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setDivider(null);
		// groups stay expanded; clicking a group header does nothing
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {

				// Returning true consumes the group click, so groups cannot be collapsed.
				return true;
			}
		});
		listView.setOnChildClickListener(this);
		// In single-choice mode, checking one row unchecks the previously checked one.
		listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

		// This is null when the caller passed no category. In that case no row is checked and the
		// result carries null.
		selectedCategory = (OrgCategory) i
				.getSerializableExtra(CATEGORY_EXTRA);
	}

	@Override
	protected final void loadData() {
		ApiClient.getInstance().getWithParams(this,
				ApiConstants.ORG_CATEGORY_URL, params,
				new TypeToken<ListResponse<OrgListCategory>>() {
				}.getType(), this);
	}

	@Override
	public void onSuccess(Object t) {
		ListResponse<OrgListCategory> listResp = (ListResponse<OrgListCategory>) t;
		List<OrgListCategory> body = listResp.getBody();
		// A null or empty body shows the empty state and leaves the adapter untouched.
		if (body == null || body.isEmpty()) {
			showEmpty();
			return;
		}

		showContent();
		adapter.addCategories(body);
		adapter.notifyDataSetChanged();
		// Every group is expanded in code, because group clicks are consumed and the user cannot
		// expand them.
		int len = adapter.getGroupCount();
		for (int i = 0; i < len; i++) {
			listView.expandGroup(i);
		}

		OrgListCategory item;
		List<OrgCategory> children;
		OrgCategory child;
		int size;
		if (selectedCategory != null) {
			for (int i = 0; i < len; i++) {
				item = (OrgListCategory) adapter.getGroup(i);
				if (item == null) {
					continue;
				}
				children = item.getChilds();
				if (children == null || children.isEmpty()) {
					continue;
				}
				size = children.size();
				for (int j = 0; j < size; j++) {
					child = children.get(j);
					if (child == null) {
						continue;
					}
					// The match uses getOrgCategoryId. The break ends only the inner loop, so
					// later groups are still scanned.
					if (selectedCategory.getOrgCategoryId() == child
							.getOrgCategoryId()) {
						// The adapter's child id is used as the row to check, the same way
						// onChildClick uses its id argument.
						long itemId = adapter.getChildId(i, j);
						listView.setItemChecked((int) itemId, true);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onFail(int errorCode, String msg) {
		// An errorCode of -1 shows the error view, and every other code shows the empty view.
		if (errorCode == -1) {
			showError();
		} else {
			showEmpty();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back_icon:
		case R.id.done_btn:
			finishWithResult();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
		// finishWithResult has already set the result and called finish before the default back
		// handling runs.
		super.onBackPressed();
	}

	private void finishWithResult() {
		Intent i = new Intent();
		i.putExtra(CATEGORY_EXTRA, selectedCategory);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int group, int child, long id) {
		// The selection is only stored here. It goes back to the caller when one of the finish
		// paths runs.
		selectedCategory = (OrgCategory) adapter.getChild(group, child);
		listView.setItemChecked((int) id, true);
		return true;
	}

}

/*
 * This is the search entry screen. On view creation it wires the click, item-click and
 * editor-action listeners, focuses the input with a delayed keyboard, and requests hot words from
 * the API with this fragment as the callback. A successful response fills a grid with those words.
 * A search can start from the keyboard's search action, the search text button or a tap on a hot
 * word. All three go through startSearch, which hands the keyword and hot word id to the hosting
 * MXSearchActivity.
 */
package com.mimeno.cinderella.ui.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.MXHotWord;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.MXSearchActivity;
import com.mimeno.cinderella.util.KeyboardUtil;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.lang.reflect.Type;
import java.util.List;

public final class SearchHomeFragment extends
		Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, ResponseCallback {

	private EditText searchInput;
	private GridView hotGridView;
	/**
	 * This is created only when a non-empty hot word list arrives, and it stays null until then.
	 */
	private ArrayAdapter<MXHotWord> hotAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_search_home_layout, container, false);
		bindViews(view);
		loadHotWords();
		return view;
	}

	private void bindViews(View view) {
		((TextView) view.findViewById(R.id.search_text)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.clear_icon)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.back_icon)).setOnClickListener(this);
		hotGridView = (GridView) view.findViewById(R.id.hot_search_gridview);
		hotGridView.setOnItemClickListener(this);
		searchInput = (EditText) view.findViewById(R.id.search_input);
		searchInput.setOnEditorActionListener((TextView.OnEditorActionListener) this);
		// This runs after searchInput is assigned above; focusSearchInput does nothing while the
		// input is null.
		focusSearchInput();
	}
	
	private void loadHotWords() {
		// The anonymous TypeToken subclass keeps the generic argument, so the Type describes
		// ListResponse<MXHotWord> when the response is parsed.
		final Type type = new TypeToken<ListResponse<MXHotWord>>() {}.getType();
		ApiClient.getInstance().get(getActivity(), ApiConstants.HOTWORD_URL, type, this);
	}

	private void showHotWords(List<MXHotWord> hotArray) {
		// A null or empty list installs no new adapter, so the grid keeps whatever it showed
		// before.
		if (hotArray != null && !hotArray.isEmpty()) {
			// ArrayAdapter shows each word's toString() in item_hot_search, whose root must
			// therefore be a TextView.
			hotAdapter = new ArrayAdapter<MXHotWord>(getActivity(), R.layout.item_hot_search, hotArray);
			hotGridView.setAdapter(hotAdapter);
		}
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_SEARCH is consumed. Returning false for other actions leaves them to the
		// default handling.
		switch (actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
				submitSearch(v);
				return true;
		}
		return false;
	}

	private void submitSearch(TextView v) {
		CharSequence txt = v.getText();
		// Null or zero-length text shows a tip instead of searching. Whitespace-only text counts
		// as non-empty and is searched.
		if (TextUtils.isEmpty(txt)) {
			Toast.makeText(getActivity(), R.string.key_null_tips, Toast.LENGTH_SHORT).show();
		} else {
			// Typed searches pass an empty hot word id; only hot word taps supply a real one.
			startSearch(txt.toString(), "");
		}
	}
	private void startSearch(String searchKey, String hotwordId) {
		FragmentActivity activity = getActivity();
		// Under any other host activity nothing happens, and the keyboard is not hidden either.
		if (activity instanceof MXSearchActivity) {
			((MXSearchActivity)activity).showSearchResult(this, searchKey, hotwordId);
			KeyboardUtil.hideKeyboard((MXSearchActivity)activity, searchInput.getWindowToken());
		}
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.clear_icon:
				clearInput();
				break;
			case R.id.back_icon:
				getActivity().finish();
				break;
			case R.id.search_text:
				// This tap reuses the same path as the keyboard search action, reading the input's
				// current text.
				submitSearch(searchInput);
				break;
		}
	}

	public final void clearInput() {
		searchInput.setText("");
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MXHotWord hotWord = hotAdapter.getItem(position);
		if (hotWord != null) {
			String word = hotWord.getWord();
			if (!TextUtils.isEmpty(word)) {
				startSearch(word, hotWord.getId());
				// The input is updated after the search starts, with the cursor placed after the
				// last character (a 4-letter word gives selection 4).
				searchInput.setText(word);
				searchInput.setSelection(word.length());
			}
		}
	}

	public final void focusSearchInput() {
		if (searchInput != null) {
			searchInput.setFocusable(true);
			searchInput.requestFocus();
			CharSequence input = searchInput.getText();
			if (input != null) {
				searchInput.setSelection(input.length());
			}
			KeyboardUtil.showKeyboardDelayed(getActivity(), searchInput);
		}
	}

	private void showHotWordsResult(ListResponse<MXHotWord> responseObj) {
		// The response can arrive after the fragment is detached, when getActivity() returns null,
		// or while the activity is finishing. In either case it is dropped before any view is
		// touched.
		if (getActivity() == null || getActivity().isFinishing()) return;
		if (responseObj != null) {
			List<MXHotWord> hotArray = responseObj.getBody();
			showHotWords(hotArray);
		}
	}

	/**
	 * The unchecked cast relies on loadHotWords being the only request that uses this callback,
	 * made with the ListResponse<MXHotWord> type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(Object result) {
		showHotWordsResult((ListResponse<MXHotWord>)result);
	}

	/**
	 * On failure the grid stays without hot words.
	 */
	@Override
	public final void onFail(int code, String errMsg) {
		// do nothing at now
	}

}

/*
 * A fragment whose whole view is a ListView inflated from item_listview and filled by a
 * PromotionListAdapter built on the hosting activity.
 */
package com.mimeno.cinderella.ui.b;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.PromotionListAdapter;

public final class ItemListFragment extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so it is not attached to the container. The
		// cast requires the layout's root to be a ListView.
		ListView rootView = (ListView) inflater.inflate(R.layout.item_listview, null);
		PromotionListAdapter adapter = new PromotionListAdapter(this.getActivity());
		rootView.setAdapter(adapter);
		return (View) rootView;
	}
	
}

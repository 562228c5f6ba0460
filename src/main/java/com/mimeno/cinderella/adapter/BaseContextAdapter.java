package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that keeps its context and a row layout. The default row shows item.toString() in the
 * layout's root TextView, or in its android.R.id.text1 child.
 */
public class BaseContextAdapter<T> extends BaseAdapter {

	private Context context;
	private int itemLayoutRes;
	private List<T> data;
	protected LayoutInflater inflater;

	/**
	 * A null list starts the adapter empty.
	 */
	public BaseContextAdapter(Context context, int itemLayoutRes, List<T> data) {
		this.context = context;
		this.itemLayoutRes = itemLayoutRes;
		this.data = data != null ? data : new ArrayList<T>();
		this.inflater = LayoutInflater.from(context);
	}

	public Context getAdapterContext() {
		return context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list is taken as it is, not copied, and the view is notified.
	 */
	public void setData(List<T> data) {
		this.data = data != null ? data : new ArrayList<T>();
		notifyDataSetChanged();
	}

	/**
	 * Same as setData.
	 */
	public void setItems(List<T> items) {
		setData(items);
	}

	/**
	 * Drops the rows without touching the list that was passed in, then notifies the view.
	 */
	public void clearData() {
		this.data = new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(itemLayoutRes, parent, false);
		}
		TextView textView = view instanceof TextView ? (TextView) view
				: (TextView) view.findViewById(android.R.id.text1);
		T item = getItem(position);
		textView.setText(item != null ? item.toString() : "");
		return view;
	}
}

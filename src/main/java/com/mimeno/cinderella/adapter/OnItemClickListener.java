package com.mimeno.cinderella.adapter;

/**
 * Click on the page or row at position.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}

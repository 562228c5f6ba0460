/*
 * Caches the views of one comment row, so CommentListAdapter can rebind a recycled row without
 * repeating findViewById lookups.
 */
package com.mimeno.cinderella.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CommentViewHolder {
	TextView projectName;
	TextView hospitalName;
	TextView contentText;
	TextView userName;
	LinearLayout imagesLayout;
	final CommentListAdapter parent;

	CommentViewHolder(CommentListAdapter parent) {
		this.parent = parent;
	}
}

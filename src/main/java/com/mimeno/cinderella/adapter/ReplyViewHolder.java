/*
 * Caches one reply row's views so that rebinding a recycled row skips view lookups.
 */
package com.mimeno.cinderella.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ReplyViewHolder {

	ImageView avatar;
	TextView nickname;
	TextView date;
	TextView replyContent;
	TextView toReply;

	/**
	 * The reply button, which ReplyAdapter shows or hides for each row.
	 */
	View replayView;
}

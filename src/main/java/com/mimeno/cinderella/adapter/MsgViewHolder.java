/*
 * Holds one message row's title, content and time views for reuse.
 */
package com.mimeno.cinderella.adapter;

import android.widget.TextView;

public final class MsgViewHolder {

	TextView title;
	TextView content;
	TextView time;

}

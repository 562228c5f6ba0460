/*
 * Lists messages with title, content and time, and marks unread ones with a reminder icon at the
 * end of the title. Each row's three text views are looked up once and kept in a MsgViewHolder
 * stored as the view tag, so recycled rows skip the lookups.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXMsg;

import java.util.ArrayList;

public final class MsgAdapter extends BaseListAdapter<MXMsg> {

	private Context context = null;
	private LayoutInflater inflater;

	public MsgAdapter(Context context, ArrayList<MXMsg> data) {
		super(data);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder holder = null;
		if (convertView == null) {
			holder = new MsgViewHolder();
			// Passing parent with attachToRoot false gives the row the list's layout params while
			// leaving the list to attach it.
			convertView = inflater.inflate(R.layout.my_msg_item, parent, false);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.title = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.news_content);
			convertView.setTag(holder);
		} else {
			holder = (MsgViewHolder) convertView.getTag();
		}

		MXMsg msg = getItem(position);

		// A null item blanks every field, including the icon, so a recycled row does not keep
		// another message's text.
		if (msg == null) {
			holder.title.setText("");
			holder.content.setText("");
			holder.time.setText("");
			holder.title.setCompoundDrawables(null, null, null, null);
		} else {
			holder.title.setText(msg.getTitle());
			holder.content.setText(msg.getContent());
			holder.time.setText(msg.getTime());
			updateReadState(holder, msg.isReaded());
		}
		return convertView;
	}

	/**
	 * Applies the same binding as getView to a holder whose three views are already set.
	 */
	private void bindMessage(MsgViewHolder holder, MXMsg msg) {
		if (msg == null) {
			holder.title.setText("");
			holder.content.setText("");
			holder.time.setText("");
			holder.title.setCompoundDrawables(null, null, null, null);
		} else {
			holder.title.setText(msg.getTitle());
			holder.content.setText(msg.getContent());
			holder.time.setText(msg.getTime());
			updateReadState(holder, msg.isReaded());
		}
	}

	/**
	 * Read state is applied on every bind, not only for unread messages, because a recycled row
	 * may still carry the icon from an earlier message.
	 */
	public final void updateReadState(MsgViewHolder holder, boolean isReaded) {
		if (isReaded) {
			holder.title.setCompoundDrawables(null, null, null, null);
		} else {
			// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
			// set to its minimum size first.
			Drawable unreadDraw = context.getResources().getDrawable(
					R.drawable.icon_my_remind);
			unreadDraw.setBounds(0, 0, unreadDraw.getMinimumWidth(),
					unreadDraw.getMinimumHeight());
			holder.title.setCompoundDrawables(null, null, unreadDraw, null);
		}
	}

}

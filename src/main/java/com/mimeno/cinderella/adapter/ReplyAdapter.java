/*
 * Lists replies with avatar, nickname, date, text and quoted reply, plus an optional reply button
 * on each row. The button shows only when setCanReply(true) was called and the row's member id
 * differs from the signed-in user's id. Tapping it passes the row's reply, stored as the button's
 * tag, to MXMyReplyActivity.showInputFor when the context is that activity. Row holders are cached
 * in the view tag.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXReply;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.MXMyReplyActivity;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.ArrayList;

public final class ReplyAdapter extends BaseListAdapter<MXReply> implements
		View.OnClickListener {

	private Context context = null;
	private LayoutInflater inflater;
	/**
	 * A change only reaches rows bound after it, because getView reads the flag on each bind.
	 */
	private boolean canReply = false;

	public ReplyAdapter(ArrayList<MXReply> data, Context context) {
		super(data);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		canReply = false;
	}

	public void setCanReply(boolean can) {
		canReply = can;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.my_reply_item, parent, false);
			holder = new ReplyViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
			holder.nickname = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.replyContent = (TextView) convertView
					.findViewById(R.id.reply_content);
			holder.toReply = (TextView) convertView.findViewById(R.id.to_reply);
			holder.replayView = convertView.findViewById(R.id.replay);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}

		MXReply reply = getItem(position);

		// 自己不能回复
		boolean isSelf = TextUtils.equals(
				String.valueOf(UserManager.getInstance().getUser().getId()),
				reply.getMember_id());

		// isSelf compares the user's id, turned into a string, with the member id as text.
		// TextUtils.equals counts two nulls as equal.
		if (canReply && !isSelf) {
			// The adapter itself is the listener for every row, and the row's reply travels in the
			// tag set below.
			holder.replayView.setOnClickListener(this);
			holder.replayView.setVisibility(View.VISIBLE);
		} else {
			holder.replayView.setVisibility(View.GONE);
		}
		if (holder.replayView != null) {
			// The tag is reset on every bind, so a recycled button reports the reply now shown
			// rather than the one it was created for.
			holder.replayView.setTag(reply);
		}

		// A null reply blanks every field, so a recycled row shows nothing stale.
		if (reply == null) {
			holder.avatar.setImageBitmap(null);
			holder.nickname.setText("");
			holder.date.setText("");
			holder.replyContent.setText("");
			holder.toReply.setText("");
		} else {
			// The avatar is sized at 32dp, converted to pixels for the current screen density.
			ImageUtil.display(reply.member_avatar, holder.avatar,
					AppUtils.dpToPx(context, 32.0f));
			holder.nickname.setText(reply.getNickname());
			holder.date.setText(reply.getDate());
			holder.replyContent.setText(reply.getReplyContent());
			holder.toReply.setText(reply.getToReplyContent(context, canReply));
		}
		return convertView;
	}

	/**
	 * Applies the same binding as getView to an already populated holder.
	 */
	private void bindItem(ReplyViewHolder holder, MXReply reply) {
		if (reply == null) {
			holder.avatar.setImageBitmap(null);
			holder.nickname.setText("");
			holder.date.setText("");
			holder.replyContent.setText("");
			holder.toReply.setText("");
		} else {
			ImageUtil.display(reply.member_avatar, holder.avatar,
					AppUtils.dpToPx(context, 32.0f));
			holder.nickname.setText(reply.getNickname());
			holder.date.setText(reply.getDate());
			holder.replyContent.setText(reply.getReplyContent());
			holder.toReply.setText(reply.getToReplyContent(context, canReply));
		}
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the replay id are handled; any other view is ignored.
		switch (v.getId()) {
		case R.id.replay:
			MXReply reply = (MXReply) v.getTag();
			notifyReplyClicked(reply);
			break;
		default:
			break;
		}
	}

	private void notifyReplyClicked(MXReply reply) {
		// When the adapter was built with any other context, the click does nothing and reports no
		// error.
		if (context instanceof MXMyReplyActivity) {
			((MXMyReplyActivity) context).showInputFor(reply);
		}
	}
}

/*
 * Full-screen popup offering three buttons: take picture, choose picture and cancel. Each button
 * dismisses it first and then, if a PicChoiceListener has been set, reports the choice. A touch on
 * the layout's blank area also closes it. setListener may be called at any time, and with no
 * listener the buttons only close the popup.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nornera.cinderella.R;

/**
 * 拍照弹出框（相册选择和拍照）
 * 
 */
public final class PicChoicePopup implements OnClickListener, OnTouchListener {

	private PopupWindow popupWindow;
	private Context context;
	private PicChoiceListener listener;
	public PicChoicePopup(Context context) {
		this.context = context;

		View contentView = LayoutInflater.from(this.context).inflate(
				R.layout.choice_comment_pic_layout, null);
		bindListeners(contentView);
		// Matching the parent both ways lets the blank area cover the screen and catch closing
		// touches; being focusable lets it take key events.
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	private void initPopup() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.choice_comment_pic_layout, null);
		bindListeners(contentView);
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	private void bindListeners(View root) {
		root.setOnTouchListener(this);
		root.findViewById(R.id.cancel).setOnClickListener(this);
		root.findViewById(R.id.take_piature).setOnClickListener(this);
		root.findViewById(R.id.choice_piature).setOnClickListener(this);
	}

	public void show(View parent) {
		// Ignored while already showing; otherwise the popup is placed at the top-left of parent's
		// window with no gravity.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	private void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches the clickable buttons don't take reach this; the first event dismisses, and
		// returning false leaves it unconsumed.
		dismiss();
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dismissal happens before the listener call, so the listener runs with the popup already
		// closed.
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;

		case R.id.take_piature:
			dismiss();
			if (listener != null)
				listener.onTakePicture();
			break;

		case R.id.choice_piature:
			dismiss();
			if (listener != null)
				listener.onChoosePicture();
			break;

		default:
			break;
		}
	}

	private void onTakePictureSelected() {
		dismiss();
		if (listener != null)
			listener.onTakePicture();
	}

	private void onChoosePictureSelected() {
		dismiss();
		if (listener != null)
			listener.onChoosePicture();
	}

	final public void setListener(PicChoiceListener listener) {
		this.listener = listener;
	}
}

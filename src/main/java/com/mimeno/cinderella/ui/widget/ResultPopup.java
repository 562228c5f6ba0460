/*
 * Shows a full-screen popup with an icon, title, message and up to two buttons, filled from a
 * ResultPopupData of resource ids and click listeners. The content is inflated and its child views
 * looked up in the constructor. show displays the window at the parent's origin and then binds the
 * data; it does nothing while the popup is already showing. A button whose text resource id is 0
 * or less is hidden, and the divider appears only when both buttons are visible. The window is
 * focusable and closes on outside touches; onTouch also closes it wherever this object is set as a
 * touch listener.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornera.cinderella.R;

public final class ResultPopup implements View.OnTouchListener {

    private Context context;
    private PopupWindow popupWindow;
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView iconView;
    private View divider;

    public ResultPopup(Context context) {
        this.context = context;
        createPopup();
    }

    private void createPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pay_result_layout,
                null);
        bindViews(contentView);
        // Fill-parent size makes the window cover the screen; the non-null background drawable
        // lets the PopupWindow handle outside touches and back presses for dismissal.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        bindViews(contentView);
    }

    /**
     * Every child is looked up inside the view with id dialog, so the layout must nest them there.
     */
    private void bindViews(View contentView) {
        View dialog = contentView.findViewById(R.id.dialog);
        iconView = (ImageView) dialog.findViewById(R.id.icon);
        titleView = (TextView) dialog.findViewById(R.id.result);
        messageView = (TextView) dialog.findViewById(R.id.tips);
        cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        confirmButton = (Button) dialog.findViewById(R.id.sure_btn);
        divider = dialog.findViewById(R.id.divider);
    }
    
    /**
     * Applies the same binding rules as show; null data leaves the views unchanged.
     */
    private void bindData(ResultPopupData data) {
    	if (data != null) {
            iconView.setImageResource(data.iconRes);
            titleView.setText(data.titleRes);
            messageView.setText(data.messageRes);
            // A text resource id of 0 or less means that button is hidden.
            if (data.cancelTextRes <= 0) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setText(data.cancelTextRes);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(data.cancelListener);
            }
            if (data.cancelTextRes > 0 && data.sureTextRes > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            if (data.sureTextRes <= 0) {
                confirmButton.setVisibility(View.GONE);
            } else {
                confirmButton.setText(data.sureTextRes);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setOnClickListener(data.sureListener);
            }
        }
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * While already showing, the call is ignored and the current content stays; with null data the
     * views keep whatever content they already hold.
     */
    public final void show(ResultPopupData data, View parent) {
        if (!popupWindow.isShowing()) {
            // Placed at offset 0,0 of the parent's window with no gravity, which together with
            // fill-parent size covers the screen.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        	if (data != null) {
                iconView.setImageResource(data.iconRes);
                titleView.setText(data.titleRes);
                messageView.setText(data.messageRes);
                if (data.cancelTextRes <= 0) {
                    cancelButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setText(data.cancelTextRes);
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(data.cancelListener);
                }
                if (data.cancelTextRes > 0 && data.sureTextRes > 0) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
                if (data.sureTextRes <= 0) {
                    confirmButton.setVisibility(View.GONE);
                } else {
                    confirmButton.setText(data.sureTextRes);
                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setOnClickListener(data.sureListener);
                }
            }
        }
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

	/**
	 * Returns false, so the touch still reaches the view after the popup is dismissed.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		popupWindow.dismiss();
		return false;
	}
}

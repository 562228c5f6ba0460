/*
 * Shows a full-screen popup whose close icon dismisses it and whose call button places a call
 * through AppUtils.callUsPhone. The constructor routes clicks on the content view and on three
 * child views to onClick, which decides by view id. The window stays open after the call button is
 * pressed.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.AppUtils;

public final class HospitalOwnerPopup implements View.OnClickListener
{

	private PopupWindow popupWindow;
	
	private Context context;

	public HospitalOwnerPopup(Context context)
	{
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View contentView = inflater.inflate(R.layout.i_am_hospital_layout, null);
		contentView.setOnClickListener(this);
		contentView.findViewById(R.id.clear_icon).setOnClickListener(this);
		contentView.findViewById(R.id.call_btn).setOnClickListener(this);
		// Registering white_bg makes it consume its own taps; its id falls to the default branch,
		// so taps there neither dismiss nor call.
		contentView.findViewById(R.id.white_bg).setOnClickListener(this);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	private void createPopup()
	{
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View contentView = inflater.inflate(R.layout.i_am_hospital_layout, null);
		contentView.setOnClickListener(this);
		contentView.findViewById(R.id.clear_icon).setOnClickListener(this);
		contentView.findViewById(R.id.call_btn).setOnClickListener(this);
		contentView.findViewById(R.id.white_bg).setOnClickListener(this);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Wires the same click handler onto anchor and its three children; anchor must contain all
	 * three ids.
	 */
	private void bindViews(View anchor)
	{
		anchor.setOnClickListener(this);
		anchor.findViewById(R.id.clear_icon).setOnClickListener(this);
		anchor.findViewById(R.id.call_btn).setOnClickListener(this);
		anchor.findViewById(R.id.white_bg).setOnClickListener(this);
	}
	
	/**
	 * Opens at the top-left with no offset, and only if not already showing.
	 */
	public void showAtLocation(View parent)
	{
		if (!popupWindow.isShowing())
		{
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	private void dismissPopup()
	{
		popupWindow.dismiss();
	}
	
	@Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // A tap on the content view dismisses only if the layout's root view has the id root;
        // otherwise it reaches the default branch.
        case R.id.root:
        case R.id.clear_icon:
            popupWindow.dismiss();
            break;
        case R.id.call_btn:
        	callHospital();
            break;
        default:
            break;
        }
    }
	
	/**
	 * Uses the stored context for the call; the popup is not dismissed.
	 */
	private void callHospital()
	{
		AppUtils.callUsPhone(context);
	}
}

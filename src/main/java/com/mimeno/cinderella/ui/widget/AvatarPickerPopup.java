/*
 * Shows a full-screen popup with two photo buttons and forwards the chosen action to an
 * AvatarPickListener. The constructor inflates the layout, routes touches on the content view to
 * onTouch and button clicks to onClick. onClick dismisses the window first and then calls the
 * listener, if one is set. A touch that reaches the content view's own listener also dismisses the
 * window.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.nornera.cinderella.R;

public final class AvatarPickerPopup implements View.OnClickListener, View.OnTouchListener
{
	private Context context;
	
	private PopupWindow popupWindow;
	
	private AvatarPickListener listener;
	
	public AvatarPickerPopup(Context context)
	{
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View contentView = inflater.inflate(R.layout.modify_user_face_layout, null);
		contentView.setOnTouchListener(this);
		contentView.findViewById(R.id.take_piature).setOnClickListener(this);
		contentView.findViewById(R.id.choice_piature).setOnClickListener(this);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Rebuilds popupWindow exactly as the constructor does, replacing the previous window
	 * reference.
	 */
	private void createPopup()
	{
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View contentView = inflater.inflate(R.layout.modify_user_face_layout, null);
		contentView.setOnTouchListener(this);
		contentView.findViewById(R.id.take_piature).setOnClickListener(this);
		contentView.findViewById(R.id.choice_piature).setOnClickListener(this);
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Wires the same touch and click handlers onto anchor's view tree; anchor must contain both
	 * button ids, or findViewById returns null and the call throws.
	 */
	private void bindViews(View anchor)
	{
		anchor.setOnTouchListener(this);
		anchor.findViewById(R.id.take_piature).setOnClickListener(this);
		anchor.findViewById(R.id.choice_piature).setOnClickListener(this);
	}
	
	/**
	 * Shows at the top-left with no offset; the isShowing check makes a second call while the
	 * window is open do nothing.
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

	/**
	 * Returns false so the touch is not consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		this.popupWindow.dismiss();
		return false;
	}
	
	@Override
    public void onClick(View v)
    {
	    // Each button dismisses before notifying, so a listener that opens another screen starts
	    // with the popup already closed; a null listener means the click only closes the window.
	    switch (v.getId())
        {
        case R.id.choice_piature:
            popupWindow.dismiss();
            if (listener != null)
            {
            	listener.onChoosePhoto();
            }
            break;
        case R.id.take_piature:
        	popupWindow.dismiss();
        	if (listener != null)
        	{
        		listener.onTakePhoto();
        	}
            break;
        default:
            break;
        }
    }
	
	private void onTakePhoto()
	{
		popupWindow.dismiss();
		if (listener != null)
    	{
    		listener.onTakePhoto();
    	}
	}
	
	private void onChoosePhoto()
	{
		popupWindow.dismiss();
		if (listener != null)
    	{
    		listener.onChoosePhoto();
    	}
	}
	
	/**
	 * Passing null leaves clicks dismissing the window without any callback.
	 */
	public void setPickListener(AvatarPickListener l)
    {
    	listener = l;
    }
}

/*
 * Shows a small centered popup while the app's internal and external cache directories are
 * deleted, then switches to a success state and closes itself. showAtLocation displays the window
 * in its clearing state and posts the deletion to BackgroundThread. That job posts this object to
 * a main-looper Handler, so run() updates the views on the main thread, notifies the
 * OnCacheClearedListener and schedules dismissal 2000 ms later.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.background.BackgroundThread;
import com.mimeno.cinderella.util.FileUtils;
import com.mimeno.cinderella.util.WindowUtils;

import java.io.IOException;

public final class CacheClearPopup implements Runnable
{

	private PopupWindow popupWindow;
	
	Context context;

	private View progressView;
	
	private ImageView successImage;
	
	private TextView messageText;
	
	/**
	 * Bound to the main looper so runnables posted from the background job touch views on the main
	 * thread.
	 */
	Handler handler;
	
	private OnCacheClearedListener clearListener;

	public CacheClearPopup(Context context)
	{
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View contentView = inflater.inflate(R.layout.clear_cache_popupwindow, null);

		progressView = contentView.findViewById(R.id.progress);
		successImage = (ImageView)contentView.findViewById(R.id.success_img);
		messageText = (TextView)contentView.findViewById(R.id.text);
		
		int width = WindowUtils.dp2px(this.context, 146.0f);
		int height = WindowUtils.dp2px(this.context, 94.0f);
		
		popupWindow = new PopupWindow(contentView, width, height);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		handler = new Handler(Looper.getMainLooper());
	}

	private void createPopup()
	{
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View contentView = inflater.inflate(R.layout.clear_cache_popupwindow, null);

		progressView = contentView.findViewById(R.id.progress);
		successImage = (ImageView)contentView.findViewById(R.id.success_img);
		messageText = (TextView)contentView.findViewById(R.id.text);
		
		int width = WindowUtils.dp2px(this.context, 146.0f);
		int height = WindowUtils.dp2px(this.context, 94.0f);
		
		popupWindow = new PopupWindow(contentView, width, height);
		
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Points the three view fields at views found under anchor; later state changes update those
	 * views, not the ones inside popupWindow.
	 */
	private void bindViews(View anchor)
	{
		progressView = anchor.findViewById(R.id.progress);
		successImage = (ImageView)anchor.findViewById(R.id.success_img);
		messageText = (TextView)anchor.findViewById(R.id.text);
	}

	/**
	 * Puts the views into the clearing state and starts the same background deletion as
	 * showAtLocation, without showing the window.
	 */
	private void startClearing()
	{
		messageText.setText(context.getString(R.string.clearing));
		progressView.setVisibility(View.VISIBLE);
		successImage.setVisibility(View.INVISIBLE);
		BackgroundThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (context != null)
				{
					try
					{
						FileUtils.deleteRecursively(context.getCacheDir(), false);
			            FileUtils.deleteRecursively(context.getExternalCacheDir(), false);
					}
					catch (IOException e)
					{
						// Ignore
					}
				}
				handler.post(CacheClearPopup.this);
			}
		});
	}

	private void showClearSuccess()
	{
		messageText.setText(context.getString(R.string.cache_clear_success));
		progressView.setVisibility(View.INVISIBLE);
		successImage.setVisibility(View.VISIBLE);
	}

	public void showAtLocation(View parent)
	{
		if (!popupWindow.isShowing())
		{
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			messageText.setText(context.getString(R.string.clearing));
    		progressView.setVisibility(View.VISIBLE);
    		successImage.setVisibility(View.INVISIBLE);
    		// An IOException from the first deletion skips the second; either way the exception is
    		// swallowed and run() is still posted, so the success state appears even when a
    		// deletion threw.
    		BackgroundThread.post(new Runnable()
    		{
    			@Override
    			public void run()
    			{
    				if (context != null)
    				{
    					try
    					{
    						FileUtils.deleteRecursively(context.getCacheDir(), false);
    			            FileUtils.deleteRecursively(context.getExternalCacheDir(), false);
    					}
    					catch (IOException e)
    					{
    						// Ignore
    					}
    				}
    				handler.post(CacheClearPopup.this);
    			}
    		});
		}
	}

	/**
	 * Runs on the main thread via handler; the listener is called before the 2000 ms dismissal is
	 * scheduled, so it sees the popup still open.
	 */
	@Override
	public void run()
	{
		messageText.setText(context.getString(R.string.cache_clear_success));
		progressView.setVisibility(View.INVISIBLE);
		successImage.setVisibility(View.VISIBLE);
		if (clearListener != null)
		{
			clearListener.onCacheCleared();
		}
		
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				dismissPopup();
			}
		}, 2000);
	}
	
	public void dismissPopup()
	{
		popupWindow.dismiss();
	}
	
	/**
	 * With a null listener, run() only updates the views and schedules the dismissal.
	 */
	public void setClearListener(OnCacheClearedListener l)
	{
		clearListener = l;
	}
}

/*
 * A button that starts a 60-second countdown on click. It disables itself and shows the remaining
 * seconds, then restores its default text and enabled state when the countdown finishes. A click
 * first needs an available network, which is shown as a toast otherwise. An optional
 * ViewClickListener can then consume the click, and only otherwise is a countdown started.
 * canRestart keeps a running countdown from being started again.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.LogUtil;
import com.mimeno.cinderella.util.NetworkUtils;

public class CountDownButton extends Button implements View.OnClickListener {

	public static final int COUNTDOWN_SECONDS = 60;
	public static final long ONE_SECOND_MILLIS = 1000;
	/**
	 * 60 * 1000 = 60000 ms.
	 */
	public static final long COUNTDOWN_MILLIS = COUNTDOWN_SECONDS * ONE_SECOND_MILLIS;
	// 500毫秒刷新一次
	public static final long TICK_INTERVAL_MILLIS = 500;

	private CountDownTimer timer;
	private ViewClickListener callback;
	boolean canRestart = true;
	/**
	 * Text restored when a countdown ends. It is taken at construction and replaced by
	 * setDefaultText.
	 */
	CharSequence defaultText;

	public CountDownButton(Context context) {
		this(context, null);
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
		defaultText = getText();
	}

	public final void setDefaultText(CharSequence text) {
		setText(text);
		defaultText = text;
	}

	/**
	 * 取消计数
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			// CountDownTimer.cancel does not call onFinish, so it is called here to reset the text
			// and re-enable the button.
			timer.onFinish();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelTimer();
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View view) {
		Context context = getContext();

		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_error_tips,
					Toast.LENGTH_SHORT).show();
			return;
		} else if (callback != null && callback.onClick(this)) {
			return;
		}

		// A new timer is made only before the first countdown or after the last one finished.
		if (timer == null || canRestart) {
			timer = new CountDownTimer(COUNTDOWN_MILLIS,
					TICK_INTERVAL_MILLIS) {

				@Override
				public final void onTick(long remainingMillis) {
					LogUtil.error("tets", "millisUntilFinished : "
							+ remainingMillis);
					// Integer division truncates, so 59,600 ms left shows 59. Ticks every 500 ms
					// refresh the text twice a second.
					setText(getResources().getString(R.string.retry_num,
							remainingMillis / ONE_SECOND_MILLIS));
				}

				@Override
				public final void onFinish() {
					canRestart = true;
					setText(defaultText);
					setEnabled(true);
				}
			};

			canRestart = false;
			// Shows the full count at once, before the first tick arrives.
			setText(String.valueOf(COUNTDOWN_SECONDS));
			setEnabled(false);
			timer.start();
		}
	}

	public final void setOnCountDownClickListener(ViewClickListener listener) {
		callback = listener;
	}
}

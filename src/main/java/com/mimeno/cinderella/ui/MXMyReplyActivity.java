/*
 * Shows two pages of replies in a tabbed pager and lets the user answer a reply through a bottom
 * input panel. The base tab activity drives setup through the overridden init methods; here the
 * third tab is hidden, the second page is checked and loaded first, and the first page loads on
 * its first selection. showInputFor records the reply being answered and opens the panel; Send
 * validates the text, hides the panel and posts a reply through MXDataProvider with this activity
 * as callback. A successful send, or a non-null user reported by UserManager, updates both lists.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.ViewListPagerAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXReply;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserListener;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.ui.widget.MXEditText;
import com.mimeno.cinderella.ui.widget.MXReplyListLayout;
import com.mimeno.cinderella.ui.widget.OnFinishedListener;
import com.mimeno.cinderella.util.KeyboardUtil;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的回复
 */
public class MXMyReplyActivity extends MXTwoTabActivity implements ResponseCallback, UserListener, OnFinishedListener {

	/**
	 * Length is counted by String.length in UTF-16 chars; a 130-char reply passes and a 131-char
	 * reply is refused.
	 */
	private static final int MAX_REPLY_LENGTH = 130;

	public static void start(Context context) {
		if (context != null) {
			Intent fs = new Intent(context, MXMyReplyActivity.class);
			context.startActivity(fs);
		}
	}

	/**
	 * In initViewPager, page 0 is built with type 1 and page 1 with type 0.
	 */
	private MXReplyListLayout outReplyLayout, inReplyLayout;

	/**
	 * This is set on the first selection of page 0, so onPageSelected refreshes outReplyLayout
	 * only once.
	 */
	private boolean firstPageLoaded = false;
	/**
	 * showInputFor sets this and sendReplyContent reads it; a send is reached only from the panel
	 * that showInputFor opened.
	 */
	MXReply replyTarget;
	View inputView;
	MXEditText inputEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate so the root view it looks up is already in the content
		// layout.
		setupInputView();
		UserManager.getInstance().addListener(this);
	}

	@Override
	protected final void initBackButton() {
		super.initBackButton();
		setViewText(R.id.title, getString(R.string.my_reply));
	}

	@Override
	protected final void initRadioGroup() {
		super.initRadioGroup();
		((RadioButton) findViewById(tabIds[0])).setText(R.string.out_reply);
		((RadioButton) findViewById(tabIds[1])).setText(R.string.in_reply);
		((RadioButton) findViewById(tabIds[2])).setVisibility(View.GONE);
	}

	@Override
	protected final void initViewPager() {
		super.initViewPager();
		List<View> pageViewList = new ArrayList<View>();
		outReplyLayout = new MXReplyListLayout(this, 1);
		inReplyLayout = new MXReplyListLayout(this, 0);
		// Only the second page loads now; the first waits for onPageSelected.
		inReplyLayout.refresh();
		pageViewList.add(outReplyLayout);
		pageViewList.add(inReplyLayout);
		ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(pageViewList);
		viewPager.setAdapter(viewListPagerAdapter);
	}

	@Override
	protected final void initTabContent() {
		// The screen starts on the second tab, whose list was already refreshed in initViewPager.
		radioGroup.check(tabIds[1]);
	}

	private View.OnClickListener clickListener;

	private void setupInputView() {
		FrameLayout rootLayout = (FrameLayout) findViewById(R.id.root);
		inputView = getLayoutInflater().inflate(R.layout.input_reply_layout, null, false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM;
		rootLayout.addView(inputView, params);
		inputEditText = (MXEditText) inputView.findViewById(R.id.input_reply);
		// The edit text reports back through onFinished, which hides the panel when it is showing.
		inputEditText.setBackKeyListener(this);
		clickListener = new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancel:
				case R.id.input_root:
					hideInputView();
					break;
				case R.id.send:
					sendReplyFromInput();
					break;
				default:
					break;
				}
			}
		};
		inputView.findViewById(R.id.cancel).setOnClickListener(clickListener);
		inputView.findViewById(R.id.send).setOnClickListener(clickListener);
		inputView.setOnClickListener(clickListener);
		inputView.setVisibility(View.GONE);
		// Any touch on input_root hides the panel; returning false leaves the event unconsumed, so
		// normal click handling still runs.
		findViewById(R.id.input_root).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				hideInputView();
				return false;
			}
		});
	}

	private void hideInputView() {
		hideKeyboard();
		inputView.setVisibility(View.GONE);
	}

	private void sendReplyFromInput() {
		String message = inputEditText.getText().toString();
		// Whitespace-only text counts as empty, so a message of three spaces is refused.
		if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
			Toast.makeText(this, R.string.reply_content_can_not_be_null, Toast.LENGTH_LONG).show();
		} else if (message.length() > MAX_REPLY_LENGTH) {
			Toast.makeText(this, R.string.reply_content_can_not_greater_than_300, Toast.LENGTH_LONG).show();
		} else {
			hideKeyboard();
			inputView.setVisibility(View.GONE);
			sendReplyContent(message);
		}
	}

	final void hideKeyboard() {
		KeyboardUtil.hideKeyboard(MXMyReplyActivity.this, inputEditText.getWindowToken());
	}

	private void focusInputDelayed() {
		// Focus, the cursor at the end and the keyboard are requested 200 ms later, after
		// showInputFor has made the panel visible and cleared the text, so the cursor lands at 0.
		inputEditText.postDelayed(new Runnable() {

			@Override
			public void run() {
				inputEditText.setFocusable(true);
				inputEditText.requestFocus();
				CharSequence text = inputEditText.getText();
				if (text != null) {
					inputEditText.setSelection(text.length());
				}
				KeyboardUtil.showKeyboardDelayed(MXMyReplyActivity.this, inputEditText);
			}
		}, 200);
	}

	public final void showInputFor(MXReply replyTarget) {
		this.replyTarget = replyTarget;
		inputView.setVisibility(View.VISIBLE);
		focusInputDelayed();
		// The text is cleared after the focus is scheduled; since that task runs later, the input
		// always opens empty.
		inputEditText.setText("");
	}

	@Override
	public final void onFinished() {
		if (inputView.getVisibility() == View.VISIBLE) {
			inputView.setVisibility(View.GONE);
		}
	}

	private void sendReplyContent(String message) {
		// The new reply answers the tapped reply itself, whether that one answered a comment or a
		// reply.
		MXReply target = new MXReply();
		target.comment_id = replyTarget.comment_id;
		target.comment_reply_id = replyTarget.comment_reply_id;
		target.comment_reply_type = MXReply.REPLY_TYPE;
		// This activity is both the context and the result callback, so the outcome arrives in
		// onSuccess or onFail.
		MXDataProvider.sendReply(this, target, message, this);
	}

	@Override
	public void onSuccess(Object object) {
		Toast.makeText(this, R.string.reply_send_success, Toast.LENGTH_LONG).show();
		// Both lists are updated after a send: the first with refresh and the second with reload.
		outReplyLayout.refresh();
		inReplyLayout.reload();
	}

	@Override
	public void onFail(int code, String msg) {
		// The error code and message are not shown; every failure gets the same toast.
		Toast.makeText(this, R.string.reply_send_fail, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (position == 0 && !firstPageLoaded) {
			firstPageLoaded = true;
			outReplyLayout.refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in onCreate so UserManager stops calling onChange on this
		// finished activity.
		UserManager.getInstance().removeListener(this);
	}

	@Override
	public void onChange(User user) {
		// 登录后刷新两个回复列表
		if (user != null) {
			inReplyLayout.refresh();
			outReplyLayout.refresh();
		}
	}

}

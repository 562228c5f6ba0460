/*
 * Static helpers shared across the app: dialog builders, dp and sp conversion, chunked debug
 * logging, preference and manifest lookups, a hashed device fingerprint, phone calling and
 * pull-to-refresh setup. Nearly every dialog helper first asks MXBaseActivity.isContextDead and
 * shows nothing for a dead context. The call path runs from showCallConfirm to a two-button dialog
 * whose call button, a CallClickListener, later calls dialPhone. setupPtrRefreshWithDelay installs
 * a PtrRefreshHandler that forwards refreshes to the caller's RefreshCallback, and can post a
 * RefreshRunnable to start the first refresh. The static timestamps lastClickTime and lastNanoTime
 * are the class's only mutable state, and nothing synchronizes access to them.
 */
package com.mimeno.cinderella.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.ui.MXBaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {

	public static final String		DEBUG_TAG		= "MimenoDebug";
	public static final String		NETWORK_DEBUG_TAG		= "MimenoNetworkDebug";
	/**
	 * Both flags are computed once, when the class loads, from CinderellaApplication.instance. If
	 * that instance is still null at that moment, the exception caught in isDebuggable leaves
	 * isDebuggable false and isRelease true.
	 */
	public static final boolean	isRelease		= !isDebuggable(CinderellaApplication.instance);
	public static final boolean	isDebuggable	= isDebuggable(CinderellaApplication.instance);

	/**
	 * Tests FLAG_DEBUGGABLE in the application's flags. Any exception, including the one from a
	 * null context, yields false.
	 */
	private static boolean isDebuggable(Context ctx) {
		boolean debuggable = false;

		try {
			ApplicationInfo appinfo = ctx.getApplicationInfo();
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}

		return debuggable;
	}


	/**
	 * Single-button alert whose button only dismisses it. A null title is not set on the builder,
	 * so the dialog then has no title bar.
	 */
	public static void showAlert(String title, String message, Context context) {

		if ( MXBaseActivity.isContextDead( context ) )
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("确认", new DismissClickListener());
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shows a dialog with a custom layout, a fixed size and centred placement.
	 */
	public static void showSigninFailDialog(Context context, CharSequence message) {

		if ( MXBaseActivity.isContextDead( context ) )
			return;

		AlertDialog alert = new AlertDialog.Builder(context).create();
		// show() must come before the window is sized and given its content, because the
		// AlertDialog installs its own layout when it is first shown, and that would replace a
		// content view set earlier.
		alert.show();

		Window window = alert.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.width = context.getResources().getDimensionPixelSize( R.dimen.signin_fail_dialog_width );
		lp.height = context.getResources().getDimensionPixelSize( R.dimen.signin_fail_dialog_height );
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

		window.setContentView( R.layout.signin_faile_tips_dialog_layout );

		Button sure = (Button) window.findViewById(R.id.sure_btn);
		sure.setOnClickListener(new DialogDismissClickListener(alert));

		TextView tv = (TextView) window.findViewById(R.id.title);
		tv.setText(message);

	}

	/**
	 * 显示登录失败提示信息
	 * 
	 * @param context
	 * @param msgId
	 *            登录信息的资源id
	 * 
	 * **/
	public static void showSigninFailDialogById(Context context, int msgId) {
		// The liveness check runs before getString, so a dead context is never used to resolve the
		// resource.
		if ( MXBaseActivity.isContextDead( context ) )
			return;

		showSigninFailDialog( context , context.getString( msgId ) );
	}

	/**
	 * Each button is added only when its listener is non-null, so null for both gives a dialog
	 * with no buttons. The builder's default cancelable behaviour is kept.
	 */
	public static void showConfirmDialog(String title, String message, Context context, OnClickListener okListener,
			OnClickListener cancelListener) {

		if ( MXBaseActivity.isContextDead( context ) )
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);

		if (okListener != null) {
			builder.setPositiveButton(R.string.sure, okListener);
		}

		if (cancelListener != null) {
			builder.setNegativeButton(R.string.cancel, cancelListener);
		}
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Same as showConfirmDialog, except that the caller decides whether the dialog can be
	 * cancelled without pressing a button.
	 */
	private static void showCancelableConfirmDialog(String title, String message, Context context,boolean cancelable, OnClickListener okListener,
			OnClickListener cancelListener) {

		if ( MXBaseActivity.isContextDead( context ) )
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable( cancelable );
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);

		if (okListener != null) {
			builder.setPositiveButton(R.string.sure, okListener);
		}

		if (cancelListener != null) {
			builder.setNegativeButton(R.string.cancel, cancelListener);
		}
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Uses caller-supplied labels and sets no title. buttonLeft goes on the positive button and
	 * buttonRight on the negative one, each added only when its listener is non-null.
	 */
	public static void showConfirmDialogWithButtons(String message, String buttonLeft, String buttonRight, Context context,
			OnClickListener okListener, OnClickListener cancelListener) {

		if ( MXBaseActivity.isContextDead( context ) )
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);

		if (okListener != null) {
			builder.setPositiveButton(buttonLeft, okListener);
		}

		if (cancelListener != null) {
			builder.setNegativeButton(buttonRight, cancelListener);
		}
		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Titled, explicitly cancelable variant of showConfirmDialogWithButtons. showCallConfirm uses
	 * it with the phone number as the title.
	 */
	private static void showCustomButtonDialog(String title, String message, String buttonLeft, String buttonRight, Context context,
			OnClickListener okListener, OnClickListener cancelListener){

		if ( MXBaseActivity.isContextDead( context ) )
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable( true );
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);

		if (okListener != null) {
			builder.setPositiveButton(buttonLeft, okListener);
		}

		if (cancelListener != null) {
			builder.setNegativeButton(buttonRight, cancelListener);
		}
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Wires the listeners straight to the yes and no views, so closing the dialog is up to those
	 * listeners. Width comes from R.dimen.dialog_width and height wraps the content. Unlike the
	 * AlertDialog helpers it does no dead-context check, and the dialog is already showing when it
	 * is returned.
	 */
	public static Dialog createYesNoDialog(String prompt, Context context, View.OnClickListener yesListener,
			View.OnClickListener noListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.dialog, null);

		((TextView) layout.findViewById(R.id.tv_prompt)).setText(prompt);
		View yesBtn = layout.findViewById(R.id.btn_yes);
		View noBtn = layout.findViewById(R.id.btn_no);

		yesBtn.setOnClickListener(yesListener);
		noBtn.setOnClickListener(noListener);

		Dialog result = new Dialog(context, R.style.dialog);

		result.setContentView(layout);

		Window w = result.getWindow();
		LayoutParams lp = w.getAttributes();

		lp.width = (int) context.getResources().getDimension(R.dimen.dialog_width);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		w.setAttributes(lp);

		result.show();

		return result;
	}

	/**
	 * The cast truncates toward zero: 10 dp at density 1.5 gives 15 px, but 3 dp at 1.5 gives 4.5,
	 * which becomes 4.
	 */
	private static int dpToPxInt(int dp, Context context) {
		int pxf = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
		return pxf;
	}

	/**
	 * Float input, but the same truncating cast as dpToPxInt.
	 */
	public static int dpToPx(Context context, float dp) { 

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int pxf = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

		return pxf;
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel: 14 sp at a scaledDensity of 2.25 is
	 * 31.5, which becomes 32.
	 */
	private static int spToPx(Context context, float sp) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	/**
	 * Logs msg in 1000-character slices, running length / 1000 + 1 passes. A 2500-character
	 * message logs 0–1000, 1000–2000 and 2000–2500. An exact multiple such as 2000 ends with an
	 * empty slice, and an empty msg logs one empty line.
	 */
	public static void logDebug(String msg) {
		if (isDebuggable) {
			int p = 1000;
			int n = msg.length() / p;
			for (int i = 0; i <= n; i++) {
				int start = i * p;
				int end = (i + 1) * p;
				end = end > msg.length() ? msg.length() : end;
				LogUtil.info( DEBUG_TAG, msg.substring(start, end));
			}
		}
	}

	/**
	 * Same 1000-character slicing as logDebug, but under NETWORK_DEBUG_TAG and without checking
	 * the debuggable flag.
	 */
	private static void logNetworkDebug(String msg) {
		int p = 1000;
		int n = msg.length() / p;
		for (int i = 0; i <= n; i++) {
			int start = i * p;
			int end = (i + 1) * p;
			end = end > msg.length() ? msg.length() : end;
			LogUtil.info( NETWORK_DEBUG_TAG, msg.substring(start, end));
		}
	}

	private static void showToastShort(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT)
				.show();
	}

	private static void showToastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Reads the bind_flag value written by saveBindInfo. Only "ok", compared case-insensitively,
	 * counts as bound; a missing key falls back to the empty default and gives false.
	 */
	private static boolean isBound(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String s = sp.getString("bind_flag", "");

		if ("ok".equalsIgnoreCase(s)) {
			return true;
		} 

		return false;
	}

	/**
	 * Stores the bound state as "ok" or "not", together with the three ids, in the default
	 * preferences. commit writes synchronously, so the calling thread waits for the disk write.
	 */
	private static void saveBindInfo(Context context, boolean bound, String appId, String userId, String channelId) {
		String flag = bound ? "ok" : "not";
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", flag);
		editor.putString("appid", appId);
		editor.putString("channel_id", channelId);
		editor.putString("user_id", userId);
		editor.commit();
	}

	/**
	 * Reads a string from the application's manifest meta-data. A null context or name, a missing
	 * bundle, a missing or non-string key, or an unknown package all give null.
	 */
	private static String getMetaDataString(Context context, String name) {
		if (context == null || name == null) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
			return bundle != null ? bundle.getString(name) : null;
		} catch (NameNotFoundException e) {
		}
		return null;
	}

	private static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Time of the last click accepted by isDoubleClick; it stays zero until the first call.
	 */
	private static long lastClickTime;

	/**
	 * Returns true within 800 ms of the last accepted click. A rejected click does not move
	 * lastClickTime, so calls at 0, 500 and 900 ms return false, true, false. A difference of
	 * zero, or a negative one after a clock change, counts as a fresh click.
	 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}


	/**
	 * Hides the soft keyboard using the window token of the currently focused view, so the
	 * activity needs a focused view when this runs.
	 */
	public static void hideKeyboard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 
	 * 验证大陆的手机号码
	 * 
	 * */
	private static boolean isPhoneNumber(String phone) {
		// Accepts 11 digits grouped 3-3-5 or 3-4-4, with an optional bracketed first group and an
		// optional dash or space between groups, as in 123-4567-8901 or (123)45678901.
		Pattern p1 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
		Matcher m1 = p1.matcher(phone);

		Pattern p2 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
		Matcher m2 = p2.matcher(phone);

		return (m1.matches() || m2.matches());
	}

	/**
	 * 程序是否在前台运行
	 */
	private static boolean isAppInForeground(Context context) {
		// Asks for only the most recent task and compares the package of its top activity with
		// this app's package.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<RunningTaskInfo> task = activityManager.getRunningTasks(1);
		if (task.size() > 0 && context.getPackageName().equalsIgnoreCase(task.get(0).topActivity.getPackageName())) {
			// 在栈顶取得任务组件，并对包名进行比较
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Concatenates the telephony device id, the literal "35" and one digit per Build field, the
	 * secure Android id and the Wi-Fi MAC address. It MD5-hashes the result into 32 uppercase hex
	 * characters.
	 */
	private static String getDeviceSignature(Context c) {
		// we're dependent on Tephony
		TelephonyManager mTelephony = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		String androidId = mTelephony.getDeviceId();

		StringBuilder sb = new StringBuilder();
		sb.append("35");
		// Each of the thirteen Build fields contributes its length modulo 10; a 12-character MODEL
		// adds 2.
		sb.append(Build.BOARD.length() % 10);

		sb.append(Build.BRAND.length() % 10);
		sb.append(Build.CPU_ABI.length() % 10);
		sb.append(Build.DEVICE.length() % 10);
		sb.append(Build.DISPLAY.length() % 10);
		sb.append(Build.HOST.length() % 10);
		sb.append(Build.ID.length() % 10);
		sb.append(Build.MANUFACTURER.length() % 10);
		sb.append(Build.MODEL.length() % 10);
		sb.append(Build.PRODUCT.length() % 10);
		sb.append(Build.TAGS.length() % 10);
		sb.append(Build.TYPE.length() % 10);
		sb.append(Build.USER.length() % 10);

		String msid = androidId + sb.toString();

		msid = msid + Secure.getString(c.getContentResolver(), Secure.ANDROID_ID);
		WifiManager wm = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		msid += wm.getConnectionInfo().getMacAddress();

		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}
		messageDigest.update(msid.getBytes(), 0, msid.length());
		byte[] byteArray = messageDigest.digest();

		StringBuilder md5StrBuff = new StringBuilder();

		// Hex-encodes each byte, prefixing values up to 0xF with a zero so every byte gives two
		// characters. A byte of 0x0A becomes "0a" and, after the final uppercasing, "0A".
		for (int i = 0; i < byteArray.length; i++) {
			if ((byteArray[i] & 0xFF) <= 0xF) {
				md5StrBuff.append("0");
			}
			md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString().toUpperCase();
	}


	/**
	 * Reference time for logElapsed. markNanoTime sets it, and each logElapsed call moves it
	 * forward.
	 */
	private static long	lastNanoTime	= 0;

	private static void markNanoTime() {
		lastNanoTime = System.nanoTime();
	}

	/**
	 * Logs, after the include prefix, the microseconds since the last mark or logElapsed call,
	 * then resets the reference so that consecutive calls time successive intervals. For example,
	 * 2,500,000 ns logs 2500.
	 */
	private static void logElapsed(String tag, String include) {
		long currentNanoTime = System.nanoTime();
		long elapsed = currentNanoTime - lastNanoTime;
		LogUtil.info(tag, include + elapsed / 1000 + "微秒");
		lastNanoTime = currentNanoTime;
	}

	private static void setupPtrRefresh(Context context, PtrClassicFrameLayout ptrFrame, final BaseAdapter adapter, final RefreshCallback listener) {
		// Always asks for the automatic first refresh.
		setupPtrRefreshWithDelay(context, ptrFrame, adapter, listener, true);
		
	}
	
	/**
	 * Installs a PtrRefreshHandler that forwards each refresh start to listener, then tunes the
	 * pull feel and timing. The adapter is only passed on to the handler.
	 */
	public static void setupPtrRefreshWithDelay(Context context, PtrClassicFrameLayout ptrFrame, final BaseAdapter adapter, final RefreshCallback listener, boolean autoRefresh) {
		ptrFrame.setLastUpdateTimeRelateObject(context);

		ptrFrame.setPtrHandler( new PtrRefreshHandler( listener,ptrFrame , adapter ) );

		ptrFrame.setResistance(1.7f);
		// The content must be pulled 1.2 times the header height before a refresh is triggered.
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
		ptrFrame.setLoadingMinTime(500);
		// DEBUG is static, so this turns off the library's debug logging for every frame, not just
		// this one.
		PtrClassicFrameLayout.DEBUG = false;
		ptrFrame.setPinContent(false);
		ptrFrame.setInterceptEventWhileWorking(false);
		// Posting a RefreshRunnable runs autoRefresh 100 ms later through the frame's message
		// queue instead of calling it right away.
		if( autoRefresh )
		ptrFrame.postDelayed(new RefreshRunnable( ptrFrame ), 100);
	}


	/**
	 * Returns list.size(), capped at count only when isLimit is set; a null list gives 0. For a
	 * 12-item list with count 5, isLimit gives 5, otherwise 12.
	 */
	public static int getLimitedCount(List list, boolean isLimit, int count) {
		int dataCount = 0;
		if (list != null) {
			dataCount = isLimit && list.size() > count ? count : list.size();
		}
		return dataCount;
	}

	/**
	 * 
	 * 拨打我们的电话
	 * 
	 * */

	public static void callUsPhone(Context context) {

		String phone = context.getString( R.string.us_phone_number );
		// Goes through the confirmation dialog, so no call starts until the user presses the call
		// button.
		showCallConfirm( context , phone );

	}

	/**
	 * Does nothing for a null context or an empty number. Otherwise the number becomes the dialog
	 * title, the call button reaches dialPhone through CallClickListener, and cancel only
	 * dismisses.
	 */
	public static void showCallConfirm(Context context, String phone) {

		if ( context == null || TextUtils.isEmpty( phone ))
			return;

		String Message = context.getString(R.string.is_call);
		String call = context.getString(R.string.call);
		String cancel = context.getString(R.string.cancel);
		final Context cxt = context;
		final String pon = phone;
		OnClickListener callListener = new CallClickListener( cxt , phone );

		OnClickListener cancelListener = new CancelClickListener();

		showCustomButtonDialog(pon, Message, call, cancel, cxt, callListener, cancelListener);

	}

	public static void dialPhone(Context context, String phone) {
		if ( context == null || TextUtils.isEmpty( phone ))
			return;

		// ACTION_CALL places the call at once instead of opening the dialer, and requires the
		// CALL_PHONE permission.
		Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse("tel:" + phone) );
		context.startActivity( intent );
	}

	/**
	 * 
	 * 将str转化成float, str为null或转化失败时,返回float(0)
	 */

	public static final float parseFloatOrZero(String str) {
		// After trimming, only plain non-negative decimals such as "12" or " 3.50 " are parsed. A
		// sign, an exponent, a leading or trailing dot, or null all give 0. The trimmed text is
		// assigned back to str, so the parse on the last line sees it.
		if (str == null || !(str = str.trim()).matches("^\\d+(\\.\\d+)?$")) {
			return Float.valueOf("0.0");
		}
		return Float.valueOf(str);
	}
	
	public static String getChannelName( Context context ) {

		if ( context != null ) {
			// A null context falls through to the empty string instead.
			return context.getString( R.string.CHANNEL );
		}
		return "";
		
	}
	

	/**
	 * Reads this package's versionCode; if the package lookup fails, the result stays 0.
	 */
	private static int getVersionCode(Context context) {
		int version = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (NameNotFoundException e) {
		}
		return version;
	}

	public static File getExternalStorageDir() {
		String state = android.os.Environment.getExternalStorageState();

		// MEDIA_MOUNTED means mounted read-write, so read-only or absent media give null.
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return android.os.Environment.getExternalStorageDirectory();
		} else {
			return null;
		}
	}

	/**
	 * URL encode string for networking.
	 */
	public static String urlEncode(String value) {
		try {
			// Spaces become "+" and reserved characters are percent-escaped, so "a b&c" encodes to
			// "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not expected to
			// run.
			return "";
		}
	}

	/**
	 * URL decode string for networking.
	 */
	public static String urlDecode(String value) {
		try {
			// Reverses urlEncode: "+" decodes to a space and "%26" to "&".
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * 根据指定的url获得图片路径，使用Cursor 来获得.. 这个方法可以获取手机摄像头还有手机本地的一些路径。
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		// When the resolver returns no cursor, the URI's own path is used. Otherwise the first
		// row's MediaStore DATA column supplies the stored file path, and the cursor is closed
		// afterwards.
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		String path = "";
		if (cursor == null) {
			path = contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndex(Media.DATA);

			path = cursor.getString(column_index);// 获得存储的路径信息.
			cursor.close();
		}
		return path;

	}

}

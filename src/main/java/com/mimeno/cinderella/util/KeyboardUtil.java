package com.mimeno.cinderella.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtil {

    /** Time for a view just made visible or focused to be laid out before the keyboard opens. */
    private static final long SHOW_DELAY_MILLIS = 200;

    private KeyboardUtil() {
    }

    /**
     * windowToken is that of any view in the window, usually the focused edit; a null token does
     * nothing.
     */
    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        if (windowToken != null) {
            getManager(activity).hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void showKeyboardDelayed(final Activity activity, final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                getManager(activity).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, SHOW_DELAY_MILLIS);
    }

    /**
     * Makes view visible (the panel holding editText), then opens the keyboard for editText.
     */
    public static void showKeyboardAndShowView(Activity activity, EditText editText, View view) {
        view.setVisibility(View.VISIBLE);
        showKeyboardDelayed(activity, editText);
    }

    private static InputMethodManager getManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

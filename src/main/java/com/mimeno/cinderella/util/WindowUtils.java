/*
 * Helpers for popup windows and screen size. Three of the methods reach framework methods through
 * reflection and silently do nothing when the lookup or the call fails. The others convert dp to
 * pixels and read the default display's width or height, returning 0 when the activity is null.
 */
package com.mimeno.cinderella.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.Display;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

final public class WindowUtils {
    public static void disableTouchModal(PopupWindow window) {
        if (window != null) {
            try {
                // getDeclaredMethod looks only at PopupWindow itself, and setAccessible lets a
                // non-public method be called; any exception leaves the popup's touch behaviour as
                // it was.
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(window, false);
            } catch (Exception e) {
                // Ignore. Simply don't call the setTouchModal method.
            }
        }
    }

    private static void setWindowType(PopupWindow window, int type) {
        if (window != null) {
            try {
                // The window type is passed through unchanged; a lookup or invoke failure leaves
                // the default type.
                Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
                method.setAccessible(true);
                method.invoke(window, type);
            } catch (Exception e) {
                // Ignore. Simply don't call the setWindowLayoutType method.
            }
        }
    }

    private static IBinder getActivityToken(Activity activity) {
        IBinder token = null;

        if (activity != null) {
            try {
                Method method = Activity.class.getDeclaredMethod("getActivityToken");
                method.setAccessible(true);
                // The token stays null when the activity is null or when reflection fails, so
                // callers must handle null.
                token = (IBinder) method.invoke(activity);
            } catch (Exception e) {
                // Ignore.
            }
        }

        return token;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, which is 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        int width = 0;

        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            // This is the default display's width in pixels.
            width = display.getWidth();
        }

        return width;
    }

    private static int getScreenHeight(Activity activity) {
        int height = 0;

        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            height = display.getHeight();
        }

        return height;
    }
}

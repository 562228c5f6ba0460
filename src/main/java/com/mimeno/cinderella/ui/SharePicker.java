/*
 * Shows a bottom-anchored dialog of share buttons and reports the chosen target to a ShareCallback
 * as a short string key. show stores the callback and builds a fresh dialog on every call, and the
 * shared click listener maps the pressed button to its key, notifies the callback and dismisses
 * the dialog.
 */
package com.mimeno.cinderella.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;

public final class SharePicker {
    private Context context = null;
    AlertDialog dialog = null;
    ShareCallback callback = null;

    /**
     * One listener serves all four buttons; button_ok and any unknown id leave value null, so the
     * callback is skipped and the dialog only closes.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            String value = null;

            switch (v.getId()) {
                case R.id.button_share_weixin_friend:
                    value = "weixin_friend";
                    break;
                case R.id.button_share_weixin_cycle:
                    value = "weixin_cycle";
                    break;
                case R.id.button_share_sina:
                    value = "sina";
                    break;
                default:
                    break;
            }

            if (null != value && null != callback) {
                callback.onShareSelected(value);
            }

            dialog.dismiss();
        }
    };

    public final void show(Context context, ShareCallback callback) {
        this.callback = callback;
        this.context = context;

        dialog = new AlertDialog.Builder(this.context).create();

        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
                .layout_share_picker, null);
        ((Button) view.findViewById(R.id.button_ok)).setOnClickListener(clickListener);
        ((Button) view.findViewById(R.id.button_share_weixin_friend)).setOnClickListener
                (clickListener);
        ((Button) view.findViewById(R.id.button_share_weixin_cycle)).setOnClickListener
                (clickListener);
        ((Button) view.findViewById(R.id.button_share_sina)).setOnClickListener(clickListener);

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
        // The content view is set after show because AlertDialog installs its own layout when it
        // is first shown, and that layout would replace any view set earlier.
        dialog.setContentView(view);

        // Copies the current window attributes, then makes the dialog span the full width, fit its
        // content height, sit at the bottom and use the SlideDialog animation.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.SlideDialog;
        dialog.getWindow().setAttributes(params);
    }
}

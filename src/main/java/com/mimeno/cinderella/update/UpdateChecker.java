/*
 * Asks the server for the latest app version and prompts the user to update. checkUpdate sends the
 * platform, installed version and channel to the version endpoint, with this object as the
 * callback. onSuccess passes the parsed reply to handleResponse, which works out whether it is
 * newer, forced and already declined, keeps it in a field, and hands off to onCheckResult.
 * showUpdateDialog builds the prompt from that field. onFail shows a toast on manual checks and
 * sends onFinish. After cancel(), both replies are dropped with no listener call.
 */
package com.mimeno.cinderella.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.MXBaseActivity;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.mimeno.cinderella.util.UpdateDownloader;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.HashMap;

public final class UpdateChecker extends BaseUpdateChecker implements ResponseCallback {

    private UpdateInfo updateInfo;

    public UpdateChecker(Context context) {
        super(context);
    }

    /**
     * A null or unsuccessful response leaves updateInfo null, which counts as no new version and
     * not forced, and also clears the stored field.
     */
    private void handleResponse(ObjectResponse<UpdateInfo> response) {
        UpdateInfo updateInfo = null;
        if (!cancelled) {
            if (response != null && response.isSuccess()) {
                updateInfo = response.getBody();
            }
            this.updateInfo = updateInfo;
            boolean hasNewVersion = updateInfo != null
                    && isNewerThan(updateInfo.appVersion);
            boolean force = updateInfo != null && updateInfo.isForced();
            boolean ignored = false;
            // When there is no newer version, ignored is set to true, but onCheckResult reads it
            // only for a newer version.
            if (hasNewVersion) {
                int versionCode = updateInfo.appVersion;
                // a version the user already declined counts as ignored
                int ignoredVersion = PreferenceUtil.getInt("LAST_CANCEL_UPDATE_VERSION_CODE");
                // Example: declined 13 with server version 13 gives true, so an automatic check
                // shows no dialog; declined 13 with server version 14 gives false, so the prompt
                // returns.
                ignored = ignoredVersion != 0 && versionCode == ignoredVersion;
            } else {
                ignored = true;
            }
            onCheckResult(hasNewVersion, force, ignored);
        }
    }

    @Override
    public final void checkUpdate(boolean showToast) {
        // The base call must come first. It records showToast before the async reply reads it, and
        // it sends onCheckStart.
        super.checkUpdate(showToast);
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "ANDROID");
        params.put("version", String.valueOf(versionCode));
        params.put("channel_id", AppUtils.getChannelName(context));
        ApiClient.getInstance().getWithParams(context, ApiConstants.APP_VERSION_URL, params, new TypeToken<ObjectResponse<UpdateInfo>>() {
        }.getType(), this);
    }

    @Override
    protected final void showUpdateDialog() {
        // The field is copied once into a final local so the button handlers keep the info this
        // dialog was built from. Nothing is shown without info, or when
        // MXBaseActivity.isContextDead reports the context.
        final UpdateInfo info = updateInfo;
        if (info == null
                || MXBaseActivity.isContextDead(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.find_new_version, String.valueOf(info.displayName)));
        builder.setMessage(info.description);
        builder.setNegativeButton(R.string.later,
                new OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // Declining a forced update ends the app process instead of recording the
                        // version as declined.
                        if (info.isForced()) {
                            Process.killProcess(Process.myPid());
                            return;
                        }
                        // Storing appVersion here is what lets later automatic checks for the same
                        // version skip the dialog.
                        PreferenceUtil.putInt("LAST_CANCEL_UPDATE_VERSION_CODE", info.appVersion);
                    }
                });
        builder.setPositiveButton(R.string.update_now, new OnClickListener() {
            @Override
            public void onClick(final DialogInterface arg0, int arg1) {
                UpdateDownloader updateDownloader = new UpdateDownloader(context, info);
                updateDownloader.startUpdate();
                arg0.dismiss();
            }
        });
        // For a forced update, any key event, including Back, ends the process. The dialog is also
        // made non-cancelable below, so it cannot be dismissed without choosing a button.
        if (info.isForced()) {
            builder.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    Process.killProcess(Process.myPid());
                    return false;
                }
            });
        }
        // A non-forced dialog that is cancelled instead of answered records the version as
        // declined, just as pressing later does.
        if (!info.isForced()) {
            builder.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PreferenceUtil.putInt("LAST_CANCEL_UPDATE_VERSION_CODE", info.appVersion);
                }
            });
        }
        builder.setCancelable(!info.isForced());
        builder.create().show();
    }

    @Override
    public final void onSuccess(Object response) {
        // Unchecked cast; it holds because checkUpdate passes the TypeToken for
        // ObjectResponse<UpdateInfo>.
        handleResponse((ObjectResponse<UpdateInfo>) response);
    }

    @Override
    public final void onFail(int code, String errMsg) {
        if (!cancelled) {
            // Toasts and the stored flag change only on manual checks; automatic checks fail
            // silently apart from onFinish.
            if (showToast) {
                int resId = R.string.network_error_tips;
                // Code -1 keeps the network error text. Any other failure code is reported as
                // already up to date, and the stored new-version flag is cleared.
                if (code == -1) {
                    resId = R.string.network_error_tips;
                } else {
                    resId = R.string.this_is_newest_version;
                    PreferenceUtil.setHasNewVersion(false);
                }
                Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            }
            // onFinish is sent on every failure that was not cancelled, whether or not a toast
            // appeared.
            notifyFinish();
        }
    }

}

/*
 * Holds the shared state and result handling for an app update check. The constructor reads the
 * installed versionCode. checkUpdate stores showToast and sends onCheckStart. A subclass later
 * reports its outcome through onCheckResult, which saves whether a newer version exists, sends
 * onFinish, and then either shows the subclass's update dialog or a newest-version toast. cancel
 * only sets a flag, which subclasses must read themselves.
 */
package com.mimeno.cinderella.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.PreferenceUtil;

public abstract class BaseUpdateChecker implements UpdateControl {
    /**
     * Preference key holding the version code the user last declined; a stored 0 means no version
     * was declined.
     */
    private final static String IGNORED_VERSION_KEY = "LAST_CANCEL_UPDATE_VERSION_CODE";
    protected UpdateListener listener;
    protected boolean showToast = false;
    protected int versionCode;
    protected Context context;
    protected boolean cancelled = false;

    public BaseUpdateChecker(Context context) {
        this.context = context;
        // If the package lookup fails, versionCode stays 0 and that value is what gets reported.
        try {
            versionCode = this.context.getPackageManager().
                    getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    protected abstract void showUpdateDialog();

    @Override
    public void checkUpdate(boolean showToast) {
        this.showToast = showToast;
        notifyStart();
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onCheckStart();
        }
    }

    protected final void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public final void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the installed version again rather than using the field. Returns true only when it is
     * strictly lower than targetVersion, so installed 12 against 13 gives true, while 13 against
     * 13 gives false; a failed lookup also gives false.
     */
    public final boolean isNewerThan(int targetVersion) {
        try {
            PackageInfo localPackage = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (localPackage != null) {
                if (localPackage.versionCode < targetVersion) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    protected final void onCheckResult(boolean hasNewVersion, boolean forced, boolean ignore) {
        // onFinish is sent before any dialog or toast appears, once the result is stored.
        PreferenceUtil.setHasNewVersion(hasNewVersion);
        notifyFinish();
        // The dialog always appears for a forced update or a manual check (showToast true). For an
        // automatic check of an optional update, it appears only when ignore is false.
        if (hasNewVersion) {
            if (forced) {
                showUpdateDialog();
            } else {
                if (showToast) {
                    showUpdateDialog();
                } else {
                    if (!ignore) {
                        showUpdateDialog();
                    }
                }
            }
        } else {
            if (showToast) {
                Toast.makeText(context, R.string.this_is_newest_version, Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    /**
     * True only when a nonzero declined version is stored and it equals versionCode.
     */
    private static boolean isVersionIgnored(int versionCode) {
        int ignoredVersion = PreferenceUtil.getInt(IGNORED_VERSION_KEY);
        return ignoredVersion != 0 && versionCode == ignoredVersion;
    }

    private static void ignoreVersion(int versionCode) {
        PreferenceUtil.putInt(IGNORED_VERSION_KEY, versionCode);
    }
}

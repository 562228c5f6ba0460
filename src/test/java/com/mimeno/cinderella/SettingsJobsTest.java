/*
 * Drives the settings screen the way a user reaches it, always through the My tab's settings icon
 * in openSettings, and checks the results in PreferenceUtil, the cache folders, dialogs, popups
 * and toasts. Clicks start work that finishes later, so each check follows waitFor or a run of the
 * main looper; tap clicks a dialog button and then runs the looper. The version test changes the
 * version that server() publishes and restores the returned value in finally, so later tests see
 * the catalogue unchanged.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.server;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.ui.MXAboutActivity;
import com.mimeno.cinderella.ui.MXMyActivity;
import com.mimeno.cinderella.ui.MXSettingActivity;
import com.mimeno.cinderella.ui.widget.togglebutton.ToggleButton;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.nornera.cinderella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The settings screen from the My tab, and About. */
@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    /**
     * The Robolectric application, used for the cache folders, string resources and the shadow
     * that records popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void picturesOnMobileNetworkToggleFlipsTheSetting() {
        ToggleButton toggle = (ToggleButton) openSettings().findViewById(R.id.mobile_network_toggle);
        // The setting starts out true before any click.
        assertTrue(PreferenceUtil.isShowPicOnMobile());
        toggle.performClick();
        assertFalse(PreferenceUtil.isShowPicOnMobile());

        // This is a newly built screen, so its toggle must start from the stored false value; its
        // click then turns the setting back on, which shows the screen reads the preference rather
        // than a default of its own.
        ToggleButton again = (ToggleButton) openSettings().findViewById(R.id.mobile_network_toggle);
        again.performClick();
        assertTrue(PreferenceUtil.isShowPicOnMobile());
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersAfterConfirming() throws IOException {
        // 2 << 20 is 2,097,152 bytes (2 MB) in the internal cache and 1 << 20 is 1 MB in the
        // external cache, so the row should add both folders and show "3MB".
        File inner = write(new File(app.getCacheDir(), "img/a.bin"), 2 << 20);
        File outer = write(new File(app.getExternalCacheDir(), "b.bin"), 1 << 20);
        MXSettingActivity settings = openSettings();
        View row = settings.findViewById(R.id.clear_cache);
        TextView size = (TextView) row.findViewById(R.id.right);
        // The size appears after the screen opens, not at once, so the test waits for the text.
        waitFor(() -> "3MB".equals(size.getText().toString()));

        // Cancel keeps everything.
        row.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.is_sure_clear_cache), shadowOf(confirm).getMessage());
        tap(confirm, DialogInterface.BUTTON_NEGATIVE);
        // With cancel, no success popup was created.
        assertNull(shadowOf(app).getLatestPopupWindow());
        assertTrue(inner.exists() && outer.exists());

        row.performClick();
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView message = (TextView) popup.getContentView().findViewById(R.id.text);
        waitFor(() -> app.getString(R.string.cache_clear_success).equals(message.getText().toString()));
        assertFalse(inner.exists() || outer.exists());
        // Only the cache folder's contents go; the folder itself must still exist.
        assertTrue(app.getCacheDir().exists());
        assertEquals("0B", size.getText().toString());
        // Moving the main looper's clock on by 2.1 s runs the popup's delayed dismissal, which
        // this test expects to have happened by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(popup.isShowing());
    }

    @Test
    public void checkForNewVersionByHand() {
        MXSettingActivity settings = openSettings();
        View row = settings.findViewById(R.id.check_new_version);
        TextView state = (TextView) row.findViewById(R.id.right);
        View loading = settings.findViewById(R.id.loading);
        String newest = app.getString(R.string.this_is_newest_version);
        assertEquals(newest, state.getText().toString());
        row.performClick();
        // The loading view shows straight after the click, before the check's answer arrives.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(newest, ShadowToast.getTextOfLatestToast());

        // publishVersion returns the version it replaces, which the finally block puts back.
        int before = server().publishVersion(21, false);
        try {
            // A version put off before is still offered when the user asks.
            PreferenceUtil.putInt("LAST_CANCEL_UPDATE_VERSION_CODE", 21);
            // The earlier dialog is kept so the wait below notices a new one, not one left from
            // before.
            AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
            row.performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals(app.getString(R.string.find_new_version, "2.0.1"), shadowOf(offer).getTitle());
            assertEquals(app.getString(R.string.has_new_version), state.getText().toString());
            assertEquals(View.GONE, loading.getVisibility());
        } finally {
            server().publishVersion(before, false);
        }
    }

    @Test
    public void aboutShowsTheCurrentVersion() {
        MXSettingActivity settings = openSettings();
        settings.findViewById(R.id.about_our).performClick();
        MXAboutActivity about = next(settings);
        assertEquals(app.getString(R.string.current_version, "2.0"),
                ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    /** The My tab's settings icon, as the user reaches the settings screen. */
    private MXSettingActivity openSettings() {
        MXMyActivity my = Robolectric.buildActivity(MXMyActivity.class, new Intent(app, MXMyActivity.class))
                .setup().get();
        my.findViewById(R.id.setting_icon).performClick();
        return next(my);
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the tasks queued on the main looper so the button's handler has finished before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File write(File file, int bytes) throws IOException {
        // Creates missing parent folders, such as img under the cache folder, then fills the file
        // with the given number of zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }
}

/*
 * Runs the app's start-up jobs under Robolectric: the guide pages opened from the manifest's
 * launch intent, the main screen's tabs and back key, the update offer with its download and
 * hand-off to the installer, and the location fix that later API requests carry. The update tests
 * raise the version published by server() and restore it in finally. They open each main screen
 * through offerOnNewMain, which stores it in the main field so the test can read the intents it
 * starts. Work ends after the click returns, so checks follow waitFor or a run of the main looper,
 * and tap clicks a button and then runs the looper.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.server;
import static com.mimeno.cinderella.AppTestSupport.visible;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.LocationManager;
import com.mimeno.cinderella.ui.HomeActivity;
import com.mimeno.cinderella.ui.MXCategoryActivity;
import com.mimeno.cinderella.ui.MXGuideActivity;
import com.mimeno.cinderella.ui.MXMainActivity;
import com.mimeno.cinderella.ui.MXMyActivity;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.nornera.cinderella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Guide pages, main tabs, update check and download, location fix. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The main screen opened last by openMain through a test or offerOnNewMain; each update offer
     * opens a new one, so this refers to the screen whose dialog was just returned.
     */
    private MXMainActivity main;

    @Test
    public void guideShowsFourPagesThenMainAndLaterRunsSkipIt() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MXGuideActivity guide = Robolectric.buildActivity(MXGuideActivity.class, launch).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        View decor = guide.getWindow().getDecorView();
        // On the first page the button layout is not shown, so visible gives null.
        assertNull(visible(decor, R.id.guide_btn_layout));

        // Back once: a toast; after 3 s a press is a first press again (a second one would exit).
        guide.onBackPressed();
        assertEquals("再按一次退出程序.", ShadowToast.getTextOfLatestToast());
        // 3100 ms moves the clock past the 3 s window that the test's comment names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // exitPending is private, so it is read by reflection; once it is false, the press at the
        // next step counts as a first press, which shows a second toast and leaves the guide open.
        Field pending = MXGuideActivity.class.getDeclaredField("exitPending");
        pending.setAccessible(true);
        assertEquals(Boolean.FALSE, pending.get(guide));
        guide.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(guide.isFinishing());

        // Page 3 is the last of the four pages, counted from 0.
        pager.setCurrentItem(3, false);
        waitFor(() -> visible(decor, R.id.guide_btn_layout) != null);
        visible(decor, R.id.guide_btn_layout).performClick();
        // The button stores "2.0" under PREFERENCE_KEY_VERSION, and the guide built afterwards
        // finds it, finishes at once and starts MXMainActivity without showing any page.
        assertEquals("2.0", PreferenceUtil.getString("PREFERENCE_KEY_VERSION", null));
        assertTrue(guide.isFinishing());
        assertTrue(next(guide) instanceof MXMainActivity);

        MXGuideActivity later = Robolectric.buildActivity(MXGuideActivity.class, launch).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(MXMainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainTabsShowTheirScreensAndBackTwiceLeaves() {
        main = openMain();
        // Tabs and screens are paired by index: category, my, home.
        int[] tabs = {R.id.tab_category, R.id.tab_my, R.id.tab_home};
        Class<?>[] screens = {MXCategoryActivity.class, MXMyActivity.class, HomeActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The main screen hosts each tab's screen as a local activity, so the current local
            // activity shows which tab is open.
            assertTrue(screens[i].isInstance(main.getLocalActivityManager().getCurrentActivity()));
            for (int tab : tabs) {
                // Only the tab just clicked may be selected; each of the other tabs must be
                // unselected.
                assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
            }
        }

        back(main);
        assertEquals(app.getString(R.string.press_again_to_leave_nornera), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        // The second argument is false here, so the offer may be put off; the forced case below
        // passes true.
        int before = server().publishVersion(21, false);
        try {
            // The host's part: storage is there, and the archive at the download path is build 21
            // of this app with its signature.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Giving the installed package and the archive the same signature, together with
            // version code 21, is what lets the downloaded file pass the app's check.
            Signature sig = new Signature("a1b2c3");
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {sig};
            File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
            PackageInfo archive = new PackageInfo();
            archive.packageName = app.getPackageName();
            archive.versionCode = 21;
            archive.signatures = new Signature[] {sig};
            // The archive info is registered for nornera.tmp, while the installer intent must
            // point at nornera.apk; in the next test a failed check leaves no nornera.apk, so the
            // file checked is the .tmp one.
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(dir, "nornera.tmp").getPath(), archive);

            AlertDialog offer = offerOnNewMain();
            assertEquals(app.getString(R.string.find_new_version, "2.0.1"), shadowOf(offer).getTitle());
            tap(offer, DialogInterface.BUTTON_POSITIVE);
            // peek leaves the intent in place; getNextStartedActivity on the next line removes it.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(install.getData().getPath());
            assertEquals(new File(dir, "nornera.apk"), apk);
            // A non-empty file shows that bytes actually came from the server.
            assertTrue(apk.length() > 0);

            // "Later" stores the skipped version, and the next automatic check keeps quiet.
            AlertDialog second = offerOnNewMain();
            tap(second, DialogInterface.BUTTON_NEGATIVE);
            assertEquals(21, PreferenceUtil.getInt("LAST_CANCEL_UPDATE_VERSION_CODE"));
            // Clearing the flag and waiting for it to be set again proves that a new automatic
            // check ran; the latest dialog is still the one from the previous offer, so skipped
            // version 21 brought no new offer.
            PreferenceUtil.setHasNewVersion(false);
            openMain();
            waitFor(PreferenceUtil::hasNewVersion);
            assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server().publishVersion(before, false);
        }
    }

    @Test
    public void updateDownloadNeedsStorageAndAValidPackageAndAForcedOneCannotBePutOff() {
        int before = server().publishVersion(21, false);
        try {
            // With storage removed, the positive button only shows a toast.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            tap(offerOnNewMain(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(app.getString(R.string.sd_card_not_find), ShadowToast.getTextOfLatestToast());

            // The server's file is no build of this app: the check fails and nothing is installed.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            tap(offerOnNewMain(), DialogInterface.BUTTON_POSITIVE);
            // After the positive click, the latest dialog is the download's progress dialog, whose
            // title changes to the failure text.
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            String failed = app.getString(R.string.check_fail);
            waitFor(() -> failed.equals(String.valueOf(shadowOf(progress).getTitle())));
            File dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName());
            assertFalse(new File(dir, "nornera.apk").exists());
            // Nothing was handed to the installer.
            assertNull(shadowOf(main).getNextStartedActivity());

            // Version 22 is published as forced: refusing it ends the process, and no skipped
            // version is stored, so the stored value reads 0.
            server().publishVersion(22, true);
            tap(offerOnNewMain(), DialogInterface.BUTTON_NEGATIVE);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertEquals(0, PreferenceUtil.getInt("LAST_CANCEL_UPDATE_VERSION_CODE"));
        } finally {
            // Clears the recorded kill so later tests do not see it.
            ShadowProcess.clearKilledProcesses();
            server().publishVersion(before, false);
        }
    }

    @Test
    public void locationFixIsStoredAndSentWithLaterRequests() throws ReflectiveOperationException {
        // A home screen built without the location properties stores no fix, so the latitude keeps
        // the -1 fallback.
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1f, PreferenceUtil.getFloat("PREFERENCE_KEY_LAT", -1f), 0f);

        // The test expects these properties to give the next home screen a fix with these values.
        System.setProperty("cinderella.location.lat", "31.2304");
        System.setProperty("cinderella.location.lng", "121.4737");
        System.setProperty("cinderella.location.citycode", "289");
        try {
            Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
            waitFor(() -> PreferenceUtil.getFloat("PREFERENCE_KEY_LAT", -1f) != -1f);
            // A delta of 0 asks for exactly the float parsed from the same text.
            assertEquals(31.2304f, PreferenceUtil.getFloat("PREFERENCE_KEY_LAT", -1f), 0f);
            assertEquals(121.4737f, PreferenceUtil.getFloat("PREFERENCE_KEY_LNG", -1f), 0f);
            assertEquals("289", PreferenceUtil.getString("PREFERENCE_KEY_CITYCODE", null));
            assertFalse(LocationManager.getInstance().isLocationStale());
            Map<String, String> params = new HashMap<>();
            ApiClient.addLocationParams(params);
            // Location parameters go out as text with ten decimal places.
            assertEquals("121.4737000000", params.get("lng"));
            assertEquals("31.2304000000", params.get("lat"));
        } finally {
            System.clearProperty("cinderella.location.lat");
            System.clearProperty("cinderella.location.lng");
            System.clearProperty("cinderella.location.citycode");
            // Later tests start as a new process would, with no fix in memory.
            java.lang.reflect.Field instance = LocationManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private MXMainActivity openMain() {
        // Each call builds and resumes a new main screen, which runs its startup work again,
        // including the automatic update check.
        return Robolectric.buildActivity(MXMainActivity.class, new Intent(app, MXMainActivity.class)).setup().get();
    }

    /** Opens the main screen (into {@link #main}) and waits for its update check's dialog. */
    private AlertDialog offerOnNewMain() {
        // The previous dialog is kept so that the wait accepts only a new dialog that is showing,
        // not one left by an earlier screen.
        AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
        main = openMain();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != old
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(MXMainActivity main) {
        // A full press is sent, first down and then up, as a hardware key would send it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}

package com.mimeno.cinderella.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXArea;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Static access to the app's default SharedPreferences. init must run first, which
 * CinderellaApplication does in onCreate. Writes use apply(): later reads see them at once, and
 * they reach the disk in the background.
 */
public final class PreferenceUtil {

    private static final String TAG = "PreferenceUtil";

    private static final String PREFERENCE_KEY_VERSION = "PREFERENCE_KEY_VERSION";
    private static final String PREFERENCE_KEY_CITY = "PREFERENCE_KEY_CITY";
    private static final String PREFERENCE_KEY_HAS_NEW_VERSION = "PREFERENCE_KEY_HAS_NEW_VERSION";
    private static final String PREFERENCE_KEY_SHOW_PIC_ON_MOBILE = "PREFERENCE_KEY_SHOW_PIC_ON_MOBILE";

    private static Context context;
    private static SharedPreferences preferences;

    private PreferenceUtil() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Never null: with no stored city this is the nationwide area, id "0".
     */
    public static MXArea getCity() {
        String json = preferences.getString(PREFERENCE_KEY_CITY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                MXArea city = new Gson().fromJson(json, MXArea.class);
                if (city != null) {
                    return city;
                }
            } catch (JsonParseException e) {
                LogUtil.logErrorWithThrowable(TAG, "stored city unreadable", e);
            }
        }
        MXArea country = new MXArea();
        country.setId("0");
        country.setParentId("0");
        country.setName(context.getString(R.string.location_country));
        return country;
    }

    /**
     * Stores all the area's fields as JSON. A null area removes the stored city.
     */
    public static void setCity(MXArea city) {
        if (city == null) {
            preferences.edit().remove(PREFERENCE_KEY_CITY).apply();
        } else {
            putString(PREFERENCE_KEY_CITY, new Gson().toJson(city));
        }
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    /**
     * 0 when nothing is stored.
     */
    public static long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * 0 when nothing is stored.
     */
    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * Stores a Serializable object as a Base64 (DEFAULT flags) string that getString reads back. A
     * null object removes the key; an object that cannot be serialized leaves it as it was.
     */
    public static void putObject(Object object, String key) {
        if (object == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(object);
            out.close();
            putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            LogUtil.logErrorWithThrowable(TAG, "cannot store " + key, e);
        }
    }

    /**
     * True when the version name saved under PREFERENCE_KEY_VERSION (by MXGuideActivity) differs
     * from the installed one, which includes a first start with nothing saved.
     */
    public static boolean isVersionChanged() {
        String saved = preferences.getString(PREFERENCE_KEY_VERSION, null);
        return !TextUtils.equals(saved, getVersionName());
    }

    /**
     * The installed versionName, or "" when the package cannot be read.
     */
    public static String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (NameNotFoundException e) {
            // fall through to ""
        }
        return "";
    }

    /**
     * The result of the last update check; false before any check.
     */
    public static boolean hasNewVersion() {
        return preferences.getBoolean(PREFERENCE_KEY_HAS_NEW_VERSION, false);
    }

    public static void setHasNewVersion(boolean hasNewVersion) {
        preferences.edit().putBoolean(PREFERENCE_KEY_HAS_NEW_VERSION, hasNewVersion).apply();
    }

    /**
     * Whether pictures are downloaded on a mobile network; true until first toggled.
     */
    public static boolean isShowPicOnMobile() {
        return preferences.getBoolean(PREFERENCE_KEY_SHOW_PIC_ON_MOBILE, true);
    }

    public static void toggleShowPicOnMobile() {
        preferences.edit().putBoolean(PREFERENCE_KEY_SHOW_PIC_ON_MOBILE, !isShowPicOnMobile()).apply();
    }
}

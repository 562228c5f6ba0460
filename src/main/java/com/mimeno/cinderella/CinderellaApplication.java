/*
 * Sets up process-wide services when the app process starts: preferences, the global image loader,
 * a shared Volley request queue and statistics reporting, in that order. It publishes itself and
 * the queue through public static fields. If the process name contains ":remote", onCreate returns
 * right after super.onCreate, so in that process instance and requestQueue stay null and none of
 * the services are set up. The process name is read from /proc/self/cmdline and falls back to the
 * application info's processName.
 */
package com.mimeno.cinderella;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.LogUtil;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 *
 * App入口
 *
 */
public class CinderellaApplication extends Application {

    private static final String TAG = "CinderellaApplication";

    /**
     * Both fields are null until onCreate finishes in the main process, so code that reads them
     * must not run before that point or in the :remote process.
     */
    public static CinderellaApplication instance;
    public static RequestQueue requestQueue;

    @Override
    public void onCreate() {

        // 在 :remote 进程中不做初始化，避免重复初始化
        super.onCreate();
        String currentProcessName = getCurrentProcessName();
        if (currentProcessName != null && currentProcessName.contains(":remote")) {
            return;
        }

        instance = this;

        initAppSdk();
        initImageLoader();
        initVolley();
        initStatistics();
    }

    private void initVolley() {
        requestQueue = Volley.newRequestQueue(this, null, 4);
    }

    private void initAppSdk() {
        PreferenceUtil.init(this);
    }

    private void initStatistics() {
        StatService.setAppKey(ApiConstants.STAT_APP_KEY);
        StatService.setAppChannel(this, getString(R.string.CHANNEL), true);
        StatService.setOn(this, 1);
    }

    private void initImageLoader() {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);

        try {

            // The size comes from getAvailableCacheSize, which checks the same directory returned
            // by StorageUtils.getCacheDirectory.
            LruDiskCache diskCache = new LruDiskCache(StorageUtils.getCacheDirectory(this), DefaultConfigurationFactory.createFileNameGenerator(),
                    getAvailableCacheSize(this));

            config.diskCache(diskCache);
        } catch (IOException e) {
            // 磁盘缓存创建失败时不设置磁盘缓存
        }

        ImageLoaderConfiguration imLoaderConfig = config.build();
        if (AppUtils.isDebuggable) {
            config.writeDebugLogs();
        }
        L.writeLogs(AppUtils.isDebuggable);
        L.writeDebugLogs(AppUtils.isDebuggable);

        // Universal Image Loader throws if it is used before init, so this must run before any
        // image is loaded.
        ImageLoader.getInstance().init(imLoaderConfig);
    }

    private String getCurrentProcessName() {
        // cmdline holds the process arguments separated by NUL bytes, and readLine stops only at a
        // line break. The line read can therefore end in NUL characters; trim() removes them
        // because they are at or below a space, so "app:remote\0\0" becomes "app:remote".
        File file = new File("/proc/self/cmdline");
        if (!file.exists() || file.isDirectory()) {
            return getApplicationInfo().processName;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String name = br.readLine();
            if (!TextUtils.isEmpty(name)) {
                return name.trim();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                LogUtil.error(TAG, e.getMessage());
            }
        }
        // Reached when the first line is empty or reading fails, after the reader has been closed.
        return getApplicationInfo().processName;
    }

    // 缓存目录在外部存储上时使用 50MB，否则 5MB
    private long getAvailableCacheSize(Context context) {
        // A null context gives a size of zero bytes.
        if (context == null)
            return 0;
        String cachePath = StorageUtils.getCacheDirectory(context).getAbsolutePath();
        File sdCacheDir = Environment.getExternalStorageDirectory();
        if (sdCacheDir != null) {
            // The check compares path prefixes: a cache directory under the external storage root
            // gets 50 × 1024 × 1024 = 52428800 bytes, and any other directory gets 5 × 1024 × 1024
            // = 5242880 bytes.
            if (cachePath.startsWith(sdCacheDir.getAbsolutePath())) {
                return 52428800L;
            }
        }
        return 5242880L;
    }
}

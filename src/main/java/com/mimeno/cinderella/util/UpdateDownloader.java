/*
 * Downloads an app update package, verifies it and hands it to the system installer. startUpdate
 * first reuses an already downloaded file if isValidApk accepts it. Otherwise it shows a progress
 * dialog and runs downloadRunnable on a new thread, which streams the file into a temp file,
 * validates it and renames it into place. The thread reports progress and outcomes as messages to
 * handler, which updates the dialog. The fields progress, cancelled and the static apkFile are
 * shared between the dialog's thread and the download thread.
 */
package com.mimeno.cinderella.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mimeno.cinderella.update.UpdateInfo;
import com.nornera.cinderella.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public final class UpdateDownloader {
    private static final String tempFileName = "nornera.tmp";
    private static final String apkFileName = "nornera.apk";
    
    private static final int MSG_PROGRESS = 1;
    
    private static final int MSG_DOWNLOAD_DONE = 2;
    
    private static final int MSG_DOWNLOAD_FAILED = 3;
    private static final int MSG_CHECK_FAILED = 4;
    
    private Context context = null;
    
    private Thread downloadThread;
    
    ProgressDialog progressDialog;
    
    int progress;
    
    boolean cancelled = false;
    
    UpdateInfo updateInfo;
    
    static File apkFile;
    
    public UpdateDownloader(Context context, UpdateInfo updateInfo) {
        this.context = context;
        this.updateInfo = updateInfo;
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the downloader must be built on a thread with a Looper, such as the UI thread, for these
     * dialog calls to run there.
     */
    Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_PROGRESS:
                progressDialog.setProgress(progress);
                break;
            
            case MSG_DOWNLOAD_DONE:
                // The installer is launched before the dialog is dismissed; installApk returns
                // quietly if the file is gone.
                installApk();
                progressDialog.dismiss();
                break;
            
            case MSG_DOWNLOAD_FAILED:
                showDownloadFailed();
                break;
                
            case MSG_CHECK_FAILED:
                showCheckFailed();
                break;
                
            default:
                break;
            }
        }
        
    };
    
    /**
     * Returns a folder named after the package on external storage, or null when no storage is
     * found. It shows nothing, so the download thread can call it too.
     */
    final File getDownloadDir() {
        File sdcardDir = AppUtils.getExternalStorageDir();
        if (null == sdcardDir) {
        	return null;
        }
        File downloadDir = new File(sdcardDir, context.getPackageName());
        if (!downloadDir.exists()) {
            // mkdir creates only the last folder level, so the storage directory itself must
            // already exist.
            downloadDir.mkdir();
        }
        return downloadDir;
    }
    
    final boolean isValidApk(File file) {
        if (null == file) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // rejects truncated or corrupt downloads.
        PackageInfo info = pm.getPackageArchiveInfo(file.getPath(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
        if (info == null) {
            return false;
        }
        
        try {
            PackageInfo currentPackageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Four conditions must all hold: the same package name, a versionCode strictly newer
            // than the installed one, exactly the version the server announced, and the same
            // signing set. For example, with 12 installed and 14 announced, an archive with
            // version 13 is rejected and one with version 14 passes if the signatures match.
            return currentPackageInfo.packageName.equals(info.packageName)
                    && (currentPackageInfo.versionCode < info.versionCode)
                    && (updateInfo.appVersion == info.versionCode)
                    && hasSameSignatures(currentPackageInfo.signatures, info.signatures);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    private static boolean hasSameSignatures(Signature[] current, Signature[] archive) {
        // The length check comes first, so a set comparison cannot hide a different count, and an
        // empty installed set is never accepted.
        if (current == null || archive == null || current.length == 0
                || current.length != archive.length) {
            return false;
        }
        // Comparing as sets ignores order, so {A, B} equals {B, A}.
        return new HashSet<Signature>(Arrays.asList(current))
                .equals(new HashSet<Signature>(Arrays.asList(archive)));
    }
    
    public final void startUpdate() {
        File downloadDir = getDownloadDir();
        if (null == downloadDir) {
        	Toast.makeText(context, R.string.sd_card_not_find, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored in the static field so that installApk, the handler and the download thread all
        // use the same path.
        apkFile = new File(downloadDir, apkFileName);
        
        //已下载的安装包有效则直接安装
        if (isValidApk(apkFile)) {
            installApk();
        } else {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.version_check));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setProgress(0);
            progressDialog.setIndeterminate(false);
            // With the dialog not cancelable, neither Back nor an outside touch dismisses it; only
            // the cancel button sets the cancelled flag.
            progressDialog.setCancelable(false);
            
            // Copied into a final local so the anonymous click listener can read it.
            final boolean isForced = updateInfo.isForced();
            
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            // The download loop checks this flag after each chunk, so it stops
                            // after the current read and then deletes the temp file.
                            cancelled = true;
                            //强制升级时，取消下载，即退出程序
                            if (isForced) {
                                Process.killProcess(Process.myPid());
                            }
                        }
                    });
            
            progressDialog.setCancelable(false);
            
            //如果是强制升级，按键即退出程序
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Any key event, on press or release, ends the process during a forced update;
                    // returning false leaves other keys to the dialog's normal handling.
                    if (updateInfo.isForced()) {
                        Process.killProcess(Process.myPid());
                    }
                    return false;
                }
            });
            
            progressDialog.show();
            
            // A new thread is started on each call that needs a download.
            downloadThread = new Thread(downloadRunnable);
            downloadThread.start();
        }
    }
    
    final void installApk() {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            // Any failure to start the installer is swallowed, so the user sees nothing.
            context.startActivity(intent);
        }
        catch (Exception e) {
        }
    }
    
    private Runnable downloadRunnable = new Runnable() {
        public final void run() {
        	
            InputStream inStream = null;
            HttpURLConnection conn = null;
            FileOutputStream outStream = null;
            File downloadDir = null, tempFile = null;
            try {
                URL url = new URL(updateInfo.url);
                
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                
                // This length is used only to compute the percentage shown in the dialog.
                int length = conn.getContentLength();
                inStream = conn.getInputStream();
                
                // The directory is looked up again on this thread because storage may have become
                // unavailable since startUpdate.
                downloadDir = getDownloadDir();
                if (null == downloadDir) {
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                    return;
                }
                tempFile = new File(downloadDir, tempFileName);
                if (!downloadDir.exists()) {
                    downloadDir.mkdir();
                }
                if (tempFile.exists()) {
                    // Leftovers from an earlier, unfinished download are removed so the new data
                    // starts from an empty file.
                    tempFile.delete();
                }
                
                outStream = new FileOutputStream(tempFile);
                
                byte[] buffer = new byte[1024];
                int bufferLen = 0, offset = 0;
                do {
                    bufferLen = inStream.read(buffer);
                    offset += bufferLen;
                    // The float division keeps the fraction from truncating to 0, so 512000 of
                    // 1024000 bytes gives 50. The handler reads this field when it handles the
                    // message, so it shows whatever value is current at that moment.
                    progress = (int) ((offset / (float) length) * 100);
                    
                    handler.sendEmptyMessage(MSG_PROGRESS);
                    
                    // read returns -1 at end of stream, and a progress message has already been
                    // sent for that last read.
                    if (bufferLen <= 0) {
                        break;
                    }
                    
                    outStream.write(buffer, 0, bufferLen);
                } while (!cancelled);
                
                if (cancelled) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                } else {
                    // The value is forced to 100 because integer truncation can leave the last
                    // computed percentage short of 100.
                    progress = 100;
                    handler.sendEmptyMessage(MSG_PROGRESS);
                    // The temp file is checked before any existing package is deleted, so a bad
                    // download leaves the previous file in place.
                    if (isValidApk(tempFile)) {
                        apkFile = new File(downloadDir, apkFileName);
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        // The rename stays within the same directory, so only the final name
                        // changes.
                        tempFile.renameTo(apkFile);
                        handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                    } else {
                        handler.sendEmptyMessage(MSG_CHECK_FAILED);
                    }
                }
            }
            catch (MalformedURLException e) {
                // The dialog stays open with a failure title, and its cancel button is the way to
                // close it.
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            }
            catch (IOException e) {
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            }
            finally {
                try {
                    if (null != inStream) {
                        inStream.close();
                    }
                    if (null != outStream) {
                        outStream.close();
                    }
                }
                catch (IOException e) {
                }
            }
        }
    };
    
    private void showCheckFailed() {
        // Only the title changes; the dialog remains showing with its cancel button.
        progressDialog.setTitle(R.string.check_fail);
    }
    
    private void showDownloadFailed() {
        progressDialog.setTitle(R.string.download_fail);
    }
    
}

/*
 * Shows the about page: a title, a back icon that finishes, and the version name that the
 * PackageManager reports for this package.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.nornera.cinderella.R;

/**
 * 关于页面
 */
public class MXAboutActivity extends MXBaseActivity {

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MXAboutActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        setViewText(R.id.title, getString(R.string.about_nornera));

        bindFinishOnClick(R.id.back_icon);

        try {
            // Flag 0 asks for basic package info, which includes versionName; if the lookup
            // throws, the version view keeps its layout text.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.version)).setText(getString(R.string.current_version, pi.versionName));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}

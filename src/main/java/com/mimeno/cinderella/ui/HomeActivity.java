/*
 * Main screen: shows the home list, refreshed once on creation, starts locating through the shared
 * LocationManager instance, and opens search from the search icon. onResume adds nothing beyond
 * the base class.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.manager.LocationManager;
import com.mimeno.cinderella.ui.widget.HomeListLayout;

public class HomeActivity extends MXBaseActivity {

    private HomeListLayout listLayout;

    private static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_layout);

        //初始化控件
        listLayout = (HomeListLayout) findViewById(R.id.list_layout);
        findViewById(R.id.search_icon).setOnClickListener(this);

        // The list loads only in onCreate, not in onResume, so returning to this screen does not
        // reload it.
        listLayout.refresh();

        LocationManager.getInstance().startLocating();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_icon:
                MXSearchActivity.startSearch(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

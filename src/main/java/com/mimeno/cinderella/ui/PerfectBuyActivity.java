/*
 * Shows a list filtered by a type key and an id value given to start(). initViews gives the list
 * layout two menus: a location menu preset to the stored city and a sort-order menu. Each menu has
 * a hint text at the same array index. The id value and type key are then handed to the list, and
 * the refresh comes last so that it runs with the menus and the filter already set.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.ui.widget.MXBaseMenu;
import com.mimeno.cinderella.ui.widget.MXLocationMenu;
import com.mimeno.cinderella.ui.widget.OrderRuleMenu;
import com.mimeno.cinderella.ui.widget.PerfectBuyListLayout;
import com.mimeno.cinderella.util.PreferenceUtil;

public class PerfectBuyActivity extends MXBaseActivity{
    public static final String EXTRA_TYPE_KEY = "EXTRA_TYPE";
    public static final String EXTRA_ID_KEY = "EXTRA_ID";
    public static final String CATEGORY_ID_KEY = "category_id";

    /**
     * A null context is ignored and nothing is started.
     */
    public static void start(Context activity, String typeKey, String idValue) {
        if (null != activity) {
            Intent intent = new Intent(activity, PerfectBuyActivity.class);
            intent.putExtra(EXTRA_TYPE_KEY, typeKey);
            intent.putExtra(EXTRA_ID_KEY, idValue);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_buy_layout);
        initViews();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.perfect_buy);

        findViewById(R.id.back_icon).setOnClickListener(this);

        PerfectBuyListLayout listLayout = (PerfectBuyListLayout) findViewById(R.id.list_layout);

        // menus and hints are parallel arrays, so hints[i] is the text paired with menus[i]; both
        // arrays must be the same length.
        MXBaseMenu[] menus = new MXBaseMenu[2];
        CharSequence[] hints = new CharSequence[menus.length];
        int showIn = 0;

        // The stored city becomes the first hint, so getCity must return an area here.
        MXArea area = PreferenceUtil.getCity();
        MXLocationMenu locationMenu = new MXLocationMenu(this);
        menus[0] = locationMenu;
        locationMenu.setSelectedArea(area);
        hints[0] = area.getName();

        // initView is called before the menu is handed to setMenus.
        OrderRuleMenu orderRuleMenu = new OrderRuleMenu(this, 0);
        orderRuleMenu.initView();
        menus[1] = orderRuleMenu;
        hints[1] = getString(R.string.smart_sort);

        listLayout.setMenus(menus, hints, showIn);

        Intent intent = getIntent();
        // EXTRA_ID_KEY carries the value and EXTRA_TYPE_KEY carries the key, matching the argument
        // order of start(typeKey, idValue).
        String typeValue = intent.getStringExtra(EXTRA_ID_KEY);
        String typeKeyStr = intent.getStringExtra(EXTRA_TYPE_KEY);

        listLayout.setValue(typeValue);
        listLayout.setKey(typeKeyStr);

        // This runs after setValue and setKey, so the list loads with both in place.
        listLayout.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
        }
    }
}

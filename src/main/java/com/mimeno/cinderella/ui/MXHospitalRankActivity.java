/*
 * Opens a ranked list for one category. The category name and id come from the intent: the name
 * styles the title and becomes the list keyword, and the id picks the initial menu selection. The
 * list layout gets two menus, a location menu preset to the city stored in preferences and an
 * ordering menu, along with their labels, and is then refreshed.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.mimeno.cinderella.ui.widget.MXBaseMenu;
import com.mimeno.cinderella.ui.widget.MXHospitalListLayout;
import com.mimeno.cinderella.ui.widget.MXLocationMenu;
import com.mimeno.cinderella.ui.widget.OrderRuleMenu;

public class MXHospitalRankActivity extends MXBaseActivity {

    /**
     * Category id from the intent, or -1 when the extra is missing; it is passed on to
     * notifyMenuSelected.
     */
    private int categoryId;

    private static final String EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME";
    private static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";

    /**
     * A null context is ignored and nothing is launched.
     */
    public static void start(Context context, String categoryName, int categoryId) {
        if (context != null) {
            Intent intent = new Intent(context, MXHospitalRankActivity.class);
            intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
            intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_hospital_rank);
        Intent intent = getIntent();
        categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, -1);
        String categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);

        // The title is the rank string formatted with the category name, and everything after the
        // base hospital_rank text is styled gray and smaller.
        String title = getString(R.string.hospital_rank_with_param, categoryName);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.normal_gray));
        // The true argument makes the 11 a dip size rather than pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
        // start assumes the formatted title begins with exactly the unformatted hospital_rank
        // text. For example, if that text is 4 characters and the title is 10, characters 4 to 9
        // get both spans.
        int start = getString(R.string.hospital_rank).length();
        int end = title.length();
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.title)).setText(builder);
        MXHospitalListLayout listLayout = (MXHospitalListLayout) findViewById(R.id.list_layout);
        listLayout.setKeyword(categoryName);
        // The stored city serves as both the location menu's selection and its label, so it must
        // be non-null because getName is called on it.
        MXArea city = PreferenceUtil.getCity();
        MXLocationMenu locationMenu = new MXLocationMenu(this);
        locationMenu.setSelectedArea(city);
        OrderRuleMenu orderRuleMenu = new OrderRuleMenu(this, 1);
        orderRuleMenu.initView();
        // Labels pair with menus by array position: the location menu gets the city name and the
        // ordering menu gets the smart-sort label.
        listLayout.setMenus(new MXBaseMenu[]{locationMenu, orderRuleMenu}, new CharSequence[]{city.getName(), getString(R.string.smart_sort)}, 1);
        // Keyword, menus and selected category are all applied before refresh, so the first load
        // runs with this configuration.
        listLayout.notifyMenuSelected(categoryId);
        listLayout.refresh();
    }

    private void initViews() {
        Intent intent = getIntent();
        categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID, -1);
        String categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME);

        String title = getString(R.string.hospital_rank_with_param, categoryName);
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.normal_gray));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
        int start = getString(R.string.hospital_rank).length();
        int end = title.length();
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.title)).setText(builder);
        MXHospitalListLayout listLayout = (MXHospitalListLayout) findViewById(R.id.list_layout);
        listLayout.setKeyword(categoryName);
        MXArea city = PreferenceUtil.getCity();
        MXLocationMenu locationMenu = new MXLocationMenu(this);
        locationMenu.setSelectedArea(city);
        OrderRuleMenu orderRuleMenu = new OrderRuleMenu(this, 1);
        orderRuleMenu.initView();
        listLayout.setMenus(new MXBaseMenu[]{locationMenu, orderRuleMenu}, new CharSequence[]{city.getName(), getString(R.string.smart_sort)}, 1);
        listLayout.notifyMenuSelected(categoryId);
        listLayout.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

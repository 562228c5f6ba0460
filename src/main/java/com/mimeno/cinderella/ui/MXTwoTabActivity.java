/*
 * Keeps a ViewPager and a RadioGroup in step: selecting a page checks the radio button for that
 * position, and checking a button moves the pager to the matching page. The tabIds array maps each
 * page index to a button id. onCreate binds the back button, the pager and the group first, then
 * calls the subclass's initTabContent to fill the pages.
 */
package com.mimeno.cinderella.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.nornera.cinderella.R;

public abstract class MXTwoTabActivity extends MXBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The array index is the page position. The pager must not have more pages than there are ids
     * here, or onPageSelected reads past the end of the array.
     */
    protected int[] tabIds = new int[]{R.id.left, R.id.middle, R.id.right};
    protected RadioGroup radioGroup;
    protected ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_attention_layout);

        initBackButton();
        initViewPager();
        initRadioGroup();
        initTabContent();
    }

    private void onFinished() {
        initBackButton();
        initViewPager();
        initRadioGroup();
        initTabContent();
    }

    protected void initBackButton() {
        View backIcon = findViewById(R.id.back_icon);
        backIcon.setOnClickListener(this);
    }

    protected abstract void initTabContent();

    protected void initRadioGroup() {
        radioGroup = findViewById(R.id.radiog_group);
        radioGroup.setOnCheckedChangeListener(this);
    }

    protected void initViewPager() {
        viewPager = findViewById(R.id.viewPage);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Checking the button fires onCheckedChanged, which calls setCurrentItem with the same
        // index that was just selected.
        radioGroup.check(tabIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Searches for the checked id's position. An id that is not in tabIds leaves the current
        // page unchanged.
        for (int i = 0, length = tabIds.length; i < length; i++) {
            if(checkedId == tabIds[i]) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back_icon:
                finish();
                break;
        }
    }
}

package com.mimeno.cinderella.ui;

import android.view.View;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ui.widget.MXTabhostButton;

final class MXMainActivity$1
implements View.OnClickListener {

    @Override
	public final void onClick(View view) {
        if (mainActivity.currentTab.getId() == view.getId()) return;
        String s = "";
        switch(view.getId())
        {
        case R.id.tab_home:
            s = MXMainActivity.TAB_HOME;
            break;
        case R.id.tab_category:
            s = MXMainActivity.TAB_CATEGORY;
            break;
        case R.id.tab_my:
            s = MXMainActivity.TAB_MY;
            break;
        }
        mainActivity.selectTab((MXTabhostButton)view, s);
    }

    final MXMainActivity mainActivity;

    MXMainActivity$1(MXMainActivity mxmainactivity) {
        mainActivity = mxmainactivity;
    }
}

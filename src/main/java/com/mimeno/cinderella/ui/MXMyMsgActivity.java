/*
 * Screen that lists the user's messages. onCreate sets the layout, wires the back icon and the
 * title, refreshes the message list and sets the top margin of the list footer to zero.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ui.widget.MXMyMsgList;

/**
 * 我的消息页面
 */
public class MXMyMsgActivity extends MXBaseActivity implements View.OnClickListener {

    private MXMyMsgList messageList;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MXMyMsgActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_msg_layout);
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is given this listener, so the switch has a single case.
        switch (v.getId()) {
            case R.id.back_icon: // 返回按钮
                finish();
                break;
        }
    }

    private void setupViews() {
        setupHeader();
        setupList();
    }

    private void setupHeader() {
        findViewById(R.id.back_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(R.string.my_news);
    }

    private void setupList() {
        messageList = (MXMyMsgList) findViewById(R.id.list_layout);
        messageList.refresh();

        // The footer may be absent, so it is checked before the params of its inner foot_layout
        // are edited in place.
        View footerView = messageList.getListView().getFooterView();
        if (footerView != null) {
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) footerView.findViewById(R.id.foot_layout).getLayoutParams();
            lps.topMargin = 0;
        }
    }
}

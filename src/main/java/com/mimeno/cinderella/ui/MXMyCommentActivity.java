/*
 * Screen that lists the user's own reviews: it sets the layout, binds the back icon to finish,
 * sets the title and asks the list layout to load.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ui.widget.MXMyCommentListLayout;

/**
 * 我的点评页面
 */
public class MXMyCommentActivity extends MXBaseActivity {

    /**
     * A null context starts nothing.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MXMyCommentActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_layout);
        initViews();
    }

    private void initViews() {
        bindFinishOnClick(R.id.back_icon);
        setViewText(R.id.title, getString(R.string.my_comment));
        MXMyCommentListLayout layout = (MXMyCommentListLayout) findViewById(R.id.list_layout);
        // Loading starts once, in onCreate; nothing here reloads the list on resume.
        layout.refresh();
    }
}

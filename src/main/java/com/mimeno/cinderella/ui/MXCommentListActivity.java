/*
 * Shows the comment list for one service, launched through start with the service id, project name
 * and comment count as string extras. onCreate sets the layout, and initViews copies the name and
 * count into the header texts. It then passes the service id to the list layout and calls refresh
 * on it. The back icon finishes the activity.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ui.widget.MXCommentListLayout;

public class MXCommentListActivity extends MXBaseActivity implements View.OnClickListener{

    private static final String SERVICE_ID_EXTRA = "EXTRA_SERVICE_ID";

    private static final String PROJECT_NAME_EXTRA = "EXTRA_PROJECT_NAME";

    private static final String SIZE_EXTRA = "EXTRA_SIZE";

    /**
     * If the context is null, nothing is launched.
     */
    private static void start(Context context, String serviceId, String projectName,
                              String size) {
        if (context != null) {
            Intent intent = new Intent(context, MXCommentListActivity.class);
            intent.putExtra(SERVICE_ID_EXTRA, serviceId);
            intent.putExtra(PROJECT_NAME_EXTRA, projectName);
            intent.putExtra(SIZE_EXTRA, size);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_layout);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        findViewById(R.id.back_icon).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText(R.string.consume_remark);
        ((TextView)findViewById(R.id.project_name)).setText(intent.getStringExtra(PROJECT_NAME_EXTRA));
        ((TextView)findViewById(R.id.comment_count)).setText(getString(R.string.num_comment,
                intent.getStringExtra(SIZE_EXTRA)));
        MXCommentListLayout listLayout = (MXCommentListLayout)findViewById(R.id.list_layout);
        // The id is set before refresh, so the refresh call runs with it already in place.
        listLayout.setProjectId(intent.getStringExtra(SERVICE_ID_EXTRA));
        listLayout.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_icon:
                finish();
                break;
        }
    }
}

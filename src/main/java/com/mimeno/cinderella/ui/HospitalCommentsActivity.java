/*
 * Lists every comment for one target (an organisation, a category, a doctor or a service) under a
 * header with its name, an icon and the total count. start packs the type, id, name and count into
 * the intent. onCreate uses the type to choose the title and icon, and passes the type and id to
 * the CommentListLayout that loads the comments. That list is built in code and inserted into the
 * data frame, then refreshed.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ui.widget.CommentListLayout;

/**
 * 全部点评列表页面
 */
public class HospitalCommentsActivity extends MXBaseActivity {

    /**
     * These four values are the type values handed to start and matched in onCreate, not intent
     * extra keys.
     */
    public static final String ORG_ID_KEY = "org_id";
    public static final String ORG_CATEGORY_ID_KEY = "org_category_id";
    public static final String DOCTOR_ID_KEY = "doctor_id";
    public static final String SERVICE_ID_KEY = "service_id";
    public static final String TYPE_KEY = "EXTRA_TYPE";
    public static final String ID_KEY = "EXTRA_ID";
    public static final String NAME_KEY = "EXTRA_NAME";
    public static final String COMMENT_COUNT_KEY = "EXTRA_COMMENT_COUNT";

    //views
    private CommentListLayout commentListView;
    private FrameLayout dataLayout;

    //data
    private String type;
    /**
     * Falls back to 0 when the extra is missing.
     */
    private int targetId;
    private String name;
    private int commentCount;

    public static void start(Context context, String type, int id, String name, int commentCount) {
        Intent intent = new Intent(context, HospitalCommentsActivity.class);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(ID_KEY, id);
        intent.putExtra(NAME_KEY, name);
        intent.putExtra(COMMENT_COUNT_KEY, commentCount);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        type = intent.getStringExtra(TYPE_KEY);
        targetId = intent.getIntExtra(ID_KEY, 0);
        name = intent.getStringExtra(NAME_KEY);
        commentCount = intent.getIntExtra(COMMENT_COUNT_KEY, 0);

        setContentView(R.layout.layout_activity_doctor);

        dataLayout = (FrameLayout) findViewById(R.id.data_layout);
        int title = 0;
        int iconResId = 0;
        // A String switch compares by equals. An unknown type leaves title and icon at 0, so the
        // layout's own title is kept and no icon is drawn.
        switch (type) {
            case ORG_ID_KEY:
                title = R.string.hospital_remark_title;
                iconResId = R.drawable.icon_list_hospital;
                break;
            case ORG_CATEGORY_ID_KEY:
                title = R.string.category_comment;
                iconResId = R.drawable.icon_list_hospital;
                break;
            case DOCTOR_ID_KEY:
                title = R.string.doctor_comment;
                iconResId = R.drawable.doctor;
                break;
            case SERVICE_ID_KEY:
                title = R.string.service_comment;
                iconResId = R.drawable.special_money_3;
                break;
            default:
                break;
        }
        if (title != 0) {
            setViewText(R.id.title, getString(title));
        }
        View headView = findViewById(R.id.head_layout);
        TextView nameView = (TextView) headView.findViewById(R.id.name);
        nameView.setText(name);
        if (iconResId != 0) {
            Drawable drawable = getResources().getDrawable(iconResId);
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            nameView.setCompoundDrawables(drawable, null, null, null);
        }
        ((TextView) headView.findViewById(R.id.tips)).setText(getString(R.string.total_comments, commentCount));

        findViewById(R.id.back_icon).setOnClickListener(this);

        commentListView = new CommentListLayout(this, type, targetId);
        // Index 0 puts the list under any views the frame already holds, filling it in both
        // directions.
        dataLayout.addView(commentListView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The first load is started only after the list is attached.
        commentListView.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                finish();
                break;
            default:
                break;
        }
    }
}

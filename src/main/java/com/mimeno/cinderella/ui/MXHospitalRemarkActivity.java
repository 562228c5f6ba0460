/*
 * Shows the comments left for one hospital on a screen with four state views: loading, content,
 * empty and error. onCreate reads the MXHospital passed under the "hospital" extra, shows the
 * loading view and asks MXDataProvider for the first page of comments. It passes the activity
 * itself as the ResponseCallback, so a failed request reaches onFail and switches to the error
 * view. The error view's retry button calls showLoading and then loadComments again. The list's
 * load-more listener ends loading when the list reports no more items, and otherwise calls
 * loadMore.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.CommentListAdapter3;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXHospital;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.ui.widget.MXLoadMoreListView;

import java.util.ArrayList;
import com.mimeno.cinderella.ui.widget.OnConfirmListener;

public class MXHospitalRemarkActivity extends MXBaseActivity implements android.view.View.OnClickListener, ResponseCallback
{

    public static final int PAGE_SIZE = 10;
    private TextView nameView;
	private TextView commentCountView;
    private MXHospital hospital;
    private View loadingView;
    private View contentView;
    private View errorView;
    private View emptyView;
    MXLoadMoreListView remarkListView;
	private CommentListAdapter3 commentAdapter;
	/**
	 * One-based page counter. loadComments sets it back to 1 before each request, so a retry
	 * always restarts from the first page.
	 */
	private int pageIndex;

    // Invoked by the list's load-more callback; loads nothing yet
    static void loadMore()
    {
    }

	// 载入界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_hospital_remark);
        // The activity needs this extra. loadComments reads hospital.organization_id, so a launch
        // without the extra fails with a NullPointerException.
        hospital = (MXHospital)getIntent().getSerializableExtra("hospital");
        loadingView = findViewById(R.id.loading);
        contentView = findViewById(R.id.data_content);
        errorView = findViewById(R.id.network_error);
        emptyView = findViewById(R.id.empty_layout);
        // The retry button lives inside the error layout, so it is looked up from errorView rather
        // than from the activity root.
        errorView.findViewById(R.id.try_btn).setOnClickListener(new RetryClickListener(this));
        // The loading view is shown before the request starts, so it is visible while the request
        // is pending.
        showLoading();
        loadComments();
	}

	/**
	 * Stores the hospital under the same "hospital" key that onCreate reads back. The two keys
	 * must stay identical.
	 */
	private static void start(Context context, MXHospital mxhospital)
    {
        Intent intent = new Intent(context, com.mimeno.cinderella.ui.MXHospitalRemarkActivity.class);
        intent.putExtra("hospital",mxhospital);
        context.startActivity(intent);
    }

    /**
     * Binds the header texts and the comment list. hospital must already be set because its name
     * and mark count are read here. The adapter starts with an empty list and also serves as the
     * item-click listener.
     */
    private void setupViews()
    {
    	nameView = (TextView)findViewById(R.id.tv_hospital_name);
    	commentCountView = (TextView)findViewById(R.id.tv_comment_nums);
    	nameView.setText(hospital.organization_name);
    	// organization_mark_num is passed as the format argument of the hospital_comment_num
    	// string resource.
    	commentCountView.setText(getResources().getString(R.string.hospital_comment_num, hospital.organization_mark_num));
		remarkListView = (MXLoadMoreListView)findViewById(R.id.listview_hospital_remark_all);
		commentAdapter = new CommentListAdapter3(context, new ArrayList<>());
		remarkListView.setLoadMoreListener(new LoadMoreListener(this));
		remarkListView.setAdapter(commentAdapter);
		remarkListView.setOnItemClickListener(commentAdapter);
    }

    @Override
	public void onSuccess(Object data)
    {
    }

    /**
     * Every failure shows the error view, whatever errCode and errMsg are. Its retry button is the
     * way back to loading.
     */
    @Override
	public void onFail(int errCode, String errMsg)
    {
        showError();
    }

    final void loadComments() {
        pageIndex = 1;
        // The request targets the hospital's organization_id and the current pageIndex. The
        // activity is the callback, so the outcome arrives in onSuccess or onFail.
        MXDataProvider.requestCommentData(context, null, null, null, hospital.organization_id, 8, pageIndex, 10, null, this);
    }

    private static void loadNextPage()
    {
    }

    /**
     * Each of the four show methods makes one state view visible and sets the other three to GONE.
     * Calling one of them fully replaces whatever state was shown before.
     */
    private void showContent()
    {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    final void showLoading()
    {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showEmpty()
    {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showError()
    {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the activity explicitly because the class is static. A click shows the loading view
     * and then re-requests page 1.
     */
    static final class RetryClickListener
    implements android.view.View.OnClickListener {
        @Override
    	public final void onClick(View view) {
            activity.showLoading();
            activity.loadComments();
        }

        final MXHospitalRemarkActivity activity;

        RetryClickListener(MXHospitalRemarkActivity activity) {
            this.activity = activity;
        }
    }

    static final class LoadMoreListener
    implements OnConfirmListener {

        @Override
    	public final void onConfirm() {
            // When the list says it has nothing more, loadComplete ends its load-more indicator,
            // so no further page is requested.
            if (!activity.remarkListView.hasMore())
                activity.remarkListView.loadComplete();
            else
                MXHospitalRemarkActivity.loadMore();
        }
        final MXHospitalRemarkActivity activity;

        LoadMoreListener(MXHospitalRemarkActivity activity) {
            this.activity = activity;
        }
    }
}

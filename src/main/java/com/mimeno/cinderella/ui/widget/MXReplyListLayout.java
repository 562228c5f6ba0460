/*
 * Lists the user's replies, either incoming or outgoing depending on type, on top of the paged
 * list layout. type chooses the request filter and whether the reply adapter allows answering. For
 * incoming replies, a menu listener records the time of each successful reload. Tapping a reply
 * opens its remark screen by comment id.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.ReplyAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXReply;
import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.mimeno.cinderella.util.WindowUtils;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;

public class MXReplyListLayout extends MXProjectListLayout {

	/**
	 * Passed to the data provider as the page size for reply requests.
	 */
	private static final int REPLY_PAGE_SIZE = 10;
	public static final int TYPE_IN = 0;
	public static final int TYPE_OUT = 1;

	/**
	 * This initializer runs after the super constructor has built the adapter, so initAdapter
	 * cannot depend on it; init sets the real value afterwards.
	 */
	private int type = TYPE_IN;

	public MXReplyListLayout(Context context, int type) {
        super(context);
        init(type);
    }

    /**
     * This path skips init, so type stays TYPE_IN, no menu listener is set and setCanReply is
     * never called.
     */
    public MXReplyListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(int type)
	{
	    this.type = type;
	    findViewById(R.id.rotate_header_list_view_frame).setBackgroundColor(getResources().getColor(R.color.user_info_background_color));
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setDividerHeight(WindowUtils.dp2px(context, 10));

		if (type == TYPE_IN) {
        
	    	setMenuListener(new IndexCallback() {
				
				@Override
				public void onIndexSelected(int index) {
				    // The base layout reports index 0 after each successful reload, so this
				    // stores, in seconds, when incoming replies last loaded.
				    if (index == 0){
				        PreferenceUtil.putLong("PREFERENCE_KEY_CLICK_MY_REPLY_TIME", System.currentTimeMillis() / 1000);
				    }
				}
			});
            ((ReplyAdapter) adapter).setCanReply(true);
		}else{
		    ((ReplyAdapter) adapter).setCanReply(false);
		}
	}

    @Override
    protected final void initAdapter() {
        // Runs inside the super constructor; context is already set by the base class.
        adapter = new ReplyAdapter(new ArrayList<MXReply>(), context);
    }

	@Override
	protected final View createEmptyView(LayoutInflater layoutInflater) {

		return layoutInflater.inflate(R.layout.my_reply_empty_layout, null);
	}

	private void setType(int type) {
		this.type = type;
	}

	@Override
	protected final String sendRequest(ResponseCallback callback, int page) {
		String filter = "IN_REPLY";

		// Any type other than TYPE_IN requests outgoing replies.
		if (type != TYPE_IN) {
			filter = "OUT_REPLY";
		}

		// The returned value becomes the base layout's requestTag, which is used to cancel this
		// request later.
		return MXDataProvider.getMyReply(context, filter, REPLY_PAGE_SIZE, page, callback);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Positions outside the adapter's items are ignored.
	    if (position >= 0 && position < adapter.getCount())
        {
            MXReply reply = (MXReply) adapter.getItem(position);
            MXConsumeRemarkActivity.start(context, reply.comment_id);
        }
	}
}

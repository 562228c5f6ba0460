/*
 * Shows the user's messages as a paged list, fetched through MXDataProvider.getUserMsg 10 at a
 * time. Tapping a message marks its row as read, opens order details when it is an order message,
 * and tells the server about the first read. The constructor restyles the inherited list frame
 * with a flat background and no dividers.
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
import com.mimeno.cinderella.adapter.MsgAdapter;
import com.mimeno.cinderella.adapter.MsgViewHolder;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXMsg;
import com.mimeno.cinderella.ui.MXOrderDetailActivity;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;

/**
 * 
 * 消息列表
 * 
 */
public class MXMyMsgList extends MXProjectListLayout {
    
    /**
     * Page size passed to getUserMsg for each request.
     */
    public static final int PAGE_SIZE4 = 10;
    
    public MXMyMsgList(Context context) {
        this(context, null);
    }

    public MXMyMsgList(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // This runs after the parent constructor, so the list and frame views it restyles already
        // exist.
        onRequestFinish();
    }

    @Override
    protected final void initAdapter() {
        adapter = new MsgAdapter(context, new ArrayList<MXMsg>());
    }
    
    @Override
    protected final String sendRequest(ResponseCallback callback, int nextPage) {
        return MXDataProvider.getUserMsg(context, PAGE_SIZE4, nextPage, callback);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the adapter's range are ignored.
        if ((position < 0) || (position >= adapter.getCount())) {
            return;
        }
        
        final MXMsg msg = (MXMsg) adapter.getItem(position);
        if (msg != null) {
            // The row's tag is cast to MsgViewHolder, so MsgAdapter must set that tag on each row
            // view.
            MsgViewHolder holder = (MsgViewHolder) view.getTag();
            ((MsgAdapter) adapter).updateReadState(holder, true);
            if (msg.isOrderMsg()) {
                MXOrderDetailActivity.launchByOrderIdChecked(context, msg.getRefer(), msg.isOrderEnable());
            } else {
                msg.isSysMsg();
            }
            
            // The server is told only about a first read. The local flag is then set, so tapping
            // the same message again sends nothing.
            if (! msg.isReaded()) {
                MXDataProvider.tellServerMsgRead(context, String.valueOf(msg.getId()));
            }
            msg.setIsRead(true);
        }
    }

    @Override
    protected final View createEmptyView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.my_msg_empty_layout, null);
    }
    
    /**
     * Hides the parent's menu bar, gives the header frame the user-info background color, and
     * makes the list transparent with zero-height dividers.
     */
    private void onRequestFinish() {
        hideMenu();
        findViewById(R.id.rotate_header_list_view_frame)
            .setBackgroundColor(getResources().getColor(R.color.user_info_background_color));
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setBackgroundColor(Color.TRANSPARENT);
        listView.setDividerHeight(0);
    }
}

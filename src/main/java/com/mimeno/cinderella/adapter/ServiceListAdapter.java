package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXEvent;
import com.mimeno.cinderella.ui.WebActivity;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.List;

/**
 * Event list: one banner image per event. A click opens the event page, as a banner event does.
 */
public final class ServiceListAdapter extends BaseListAdapter<MXEvent> {

    private Context context;

    public ServiceListAdapter(Context context, List<MXEvent> events) {
        super(events);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        int height = context.getResources().getDimensionPixelSize(R.dimen.home_banner_height);
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        } else {
            imageView = (ImageView) convertView;
        }
        MXEvent event = getItem(position);
        // thumb takes precedence over events_thumb, as for the banner image.
        String url = event == null ? null : (TextUtils.isEmpty(event.thumb) ? event.events_thumb : event.thumb);
        ImageUtil.display(url, imageView, height);
        return imageView;
    }

    /**
     * Positions outside the list, such as a header or footer, are ignored.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        MXEvent event = getItem(position);
        if (event != null) {
            WebActivity.start(context, event.events_url, event.events_name);
        }
    }
}

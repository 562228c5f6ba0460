/*
 * Shows ListService entries through ServiceItemHolder rows. A new row stores its holder in the
 * view tag, and recycled rows reuse it, so each bind only calls update with the item at that
 * position.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.ui.holder.ServiceItemHolder;

import java.util.ArrayList;

public final class ServiceItemAdapter extends BaseListAdapter<ListService> {

    private Context context;

    public ServiceItemAdapter(Context context, ArrayList<ListService> listService) {
        super(listService);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceItemHolder holder;
        if (convertView == null) {
            holder = new ServiceItemHolder(context);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (ServiceItemHolder) convertView.getTag();
        }
        holder.update(getItem(position));
        return convertView;
    }
}

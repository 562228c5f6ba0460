/*
 * Produces five rows, each inflated from item_listview_tehui with no data bound, so the list shows
 * the layout as designed. getItem returns null for every position, and the position serves as the
 * ID.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornera.cinderella.R;

public final class TehuiAdapter extends BaseAdapter {

    private Context context;

    public TehuiAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getCount() {
        return 5;

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_listview_tehui, null);
        return v;
    }
}

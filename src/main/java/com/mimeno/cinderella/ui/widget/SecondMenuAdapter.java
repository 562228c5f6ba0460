/*
 * Adapter for second-level category rows, each a single TextView showing the item's toString. Row
 * 0 is prefixed with the "all" string because CategoryMenu places the parent category first.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.BaseContextAdapter;

import java.util.List;

/**
 * 【二级】适配器
 */
final class SecondMenuAdapter<T> extends BaseContextAdapter<T> {
	private int itemLayoutRes = R.layout.item_sencond_project_menu;

	private Context context;
	public SecondMenuAdapter(Context context, List<T> data) {
		super(context,R.layout.item_sencond_project_menu, data);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView menuTxt;

        if (convertView == null) {
            view = inflater.inflate(itemLayoutRes, parent, false);
            // The item layout's root must be a TextView, and it is stored as its own tag for
            // reuse.
            menuTxt = (TextView)view;
			
            view.setTag(menuTxt);
        } else {
            menuTxt = (TextView)convertView.getTag();
            view = convertView;
        }
        
        if(position==0){
        	// A parent whose toString is X shows the all string directly followed by X, with no
        	// separator.
        	menuTxt.setText(context.getString(R.string.all)+getItem(position).toString());
        }else{
        	menuTxt.setText(getItem(position).toString());
        }
        return view;
	}
}

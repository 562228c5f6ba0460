/*
 * Lists ListDoctor entries as DoctorSelectItemLayout rows that show each doctor's name, with a
 * divider under every row except the last. Rows are recycled directly, since all rows use that one
 * layout type.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.ui.widget.DoctorSelectItemLayout;

import java.util.List;

public final class DoctorListAdapter extends BaseListAdapter<ListDoctor> {

    private Context context;

    public DoctorListAdapter(Context context, List list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorSelectItemLayout layout;
        if (convertView == null) {
            layout = new DoctorSelectItemLayout(context);
        } else {
            layout = (DoctorSelectItemLayout) convertView;
        }
        ListDoctor doctor = getItem(position);
        if (doctor != null) {
            layout.checkedText.setText(doctor.getName());
        } else {
            // A null entry blanks the row rather than keeping a recycled row's old name.
            layout.checkedText.setText("");
        }
        // Visibility is set both ways because a recycled row may come from the last position.
        if(position<getCount()-1){
            layout.divider.setVisibility(View.VISIBLE);
        }else {
            layout.divider.setVisibility(View.GONE);
        }
        return layout;
    }
}

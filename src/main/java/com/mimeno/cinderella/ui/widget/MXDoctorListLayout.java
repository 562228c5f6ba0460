/*
 * Doctor list whose rows are ListDoctor items drawn by DoctorItemHolder at a fixed row height,
 * with an empty-state view inflated from a layout. sendRequest issues no network call and returns
 * an empty string. A tap on a valid row opens the doctor detail screen for that doctor.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.HolderListAdapter;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.ui.MXDoctorDetailActivity;
import com.mimeno.cinderella.ui.holder.DoctorItemHolder;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;

public class MXDoctorListLayout extends MXProjectListLayout {
  
  public MXDoctorListLayout(Context context) {
    super(context);
    // Divider height is set after super(...) returns, so listView must already exist by then.
    onRequestFinish();
  }
  
  public MXDoctorListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    onRequestFinish();
  }
  
  @Override
  protected void initAdapter() {
    // Each row takes the doctor_item_height dimension as its height.
    adapter = new HolderListAdapter<ListDoctor>(context, DoctorItemHolder.class,
        new ArrayList<ListDoctor>(),
        context.getResources().getDimensionPixelSize(R.dimen.doctor_item_height));
  }
  
  @Override
  protected View createEmptyView(LayoutInflater inflater) {
    // Passing a null parent inflates the empty view without attaching it; the caller decides where
    // it goes.
    return inflater.inflate(R.layout.hosptial_empty_layout, null);
  }
  
  @Override
  protected String sendRequest(ResponseCallback callback, int page) {
    return "";
  }
  
  private void onRequestFinish() {
    listView.setDividerHeight(getResources().getDimensionPixelSize(
        R.dimen.home_list_divider_height));
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Positions outside the adapter are ignored, and so are null items, before the detail screen
    // starts.
    if (position >= 0 && position < adapter.getCount()) {
      ListDoctor doctor = (ListDoctor) adapter.getItem(position);
      if (doctor != null) {
        MXDoctorDetailActivity.start(context, doctor);
      }
    }
  }
}

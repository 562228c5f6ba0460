/*
 * Header bar holding the current city name and a search icon. The constructor inflates
 * layout_header into this view, reads the city stored through PreferenceUtil into the address
 * text, and uses this view as both click listeners. Tapping the address opens the location screen.
 * Tapping the search icon opens search for the current category.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.ui.MXLocationActivity;
import com.mimeno.cinderella.ui.MXSearchActivity;
import com.mimeno.cinderella.util.PreferenceUtil;

public class MXHeaderView extends RelativeLayout implements View.OnClickListener {
  
  private Context              context;
  private TextView             addressView;
  private ImageView            searchView;
  
  /**
   * Category used for searches until setCategory replaces it.
   */
  private MXSearchActivity.Catagory category = MXSearchActivity.Catagory.TEHUI;
  
  public MXHeaderView(Context context) {
    this(context, null);
  }
  
  public MXHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public MXHeaderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) this.context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(
        com.nornera.cinderella.R.layout.layout_header, this);
    addressView = (TextView) findViewById(com.nornera.cinderella.R.id.tv_org_address);
    addressView.setOnClickListener(this);
    searchView = (ImageView) findViewById(com.nornera.cinderella.R.id.search);
    searchView.setOnClickListener(this);
    // The city name is read once, here; nothing in this class refreshes the text afterwards.
    MXArea city = PreferenceUtil.getCity();
    addressView.setText(city.getName());
  }
  
  private void initView() {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(
        com.nornera.cinderella.R.layout.layout_header, this);
    addressView = (TextView) findViewById(com.nornera.cinderella.R.id.tv_org_address);
    addressView.setOnClickListener(this);
    searchView = (ImageView) findViewById(com.nornera.cinderella.R.id.search);
    searchView.setOnClickListener(this);
    MXArea city = PreferenceUtil.getCity();
    addressView.setText(city.getName());
  }
  
  /**
   * Only searches started after this call use the new category.
   */
  public final void setCategory(MXSearchActivity.Catagory category) {
    this.category = category;
  }
  
  @Override
  public void onClick(View v) {
    // Both views share this listener, so the view id decides the action; any other id is ignored.
    switch (v.getId()) {
      case com.nornera.cinderella.R.id.tv_org_address:
        MXLocationActivity.start(context);
        break;
      case com.nornera.cinderella.R.id.search:
        MXSearchActivity.startSearch(context, category);
        break;
    }
  }
  
}

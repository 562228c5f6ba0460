/*
 * Shows a dropdown menu of areas that LocationManager provides, with the user's saved city
 * checked. Asking LocationManager for the areas registers this menu as its callback; each time the
 * areas change, the list adapter is rebuilt from a copy of them and the current area is checked
 * again. Choosing an area hides the menu and passes the area on through notifyItemSelected.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.OrderRuleAdapter;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.location.AreaCallback;
import com.mimeno.cinderella.location.LocationManager;
import com.mimeno.cinderella.util.PreferenceUtil;

import java.util.ArrayList;

/**
 * 地址切换菜单
 */
public class MXLocationMenu extends MXBaseMenu implements AdapterView.OnItemClickListener, AreaCallback {
    /**
     * Indent for list rows, handed to OrderRuleAdapter; only the context-only constructor reads it
     * from resources.
     */
    private int leftMargin;
    /**
     * Area to check in the list, read from preferences when the view is created.
     */
    private MXArea currentArea;
    private ListView listView;
    private ArrayAdapter<MXArea> adapter;
    private OnCancelListener listener;

    public MXLocationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MXLocationMenu(Context context) {
        this(context, (byte) 0);
    }

    private MXLocationMenu(Context context, byte b) {
        super(context);
        leftMargin = getResources().getDimensionPixelSize(R.dimen.location_margin_left_m);
        // Asks for the areas right away; the list is filled when onAreasChanged is called back.
        updateContent();
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.location_list, this);
        // Reads the saved city when inflating, so later rebuilds of the list check that city.
        currentArea = PreferenceUtil.getCity();
        this.bindList(view);
        return view;
    }

    private void bindList(View view) {
        listView = (ListView) view.findViewById(R.id.list);
        // Single-choice mode lets setSelectedArea show one checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Hides the menu before passing on the chosen area.
        setVisibility(GONE);
        MXArea area = adapter.getItem(position);
        if (listener != null) {
            OnCancelListener current = listener;
        }
        notifyItemSelected(MXLocationMenu.this, area);
    }

    @Override
    public final boolean needsUpdate() {
        // True until an area list with at least one entry has been loaded.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public final void updateContent() {
        LocationManager locationManager = LocationManager.getInstance();
        LocationManager.isSupported();
        // Registers this menu as the callback; onDetachedFromWindow removes it.
        locationManager.requestAreas(context, this);
    }

    private void notifyClick() {
        ArrayList<MXArea> areas = new ArrayList<MXArea>(LocationManager.getInstance().getAreas());
        adapter = new OrderRuleAdapter<MXArea>(context, areas, leftMargin);
        listView.setAdapter(adapter);
        setSelectedArea(currentArea);
    }

    @Override
    public final void onAreasChanged() {
        // Copies the areas so the adapter does not share the manager's list; each call replaces
        // the adapter and checks currentArea again.
        ArrayList<MXArea> areas = new ArrayList<MXArea>(LocationManager.getInstance().getAreas());
        adapter = new OrderRuleAdapter<MXArea>(context, areas, leftMargin);
        listView.setAdapter(adapter);
        setSelectedArea(currentArea);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops area updates from reaching a menu that is no longer on
        // screen.
        LocationManager.getInstance().removeListener(this);
    }

    /**
     * 定位地址的选择监听
     */
    private void setListener(OnCancelListener listener) {
        this.listener = listener;
    }

    private void notifyAreaSelected(MXArea item) {
        if (listener != null) {
            OnCancelListener current = listener;
        }
        notifyItemSelected(this, item);
    }

    public final void setSelectedArea(MXArea area) {
        // Does nothing until areas are loaded, so a selection made earlier is not kept.
        if (area == null || adapter == null || adapter.isEmpty()) {
            return;
        }
        final int nextCount = adapter.getCount();
        for (int pos = 0; pos < nextCount; pos++) {
            MXArea a = adapter.getItem(pos);
            // Checks the first area that equals the given one by equals; if none matches, the
            // list's check state is left as it was.
            if (area.equals(a)) {
                listView.setItemChecked(pos, true);
                return;
            }
        }
    }
}

/*
 * Shows a list of areas from LocationManager in a PopupWindow, either full-screen or at a given
 * size. Building the window also registers this object as the AreaCallback through requestAreas.
 * When onAreasChanged fires, the current area list is copied into a fresh ArrayAdapter on listView
 * and the callback is unregistered, so later area changes do not refresh the list. Clicking a row,
 * or a touch that reaches the content view's listener, dismisses the window. listView and
 * popupWindow are shared by every method, and createSizedPopup replaces both together.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.location.AreaCallback;
import com.mimeno.cinderella.location.LocationManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AreaPopupWindow implements AdapterView.OnItemClickListener, AreaCallback
{
    private Context context;

    private ListView listView;

    /**
     * Package-private; every show, dismiss and listener method acts on whichever window was built
     * last.
     */
    PopupWindow popupWindow;

    /**
     * Builds a full-screen popup. The list has no adapter until onAreasChanged runs.
     */
    private AreaPopupWindow(Context context)
    {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(R.layout.location_list, null);
        listView = (ListView)contentView.findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        if (popupWindow != null)
        {
            try
            {
                // setTouchModal is looked up by reflection and set to false; if the lookup or the
                // call throws, the exception is swallowed and the window keeps its default touch
                // handling.
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(popupWindow, false);
            }
            catch (Exception e)
            {
                // Ignore This.
            }
        }

        // Any touch that reaches the content view's listener dismisses the window; returning true
        // consumes the event.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                popupWindow.dismiss();
                return true;
            }
        });

        // This object is passed as the callback. onAreasChanged unregisters it again after the first
        // load.
        LocationManager manager = LocationManager.getInstance();
        LocationManager.isSupported();
        manager.requestAreas(this.context, this);
    }

    /**
     * Builds the same list popup as the constructor but with the given width and height in pixels,
     * replacing listView and popupWindow, and requests areas again so the new list gets an
     * adapter.
     */
    private void createSizedPopup(int width, int height)
    {
    	LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(R.layout.location_list, null);
        listView = (ListView)contentView.findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        popupWindow = new PopupWindow(contentView, width, height);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        if (popupWindow != null)
        {
            try
            {
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(popupWindow, false);
            }
            catch (Exception e)
            {
                // Ignore This.
            }
        }

        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                popupWindow.dismiss();
                return true;
            }
        });

        LocationManager manager = LocationManager.getInstance();
        LocationManager.isSupported();
        manager.requestAreas(context, this);
	}

	/**
	 * Only dismisses the window; with single choice mode the clicked row stays checked in
	 * listView.
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        popupWindow.dismiss();
    }

    /**
     * Registers this object for one more area load; onAreasChanged removes it again after that
     * load.
     */
    private void bindAreaListener()
    {
        LocationManager mgr = LocationManager.getInstance();
        LocationManager.isSupported();
        mgr.requestAreas(context, this);
    }

    /**
     * Fills listView from the current areas without changing the callback registration;
     * ArrayAdapter shows each area's toString() in text1.
     */
    private void populateAreaList()
    {
        List<Object> list = new ArrayList<Object>();
        list.addAll(LocationManager.getInstance().getAreas());
        ListAdapter adapter = new ArrayAdapter<Object>(context, R.layout.area_item_layout, android.R.id.text1, list);

        listView.setAdapter(adapter);
    }

    /**
     * Dismisses the window when it is showing, otherwise shows it below anchor.
     */
    private void toggleDropDown(View anchor)
    {
        if (popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
        else
        {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Copies getAreas() into a new list before building the adapter, so the adapter holds its own
     * list object; ArrayList.addAll throws if getAreas() returns null.
     */
    @Override
    public void onAreasChanged()
    {
        List<Object> list = new ArrayList<Object>();
        list.addAll(LocationManager.getInstance().getAreas());
        ListAdapter adapter = new ArrayAdapter<Object>(context, R.layout.area_item_layout, android.R.id.text1, list);

        listView.setAdapter(adapter);
        LocationManager.getInstance().removeListener(this);
    }

    private void dismissPopup()
    {
        popupWindow.dismiss();
    }

    private void setDismissListener(PopupWindow.OnDismissListener listener)
    {
        popupWindow.setOnDismissListener(listener);
    }

}

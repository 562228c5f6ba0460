/*
 * Lets the user choose a city from a list. Two classes share the name LocationManager: the
 * imported manager one tracks location fixes and listeners, and the location package one supplies
 * areas. If the location is stale, onCreate starts locating and waits for onLocation; otherwise it
 * builds the list at once. setupList requests areas with an AreasLoadedCallback, which shows the
 * error view when no areas exist and otherwise fills the adapter and shows the list. Tapping a row
 * saves its area as the city, notifies the location listeners and closes the screen.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.LocationAdapter;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.bean.MXLocationInfo;
import com.mimeno.cinderella.manager.LocationListener;
import com.mimeno.cinderella.manager.LocationManager;
import com.mimeno.cinderella.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import com.mimeno.cinderella.location.AreaCallback;

public class MXLocationActivity extends MXBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LocationListener {
	ListView listView;
	View loadingView;
	View errorView;
	private LocationAdapter locationAdapter;

	/**
	 * These static helpers take the activity as a parameter so that the static AreasLoadedCallback
	 * can drive the views.
	 */
	static void displayError(MXLocationActivity activity)
    {
        activity.listView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a flat row list in which type 0 rows are headers and type 1 rows carry an area.
     * Example with areas [A, Country, B], where Country's name equals location_country: the rows
     * are [current header, current area or loading placeholder, country header, synthetic country,
     * all-cities header, A, B]. The matching area is removed so the country appears only once.
     * Only the first match is removed, and null areas are skipped.
     */
    static void bindLocationItems(MXLocationActivity activity)
    {
        com.mimeno.cinderella.location.LocationManager repository = com.mimeno.cinderella.location.LocationManager.getInstance();
        // The copy lets the country entry be removed without changing the repository's own
        // collection.
        ArrayList areas = new ArrayList(repository.getAreas());
        int i = areas.size();
        String s = activity.getString(R.string.location_country);
        int j = -1;
        for (int k = 0; k < i; k++)
        {
            MXArea area = (MXArea)areas.get(k);
            if (area != null && s.equals(area.getName()))
            {
                j = k;
                break;
            }
        }
        ArrayList items = new ArrayList();
        items.add(new MXLocationInfo(0, activity.getString(R.string.current_location), null));
        MXArea currentArea = repository.getCurrentArea();
        if (currentArea == null)
            items.add(new MXLocationInfo(1, activity.getString(R.string.location_loading), null));
        else
            items.add(new MXLocationInfo(1, currentArea.getName(), currentArea));
        if (j != -1)
            areas.remove(j);
        // The synthetic country entry always has id "0" and parent id "0", whatever the repository
        // holds.
        MXArea country = new MXArea();
        country.setName(activity.getString(R.string.location_country));
        country.setId("0");
        country.setParentId("0");
        MXLocationInfo countryHeader = new MXLocationInfo(0, activity.getString(R.string.location_country), null);
        MXLocationInfo countryItem = new MXLocationInfo(1, country.getName(), country);
        items.add(countryHeader);
        items.add(countryItem);
        items.add(new MXLocationInfo(0, activity.getString(R.string.location_all_city), null));
        for (Iterator iterator = areas.iterator(); iterator.hasNext();)
        {
            MXArea area = (MXArea)iterator.next();
            if (area != null)
                items.add(new MXLocationInfo(1, area.getName(), area));
        }

        activity.locationAdapter.setItems(items);
    }

    static void displayList(MXLocationActivity activity)
    {
        activity.listView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
    }

	public static void start(Context context)
    {
        if (context != null)
            context.startActivity(new Intent(context, com.mimeno.cinderella.ui.MXLocationActivity.class));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_location);
		((ImageView)findViewById(R.id.back_icon)).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(R.string.location_title);
		listView = (ListView)findViewById(R.id.list);
		loadingView = findViewById(R.id.loading);
		errorView = findViewById(R.id.networ_error);
		// A stale location starts a new fix and subscribes, and onLocation then builds the list. A
		// fresh location builds the list right away.
		if (LocationManager.getInstance().isLocationStale())
        {
            LocationManager.getInstance().startLocating();
            LocationManager.getInstance().addListener(this);
        } else
        {
            setupList();
        }
        // The screen starts in the loading state. AreasLoadedCallback switches it to the list or
        // the error view once areas arrive.
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping location and unsubscribing keeps a late fix from calling setupList on a closed
		// screen.
		LocationManager.getInstance().stopLocating();
        LocationManager.getInstance().removeListener(this);
	}

	private void initViews() {
		((ImageView)findViewById(R.id.back_icon)).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText(R.string.location_title);
		listView = (ListView)findViewById(R.id.list);
		loadingView = findViewById(R.id.loading);
		errorView = findViewById(R.id.networ_error);
	}

	private void showList()
    {
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showLoading()
    {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showError()
    {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Each call creates a new adapter and sends a new areas request, and onLocation calls it for
	 * every fix. The adapter is assigned before the request so the callback finds locationAdapter
	 * set.
	 */
	private void setupList()
    {
        locationAdapter = new LocationAdapter(this, new ArrayList<>());
        com.mimeno.cinderella.location.LocationManager areaRepository = com.mimeno.cinderella.location.LocationManager.getInstance();
        areaRepository.requestAreas(this, new AreasLoadedCallback(this, areaRepository));
        listView.setAdapter(locationAdapter);
		listView.setOnItemClickListener(this);
    }

    /**
     * Produces the same row sequence as bindLocationItems. The do-while leaves flag true with j at
     * the first area named like location_country, or flag false once j reaches the size.
     */
    private void fillLocationItems()
    {
    	com.mimeno.cinderella.location.LocationManager areaRepository = com.mimeno.cinderella.location.LocationManager.getInstance();
        ArrayList areas = new ArrayList(areaRepository.getAreas());
        int i = areas.size();
        String s = getString(R.string.location_country);
        boolean flag = false;
        int j = 0;
        do
        {
            if (j >= i)
                break;
            com.mimeno.cinderella.bean.MXArea area = (com.mimeno.cinderella.bean.MXArea)areas.get(j);
            if (area == null || !s.equals(area.getName()))
            {
                j++;
                continue;
            }
            flag = true;
            break;
        } while (true);
        ArrayList items = new ArrayList();
        items.add(new MXLocationInfo(0, getString(R.string.current_location), null));
        MXArea currentArea = areaRepository.getCurrentArea();
        if (currentArea == null)
            items.add(new MXLocationInfo(1, getString(R.string.location_loading), null));
        else
            items.add(new MXLocationInfo(1, currentArea.getName(), currentArea));
        if (flag)
            areas.remove(j);
        MXArea country = new MXArea();
        country.setName(getString(R.string.location_country));
        country.setId("0");
        country.setParentId("0");
        MXLocationInfo countryHeader = new MXLocationInfo(0, getString(R.string.location_country), null);
        MXLocationInfo countryItem = new MXLocationInfo(1, country.getName(), country);
        items.add(countryHeader);
        items.add(countryItem);
        items.add(new MXLocationInfo(0, getString(R.string.location_all_city), null));
        MXArea area;
        for (Iterator iterator = areas.iterator(); iterator.hasNext();)
        {
            area = (MXArea)iterator.next();
            if (area != null)
                items.add(new MXLocationInfo(1, area.getName(), area));
        }

        locationAdapter.setItems(items);
    }

	@Override
	public final void onLocation(MXArea currentArea) {
		setupList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header and placeholder rows hold a null area, and that null is passed to setCity and the
		// listeners unchanged.
		MXLocationInfo locationinfo = (MXLocationInfo) locationAdapter.getItem(position);
        PreferenceUtil.setCity(locationinfo.getArea());
        // Listeners such as list screens receive the chosen area and reload for it.
        LocationManager.getInstance().notifyListeners(locationinfo.getArea());
        finish();
	}

    static final class AreasLoadedCallback
    implements AreaCallback {

        @Override
    	public final void onAreasChanged() {
            com.mimeno.cinderella.location.LocationManager.isSupported();
            // An empty area collection shows the error view instead of a list that contains only
            // the fixed rows.
            if (areaRepository.getAreas().isEmpty()) {
                MXLocationActivity.displayError(activity);
                return;
            }
            MXLocationActivity.bindLocationItems(activity);
            MXLocationActivity.displayList(activity);
        }

        final com.mimeno.cinderella.location.LocationManager areaRepository;
        final MXLocationActivity activity;

        AreasLoadedCallback(MXLocationActivity activity, com.mimeno.cinderella.location.LocationManager areaRepository) {
            this.activity = activity;
            this.areaRepository = areaRepository;
        }
    }
}

package com.mimeno.cinderella.ui;

import com.mimeno.cinderella.location.AreaCallback;
import com.mimeno.cinderella.location.LocationManager;

final class MXLocationActivity$1
implements AreaCallback {

    @Override
	public final void onAreasChanged() {
        LocationManager.isSupported();
        if (areaRepository.getAreas().isEmpty()) {
            MXLocationActivity.displayError(activity);
            return;
        }
        MXLocationActivity.bindLocationItems(activity);
        MXLocationActivity.displayList(activity);
    }

    final LocationManager areaRepository;
    final MXLocationActivity activity;

    MXLocationActivity$1(MXLocationActivity activity, LocationManager areaRepository) {
        this.activity = activity;
        this.areaRepository = areaRepository;
    }
}

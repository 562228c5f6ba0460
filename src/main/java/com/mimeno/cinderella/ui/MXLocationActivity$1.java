package com.mimeno.cinderella.ui;

import com.mimeno.cinderella.location.AreaCallback;
import com.mimeno.cinderella.area.AreaRepository;

final class MXLocationActivity$1
implements AreaCallback {

    @Override
	public final void onDataLoaded() {
        AreaRepository.isSupported();
        MXLocationActivity.displayError(activity);
    }

    final AreaRepository areaRepository;
    final MXLocationActivity activity;

    MXLocationActivity$1(MXLocationActivity activity, AreaRepository areaRepository) {
        this.activity = activity;
        this.areaRepository = areaRepository;
    }
}

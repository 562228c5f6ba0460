/*
 * Passes every UpdateControl call on to an UpdateChecker it creates from the given Context, so
 * callers depend only on the interface.
 */
package com.mimeno.cinderella.update;

import android.content.Context;

public final class UpdateManager implements UpdateControl {

    private UpdateControl checker;

    public UpdateManager(Context context) {
        checker = new UpdateChecker(context);
    }

    @Override
    public void checkUpdate(boolean showToast) {
        checker.checkUpdate(showToast);
    }

    @Override
    public void cancel() {
        checker.cancel();
    }

    @Override
    public void setListener(UpdateListener listener) {
        checker.setListener(listener);
    }

}

/*
 * Common contract for starting, cancelling and observing an app update check.
 */
package com.mimeno.cinderella.update;

public interface UpdateControl {

    void checkUpdate(boolean showToast);

    void cancel();

    void setListener(UpdateListener listener);
}

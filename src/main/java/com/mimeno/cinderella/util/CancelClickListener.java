/*
 * Dialog button listener that only dismisses the dialog it was clicked in.
 */
package com.mimeno.cinderella.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * View click listener tied to one AlertDialog when it is constructed; clicking the view dismisses
 * that dialog.
 */
package com.mimeno.cinderella.util;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	final AlertDialog dialog;

	DialogDismissClickListener( AlertDialog dialog ) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Dialog button listener that holds a context and a phone number and passes both to
 * AppUtils.dialPhone when clicked.
 */
package com.mimeno.cinderella.util;

import android.content.Context;
import android.content.DialogInterface;

final class CallClickListener implements DialogInterface.OnClickListener {

	final Context cxt;
	final String pon;

	CallClickListener( Context cxt , String pon ) {
		this.cxt = cxt;
		this.pon = pon;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUtils.dialPhone( cxt , pon );
	}
}

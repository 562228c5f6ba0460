/*
 * Shows an array of strings through ArrayAdapter, building each row from the given text view
 * resource.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class StringArrayAdapter extends ArrayAdapter<String>
{
	private StringArrayAdapter(Context context, int textViewResourceId, String[] objects)
	{
		super(context, textViewResourceId, objects);
	}
}

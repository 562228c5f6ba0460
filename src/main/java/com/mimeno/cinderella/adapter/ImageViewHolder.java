/*
 * Caches a grid cell's state label and image so a recycled cell skips lookups.
 */
package com.mimeno.cinderella.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageViewHolder
{
	TextView	stateText;
	ImageView	imageView;
}

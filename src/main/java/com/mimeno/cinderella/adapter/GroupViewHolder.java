/*
 * Caches the icon and name views of an OrgCategoryAdapter group row.
 */
package com.mimeno.cinderella.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupViewHolder {
    ImageView iconView;
    TextView nameView;
}

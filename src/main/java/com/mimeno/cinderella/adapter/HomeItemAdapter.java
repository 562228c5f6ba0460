/*
 * Renders a mixed feed in which each HomeItem's type string picks one of four holders (icon box,
 * image box, comment, banner). That holder builds the row and is updated with the item's data
 * object. getItemViewType lets the list recycle rows only between items of the same type, which is
 * what lets getView reuse the holder stored in a row's tag. Items with a missing or unrecognized
 * type get an empty placeholder view.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeno.cinderella.bean.HomeItem;
import com.mimeno.cinderella.ui.holder.BannerHolder;
import com.mimeno.cinderella.ui.holder.CommentHolder;
import com.mimeno.cinderella.ui.holder.Holder;
import com.mimeno.cinderella.ui.holder.IconBoxHolder;
import com.mimeno.cinderella.ui.holder.ImageBoxHolder;

import java.util.ArrayList;

public final class HomeItemAdapter extends BaseListAdapter<HomeItem> {

    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_ICON_BOX = 1;
    private static final int TYPE_IMAGE_BOX = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_BANNER = 4;
    /**
     * Covers type values 0 to 4; every value getItemViewType returns has to be below this count.
     */
    private static final int VIEW_TYPE_COUNT = 5;

    private Context context;


    public HomeItemAdapter(Context context, ArrayList<HomeItem> list) {
        super(list);
        this.context = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Holder holder;
        // A convertView is only recycled from a row of the same view type, so its tag holder
        // matches that type; a row of an unknown type has no holder and is made again.
        if (convertView == null || convertView.getTag() == null) {
            holder = createHolder(viewType);

            if (holder != null) {
                convertView = holder.getView();
                convertView.setTag(holder);
            } else {
                // Unknown rows get a bare View with no tag, and no item data is bound to it.
                convertView = new View(context);
                return convertView;
            }
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomeItem item = getItem(position);
        // The holder is given the item's data object, not the HomeItem itself.
        holder.update(item.getDataObject());

        return convertView;
    }

    /**
     * Returns null for TYPE_UNKNOWN and any other unmatched value, which getView turns into a
     * placeholder.
     */
    private Holder createHolder(int viewType) {
        Holder holder = null;

        switch (viewType) {
            case TYPE_ICON_BOX:
                holder = new IconBoxHolder(context);
                break;
            case TYPE_IMAGE_BOX:
                holder = new ImageBoxHolder(context);
                break;
            case TYPE_COMMENT:
                holder = new CommentHolder(context);
                break;
            case TYPE_BANNER:
                holder = new BannerHolder(context);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        HomeItem item = getItem(position);

        if (item == null) {
            return TYPE_UNKNOWN;
        }
        // Matching is exact and case-sensitive, so "banner" falls to TYPE_UNKNOWN.
        String type = item.getType();
        if (TextUtils.isEmpty(type)) {
            return TYPE_UNKNOWN;
        }
        switch (type) {
            case "ICON_BOX":
                return TYPE_ICON_BOX;
            case "IMAGE_BOX":
                return TYPE_IMAGE_BOX;
            case "COMMENT":
                return TYPE_COMMENT;
            case "BANNER":
                return TYPE_BANNER;
            default:
                return TYPE_UNKNOWN;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }
}

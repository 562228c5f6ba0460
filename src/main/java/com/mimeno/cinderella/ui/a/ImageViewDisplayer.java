/*
 * A Universal Image Loader displayer that wraps each loaded bitmap in a CircleBitmapDrawable
 * before setting it on the target. The public constructor always passes a corner radius of 0.
 */
package com.mimeno.cinderella.ui.a;

import android.graphics.Bitmap;

import com.mimeno.cinderella.ui.widget.CircleBitmapDrawable;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class ImageViewDisplayer implements BitmapDisplayer {

    protected final int cornerRadius;
    
    public ImageViewDisplayer() {
        this(0);
    }
    
    private ImageViewDisplayer(int cornerRadius) {
    	this.cornerRadius = cornerRadius;
	}


    @Override
    public final void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageViewAware targets are accepted; any other ImageAware makes display throw
        // IllegalArgumentException and no drawable is set.
        if (!(imageAware instanceof ImageViewAware))
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");

        imageAware.setImageDrawable(new CircleBitmapDrawable(bitmap, cornerRadius));
    }
}

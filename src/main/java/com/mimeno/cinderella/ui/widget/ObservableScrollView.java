/*
 * A ScrollView that reports each change of its vertical scroll position to one PageSelectListener.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    
    private PageSelectListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Holds one listener; a later call replaces it, and null stops the reports.
     */
    public final void setScrollListener(PageSelectListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        if (scrollListener != null) {
            // Runs after the ScrollView's own handling and passes only the new top offset t;
            // horizontal and previous values are dropped.
            scrollListener.onScrolled(t);
        }
    }
}

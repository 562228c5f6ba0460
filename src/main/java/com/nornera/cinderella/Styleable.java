package com.nornera.cinderella;

/**
 * Mirrors R.styleable: attribute id arrays for the custom widgets. The index of an attribute in
 * each array is the index its widget reads from the TypedArray (see res/values/attrs.xml).
 */
public final class Styleable {

    /** MXListTitle: 0 listTitle, 1 listTitleAll, 2 listTitleIcon, 3 listTitleShowAll, 4 listTitleShowSeparator. */
    public static final int[] LIST_TITLE = R.styleable.MXListTitle;

    /** MXRatingBar: 0 starGap, 1 starImageEmpty, 2 starImageFill. */
    public static final int[] MXRatingBar = R.styleable.MXRatingBar;

    /** CircleImageView: 0 civBorderWidth, 1 civColor, 2 civOverlay. */
    public static final int[] CircleImageView = R.styleable.CircleImageView;

    private Styleable() {
    }
}

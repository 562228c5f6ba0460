/*
 * Builds a list section header from layout_list_title and styled XML attributes: a title with an
 * optional leading icon, an optional look-all label and an optional separator. setTitle can refill
 * it later from an MXTitle, which also decides whether look-all is clickable and whether the
 * current city's name is shown. Taps on look-all go to onClick, which picks an action by matching
 * the title against string resources.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.nornera.cinderella.Styleable;
import com.mimeno.cinderella.bean.MXTitle;
import com.mimeno.cinderella.ui.MXFeatureActivity;
import com.mimeno.cinderella.util.PreferenceUtil;

public class MXListTitle extends RelativeLayout implements View.OnClickListener {
    /*
     * 分隔线的默认 是有(是否显示分隔线)
     */
    private boolean showSeparator = true;

    private String titleText;
    private String lookAllText;

    /**
     * Read from the show-look-all attribute; when false, the look-all label is hidden and its text
     * is left unset.
     */
    private boolean showLookAll = true;

    private TextView areaView;
    private TextView lookAllView;
    private TextView titleView;

    /**
     * Set by setTitle; onClick reads its name.
     */
    private MXTitle title;

    public MXListTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    private MXListTitle(Context context) {
        this(context, null, 0);
    }

    public MXListTitle(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to super; it is used only when reading the custom attributes.
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_list_title, this);

        // Only attributes set in XML or the style are returned, so the defaults above hold for any
        // attribute that is left out.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Styleable.LIST_TITLE, defStyle, 0);
        int count = typedArray.getIndexCount();
        Drawable drawable = null;
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                // The index order 0 to 4 must match the attribute order in Styleable.LIST_TITLE.
                case 0: // title
                    titleText = typedArray.getString(index);
                    break;
                case 1: // look-all text
                    lookAllText = typedArray.getString(index);
                    break;
                case 2: // compound drawable
                    drawable = typedArray.getDrawable(index);
                    break;
                case 3: // show look-all
                    // When the attribute is missing, the default of true keeps the label visible.
                    showLookAll = typedArray.getBoolean(index, true);
                    break;
                case 4: // show separator
                    showSeparator = typedArray.getBoolean(index, true);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        titleView = (TextView) this.findViewById(R.id.tv_title);
        lookAllView = (TextView) this.findViewById(R.id.tv_all);

        titleView.setText(titleText);
        if (drawable != null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        if (!showLookAll) {
            lookAllView.setVisibility(View.GONE);
        } else {
            lookAllView.setText(lookAllText);
        }

        if (!showSeparator) {
            findViewById(R.id.tv_separator).setVisibility(GONE);
        }

        areaView = (TextView) findViewById(R.id.area);

    }

    private void setIcon(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(resId), null, null,
                null);
    }

    private void setLookAllVisible(boolean visible) {
        this.showLookAll = visible;
        // Hiding uses GONE, but showing only sets the text, so a label hidden earlier stays
        // hidden.
        if (!showLookAll) {
            lookAllView.setVisibility(View.GONE);
        } else {
            lookAllView.setText(lookAllText);
        }

    }

    private void setLookAllIntent(final Context context, final Intent intent) {
        lookAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(intent);
            }
        });
    }

    private void setLookAllListener(View.OnClickListener listener) {
        lookAllView.setOnClickListener(listener);
    }

    private void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    private void setTitle(MXTitle title) {
        this.title = title;

        // A null title changes nothing, and the views keep what they showed before.
        if (this.title != null) {
            titleView.setText(title.name);
            // Looks up title.icon as a drawable resource, so it must be a valid resource id.
            titleView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(title.icon), null,
                    null, null);
            // An empty look-all text hides the label, drops its listener and clears its text, so
            // it can no longer be tapped.
            if (TextUtils.isEmpty(title.lookAll)) {
                lookAllView.setVisibility(GONE);
                lookAllView.setOnClickListener(null);
                lookAllView.setText("");
            } else {
                lookAllView.setText(title.lookAll);
                lookAllView.setVisibility(VISIBLE);
                // The click listener is only set here when a title is present, so onClick always
                // has a title to read.
                lookAllView.setOnClickListener(this);
            }

            if (title.isShowArea) {
                areaView.setVisibility(VISIBLE);
                // Wraps the saved city's name in full-width parentheses.
                areaView.setText("（" + PreferenceUtil.getCity().getName() + "）");
            } else {
                areaView.setVisibility(GONE);
                areaView.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Picks the action by comparing the title text with string resources; only the feature
        // title opens a screen.
        if (TextUtils.equals(title.name, getContext().getString(R.string.index_tehui))) {

        } else if (TextUtils.equals(title.name, getContext().getString(R.string.index_feature))) {
            MXFeatureActivity.start(getContext());
        } else if (TextUtils.equals(title.name, getContext().getString(R.string.index_hospital))) {
        }

    }

    private void setLookAllVisibility(int visibility) {
        if (this.lookAllView != null) {
            // The null check keeps this from failing if it runs before the views are looked up.
            this.lookAllView.setVisibility(visibility);
        }
    }
}

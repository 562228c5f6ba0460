/*
 * Builds a tab button in code from an icon and a caption, and switches both between a normal and a
 * selected look. setContent stores the two icon resource ids and shows the normal icon and the
 * text. toggleSelected then flips the view's selected flag and applies the matching icon and text
 * color. setContent must run first, because until then both ids are -1.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;

public class MXTabhostButton extends LinearLayout {
	private Context context = null;
	
	private ImageView icon = null;
	private TextView title = null;
	
	
	private int normalIconRes = -1;
    private int selectedIconRes = -1;
    private String text = null;
    
	public MXTabhostButton(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	
	public MXTabhostButton(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
        initViews();
    }
	
	public MXTabhostButton(Context context, AttributeSet set, int id) {
		super(context, set);
		this.context = context;
		initViews();
	}
	
	private LayoutParams createIconParams() {
        // The icon is square: width and height both come from the same dimension.
        int dimen = getResources().getDimensionPixelOffset(R.dimen.home_tab_icon_w);
        LayoutParams param = new LayoutParams(dimen, dimen);
        return param;
	}
	
	
	private LayoutParams createTextParams() {
	    LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // Top margin only, spacing the caption from the icon.
	    param.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.home_tab_margin), 0, 0);
	    return param;
	}
	
	private void initViews() {
		icon = new ImageView(context);
		addView(icon, createIconParams());
		
		title = new TextView(context);
		
		title.setTextColor(context.getResources().getColor(R.color.theme_color_999999));
		// getDimensionPixelSize already yields pixels, so the size is applied as PX to avoid
		// scaling for density a second time.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.home_tab_text_size));
		
		addView(title, this.createTextParams());
	}
	
	
	public final void toggleSelected() {
	    setSelected(!isSelected());
	    // Reads the flag back after flipping it, so the branch matches the new state.
	    if (isSelected()) {
	        icon.setImageResource(selectedIconRes);
	        title.setTextColor(context.getResources().getColor(R.color.color_fe63b3));
	    } else {
	        icon.setImageResource(normalIconRes);
	        title.setTextColor(context.getResources().getColor(R.color.theme_color_999999));
	    }
	}
	
	public final void setContent(int normal, int selected, String text) {
	    this.normalIconRes = normal;
	    this.selectedIconRes = selected;
	    this.text = text;
	    
	    icon.setImageResource(normal);
	    title.setText(text); 
	}
}

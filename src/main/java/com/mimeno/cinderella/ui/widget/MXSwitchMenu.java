/*
 * A tappable menu row whose only on/off state is the selected flag of its inflated label. A click
 * anywhere on the layout flips that flag and then calls notifyListener, and setChecked sets the
 * flag directly the same way. Selector drawables or colors keyed on the selected state therefore
 * show the change.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;

public class MXSwitchMenu extends RelativeLayout implements View.OnClickListener {
	private ConfirmListener listener = null;
	private TextView label;

	private MXSwitchMenu(Context context) {
		super(context);
		initView();
	}

	public MXSwitchMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MXSwitchMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Passing this as root attaches the select_menu views directly under this layout, which is
		// where the findViewById below looks.
		LayoutInflater.from(getContext()).inflate(R.layout.select_menu, this);
		label = (TextView) findViewById(R.id.menu);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		label.setSelected(!label.isSelected());
		notifyListener();
	}

	private void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	private void notifyListener() {
		if (listener != null) {
			ConfirmListener current = listener;
			label.isSelected();
		}
	}
	
    private void setChecked(boolean checked) {
        label.setSelected(checked);
        notifyListener();
    }
    
    private void setLabelRes(int resId) {
        label.setText(resId);
    }
    
    private void setLabelText(CharSequence text) {
        label.setText(text);
    }
}

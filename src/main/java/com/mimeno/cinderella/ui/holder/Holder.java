/*
 * Base for row holders: the constructor inflates the subclass's layout into mConvertView,
 * subclasses look up child views there and fill them in update, and getView hands the row out.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Holder<T> {

	protected View mConvertView;
	protected Context mContext;

	public Holder(Context context) {
		mContext = context;
		try {
			// This runs before any subclass field exists, so getLayoutId must return a constant; a
			// missing resource leaves mConvertView null.
			mConvertView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
		} catch (Resources.NotFoundException e) {
		}

	}

	public View getView() {
		return mConvertView;
	}

	public abstract int getLayoutId();
	public abstract void update(T data);
	
	public void visible(){
		mConvertView.setVisibility(View.VISIBLE);
	}
	
	public void gone(){
		mConvertView.setVisibility(View.GONE);
	}
	
	public void inVisible(){
		mConvertView.setVisibility(View.INVISIBLE);
	}
}

/*
 * Toolbar action provider whose view is an image button showing the back selector drawable.
 */
package com.galnetia.zigbee.ui.widget.actionbar;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;

import com.galnetia.zigbee.R;

public class CropDoneActionProvider extends ActionProvider{
	private Context mContext;

	public CropDoneActionProvider(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View onCreateActionView() {
		// The button takes its default styling from the theme's toolbarNavigationButtonStyle
		// attribute, and no click listener is set here.
		ImageButton imgBtn = new ImageButton(getContext(), null, R.attr.toolbarNavigationButtonStyle);
		Toolbar.LayoutParams param = new Toolbar.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		// Wrap width, full toolbar height, pinned to the start and top.
		param.gravity = Gravity.START | Gravity.TOP;
		imgBtn.setLayoutParams(param);
		imgBtn.setImageResource(R.drawable.element_back_selector);
		return imgBtn;
	}
}

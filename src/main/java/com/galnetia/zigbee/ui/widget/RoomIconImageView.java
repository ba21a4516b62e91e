/*
 * Square image view that ignores the parent's measure specs and sets both sides to a third of the
 * screen width minus padding on each side, so three padded icons fit across one row.
 */
package com.galnetia.zigbee.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.RoundedImageView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.UIUtils;

public class RoomIconImageView extends RoundedImageView {
	private int PADDING = UIUtils.getDimens(R.dimen.room_icon_padding);

	public RoomIconImageView(Context context) {
		super(context);
	}

	public RoomIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoomIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The context is cast to Activity, so this view must be created with an Activity context.
		// For example, a 1080 px screen with padding 10 gives 1080 / 3 - 20 = 340 px per side.
		int widthSize = getRoomIconSize((Activity) getContext());
		setMeasuredDimension(widthSize, widthSize);
	}

	public int getRoomIconSize(Activity activity) {
		return UIUtils.getScreenWidthAndHeight(activity)[0] / 3 - PADDING * 2;
	}
}

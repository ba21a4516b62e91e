/*
 * Toolbar action provider that inflates a view showing the number of free bulbs. The count is kept
 * in a field, so a value set before the view exists is shown once it is inflated, and later values
 * update the text directly.
 */
package com.galnetia.zigbee.ui.widget.actionbar;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class AddBulbsActionProvider extends ActionProvider {
	private LayoutInflater inflater;
    private TextView mFreeBulbCountTxt;
    private int mFreeBulbCount;
	public AddBulbsActionProvider(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View onCreateActionView() {
		Toolbar.LayoutParams param = new Toolbar.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.START | Gravity.TOP;
		View view = inflater.inflate(R.layout.element_action_new_bulb, null);
		mFreeBulbCountTxt = (TextView) view.findViewById(R.id.rl_free_bulb_count);
		// Appending an empty string turns the int into its decimal text, so 3 becomes "3"; setText
		// given a bare int would look it up as a string resource id instead.
		mFreeBulbCountTxt.setText(mFreeBulbCount+"");
		view.setLayoutParams(param);
		return view;
	}

	public void setFreeBulbCount(int freeBulbCount) {
		mFreeBulbCount = freeBulbCount;
		if (mFreeBulbCountTxt != null) {
			mFreeBulbCountTxt.setText(mFreeBulbCount+"");
		}
	}

}

package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

/**
 * Email field that offers whole addresses while typing: the part before '@' joined with each of
 * the mail domains given to setAdapterString, e.g. "anna" offers "anna@example.com".
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {
	private String[] mDomains = new String[0];
	private ArrayAdapter<String> mAdapter;

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
	}

	/**
	 * Domains without the '@', e.g. "example.com". An empty array offers nothing.
	 */
	public void setAdapterString(String[] domains) {
		mDomains = domains;
		mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line);
		setAdapter(mAdapter);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// Rebuilds the suggestions for the current name; the adapter's filter then keeps those
		// that start with the text typed so far.
		String input = text.toString();
		int at = input.indexOf('@');
		String name = at < 0 ? input : input.substring(0, at);
		mAdapter.setNotifyOnChange(false);
		mAdapter.clear();
		for (String domain : mDomains) {
			mAdapter.add(name + "@" + domain);
		}
		mAdapter.notifyDataSetChanged();
		super.performFiltering(text, keyCode);
	}
}

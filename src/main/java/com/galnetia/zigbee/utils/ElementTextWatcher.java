/*
 * Base TextWatcher that stores the text seen in onTextChanged and hands it to one abstract
 * afterTextChanged(CharSequence) once the edit completes.
 */
package com.galnetia.zigbee.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 处理textwatcher。主要是为了处理EditText的输入之后的变化一致性处理
 */
public abstract class ElementTextWatcher implements TextWatcher {
	private CharSequence temp;// 变化后的文本
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Kept so the Editable-based callback can forward it; it stays null until the first
		// onTextChanged.
		temp = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		afterTextChanged(temp);
	}
	
	public abstract void afterTextChanged(CharSequence temp);


}

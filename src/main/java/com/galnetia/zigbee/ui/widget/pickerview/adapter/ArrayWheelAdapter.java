package com.galnetia.zigbee.ui.widget.pickerview.adapter;

import java.util.List;

/**
 * Items of a WheelView, taken from a list. Each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {
	private final List<T> mItems;

	/**
	 * Keeps the list itself, so later changes to it show on the wheel's next draw.
	 */
	public ArrayWheelAdapter(List<T> items) {
		mItems = items;
	}

	public int getItemsCount() {
		return mItems.size();
	}

	public T getItem(int index) {
		return mItems.get(index);
	}
}

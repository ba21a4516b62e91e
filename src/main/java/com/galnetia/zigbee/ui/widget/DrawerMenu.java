/*
 * Builds a shared list of three drawer entries once, each pairing a title from the drawer_items
 * string array with normal and selected icon and text-color resource IDs.
 */
package com.galnetia.zigbee.ui.widget;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated 
public class DrawerMenu {

	/**
	 * Static and returned directly, so every caller sees and mutates the same MenuItem objects,
	 * including their isSelected flags.
	 */
	static List<MenuItem> menuItemList = new ArrayList<MenuItem>();

	public static class MenuItem {
		public MenuItem(String menuTitle, int normalIconId, int normalTextColor, int selectedIconId, int selectedTextColor) {
			this.menuTitle = menuTitle;
			this.normalIconId = normalIconId;
			this.normalTextColor = normalTextColor;
			this.selectedIconId = selectedIconId;
			this.selectedTextColor = selectedTextColor;
		}

		/** 菜单标题 */
		public String menuTitle;

		/** 菜单图标Id */
		public int normalIconId;

		/**
		 * A color resource ID, not a resolved color value.
		 */
		public int normalTextColor;

		/** 选中状态图标ID */
		public int selectedIconId;

		public int selectedTextColor;

		/** 是否选中状态 */
		public boolean isSelected = false;

	}

	public static List<MenuItem> getMenuList() {
		// Filled only on the first call; the string array needs at least three entries or indexing
		// menu[2] throws.
		if (menuItemList.isEmpty()) {
			String[] menu = UIUtils.getContext().getResources().getStringArray(R.array.drawer_items);
			menuItemList.add(new MenuItem(menu[0], R.drawable.icon_dashboard_0, R.color.drawer_menu_item_text_normal, R.drawable.icon_dashboard_1,
					R.color.drawer_menu_item_text_selected));
			menuItemList.add(new MenuItem(menu[1], R.drawable.device_normal, R.color.drawer_menu_item_text_normal, R.drawable.device_pressed,
					R.color.drawer_menu_item_text_selected));
			menuItemList.add(new MenuItem(menu[2], R.drawable.about_normal, R.color.drawer_menu_item_text_normal, R.drawable.about_pressed,
					R.color.drawer_menu_item_text_selected));
		}

		return menuItemList;
	}

}

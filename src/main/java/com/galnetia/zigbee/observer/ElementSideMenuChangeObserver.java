/*
 * Single-method callback that hands implementers a SideMenu value through onChangeSideMenu.
 */
package com.galnetia.zigbee.observer;

import com.galnetia.zigbee.enums.SideMenu;

public interface ElementSideMenuChangeObserver {
	void onChangeSideMenu(SideMenu sideMenu);
}

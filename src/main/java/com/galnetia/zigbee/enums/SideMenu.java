/*
 * Four side menu entries, identified only by their names and declaration order.
 */
package com.galnetia.zigbee.enums;

/**
 * 侧滑菜单项
 *
 */
public enum SideMenu {
	Home,Device,Account,About
}

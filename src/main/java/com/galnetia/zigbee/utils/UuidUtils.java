/*
 * Produces a random UUID as 32 hex characters, with its hyphens removed.
 */
package com.galnetia.zigbee.utils;

import java.util.UUID;

public class UuidUtils {

	/**
	 * 生成uuid
	 * 
	 * @return java.lang.String
	 */
	public static String genUUID() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
}

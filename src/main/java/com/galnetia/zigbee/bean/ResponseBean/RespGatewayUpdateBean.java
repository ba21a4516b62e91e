/*
 * Response carrying one int upgrade check tag; this class gives the tag's values no meaning.
 */
package com.galnetia.zigbee.bean.ResponseBean;

public class RespGatewayUpdateBean extends RespBaseBean{
	
	int upgradeCheckTag;

	public int getUpgradeCheckTag() {
		return upgradeCheckTag;
	}

	public void setUpgradeCheckTag(int upgradeCheckTag) {
		this.upgradeCheckTag = upgradeCheckTag;
	}
	
}

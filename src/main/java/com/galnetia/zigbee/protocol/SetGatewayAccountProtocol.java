/*
 * Sends the gateway its account: a user id, a session id and the server domain and port. The
 * request has fixed-width fields, and the domain field is 128 or 64 bytes depending on the current
 * gateway's software version. The session id, domain name and port must all be set before the
 * request is built. The reply's flag and status are stored as signed bytes.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.ElementUtils;

import java.nio.ByteBuffer;

public class SetGatewayAccountProtocol extends BaseProtocol {
	private String domainName;
	private String domainPort;
	private int mFlag;
	private int mStatus;
	private int userId;
	private String sessionID;

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return mStatus;
	}

	public int getUserId() {
		return userId;
	}

	public String getDomainPort() {
		return domainPort;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setDomainPort(String domainPort) {
		this.domainPort = domainPort;
	}
	
	public int getFlag() {
		return mFlag;
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_SET_ACCOUNT;
	}

	@Override
	protected void onCreateRequest(ByteBuffer data) {
		// The user id is written as 4 bytes by ByteUtils.
		byte[] userIDBytes = ByteUtils.int2ByteArray(userId, 4);
		data.put(userIDBytes);

		byte[] sessionIDByte = sessionID.getBytes();
		// The session id is truncated or zero-padded to 34 bytes in the platform charset.
		int sessionLen = sessionIDByte.length > 34 ? 34 : sessionIDByte.length;
		byte[] sessionIDByteArr = new byte[34];
		System.arraycopy(sessionIDByte, 0, sessionIDByteArr, 0, sessionLen);
		data.put(sessionIDByteArr);

		byte[] domainNameBytes = domainName.getBytes();
		RespGatewayInfoBean bean = DeviceManager.getInstance().getCurrentGateway();
		// If there is no current gateway, or its version check fails, the 64-byte field is used. A
		// 70-byte name then loses its last 6 bytes, whereas the 128-byte field would keep all 70
		// bytes plus 58 bytes of padding.
		if (bean != null && ElementUtils.isHubAddressByDomain(bean.getSwVersion())) {
			// 延长domainName的长度
			int nameLen = domainNameBytes.length > 128 ? 128 : domainNameBytes.length;
			byte[] domainNameArr = new byte[128];
			System.arraycopy(domainNameBytes, 0, domainNameArr, 0, nameLen);
			data.put(domainNameArr);
		} else {
			int nameLen = domainNameBytes.length > 64 ? 64 : domainNameBytes.length;
			byte[] domainNameArr = new byte[64];
			System.arraycopy(domainNameBytes, 0, domainNameArr, 0, nameLen);
			data.put(domainNameArr);
		}

		// The port string is trimmed before parsing, so "8080 " gives 8080. Text that is not a
		// number throws NumberFormatException while the request is being built.
		byte[] port = ByteUtils.int2ByteArray(Integer.parseInt(domainPort.trim()), 4);
		data.put(port);
	}

	@Override
	protected void onParseResponse(ByteBuffer data) throws Exception {
		mFlag = data.get();
		mStatus = data.get();
	}

	@Override
	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this);
	}

}

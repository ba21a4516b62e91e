/*
 * Base for every message exchanged through SocketManager. createRequest runs initRequest, then
 * writes a common header: length, IP count, route flag, executing index, optional IP list, source
 * and destination IPs, subsystem and command ids. It then lets the subclass append its body in
 * onCreateRequest. parseResponse reads the same header back, hands the rest to onParseResponse,
 * and accepts the reply only if checkResponse passes.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.IpUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseProtocol {

	/**
	 * Header without the IP list: 2 + 1 + 1 + 1 + 4 + 4 + 2 + 2 = 17 bytes.
	 */
	public static final int REQUEST_DEFAULT_LENGTH = 17;
	public static final int DEFAULT_TIMEOUT = 3000;
	public static final int DEFAULT_SEND_COUNT = 3;

	protected int mPackageLen;
	protected int mIpSum;
	protected int mRouteDirect;// 路由标志
	protected int mExcuteIpNo;
	protected int mCmdId;
	protected int mSubsysId;
	
	protected String mSrcIp;
	protected String mDestIp;
	protected String mSendIp;
	
	protected List<String> mIpList;

	protected int mTimeout = DEFAULT_TIMEOUT;
	protected int mSendCount = DEFAULT_SEND_COUNT;
	private int mHeadLen;

	public String getSendIp() {
		return mSendIp;
	}

	public void setSendIp(String ip) {
		mSendIp = ip;
	}

	public String getSrcIp() {
		return mSrcIp;
	}

	public void setSrcIp(String srcIp) {
		this.mSrcIp = srcIp;
	}

	public String getDestIp() {
		return mDestIp;
	}

	public void setDestIp(String destIp) {
		this.mDestIp = destIp;
	}

	public List<String> getIpList() {
		return mIpList;
	}

	public void setIpList(List<String> ipList) {
		this.mIpList = ipList;
	}

	public int getTimeOut() {
		return mTimeout;
	}

	public void setTimeOut(int timeOut) {
		mTimeout = timeOut;
	}

	public int getSendCount() {
		return mSendCount;
	}

	public void setSendCount(int sendCount) {
		mSendCount = sendCount;
	}

	protected void initRequest() {
		mExcuteIpNo = 1;
		mRouteDirect = 0;

		if (mIpList == null) {
			mIpSum = 0;
		} else {
			mIpSum = mIpList.size();
		}

		// Equals 5 + 4 per listed IP; two IPs give 13. Body bytes are not counted.
		mPackageLen = REQUEST_DEFAULT_LENGTH - 12 + 4 * mIpSum;

		mCmdId = getProtocolId().getCmdId();
		mSubsysId = getProtocolId().getSubsysId();
	}

	/**
	 * 生成请求的字节流
	 */
	public boolean createRequest(ByteBuffer dos) {
		// initRequest must run first, because mIpSum, the ids and subclass lengths are filled in
		// there; clear then rewinds the shared buffer.
		initRequest();
		((Buffer) dos).clear();
		// Any exception while writing, such as a full buffer or a null string, leaves the result
		// false.
		boolean result = false;
		try {
			mHeadLen = REQUEST_DEFAULT_LENGTH + mIpSum * 4;
			// Written in 2 bytes, unlike the 4-byte ints used in bodies.
			dos.put(ByteUtils.int2ByteArray(mPackageLen, 2));
			dos.put((byte) mIpSum);
			dos.put((byte) mRouteDirect);
			dos.put((byte) mExcuteIpNo);
			for (int i = 0; i < mIpSum; ++i) {
				byte[] ips = IpUtils.ip2byte(mIpList.get(i));
				for (int j = 0; j < ips.length; j++) {
					dos.put(ips[j]);
				}
			}
			dos.put(IpUtils.ip2byte(mSrcIp));
			dos.put(IpUtils.ip2byte(mDestIp));
			dos.put(ByteUtils.int2ByteArray(mSubsysId, 2));
			dos.put(ByteUtils.int2ByteArray(mCmdId, 2));

			onCreateRequest(dos);

			result = true;
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return result;
	}

	public boolean parseResponse(ByteBuffer dis) {
		boolean result = false;
		((Buffer) dis).flip();

		// The buffer is flipped first, so it must arrive holding written reply bytes. A short
		// reply throws, and the exception is caught, giving false.
		try {
			byte[] dataByte = new byte[2];
			dis.get(dataByte);
			mPackageLen = ByteUtils.byteArray2Int(dataByte);
			// The IP count byte is signed, so a value above 127 makes the loop below read no
			// addresses.
			mIpSum = dis.get();
			mRouteDirect = dis.get();
			mExcuteIpNo = dis.get();

			mIpList = new ArrayList<>();
			for (int i = 0; i < mIpSum; ++i) {
				dataByte = new byte[4];
				dis.get(dataByte);
				String ip = IpUtils.ip2String(dataByte);
				mIpList.add(ip);
			}

			dataByte = new byte[4];
			dis.get(dataByte);
			mSrcIp = IpUtils.ip2String(dataByte);
			dataByte = new byte[4];
			dis.get(dataByte);
			mDestIp = IpUtils.ip2String(dataByte);

			dataByte = new byte[2];
			dis.get(dataByte);
			mSubsysId = ByteUtils.byteArray2Int(dataByte);
			dataByte = new byte[2];
			dis.get(dataByte);
			mCmdId = ByteUtils.byteArray2Int(dataByte);
			mHeadLen = REQUEST_DEFAULT_LENGTH + 4 * mIpSum;
			onParseResponse(dis);
			// Succeeds only if the header and the subclass body both parsed.
			result = checkResponse();

		} catch (Exception e) {
			LogUtils.e(e);
		}
		if (result) {
			LogUtils.i("协议:" + getProtocolId().getDescribe() + "解析成功");
		} else {
			LogUtils.e("协议:" + getProtocolId().getDescribe() + "解析失败");
		}
		return result;
	}

	protected void onCreateRequest(ByteBuffer dos) {
	}

	protected void onParseResponse(ByteBuffer dis) throws Exception {
	}

	protected abstract ProtocolId getProtocolId();

	protected boolean checkResponse() {
		// Requests go out with route flag 0, so only a reply carrying 1 and the same id pair
		// passes.
		return (ProtocolId.getFuncId(mCmdId, mSubsysId) == getProtocolId())
				&& (mRouteDirect == 1);
	}

	public boolean send() {
		return SocketManager.getInstance().sendProtocol(this);
	}
	
	/**
	 * Does nothing here; subclasses may override it to take extra data.
	 */
	public void setExtra(Object obj){
		
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [ mSubsysId:" + mSubsysId
				+ " mCmdId:" + mCmdId + " mPackageLen:" + mPackageLen
				+ " mIpSum:" + mIpSum + " mRouteDirect:" + mRouteDirect
				+ " mExcuteIpNo:" + mExcuteIpNo + " mSrcIp:" + mSrcIp
				+ " mDestIp:" + mDestIp + " mSendIp:" + mSendIp + "]";
	}
}

/*
 * Splits a payload into packets of up to 8000 bytes, or receives one as numbered packets. Each
 * packet gets an 18-byte sub-header after the BaseProtocol header. send loops over packet indexes,
 * calling SocketManager.sendProtocol once per packet and deciding from mFlag and mPacketCurIndex
 * whether to go on. Received chunks can be stored through parseXMLData, which writes them to a
 * private file and calls the subclass's read after the last one. Subclasses pick the direction
 * with isSend and supply data through setTotalData, setTotalLen with getSubData, or overrides.
 */
package com.galnetia.zigbee.protocol;

import android.content.Context;

import com.galnetia.zigbee.manager.ProtocolManager;
import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 支持超过一个包传输的协议
 */
public abstract class BaseMutiPackageProtocol extends BaseProtocol {

	/**
	 * Sub-header size: 4 length + 1 type + 1 mode + 4 session + 4 count + 4 index = 18.
	 */
	public static final int REQUEST_FORMAT_DEFAULT_LENGTH = 18;

	public static final int MAX_PACKAGE_SIZE = 8 * 1000;
	
	protected int mPacketByte;// 包长度
	protected int mTransType;
	protected int mTransDataMode;
	protected int mSessionId;// 传输会话ID
	protected int mPacketCount;// 总包数
	protected int mPacketCurIndex;// 当前包号,从1开始
	protected byte[] mSubData;
	protected byte[] mTotalData;
	protected long mTotalLen;
	protected int mFlag;

	protected void setTotalData(byte[] totalData) {
		mTotalData = totalData;
	}

	protected void setTotalLen(long totalLen) {
		mTotalLen = totalLen;
	}

	@Override
	protected void initRequest() {
		super.initRequest();
		if (isSend()) {
			// Packet length is the sub-header plus the current chunk; an 8000-byte chunk gives
			// 8018.
			mPacketByte = REQUEST_FORMAT_DEFAULT_LENGTH;
			if (mSubData != null && mSubData.length > 0) {
				mPacketByte += mSubData.length;
			}
		}
	}

	@Override
	protected void onCreateRequest(ByteBuffer buffer) {
		// Field order here must match what onParseResponse reads back.
		buffer.put(ByteUtils.int2ByteArray(mPacketByte));
		buffer.put((byte) mTransType);
		buffer.put((byte) mTransDataMode);
		buffer.put(ByteUtils.int2ByteArray(mSessionId));
		buffer.put(ByteUtils.int2ByteArray(mPacketCount));
		buffer.put(ByteUtils.int2ByteArray(mPacketCurIndex));

		if (isSend() && mSubData != null && mSubData.length > 0) {
			buffer.put(mSubData);
		}
	}

	@Override
	protected void onParseResponse(ByteBuffer dis) throws Exception {
		byte[] dataByte = new byte[4];
		dis.get(dataByte);
		mPacketByte = ByteUtils.byteArray2Int(dataByte);
		mTransType = dis.get();
		mTransDataMode = dis.get();
		dataByte = new byte[4];
		dis.get(dataByte);
		mSessionId = ByteUtils.byteArray2Int(dataByte);
		dataByte = new byte[4];
		dis.get(dataByte);
		mPacketCount = ByteUtils.byteArray2Int(dataByte);
		LogUtils.e("BaseMutiPackageProtocol: onParseResponse："+" mPacketCount:"+mPacketCount);
		dataByte = new byte[4];
		dis.get(dataByte);
		mPacketCurIndex = ByteUtils.byteArray2Int(dataByte);
		LogUtils.e("BaseMutiPackageProtocol :onParseResponse："+" mPacketCurIndex:"+mPacketCurIndex);
		// Everything left after the sub-header is payload, kept only in receive mode.
		int subLen = dis.limit() - dis.position();
		if (subLen > 0&&!isSend()) {
			byte[] subDataTemp = new byte[subLen];
			dis.get(subDataTemp);
			mSubData = subDataTemp;
		}
		LogUtils.e("BaseMutiPackageProtocol :"+"mFlag:"+mFlag);
	}

	@Override
	public boolean send() {
		// 1.计算包的个数
		if (mTotalData != null && isSend()) {
			// Ceiling division: 20000 bytes gives 2 + 1 = 3 packets, and 16000 gives exactly 2.
			mPacketCount = mTotalData.length / MAX_PACKAGE_SIZE
					+ (mTotalData.length % MAX_PACKAGE_SIZE > 0 ? 1 : 0);
		} else if (mTotalLen > 0 && isSend()) {
			mPacketCount = (int) (mTotalLen / MAX_PACKAGE_SIZE)
					+ (mTotalLen % MAX_PACKAGE_SIZE > 0 ? 1 : 0);
			LogUtils.e("BaseMutiPackageProtocol : mTotalLen / MAX_PACKAGE_SIZE:"+(mTotalLen / MAX_PACKAGE_SIZE));
			LogUtils.e("BaseMutiPackageProtocol :mPacketCount:"+ mPacketCount);
		} else {
			// With no data or length known, or in receive mode, a single packet is assumed.
			mPacketCount = 1;
		}
		mSessionId = 0;
		mPacketCurIndex = 1;
		// 2.发包
		mTransDataMode = 1;// 模式默认为1
		// The first packet goes out with type 0; every later one uses 2.
		mTransType = 0;
		
		int i = 0;
		// The loop allows one index past the count; an index above mPacketCount after a successful
		// exchange ends it with true.
		while (mPacketCurIndex <= mPacketCount + 1) {
			
			// 统计首包发送次数
			if (mPacketCurIndex == 1) { 
				// Counts loop passes on packet 1. The counter is never reset, so once it passes 8,
				// every further pass on packet 1 waits a second and resets again.
				i++;
			}
			// 首包发送超过8次后重置升级列表
			if (mPacketCurIndex == 1 && i > 8) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// If the update list for the source IP cannot be reset, the transfer stops with
				// false.
				if (!ProtocolManager.getInstance().resetUpdateTypeList(getSrcIp())) {
					return false;
				}
			}
			
			
			LogUtils.e("BaseMutiPackageProtocol :"+"tom add: mPacketCurIndex: " + mPacketCurIndex
					+ " mPacketCount:" + mPacketCount + " mTransType:"
					+ mTransType + " mSessionId:" + mSessionId + " firstPackageSendCount:" + i);
			if (mTotalData != null) {// 数据在字节数组
				LogUtils.e("tom add : BaseMutiPackageProtocol: 001");
				if (mPacketCount == 1) {
					mSubData = mTotalData;
					LogUtils.e("tom add : BaseMutiPackageProtocol: 002");
				} else {
					// Offsets are zero-based. For 20000 bytes, packet 3 starts at 16000 and takes
					// the remaining 4000.
					int index = (mPacketCurIndex - 1) * MAX_PACKAGE_SIZE;
					int length = mPacketCurIndex < mPacketCount ? MAX_PACKAGE_SIZE
							: mTotalData.length - index;
					mSubData = new byte[length];
					System.arraycopy(mTotalData, index, mSubData, 0, length);
					LogUtils.e("tom add : BaseMutiPackageProtocol: 003 mSubData.length = " + mSubData.length);
				}
			} else if (mTotalLen > 0) {// 按包号获取数据
				LogUtils.e("tom add : BaseMutiPackageProtocol: 004 mPacketCurIndex:" + mPacketCurIndex);
				// With only a total length known, the subclass supplies each chunk by index
				// through getSubData.
				mSubData = getSubData(mPacketCurIndex);
			}
			if (SocketManager.getInstance().sendProtocol(this)) {
				// mFlag is not assigned in this class; 0 is taken as success.
				if (mFlag == 0) {
					// 发送成功
					LogUtils.e("tom add : BaseMutiPackageProtocol: 005 mPacketCurIndex:" + mPacketCurIndex);
					if (mPacketCurIndex <= mPacketCount) {
						// In send mode the index is not advanced here. It changes only when
						// onParseResponse overwrites mPacketCurIndex with the value read from a
						// reply.
						if (!isSend()) {// 接收下一个包
							mPacketCurIndex++;
						}
						LogUtils.e("tom add : BaseMutiPackageProtocol: mPacketCurIndex: 007 " + mPacketCurIndex);
						mTransType = 2;
						continue;
					} else {
						// 完成发送
						LogUtils.e("tom add : BaseMutiPackageProtocol: send all packages success!! 006 mPacketCurIndex:" + mPacketCurIndex);
						return true;
					}
				} else {
					// 发送失败
					LogUtils.e("tom add : BaseMutiPackageProtocol: mPacketCurIndex: 008 " + mPacketCurIndex);
					return false;
				}

			} else {
				LogUtils.e("tom add : BaseMutiPackageProtocol: mPacketCurIndex: 008 " + mPacketCurIndex);
				return false;
			}
		}

		LogUtils.e("tom add : BaseMutiPackageProtocol: mPacketCurIndex: 009 " + mPacketCurIndex);
		if (mFlag == 0 && mPacketCurIndex > mPacketCount) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 分包接收数据写入文件，收到最后一包后读取
	 */
	protected Object parseXMLData(byte[] data, int size, int index) {
		// Packet 1 truncates the file and later packets append. Only the last packet (index ≥
		// size) returns read's result; earlier ones and any exception return null.
		try {
			if (index == 1) {
				write(data, false);
			} else {
				write(data, true);
			}
			if (index >= size) {
				return read();
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return null;
	}

	/**
	 * 从文件读取数据
	 */
	protected abstract Object read();

	/**
	 * 将获取的信息写到本地的xml文件
	 * 
	 * @param data
	 */
	protected boolean write(byte[] data, boolean isAppend) {
		OutputStream outputStream = null;
		try {
			// MODE_APPEND adds to the existing file; MODE_PRIVATE replaces its contents.
			if (isAppend) {
				outputStream = UIUtils.getContext().openFileOutput(getXMLFileName(), Context.MODE_APPEND);
			} else {
				outputStream = UIUtils.getContext().openFileOutput(getXMLFileName(), Context.MODE_PRIVATE);
			}

			outputStream.write(data);
			outputStream.flush();
		} catch (Exception e) {
			return false;
		} finally {
			IOUtils.close(outputStream);
		}
		return true;
	}

	/**
	 * Default gives no chunk, so subclasses using setTotalLen must override it.
	 */
	protected byte[] getSubData(int mPacketCurIndex) {
		return null;
	}

	/**
	 * 用于条件判断是发送还是接受包
	 */
	protected boolean isSend() {
		// Default is sending; receiving subclasses override this to return false.
		return true;
	}

	protected abstract String getXMLFileName();

	@Override
	public String toString() {
		LogUtils.i("BaseSubProtocol "+
		"[ mPacketByte:" + mPacketByte + " mTransType:" + mTransType + " mTransDataMode:" + mTransDataMode + " mSessionId:" + mSessionId + " mPacketCount:"
				+ mPacketCount + " mPacketCurIndex:" + mPacketCurIndex + " mTotalLen:" + mTotalLen + " mFlag:" + mFlag + "]");
		
		// Logs the transfer fields, then returns the base header description.
		return super.toString();
	}

}

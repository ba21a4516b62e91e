/*
 * Uploads the device-type list XML file to the peer in fixed-size packages through the
 * multi-package protocol base class. A caller first sets the file with setFileData or
 * setFileDataPath, which also records the total length. The base class then asks getSubData for
 * each 1-based package number. When a response arrives, a single flag byte is read before the
 * remaining bytes go to the base class.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * 更新最新协议
 * 
 */
public class UpdateDeviceTypeListProtocol extends BaseMutiPackageProtocol {

	private int mFlag;
	private File mFile;
	protected String XML_FILE_NAME = "ZigbeeDeviceTypeListInfo.xml";

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_DEVICE_TYPE_LIST_UPDATE;
	}

	public int getFlag() {
		return mFlag;
	}

	@Override
	protected String getXMLFileName() {
		return XML_FILE_NAME;
	}

	@Override
	protected void onParseResponse(ByteBuffer src) throws Exception {
		// The flag byte must be consumed before delegating, so that the base parser starts at the
		// byte after it.
		mFlag = src.get();

		super.onParseResponse(src);

	}

	@Override
	protected boolean isSend() {
		return true;
	}

	@Override
	protected Object read() {
		return null;
	}

	public void setFileData(java.io.File file) {
		mFile = file;
		setTotalLen(mFile.length());

	}

	/**
	 * Always opens the fixed XML name under the app's files directory, and returns true only when
	 * that file exists and is non-empty.
	 */
	public boolean setFileDataPath(String path) {
		try {
			mFile = new java.io.File(ElementApplication.mContext.getFilesDir().getPath()+"/" + "ZigbeeDeviceTypeListInfo.xml");
			if (mFile.exists() && mFile.length() > 0) {
				setTotalLen(mFile.length());
				return true;
			}
		} catch (Exception e) {
			LogUtils.e("alex add: setFileDataPath2 Exception:\n" + e);
		}
		return false;
	}

	@Override
	protected byte[] getSubData(int packageNo) {
		RandomAccessFile fis = null;
		int tempSize = 8000; // 8K的数据包
		byte[] subByte = null;

		try {
			fis = new RandomAccessFile(mFile, "r");
			// Package numbers start at 1, so package 3 starts at offset 16000.
			long offset = (packageNo - 1) * tempSize;

			// The last package is shortened to what remains: for a 20000-byte file, package 3
			// reads 4000 bytes.
			if (offset + tempSize > mFile.length()) {
				tempSize = (int) (mFile.length() - offset);
			}
			subByte = new byte[tempSize];
			fis.seek(offset);
			fis.read(subByte);
			return subByte;
		} catch (Exception e) {
			LogUtils.e("alex add: getSubData Exception:\n" + e);
		} finally {
			IOUtils.close(fis);
		}
		return super.getSubData(packageNo);
	}
}

/*
 * Sends a payload to the device in chunks of at most 8000 bytes and parses replies in the same
 * format. Each chunk gets an 18-byte header carrying the total size, transfer type, data mode,
 * session id, packet count and 1-based packet index. send() slices either mTotalData or chunks
 * from getSubData() into packets, sends each through SocketManager.sendProtocol and checks the
 * echoed size before moving on. Subclasses supply the protocol id, the XML file name and read().
 * parseXMLData() writes received chunks to that private file and calls read() once the last packet
 * has arrived.
 */
package com.galnetia.zigbee.protocol;

import android.content.Context;

import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 带子数据包封装的
 */
public abstract class BaseSubProtocol extends BaseProtocol {
    /**
     * Header size in bytes: with the four-byte integers the parser reads, 4 (size) + 1 (type) + 1
     * (mode) + 4 (session) + 4 (count) + 4 (index) = 18.
     */
    public static final int REQUEST_FORMAT_DEFAULT_LENGTH = 18;

    /**
     * send() accepts a response only while this is 0; any other value ends the transfer with
     * false.
     */
    protected int mFlag;
    /**
     * Header plus chunk length, written first in each request; for example, a 4000-byte last chunk
     * gives 4018.
     */
    protected int mPacketByte;
    /**
     * 发送的时候该值被赋值
     */
    protected int mReceivePacketByte;
    /**
     * <pre>
        0x01 -- 设备主动发起交易
        0x02 -- 应答设备发起的交易包
     * </pre>
     */
    protected int mTransType;
    /**
     * <pre>
        0x01 -- 数据封装模式（数据包中包含序列号）
        0x02 -- 数据循环队列模式（数据包不包含序列号，直接push模式）
     * </pre>
     */
    protected int mTransDataMode;
    /**
     * Written into each request and replaced by the value parsed from each response.
     */
    protected int mSessionId;
    /**
     * the count of all sub package
     */
    protected int mPacketCount;
    /**
     * 当前的数据包是第几个包
     */
    protected int mPacketCurIndex;
    /**
     * 当前数据包的实际数据
     */
    protected byte[] mSubData;

    /**
     * 最大的数据包长度
     */
    public static final int MAX_PACKAGE_SIZE = 8000;// 固定8K

    /**
     * 存储XML的完整的字节数据. 数据量较小的时候直接启用字节
     */
    protected byte[] mTotalData;
    /**
     * Payload size used only when mTotalData is null; the chunks then come from getSubData().
     */
    protected long mTotalLen;

    /**
     * Set when any write of the current XML file fails, and reset only by the write for packet
     * index 1, so one failed append blocks read() for the rest of that file.
     */
    private boolean mXmlWriteFailed;

    /**
     * When non-null, send() slices this array and ignores mTotalLen.
     */
    protected void setTotalData(byte[] totalData) {
        mTotalData = totalData;
    }

    protected void setTotalLen(long totalLen) {
        mTotalLen = totalLen;
    }

    /**
     * True while this protocol sends its own data, one chunk (mSubData) per request.
     */
    private boolean isSendingData() {
        return (mTotalData != null || mTotalLen > 0) && mSubData != null;
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Recomputed for every request so the size field matches the chunk that onCreateRequest()
        // is about to write.
        mPacketByte = REQUEST_FORMAT_DEFAULT_LENGTH;
        if (isSendingData()) {
            mPacketByte += mSubData.length;
        }
    }

    @Override
    protected void onCreateRequest(ByteBuffer buffer) {
        // The field order here must match onParseResponse() and REQUEST_FORMAT_DEFAULT_LENGTH; the
        // chunk, when present, follows the 18-byte header.
        buffer.put(ByteUtils.int2ByteArray(mPacketByte));
        buffer.put((byte) mTransType);
        buffer.put((byte) mTransDataMode);
        buffer.put(ByteUtils.int2ByteArray(mSessionId));
        buffer.put(ByteUtils.int2ByteArray(mPacketCount));
        buffer.put(ByteUtils.int2ByteArray(mPacketCurIndex));
        if (isSendingData()) {
            buffer.put(mSubData);
        }
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        // Integer.SIZE / Byte.SIZE is 4, so each integer field consumes four bytes.
        byte[] temp = new byte[Integer.SIZE / Byte.SIZE];
        buffer.get(temp);
        mReceivePacketByte = ByteUtils.byteArray2Int(temp);
        mTransType = buffer.get();
        mTransDataMode = buffer.get();
        temp = new byte[Integer.SIZE / Byte.SIZE];
        buffer.get(temp);
        mSessionId = ByteUtils.byteArray2Int(temp);
        temp = new byte[Integer.SIZE / Byte.SIZE];
        buffer.get(temp);
        mPacketCount = ByteUtils.byteArray2Int(temp);
        LogUtils.e("onParseResponse： mPacketCount:" + mPacketCount);

        temp = new byte[Integer.SIZE / Byte.SIZE];
        buffer.get(temp);
        mPacketCurIndex = ByteUtils.byteArray2Int(temp);
        LogUtils.e("onParseResponse： mPacketCurIndex:" + mPacketCurIndex);

        // 剩下的数据
        int remaining = buffer.limit() - buffer.position();
        // With no bytes left, mSubData keeps its previous value, the chunk just sent, and send()
        // then compares the echoed size against that length.
        if (remaining > 0) {
            byte[] chunk = new byte[remaining];
            buffer.get(chunk);
            mSubData = chunk;
        }
        LogUtils.e("mFlag:" + mFlag);
    }

    @Override
    public boolean send() {
        if (mTotalData != null) {
            // Ceiling division: 20000 bytes gives 20000 / 8000 = 2, plus 1 for the 4000-byte
            // remainder, so 3 packets. Exactly 8000 bytes gives 1, and an empty array gives 0, so
            // the loop is skipped.
            mPacketCount = mTotalData.length / MAX_PACKAGE_SIZE + (mTotalData.length % MAX_PACKAGE_SIZE > 0 ? 1 : 0);
        }else if (mTotalLen > 0) {
            mPacketCount = (int) (mTotalLen / MAX_PACKAGE_SIZE) + (mTotalLen % MAX_PACKAGE_SIZE > 0 ? 1 : 0);
            LogUtils.e("mTotalLen / MAX_PACKAGE_SIZE:" + mTotalLen / MAX_PACKAGE_SIZE);
            LogUtils.e("mPacketCount:"+mPacketCount);
        }else {
            // With no payload, one request carries only the header, since isSendingData() is
            // false.
            mPacketCount = 1;
        }
        mPacketCurIndex = 1;
        mTransDataMode = 1;
        // Shared by all packets and never reset: the first three mismatches resend the packet, and
        // the fourth drops the counter below zero and returns false.
        int dataNotRightRetryTime = 3;// 数据不正确,重试3次
        boolean success = false;
        while (mPacketCurIndex <= mPacketCount) {
            if (mTotalData != null) {
                // A single packet sends the whole array without copying it.
                if (mPacketCount == 1) {
                    mSubData = mTotalData;
                } else {
                    // With a 1-based index, packet 3 of a 20000-byte payload starts at 16000 and
                    // takes the remaining 4000 bytes; earlier packets take a full 8000.
                    int start = (mPacketCurIndex - 1) * MAX_PACKAGE_SIZE;
                    int end = 0;
                    // 最后一个
                    if (mPacketCurIndex < mPacketCount) {
                        end = MAX_PACKAGE_SIZE;
                    } else {
                        end = mTotalData.length - start;
                    }
                    mSubData = new byte[end];
                    // mSubData要发送的数据，mTotalData提供数据;
                    System.arraycopy(mTotalData, start, mSubData, 0, end);
                }
                mPacketByte = mSubData.length + REQUEST_FORMAT_DEFAULT_LENGTH;
                LogUtils.e("mPacketByte:" + mPacketByte);
            }else if (mTotalLen > 0) {
                LogUtils.e("mPacketCurIndex:"+mPacketCurIndex);
                // The subclass supplies the chunk for the 1-based index, and the chunk's length
                // sets the size field.
                mSubData = getSubData(mPacketCurIndex);
                mPacketByte = mSubData.length + REQUEST_FORMAT_DEFAULT_LENGTH;
                LogUtils.e("mPacketByte:"+mPacketByte);
            }
            // A failed send aborts the whole transfer with false.
            boolean sendProtocol = SocketManager.getInstance().sendProtocol(this);
            if (!sendProtocol) {
                return false;
            } else {
                // 发送成, 拿回正常XML数据
                if (mFlag == 0 && mSubData != null) {
                    // 接收到的数据总量是request+XML的总量,应该减去request的数据,即可得到mSubData的长度
                    if (mReceivePacketByte - REQUEST_FORMAT_DEFAULT_LENGTH == mSubData.length) {
                        LogUtils.e("mReceivePacketByte == mSubData.length , package data receive all! mReceivePacketByte:" + mReceivePacketByte);
                        if (mPacketCurIndex > mPacketCount) {
                            return true;
                        }

                        if (mPacketCurIndex <= mPacketCount) {
                            // Only when isSend() returns false does the index advance here.
                            // Reaching the last index marks the transfer successful before the
                            // index passes mPacketCount and ends the loop.
                            if (!isSend()) {
                                // 最后一个参数的时候
                                if (mPacketCurIndex == mPacketCount) {
                                    success = true;
                                }
                                mPacketCurIndex++;
                            }
                            LogUtils.e("增加 mPacketCurIndex:" + mPacketCurIndex);
                            // Following requests go out with type 2; a size mismatch below sets
                            // the type back to 1.
                            mTransType = 2;
                        }
                    } else {
                        LogUtils.e("mReceivePacketByte != mSubData.length , package data receive error! mReceivePacketByte:" + mReceivePacketByte + " But mSubData.length: " + mSubData.length);
                        LogUtils.e("Retry send this package dataNotRightRetryTime : " + dataNotRightRetryTime);
                        LogUtils.e("mPacketCurIndex:" + mPacketCurIndex);
                        dataNotRightRetryTime--;
                        // The next iteration resends the same packet with type 1.
                        mTransType = 1;
                        if (dataNotRightRetryTime < 0) {
                            return false;
                        }
                    }
                } else {
                    // A nonzero mFlag or a missing chunk ends the transfer with false.
                    return false;
                }
            }
        }
        // After the loop, one more request is sent with the last state; its result does not change
        // the return value.
        SocketManager.getInstance().sendProtocol(this);
        return success;// 最后数据如果完整就是true
    }

    /**
     * 发送带有XML的数据, 如果是多次发送,应该由数据访问层获取接受到的数据,交由UI层
     */
    protected byte[] getSubData(int currentPacketCount){
        // send() calls this with the 1-based packet index when only mTotalLen is set, and takes
        // the returned chunk's length for mPacketByte.
        return null;
    }

    protected boolean isSend() {
        // With the default true, send() leaves the packet index unchanged after a verified
        // response; a subclass returns false to step to the next packet.
        return true;
    }

    /**
     * 只有当接受到最有一个数据包的时候,进行XML的解析
     * @param xmldata 数据包的byte[]
     * @param mPacketCount 数据包总数
     * @param mPacketCurIndex 当前接收的数据包的位置
     * @return
     */
    protected Object parseXMLData(byte[] xmldata, int mPacketCount, int mPacketCurIndex) {
        try {
            // Packet index 1 starts a fresh file and clears any earlier failure; later packets
            // append to it.
            if (mPacketCurIndex == 1) {
                mXmlWriteFailed = !write(xmldata, false);
            } else if (!write(xmldata, true)) {
                mXmlWriteFailed = true;
            }
            // Only the last packet triggers read(), and only if every write succeeded. Other calls return null.
            if (!mXmlWriteFailed && mPacketCurIndex >= mPacketCount) {
                return read();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return null;
    }

    /**
     * XML文件名称
     * 
     * @return
     */
    protected abstract String getXMLFileName();

    /**
     * 由外部提供解析逻辑
     * 
     * @return
     */
    protected abstract Object read();

    /**
     * Without isAppend, MODE_PRIVATE overwrites the file. Any exception returns false, and the
     * stream is closed on every path.
     */
    protected boolean write(byte[] xmlData, boolean isAppend) {
        boolean success = true;
        OutputStream os = null;
        try {
            if (isAppend) {
                os = UIUtils.getContext().openFileOutput(getXMLFileName(), Context.MODE_APPEND);
            } else {
                // 直接写
                os = UIUtils.getContext().openFileOutput(getXMLFileName(), Context.MODE_PRIVATE);
            }
            os.write(xmlData);
            os.flush();
        } catch (Exception e) {
            success = false;
        }finally {
            IOUtils.close(os);
        }
        return success;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("BaseSubProtocol").append(" [ ").append("mPacketByte:").append(mPacketByte).append(" ");
        strBuilder.append("mTransType:").append(mTransType).append(" ");
        strBuilder.append("mTransDataMode:").append(mTransDataMode).append(" ");
        strBuilder.append("mSessionId:").append(mSessionId).append(" ");
        strBuilder.append("mPacketCount:").append(mPacketCount).append(" ");
        strBuilder.append("mPacketCurIndex:").append(mPacketCurIndex).append(" ");
        strBuilder.append("mTotalLen:").append(mTotalLen).append(" ");
        strBuilder.append("mFlag:").append(mFlag);
        strBuilder.append("]");
        LogUtils.i(strBuilder.toString());
        // Logs the field summary through LogUtils.i but returns the inherited string, not the one
        // built here.
        return super.toString();
    }

}

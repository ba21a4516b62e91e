/*
 * Parses the gateway's reply on the outcome of adding lamps. The reply is a flag byte, a status
 * byte, a completion byte, a two-byte success count, and then that many fixed-length MAC fields,
 * each trimmed into the success list. The getters return what the last onParseResponse call
 * stored. Before any parse, completeStatus reads -1 and the list is empty.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GetAddLampResultProtocol extends BaseProtocol {
    public static final int LAMP_ADD_NOT_START = 0;
    public static final int LAMP_ADD_NOT_COMPELETE = 1;
    public static final int LAMP_ADD_COMPELETE = 2;

    private int mFlag, mStatus;
    /**
     * -1 means no reply has been parsed yet, since a parsed completion byte replaces it.
     */
    private int completeStatus = -1;
    private int sucessNum = 0;
    // 每个MAC地址占18字节
    private List<String> sucessMacList = new ArrayList<String>();

    public int getFlag() {
        return mFlag;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_GET_ADD_LAMP_RESULT;
    }

    @Override
    protected void onParseResponse(ByteBuffer byteBuffer) throws Exception {
        try {
            // A new list on each parse, so MACs from an earlier reply don't pile up with the
            // current ones.
            sucessMacList = new ArrayList<String>();
            // get() returns a signed byte, so a wire value of 0xC8 is stored as -56, not 200.
            mFlag = byteBuffer.get();
            mStatus = byteBuffer.get();
            completeStatus = byteBuffer.get();
            LogUtils.e("jordan add: GetAddLampResultProtocol 001: completeStatus = " + completeStatus);
            byte[] bytes = new byte[2];
            byteBuffer.get(bytes);
            // The count is decoded by ByteUtils.byteArray2Int from the two bytes that follow the
            // three single-byte fields.
            sucessNum = ByteUtils.byteArray2Int(bytes);
            LogUtils.e("jordan add: GetAddLampResultProtocol  sucessNum = " + sucessNum);
            if (sucessNum > 0) {
                for (int i = 0; i < sucessNum; i++) {
                    byte[] b = new byte[AddLampProtocol.LAMPMACLENGTH];
                    // If the buffer holds fewer MAC fields than sucessNum, get throws
                    // BufferUnderflowException. That is caught below, so the list keeps only the
                    // MACs read before the failure.
                    byteBuffer.get(b);
                    // Decoded with the platform default charset. trim drops leading and trailing
                    // characters at or below a space, which removes NUL or space padding in the
                    // fixed-length field.
                    String macId_ = new String(b).trim();
                    sucessMacList.add(macId_);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getSucessMacList() {
        return sucessMacList;
    }

    public int getCompleteStatus() {
        return this.completeStatus;
    }

    public int getSucessNum() {
        return this.sucessNum;
    }

    @Override
    public String toString() {
        super.toString();
        return "[ mFlag:" + mFlag + " mStatus:" + mStatus + " completeStatus:" + completeStatus + " sucessNum:"
                + sucessNum + " sucessMacList:" + LogUtils.printList(sucessMacList) + "]";
    }
}

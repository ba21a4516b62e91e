/*
 * Sends the create-network command with no body and parses flag, status, a one-byte channel and a
 * two-byte PAN id from the reply. initGatewayChannel() copies the channel into a gateway info
 * bean; the PAN id is kept only in this object.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.utils.ByteUtils;

import java.nio.ByteBuffer;

/**
 * 创建一个全新的Zigbee Network
 */
@Deprecated
public class CreateZigbeeNetworkProtocol extends BaseProtocol {
    /**
     * 0 -- success
     * 1 -- timeout
     * 2 -- sync failure
     */
    private int mFlag;
    /**
     * 0 -- OK 1 -- fail
     */
    private int mStatus;
    /**
     * 1 byte
     */
    private int channelID;

    /**
     * 2 byte
     */
    private int panID;

    /**
     * 0 -- success
     * 1 -- timeout
     * 2 -- sync failure
     *
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_CREATE_NETWORK;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        mFlag = buffer.get();
        mStatus = buffer.get();
        // A channel byte above 0x7F would be sign-extended to a negative int.
        channelID = buffer.get();
        byte[] byteParam = new byte[2];
        buffer.get(byteParam);
        // The same ByteUtils helper that reads the four-byte header integers elsewhere converts
        // these two bytes here.
        panID = ByteUtils.byteArray2Int(byteParam);
    }

    /**
     * @param bean
     */
    public void initGatewayChannel(RespGatewayInfoBean bean) {
        // Call only after a response has been parsed; before that, channelID is 0.
        bean.setChannel(channelID);
    }
    
}

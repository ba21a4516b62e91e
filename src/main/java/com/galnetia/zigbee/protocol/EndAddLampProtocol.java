package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 告诉灯泡一切准备就绪,可以请求终端和工作灯泡的读取MAC地址的指令
 * 
 *
 */
public class EndAddLampProtocol extends BaseProtocol {

    /**
     * 0 -- success
     * 1 -- sync failure
     */
    private int mFlag;
    /**
     * 0 -- success
     * 1 -- sync flag error
     */
    private int mStatus;

    /**
     * 0 -- success
     * 1 -- sync failure
     * 
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * 0 -- success
     * 1 -- sync flag error
     * @return
     */
    public int getStatus() {
        return mStatus;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_END_ADD_LAMP;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        // The reply is two bytes, flag then status, each sign-extended from a byte.
        mFlag = buffer.get();
        mStatus = buffer.get();
    }
}

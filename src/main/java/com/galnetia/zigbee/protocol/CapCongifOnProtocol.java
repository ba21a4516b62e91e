/*
 * Sends the capability-config-on command with no body and reads a one-byte flag and a one-byte
 * status from the reply. getFlag() exposes the flag; the status is stored but has no getter.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 广域网 指令
 * 
 * 
 */
public class CapCongifOnProtocol extends BaseProtocol {

    private int mFlag;

    private int mStatus;

    /**
     * <pre>
        0 -- sucess
        1 -- timeout
        2 -- wan config error
     * </pre>
     * 
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_SET_CAP_CONFIG_ON;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        mFlag = buffer.get();
        mStatus = buffer.get();
    }
}

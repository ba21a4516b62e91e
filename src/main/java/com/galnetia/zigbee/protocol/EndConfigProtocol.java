/*
 * Sends the end-config command with no body and keeps the single reply byte as the flag that
 * getFlag() returns.
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 告诉网关一切OK, 网关直接那getAddrBSS和server通讯
 * .
 * 
 */
public class EndConfigProtocol extends BaseProtocol {
    private int mFlag;

    /**
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.END_CONFIG;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        mFlag = buffer.get();
    }
}

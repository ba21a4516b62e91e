/*
 * Sends the commit-add-lamp command with no request body and reads a one-byte flag and a one-byte
 * status from the reply. Both are available through getters and printed by toString().
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 提交报文
 * 
 * 
 */
public class CommitAddLampProtocol extends BaseProtocol {

    private int mFlag;
    
    private int mStatus;

    /**
     * 0  --  success
     * 1  --  sync flag timeout
     * 
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_COMMIT_ADD_LAMP;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        // buffer.get() returns a signed byte, so a reply byte above 0x7F reads as a negative int.
        mFlag = buffer.get();
        mStatus = buffer.get();
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[ ").append("mFlag:").append(mFlag).append(" ");
        strBuilder.append("mStatus:").append(mStatus).append("]");
        return strBuilder.toString();
    }
}

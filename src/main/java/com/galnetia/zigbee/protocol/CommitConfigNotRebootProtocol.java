/*
 * Sends the COMMIT_CONFIGURE_NOT_REBOOT command with an empty body and stores the reply's first
 * two bytes as flag and status. Both are exposed through getters and toString().
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 配置结束,让设置前后灯泡闪烁5s. 注意,不是开启网关
 * 
 * 
 */
public class CommitConfigNotRebootProtocol extends BaseProtocol {

    /**
     * <pre>
        0 -- success
        1 -- timeout
        2 -- sync failure
    * </pre>
     */
    private int mFlag;
    private int mStatus;

    /**
     * <pre>
     * 0  --  success
     * 1  --  timeout
     * </pre>
     * 
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * <pre>
     * 
     * 网关状态
     * </pre>
     */
    public int getStatus() {
        return mStatus;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.COMMIT_CONFIGURE_NOT_REBOOT;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        // Flag then status, one byte each and sign-extended, so 0xFF would read as -1.
        mFlag = buffer.get();
        mStatus = buffer.get();
    }

    @Override
    public String toString() {
        // Returns only the two fields, for example "[ mFlag:0 mStatus:1]".
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[ ").append("mFlag:").append(mFlag).append(" ");
        strBuilder.append("mStatus:").append(mStatus).append("]");
        return strBuilder.toString();
    }
}

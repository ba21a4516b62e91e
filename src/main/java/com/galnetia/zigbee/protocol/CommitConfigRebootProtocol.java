/*
 * Sends the COMMIT_CONFIGURE_REBOOT command with an empty body and keeps the reply's first two
 * bytes as flag and status. The status reports whether the gateway reboots, and both values are
 * exposed through getters and toString().
 */
package com.galnetia.zigbee.protocol;

import java.nio.ByteBuffer;

/**
 * 
 * 配置结束,启动网关
 */
@Deprecated
public class CommitConfigRebootProtocol extends BaseProtocol {

    /**
     * 0  --  success
     * 1  --  timeout
     * 2  --  sync flag timeout
     */
    private int mFlag;

    /**
     * <pre>
     * 0  --  nothing
     * 1  --  reboot gateway
     * </pre>
     */
    private int mStatus;

    /**
     * <pre>
     * 0  --  success
     * 1  --  timeout
     * 2  --    fail
     * </pre>
     * .
     *
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * reboot标识
     *
     * @return
     */
    public int getStatus() {
        return mStatus;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.COMMIT_CONFIGURE_REBOOT;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        // Read in reply order, flag then status, each as a sign-extended byte.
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

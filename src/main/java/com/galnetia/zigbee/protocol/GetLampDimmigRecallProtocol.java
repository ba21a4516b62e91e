/*
 * Reads a lamp's dimming recall value. The reply is three signed bytes, read in order as flag,
 * status and recall. send hands this object to the SocketManager singleton and returns that call's
 * boolean result.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;

/**
 * 获得灯调光记录
 */
@Deprecated
public class GetLampDimmigRecallProtocol extends BaseProtocol {

    private int mFlag, mStatus;
    private int mRecall;

    public int getFlag() {
        return mFlag;
    }

    public int getRecall() {
        return mRecall;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.GET_LAMP_DIMMIG_RECALL;
    }

    @Override
    protected void onParseResponse(ByteBuffer byteBuffer) throws Exception {
        mFlag = byteBuffer.get();
        mStatus = byteBuffer.get();
        // A signed byte read, so recall values above 127 come out negative; for example, 0xFF
        // gives -1.
        mRecall = byteBuffer.get();
    }

    @Override
    public boolean send() {
        return SocketManager.getInstance().sendProtocol(this);
    }
}

/*
 * Finds devices on the local network by UDP broadcast through SocketManager, asking for two sends
 * with a 1000 ms timeout. Each responder's IP arrives through setExtra() and is collected once in
 * mIpList. The reply's first byte records whether the device has sub nodes.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * UDP 搜索局域网内的设备.
 */
@Deprecated
public class DiscoverDeviceProtocol extends BaseProtocol {
    /**
     * 0 -- 代表没有子节点 1 -- 代表有子节点
     */
    private int mHasSub;
    private int mCount;
    private List<String> mIpList = new ArrayList<String>();

    public DiscoverDeviceProtocol() {
        mCount = 2;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.DISCOVER_DEVICE;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        mHasSub = buffer.get();
    }

    @Override
    public boolean send() {
        return SocketManager.getInstance().sendBroadcast2Discover(this);
    }

    @Override
    public void setExtra(Object extra) {
        if (extra != null && extra instanceof String) {
            String ip = (String) extra;
            // Duplicates are skipped, so an address answering both broadcasts appears once; null
            // and non-String extras are ignored.
            if (!mIpList.contains(ip)) {
                mIpList.add(ip);
            }
        }
    }

    public List<String> getIpString() {
        return mIpList;
    }

    @Override
    public int getSendCount() {
        // 发送2次去接受获取设备列表
        return mCount;
    }

    @Override
    public int getTimeOut() {
        return 1000;
    }
}

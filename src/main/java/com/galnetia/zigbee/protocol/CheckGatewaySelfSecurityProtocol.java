package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.manager.SocketManager;
import com.galnetia.zigbee.utils.StringUtils;

import java.nio.ByteBuffer;

/**
 * 对Gateway的加密模式和密码,是不是符合规定进行审查
 */
@Deprecated
public class CheckGatewaySelfSecurityProtocol extends BaseProtocol {

    /**
     * 加密方式, 对应outSideGatewayIdentifition
     */
    private String mEncrypt;
    /**
     * 密匙,对应HC中的altRI_ssid2
     */
    private String mPassword;
    /**
     * 请求中的BSSID, 与网关返回的BSSID比较
     */
    private String mRequstBssid;
    /**
     * <pre>
     * 0  --  success
     * 1  --  timeout
     * 2  --    fail
     * </pre>
     */
    private int mFlag;
    /**
     * <pre>
     * 0  -- UDP mode
     * 1  -- PSK mode 
     * 2  -- LEAP mode 
     */
    private int mStatus;
    /**
     * gateway 的 bssid
     */
    private String mBssid;

    /**
     * <pre>
     * 0 -- charEncode is invalid
     * 1 -- charEncode is valid => broadcast packet
     */
    private int mResult;

    /**
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * 加密方式, 对应outSideGatewayIdentifition
     * 
     * @param encrypt
     */
    public void setEncrypt(String encrypt) {
        mEncrypt = encrypt;
    }

    /**
     * 密匙,对应HC中的altRI_ssid2
     */
    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * 请求中的BSSID, 与网关返回的BSSID比较
     * @param requestBssid
     */
    public void setBssid(String requestBssid) {
        mRequstBssid = requestBssid;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.CHECK_LAMP_SELF_SECURITY;
    }

    @Override
    protected void onCreateRequest(ByteBuffer buffer) {
        // 填充0-32位
        byte[] passwords = mPassword.getBytes();
        // The password goes into a fixed 32-byte field. Longer ones are cut at 32 bytes and
        // shorter ones are zero-padded. mPassword must be set. mEncrypt and the request BSSID are
        // not sent.
        byte[] data = new byte[32];
        System.arraycopy(passwords, 0, data, 0,
                passwords.length > 32 ? 32 : passwords.length);
        buffer.put(data);
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        mFlag = buffer.get();
        mStatus = buffer.get();
        // The gateway BSSID is an 18-byte field. trim() drops the trailing zero bytes along with
        // spaces.
        byte[] bssidbytes = new byte[18];
        buffer.get(bssidbytes);
        mBssid = new String(bssidbytes, "utf-8").trim();
        mResult = buffer.get();
    }

    @Override
    public boolean send() {
        // One plain send, with no retry loop here.
        return SocketManager.getInstance().sendProtocol(this);
    }
    
    @Override
    protected boolean checkResponse() {
        // Passes only with flag 0, result 1 and a returned BSSID equal to the one given to
        // setBssid.
        return super.checkResponse() && mFlag == 0 && mResult == 1 && StringUtils.isEquals(mRequstBssid, mBssid);
    }
}

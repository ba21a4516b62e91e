/*
 * Asks the gateway whether a lamp manufacturer code is supported. The request holds the code
 * padded or cut to 34 bytes. The reply carries a flag, a status, the echoed 34-byte code and a
 * check flag, all exposed through getters.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.utils.StringUtils;

import java.nio.ByteBuffer;

/**
 * 检查灯泡的厂商代码是不是真实的
 *
 */
public class CheckLampTypeProtocol extends BaseProtocol {

    /**
     * Fixed width of the code field in both the request and the reply.
     */
    public static final int LAMPTYPECODELENGTH = 34;
    private final String TAG = "CheckLampTypeProtocol";
    private String typeCode;

    /**
     * 0 -- success 1 -- timeout 2 -- query database fail 3 -- database failure
     * cannot open 4 -- parameter error
     */
    private int mFlag;

    /**
     * <pre>
        0   -- lamp type code is invalid, reject to add this kind of lamp
        1   -- lamp type code is valid
        2   -- database failure, cannot open
        3   -- parameter error
     * </pre>
     */
    private int mStatus;

    /**
     * 厂商代码
     */
    private String typeCodeResp;
    private int mCheckFlag;

    public int getFlag() {
        return mFlag;
    }

    /**
     * 厂商代码
     *
     * @param typeCode
     */
    public void setLampTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_CHECK_LAMP_TYPE_SUPPORT;
    }

    @Override
    protected void onCreateRequest(ByteBuffer buffer) {
        // A null or empty code adds no body at all, rather than 34 zero bytes.
        if (!StringUtils.isEmpty(typeCode)) {
            byte[] data = new byte[LAMPTYPECODELENGTH];
            byte[] code = typeCode.getBytes();
            // Copies at most 34 bytes; a shorter code leaves the rest zero, so a 10-byte code is
            // followed by 24 zero bytes.
            System.arraycopy(code, 0, data, 0,
                    code.length > LAMPTYPECODELENGTH ? LAMPTYPECODELENGTH : code.length);
            buffer.put(data);
        }
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        mFlag = buffer.get();
        mStatus = buffer.get();

        byte[] byteParam = new byte[LAMPTYPECODELENGTH];
        buffer.get(byteParam);
        // Decoded with the platform default charset; trim() removes the zero padding, because it
        // strips characters at or below a space.
        typeCodeResp = new String(byteParam).trim();
        mCheckFlag = buffer.get();
    }

    public String getTypeCodeResp() {
        return typeCodeResp;
    }

    public int getCheckFlag() {
        return mCheckFlag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":" + "[ "
                + "typeCode:" + typeCode + " "
                + "mFlag:" + mFlag + " "
                + "mStatus:" + mStatus + " "
                + "typeCodeResp:" + typeCodeResp + " "
                + "mCheckFlag:" + mCheckFlag + "]";
    }

}

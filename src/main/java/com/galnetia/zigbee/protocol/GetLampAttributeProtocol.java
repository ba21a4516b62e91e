/*
 * Asks for one lamp's attributes by MAC and decodes the fixed-layout reply. setLampInfo must run
 * before the request is built, because onCreateRequest reads mMACID. The reply is read in order
 * as: the MAC field, a 32-byte manufacturer name, a 2-byte manufacturer code, a 32-byte model,
 * 16-byte software and hardware versions, and a 2-byte image ID. initLedInfo then copies these
 * into a bean.
 */
package com.galnetia.zigbee.protocol;

import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.StringUtils;

import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * 获取设备属性
 * 
 */
@Deprecated
public class GetLampAttributeProtocol extends BaseProtocol {

    // 请求
    private String mMACID;

    // 响应
    private String manufacturerID;//厂商编码
    private String manufacturer;//厂商名称
    private String modelNumber;//型号（类型）
    private String swVersion;//软件版本
    private String hwVersion;//硬件版本
    private String imageID;

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_GET_LAMP_ATTRIBUTE;
    }

    public void setLampInfo(RespLedInfoBean lampInfo) {
        mMACID = lampInfo.getDeviceMAC();
    }

    @Override
    protected void onCreateRequest(ByteBuffer byteBuffer) {
        // Encoded with the default charset and copied into a zero-filled field of LAMPMACLENGTH
        // bytes. A longer MAC is cut to that length, and a shorter one is padded with zero bytes.
        byte[] bytes = mMACID.getBytes();
        byte[] mBytes = new byte[AddLampProtocol.LAMPMACLENGTH];
        System.arraycopy(bytes, 0, mBytes, 0, bytes.length > AddLampProtocol.LAMPMACLENGTH ? AddLampProtocol.LAMPMACLENGTH : bytes.length);
        byteBuffer.put(mBytes);
    }

    @Override
    protected void onParseResponse(ByteBuffer byteBuffer) throws Exception {
        // MACID
        byte[] bytes = new byte[AddLampProtocol.LAMPMACLENGTH];
        byteBuffer.get(bytes);
        // The MAC from the reply replaces the one sent in the request.
        mMACID = new String(bytes, "utf-8").trim();
        // 名称
        bytes = new byte[32];
        byteBuffer.get(bytes);
        // Only the MAC is trimmed. This and the other text fields keep any padding bytes from
        // their fixed-width slots.
        manufacturer = new String(bytes);
        // 厂商编码 
        bytes = new byte[2];
        byteBuffer.get(bytes);
        manufacturerID = String.valueOf(ByteUtils.byteArray2Int(bytes));
        // 型号
        bytes = new byte[32];
        byteBuffer.get(bytes);
        modelNumber = new String(bytes);
        // 软件版本
        bytes = new byte[16];
        byteBuffer.get(bytes);
        swVersion = new String(bytes);
        // 硬件版本
        bytes = new byte[16];
        byteBuffer.get(bytes);
        hwVersion = new String(bytes);
        // ImageID
        bytes = new byte[2];
        byteBuffer.get(bytes);
        imageID = String.valueOf(ByteUtils.byteArray2Int(bytes));
    }

    /**
     * 解析完后再填充
     * 
     * @param retBean
     */
    public void initLedInfo(RespLedInfoBean retBean) {
        // A bean that already holds a different MAC is left untouched. A bean with an empty MAC
        // accepts this reply and takes its MAC.
        if (!StringUtils.isEmpty(retBean.getDeviceMAC()) && !StringUtils.isEquals(retBean.getDeviceMAC(), mMACID)) {
            return;
        }

        // The stored MAC is upper-cased with the default locale, while the comparison above uses
        // the MAC as parsed.
        retBean.setDeviceMAC(mMACID.toUpperCase(Locale.getDefault()));
        retBean.setFactoryName(manufacturer);
        retBean.setTypeCode(modelNumber);
        retBean.setSwVersion(swVersion);
        retBean.setHwVersion(hwVersion);
        retBean.setImageID(imageID);
    }

    @Override
    public int getTimeOut() {
        // Waits one second longer than the base timeout.
        return super.getTimeOut() + 1000;
    }
}

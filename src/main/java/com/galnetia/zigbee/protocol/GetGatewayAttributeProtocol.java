/*
 * Reads the gateway's attributes, which arrive as XML spread over sub-packets. onParseResponse
 * reads a flag and a status byte and passes the rest to BaseSubProtocol. When the flag is 0, it
 * hands the inherited sub-data and packet counters to parseXMLData. read opens the file named by
 * getXMLFileName from the app's private storage and fills the fields tag by tag. initGatewayInfo
 * then copies those fields into a RespGatewayInfoBean, so it only carries parsed values after read
 * has run.
 */
package com.galnetia.zigbee.protocol;

import android.util.Xml;

import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.io.FileInputStream;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;

public class GetGatewayAttributeProtocol extends BaseSubProtocol {

    private int mFlag, mStatus;

    private int timeout = 3000;// 超时时间

    private String name;
    private String ssid;
    private String bssid;
    private String securityMode;
    private String encrypType;
    private int channel;
    private String cableMAC;
    private String cableIP;
    private String wifiIP;
    private String factoryName;
    private String typeCode;
    private String swVersion;
    private String hwVersion;
    private int configStatus;
    private String coordSwVer;
    private String coordHdVer;
    private int gateWayHardFace;
    private String productCode;
    private String flashBurnVersion;
    
    /**
     * Returned by getXMLFileName, which read passes to openFileInput, so the file is looked up in
     * the app's private files directory.
     */
    protected String XML_FILE_NAME = "GATEWAY_ATTRIBUTE.xml";

    public int getFlag() {
        return mFlag;
    }

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_GET_GATEWAY_ATTRIBUTE;
    }

    @Override
    protected String getXMLFileName() {
        return XML_FILE_NAME;
    }

    @Override
    protected void onParseResponse(ByteBuffer byteBuffer) throws Exception {
        try {
            mFlag = byteBuffer.get();
            // A reply that carries only the flag byte stops here, leaving mStatus and the
            // sub-packet state as they were.
            if (byteBuffer.position() == byteBuffer.limit())
                return;

            mStatus = byteBuffer.get();

            // The bytes left after flag and status go to the base class. mSubData, mPacketCount
            // and mPacketCurIndex, used just below, are inherited fields.
            super.onParseResponse(byteBuffer);

            // XML handling runs only for flag 0. Any other flag keeps just the flag and status.
            if (mFlag == 0) {
                parseXMLData(mSubData, mPacketCount, mPacketCurIndex);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the caller sees whatever fields were set
            // before the failure.
            e.printStackTrace();
        }
    }

   
    /**
     * 解析完后再填充
     * 
     * @param retBean
     */
    public void initGatewayInfo(RespGatewayInfoBean retBean) {
        // bssid fills both BSSID and WifiMAC, and securityMode fills both AuthMode and
        // SecurityMode. typeCode is written as the product code, and gateWayHardFace as the
        // iteration code. IsOnline is always set to 1.
        retBean.setName(name);
        retBean.setSSID(ssid);
        retBean.setBSSID(bssid);
        retBean.setCableMAC(cableMAC);
        retBean.setCableIP(cableIP);
        retBean.setWifiIP(wifiIP);
        retBean.setWifiMAC(bssid);
        retBean.setAuthMode(securityMode);
        retBean.setSecurityMode(securityMode);
        retBean.setEncryptionType(encrypType);
        retBean.setChannel(channel);
        retBean.setConfStatus(configStatus);
        retBean.setHwVersion(hwVersion);
        retBean.setManufacturer(factoryName);
        retBean.setProductCode(typeCode);
        retBean.setSwVersion(swVersion);
        retBean.setIsOnline(1);
        retBean.setIterationCode(gateWayHardFace);
    }

    /**
     * Calls read for its side effect of filling the fields and ignores the returned object.
     */
    public void testPaser() {
        read();
    }

    @Override
    protected Object read() {
        XmlPullParser pullParser = Xml.newPullParser();
        FileInputStream inputStream = null;
        try {
            // If the file is missing, openFileInput throws. The catch below then handles it, and
            // read returns this with the fields unchanged.
            inputStream = UIUtils.getContext().openFileInput(getXMLFileName());
            pullParser.setInput(inputStream,"UTF-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // This local shadows the name field, which is why the NAME branch assigns
                        // through this.name. The same local is reused to hold each tag's text.
                        String name = pullParser.getName();
                        // GATEWAY_NODE is only a container and holds nothing to store, so nothing
                        // happens until the next event.
                        if (name.equalsIgnoreCase("GATEWAY_NODE")) {
                        } else if (name.equalsIgnoreCase("NAME")) {
                            name = pullParser.nextText();
                            this.name = name;
                        } else if (name.equalsIgnoreCase("SSID")) {
                            name = pullParser.nextText();
                            this.ssid = name;
                        } else if (name.equalsIgnoreCase("BSSID")) {
                            name = pullParser.nextText();
                            this.bssid = name;
                        } else if (name.equalsIgnoreCase("SecurityMode")) {
                            name = pullParser.nextText();
                            this.securityMode = name;
                        } else if (name.equalsIgnoreCase("EncryptionType")) {
                            name = pullParser.nextText();
                            this.encrypType = name;
                        } else if (name.equalsIgnoreCase("CHANNEL")) {
                            // Integer.valueOf throws NumberFormatException on empty or non-numeric
                            // text. That ends the whole parse, so tags after this one keep their
                            // previous values.
                            channel = Integer.valueOf(pullParser.nextText());
                        } else if (name.equalsIgnoreCase("CABLE_MAC")) {
                            name = pullParser.nextText();
                            this.cableMAC = name;
                        } else if (name.equalsIgnoreCase("CABLE_IP")) {
                            name = pullParser.nextText();
                            this.cableIP = name;
                        } else if (name.equalsIgnoreCase("WIFI_IP")) {
                            name = pullParser.nextText();
                            this.wifiIP = name;
                        } else if (name.equals("FactoryName")) {
                            name = pullParser.nextText();
                            this.factoryName = name;
                        } else if (name.equals("TypeCode")) {
                            name = pullParser.nextText();
                            this.typeCode = name;
                        } else if (name.equalsIgnoreCase("SW_VER")) {
                            name = pullParser.nextText();
                            this.swVersion = name;
                        } else if (name.equalsIgnoreCase("HD_VER")) {
                            name = pullParser.nextText();
                            this.hwVersion = name;
                        } else if (name.equalsIgnoreCase("CONF_STATUS")) {
                            this.configStatus = Integer.valueOf(pullParser.nextText());
                        } else if (name.equalsIgnoreCase("COORD_SW_VER")) {
                            name = pullParser.nextText();
                            this.coordSwVer = name;
                        } else if (name.equalsIgnoreCase("COORD_HD_VER")) {
                            name = pullParser.nextText();
                            this.coordHdVer = name;
                        } else if (name.equalsIgnoreCase("GATEWAY_HARD_FACE")) {
                            this.gateWayHardFace = Integer.valueOf(pullParser.nextText());
                        } else if (name.equalsIgnoreCase("ProductCode")) {
                            name = pullParser.nextText();
                            this.productCode = name;
                        } else if (name.equalsIgnoreCase("FLASH_BURN_VERSION")) {
                            name = pullParser.nextText();
                            this.flashBurnVersion = name;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The closing gateway_network_info tag ends parsing at once, even if more
                        // XML follows. The finally block still runs and calls IOUtils.close on the
                        // stream again.
                        if (pullParser.getName().equalsIgnoreCase("gateway_network_info")) {
                            inputStream.close();
                            return this;
                        }
                        break;
                }
                // After nextText the parser is on the element's end tag, so next() steps past it
                // to the following event.
                event = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(inputStream);
        }
        // Returns this whether or not parsing succeeded. Fields not found in the file keep their
        // earlier values, or null and 0 if never set.
        return this;
    }

    @Override
    public String toString() {
        return "GetGatewayAttributeProtocol [ name:" + name + " ssid:" + ssid + " bssid:" + bssid + " securityMode:"
                + securityMode + " encrypType:" + encrypType + " channel:" + channel + " cableMAC:" + cableMAC
                + " cableIP:" + cableIP + " wifiIP:" + wifiIP + " factoryName:" + factoryName + " typeCode:"
                + typeCode + " swVersion:" + swVersion + " hwVersion:" + hwVersion + " configStatus:" + configStatus
                + " coordSwVer:" + coordSwVer + " coordHdVer:" + coordHdVer + " gateWayHardFace:" + gateWayHardFace
                + " productCode:" + productCode + " flashBurnVersion:" + flashBurnVersion + " mFlag:" + mFlag + "]";
    }

    @Override
    public int getSendCount() {
        return 3;
    }

    @Override
    protected boolean isSend() {
        return false;
    }

}

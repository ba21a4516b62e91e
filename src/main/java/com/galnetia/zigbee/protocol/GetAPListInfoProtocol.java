/*
 * Requests the list of access points the gateway has scanned and turns the XML reply into
 * RespNewApInfoBean objects. Each response starts with a flag byte and a status byte, followed by
 * the sub-packet header that BaseSubProtocol parses. When the flag is 0, the chunk goes to
 * parseXMLData(), which stores it in AP_LIST.xml and, on the last packet, calls read() to parse
 * the file. Because isSend() returns false, send() advances to the next packet after each verified
 * response.
 */
package com.galnetia.zigbee.protocol;

import android.util.Xml;

import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取网关扫描到的AP列表
 */
public class GetAPListInfoProtocol extends BaseSubProtocol {
    /**
     * <pre>
     * 0 -- success
     * 1 -- timeout
     * 2 -- query database fail
     * 3 -- database failure cannot open
     * 4 -- not support
     * </pre>
     */
    private int mFlag;

    /**
     * <pre>
     * 0 -- sucess
     * 2 -- database failure
     </pre>
     */
    private int mStatus;

    /**
     * Private app file that holds the XML across packets; read() opens the same name.
     */
    protected String XML_FILE_NAME = "AP_LIST.xml";
    /**
     * AP信息列表
     */
    protected List<RespNewApInfoBean> apInfoBeans;

    /**
     * 3000 ms, returned by getTimeOut().
     */
    private int timeout = 3 * 1000;

    @Override
    protected ProtocolId getProtocolId() {
        return ProtocolId.ZIGBEE_GET_APLIST_INFO;
    }

    /**
     * <pre>
     * 0 -- success
     * 1 -- query timeout
     * 2 -- query database failure
     * 3 -- database failure cannot open
     * </pre>
     * 
     * @return
     */
    public int getFlag() {
        return mFlag;
    }

    @Override
    public int getTimeOut() {
        return timeout;
    }

    @Override
    protected String getXMLFileName() {
        return XML_FILE_NAME;
    }

    @Override
    protected void onParseResponse(ByteBuffer buffer) throws Exception {
        // Flag and status come before the shared header, so they must be read before the parent
        // parser runs.
        mFlag = buffer.get();
        mStatus = buffer.get();
        super.onParseResponse(buffer);
        // Only a zero flag updates apInfoBeans: non-last packets set it to null, and the last
        // packet sets the parsed list.
        if (mFlag == 0) {
            apInfoBeans = (List<RespNewApInfoBean>) parseXMLData(mSubData, mPacketCount, mPacketCurIndex);
        }
    }

    /**
     * 获取AP列表信息
     * 
     * @return
     */
    public List<RespNewApInfoBean> getApList() {
        // Null until the last packet has been parsed successfully.
        if (apInfoBeans == null) {
            return null;
        }
        return apInfoBeans;
    }

    @Override
    protected Object read() {
        // Stays null if opening or parsing fails before START_DOCUMENT is seen.
        List<RespNewApInfoBean> beans = null;
        InputStream is = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            is = UIUtils.getContext().openFileInput(getXMLFileName());
            parser.setInput(is, "UTF-8");
            int type = parser.getEventType();
            RespNewApInfoBean currentArea = null;
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    // 文档开始事件，在此，你可以通过初始化某些集合来初始化你的解析器
                    case XmlPullParser.START_DOCUMENT:
                        beans = new ArrayList<RespNewApInfoBean>();
                        break;
                    // 开始一个节点
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // An AP start tag opens a new bean; child tags fill it only while one is
                        // open, each value read with nextText().
                        if (name.equalsIgnoreCase("AP")) {
                            currentArea = new RespNewApInfoBean();
                        } else if (currentArea != null) {
                            if (name.equalsIgnoreCase("SSID")) {
                                currentArea.setSsid(parser.nextText());
                            } else if (name.equalsIgnoreCase("BSSID")) {
                                currentArea.setBssid(parser.nextText());
                            } else if (name.equalsIgnoreCase("AuthMode")) {
                                currentArea.setAuthMode(parser.nextText());
                            } else if (name.equalsIgnoreCase("Encryption")) {
                                currentArea.setEncryption(parser.nextText());
                            } else if (name.equalsIgnoreCase("StrengthSignal")) {
                                currentArea.setStrengthSignal(parser.nextText());
                            } else if (name.equalsIgnoreCase("channel")) {
                                currentArea.setChannel(parser.nextText());
                            }
                        }
                        break;
                    // 结束一个节点
                    case XmlPullParser.END_TAG:
                        // Closing AP adds the finished bean. Closing ap_info returns the list at
                        // once; without that tag, whatever was collected is returned at
                        // END_DOCUMENT.
                        if (parser.getName().equalsIgnoreCase("AP")) {
                            if (currentArea != null) {
                                beans.add(currentArea);
                                currentArea = null;
                            }
                        } else if (parser.getName().equalsIgnoreCase("ap_info")) {
                            // 得到根节点时网关的AP列表信息
                            is.close();
                            return beans;
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            // On an error, the list built so far, or null, is returned after the stream is closed.
            e.printStackTrace();
        } finally {
            IOUtils.close(is);
        }
        return beans;
    }

    @Override
    protected boolean isSend() {
        // Returning false makes BaseSubProtocol.send() step to the next packet after each response
        // whose size matches.
        return false;
    }


}

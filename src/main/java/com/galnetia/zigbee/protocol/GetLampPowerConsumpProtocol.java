/*
 * Reads per-lamp power consumption values out of POWER_CONSUMP_INFO.xml after a lamp
 * power-consumption response. onParseResponse takes the flag and status bytes and lets the base
 * class parse the rest. When the flag is 0 it calls parseXMLData, which works with getXMLFileName
 * and read. The resulting list is then available through getPowerConsumpList.
 */
package com.galnetia.zigbee.protocol;

import android.util.Xml;

import com.galnetia.zigbee.bean.ResponseBean.RespLedPowerConsumpBean;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

@Deprecated
public class GetLampPowerConsumpProtocol extends BaseSubProtocol {
	
	private int mFlag;
	private int mStatus;
	protected List<RespLedPowerConsumpBean> powerList;
	protected String XML_FILE_NAME = "POWER_CONSUMP_INFO.xml";
	private int timeout=3000;
	
	public int getFlag() {
		return mFlag;
	}
	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_GET_LAMPS_POWER_CONSUMP;
	}

	@Override
	protected void onParseResponse(ByteBuffer buffer) throws Exception {
		mFlag = buffer.get();
		mStatus = buffer.get();
		super.onParseResponse(buffer);
		// Non-zero flags leave powerList as it was, which starts out null.
		if(mFlag == 0){
			powerList = (List<RespLedPowerConsumpBean>) parseXMLData(mSubData,mPacketCount,mPacketCurIndex);
		}
	}

	@Override
	protected String getXMLFileName() {
		return XML_FILE_NAME;
	}

	@Override
	public int getTimeOut() {
		return timeout;
	}
	
	

	public List<RespLedPowerConsumpBean> getPowerConsumpList(){
		return powerList;
	}
	


	@Override
	protected Object read() {
		XmlPullParser mParser = Xml.newPullParser();
		int i;
		FileInputStream is = null;
		ArrayList<RespLedPowerConsumpBean> list = null;
		RespLedPowerConsumpBean powerInfoBean = null;
		
		try {
			is = UIUtils.getContext().openFileInput(getXMLFileName());
			mParser.setInput(is, "UTF-8");
			i = mParser.getEventType();

			
			while (i != XmlPullParser.END_DOCUMENT) {
				switch (i) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList<RespLedPowerConsumpBean>();
					break;
				case XmlPullParser.START_TAG:
					String localName = mParser.getName();
					if (localName.equalsIgnoreCase("NODE")) {
						powerInfoBean = new RespLedPowerConsumpBean();
						// -1 marks a node that has no POWER_CONSUMP child, so callers can tell a
						// missing value from a real reading.
						powerInfoBean.setConsum(-1);
					} else if (null != powerInfoBean) {
						if (localName.equalsIgnoreCase("LAMP_MAC")) {
							// LAMP_MAC, LAMP_IP and CONF_STATUS are consumed only so the parser
							// steps past them. Only the consumption value is stored for each node.
							mParser.nextText();
							
						} else if (localName.equalsIgnoreCase("POWER_CONSUMP")) {
							// A non-numeric value throws, is caught and ends parsing, which drops
							// the unfinished node.
							powerInfoBean.setConsum(Integer.valueOf(mParser.nextText()));
							
						} else if (localName.equalsIgnoreCase("LAMP_IP")) {
							mParser.nextText();
							
						}else if (localName.equalsIgnoreCase("CONF_STATUS")) {
							mParser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (mParser.getName().equalsIgnoreCase("NODE")
							&& null != powerInfoBean) {
						// Beans are added in document order as each NODE closes.
						list.add(powerInfoBean);
						powerInfoBean = null;
					} else if (mParser.getName().equalsIgnoreCase("lamp_list")) {
						is.close();
						return list;
					}
					break;
				}
				i = mParser.next();
			}
			

		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			IOUtils.close(is);
		}
		// On a parse error the nodes read so far are still returned
		return list;
	}
	@Override
	protected boolean isSend() {
		return false;
	}
}

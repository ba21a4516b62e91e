/*
 * Fetches the lamp list from the gateway and turns it into RespLedInfoBean objects.
 * onParseResponse takes the flag and status bytes and lets the base class handle the rest of the
 * packet. When the flag is 0 it calls parseXMLData, which relies on getXMLFileName and read to
 * turn the stored LED_LIST.xml into a list. getLampList then fills in defaults and the gateway
 * address before handing the list out, so setGateway should be called before it if those values
 * are wanted. testPaser runs read on the stored file without any response.
 */
package com.galnetia.zigbee.protocol;

import android.util.Xml;

import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.utils.IOUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @des  获取灯泡列表
 *
 */

public class GetLampListProtocol extends BaseSubProtocol {
	
	/**
	 * Result flag taken from the first response byte; 0 means the XML payload is parsed, and any
	 * other value leaves ledList untouched.
	 */
	private int mFlag;
	private int mStatus;
	private RespGatewayInfoBean gateway;
	/**
	 * Parsed lamps. This stays null until a response with flag 0 yields a list or testPaser runs,
	 * and getLampList edits these same beans in place.
	 */
	protected List<RespLedInfoBean> ledList;
	/**
	 * Name of the app-private file that read opens through openFileInput.
	 */
	protected String XML_FILE_NAME = "LED_LIST.xml";
	private int timeout=3000;
	
	@Override
	public int getSendCount() {
		return 5;
	}
	
	public int getFlag() {
		return mFlag;
	}

	public void setGateway(RespGatewayInfoBean gateway) {
		this.gateway = gateway;
	}

	@Override
	protected ProtocolId getProtocolId() {
		return ProtocolId.ZIGBEE_GET_LAMP_LIST;
	}

	@Override
	protected void onParseResponse(ByteBuffer buffer) throws Exception {
		// Flag and status are read before the base class parses, so super.onParseResponse sees the
		// buffer positioned just after these two bytes.
		mFlag = buffer.get();
		mStatus = buffer.get();
		super.onParseResponse(buffer);
		if(mFlag == 0){
			// Only a zero flag carries list data. parseXMLData works from the sub-data and packet
			// count and index held by the base class, and its result may be null, hence the check
			// before logging.
			ledList = (List<RespLedInfoBean>) parseXMLData(mSubData,mPacketCount,mPacketCurIndex);
			if (ledList != null) {
				LogUtils.e("dana add: GetLampListProtocol  ledList.size() = " + ledList.size());
			}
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

	public List<RespLedInfoBean> getLampList(){
		if (ledList == null) {
			return null;
		}
		// Without a gateway the list is returned as parsed, with no defaults and no IP. With one,
		// every bean with an empty factory name or type code gets a fixed default and has its
		// gateway IP overwritten with the gateway's Wi-Fi IP. The beans are changed in place, so
		// repeated calls give the same result.
		if (gateway != null) {
			for (int i = 0; i < ledList.size(); i++) {
				RespLedInfoBean bean = ledList.get(i);
				if (StringUtils.isEmpty(bean.getFactoryName())) {
					bean.setFactoryName("lumenco");
				}
				if (StringUtils.isEmpty(bean.getTypeCode())) {
					bean.setTypeCode("Z01-DevType-Default");
				}
				bean.setGatewayIP(gateway.getWifiIP());
			}
		}
		return ledList;
	}

	/**
	 * Fills ledList straight from the stored XML file, without going through a network response.
	 */
	public void testPaser(){
		ledList = (List<RespLedInfoBean>) read();
	}
	
	@Override
	protected Object read() {

		XmlPullParser mParser = Xml.newPullParser();
		
		int type;
		InputStream is = null;
		ArrayList<RespLedInfoBean> list = null;
		RespLedInfoBean ledInfoBean = null;
		
		try {
			is = UIUtils.getContext().openFileInput(getXMLFileName());
			mParser.setInput(is, "UTF-8");
			type = mParser.getEventType();

			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// The list only exists once START_DOCUMENT is seen, so a well-formed file with
					// no NODE elements yields an empty list.
					list = new ArrayList<RespLedInfoBean>();
					break;
				case XmlPullParser.START_TAG:
					// Tag names are matched case-insensitively. A NODE start opens a new bean, and
					// child tags seen outside a NODE are ignored because ledInfoBean is null then.
					String localName = mParser.getName();
					if (localName.equalsIgnoreCase("NODE")) {
						ledInfoBean = new RespLedInfoBean();
					} else if (null != ledInfoBean) {
						if (localName.equalsIgnoreCase("LAMP_MAC")) {
							ledInfoBean.setDeviceMAC(mParser.nextText());
							
						} else if (localName.equalsIgnoreCase("NAME")) {
							ledInfoBean.setName(mParser.nextText());
							
						}else if (localName.equalsIgnoreCase("FactoryName")) {
							ledInfoBean.setFactoryName(mParser.nextText());
							
						}else if (localName.equalsIgnoreCase("TypeCode")) {
							ledInfoBean.setTypeCode(mParser.nextText());
							
						}else if (localName.equalsIgnoreCase("NetType")) {
							// nextText consumes the element's text so the parser moves past it;
							// the value itself is not kept. The same holds for COLOR_TEMP_RANGE,
							// RECALL, CONSUM_TIME and ON_OFF_CNT.
							mParser.nextText();
							
						}else if (localName.equalsIgnoreCase("SW_VER")) {
							ledInfoBean.setSwVersion(mParser.nextText());
							
						}else if (localName.equalsIgnoreCase("HD_VER")) {
							ledInfoBean.setHwVersion(mParser.nextText());
							
						}else if (localName.equalsIgnoreCase("CHANNEL")) {
							ledInfoBean.setChannel(mParser.nextText());
							
						}else if (localName.equalsIgnoreCase("BRIG")) {
							// Integer.valueOf throws NumberFormatException on empty or non-numeric
							// text. The catch then ends parsing and drops the bean in progress, so
							// only nodes already closed are kept.
							ledInfoBean.setBrightness(Integer.valueOf(mParser.nextText()));
							
						}else if (localName.equalsIgnoreCase("COLOR_TEMP")) {
							ledInfoBean.setColourTemperature(Integer
									.valueOf(mParser.nextText()));
							
						}else if (localName.equalsIgnoreCase("COLOR_TEMP_RANGE")) {
							mParser.nextText();
							
						}else if (localName.equalsIgnoreCase("ON_OFF")) {
								ledInfoBean.setOnOff(Integer
										.valueOf(mParser.nextText()));
							
						}else if (localName.equalsIgnoreCase("RECALL")) {
							mParser.nextText();
							
						}else if (localName.equalsIgnoreCase("POWER_RATE")) {
							ledInfoBean.setPowerSum(Integer.valueOf(mParser.nextText()));	
							
						}else if (localName.equalsIgnoreCase("POWER_CONSUM")) {
							ledInfoBean.setPowerConsump(Integer.valueOf(mParser.nextText()));
							
						}else if (localName.equalsIgnoreCase("CONSUM_TIME")) {
							mParser.nextText();
							
						}else if (localName.equalsIgnoreCase("ON_OFF_CNT")) {
							mParser.nextText();
							
						}else if (localName.equalsIgnoreCase("ON_LINE")) {
							ledInfoBean.setIsOnline(Integer.valueOf(mParser
									.nextText()));
							
						} else if (localName
								.equalsIgnoreCase("POWER_CONSUM_EXT")) {
							ledInfoBean.setConsumTimeExt(Integer.valueOf(mParser.nextText()));
						} else if (localName
								.equalsIgnoreCase("BIND_STATUS")) {
							ledInfoBean.setBindStatus(Integer.valueOf(mParser
									.nextText()));
							
						}else if (localName.equalsIgnoreCase("CONFIG_STATUS")) {
							ledInfoBean.setConfigStatus(Integer.valueOf(mParser
									.nextText()));
						}else if (localName.equalsIgnoreCase("ProductCode")) {
								ledInfoBean.setProductCode(mParser.nextText());
						}else if (localName.equalsIgnoreCase("DEVICE_TYPE")) {
								ledInfoBean.setDeviceType(Integer.valueOf(mParser.nextText()));
						}
						else if (localName.equalsIgnoreCase("ZIGBEE_SENSOR_TYPE")) {
							ledInfoBean.setSensorType(mParser.nextText());
						}else if (localName.equalsIgnoreCase("ZIGBEE_SENSOR_DUMP_ENERGY")) {
							ledInfoBean.setSensorDumpEnergy(mParser.nextText());
						}
						else if (localName.equalsIgnoreCase("ZIGBEE_SENSOR_ZONE_STATUS")) {
							ledInfoBean.setSensorZoneStatus(Integer.valueOf(mParser.nextText()));
						}
						else if (localName.equalsIgnoreCase("ZIGBEE_SENSOR_LOW_BATTERY")) {
							ledInfoBean.setSensorLowBattery(Integer.valueOf(mParser.nextText()));
						}
						
					}
					break;
				case XmlPullParser.END_TAG:
					// A closing NODE commits the bean, and resetting it to null stops later stray
					// tags from writing into it.
					if (mParser.getName().equalsIgnoreCase("NODE")
							&& null != ledInfoBean) {
						list.add(ledInfoBean);
						ledInfoBean = null;
					} else if (mParser.getName().equalsIgnoreCase("lamp_list")) {
						is.close();
						return list;
					}
					break;
				}
				type = mParser.next();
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

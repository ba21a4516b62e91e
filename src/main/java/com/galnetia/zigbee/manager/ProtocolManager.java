/*
 * Builds the request objects for a local Zigbee gateway, addresses them, sets timeouts and send
 * counts, sends them, and turns each reply into a boolean, a list or the protocol object itself. A
 * reply counts as success only when send() returns true and the reply flag is 0. Discovery runs
 * discoverGateway, then getGatewayListInfo, then getGatewayInfo, which records the address that
 * answered as the gateway's effective IP. Network setup runs startConfig, setGatewayAutoConfig,
 * setGatewayAccount and endConfig in that order. The current gateway, network type and token come
 * from DeviceManager, and WifiConfigManager supplies the phone's own address.
 */
package com.galnetia.zigbee.manager;

import android.os.SystemClock;

import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespObtainTokenBean;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.protocol.AddLampProtocol;
import com.galnetia.zigbee.protocol.AuthApInfoProtocol;
import com.galnetia.zigbee.protocol.AuthApInfoResultProtocol;
import com.galnetia.zigbee.protocol.BaseProtocol;
import com.galnetia.zigbee.protocol.CapCongifOnProtocol;
import com.galnetia.zigbee.protocol.CheckLampTypeProtocol;
import com.galnetia.zigbee.protocol.CommitAddLampProtocol;
import com.galnetia.zigbee.protocol.CommitConfigNotRebootProtocol;
import com.galnetia.zigbee.protocol.DiscoverDeviceProtocol;
import com.galnetia.zigbee.protocol.EndAddLampProtocol;
import com.galnetia.zigbee.protocol.EndConfigProtocol;
import com.galnetia.zigbee.protocol.GetAPListInfoProtocol;
import com.galnetia.zigbee.protocol.GetAddLampResultProtocol;
import com.galnetia.zigbee.protocol.GetGatewayAttributeProtocol;
import com.galnetia.zigbee.protocol.GetLampListProtocol;
import com.galnetia.zigbee.protocol.RemoveLampProtocol;
import com.galnetia.zigbee.protocol.ResetUpdateTypeListProtocol;
import com.galnetia.zigbee.protocol.SeniorDiscoverDeviceProtocol;
import com.galnetia.zigbee.protocol.SetDefaultConfigProtocol;
import com.galnetia.zigbee.protocol.SetDeviceAutoConfigProtocol;
import com.galnetia.zigbee.protocol.SetGatewayAccountProtocol;
import com.galnetia.zigbee.protocol.StartAddLampProtocol;
import com.galnetia.zigbee.protocol.StartConfigProtocol;
import com.galnetia.zigbee.protocol.StartScanApProtocol;
import com.galnetia.zigbee.protocol.TerminateAddLampProtocol;
import com.galnetia.zigbee.protocol.UpdateDeviceTypeListProtocol;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.IpUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProtocolManager {
	/**
	 * Volatile is needed for the double-checked locking in getInstance, so another thread never
	 * sees a reference to a half-built instance.
	 */
	private static volatile ProtocolManager mInstance;
	/**
	 * Supplies the DHCP data used as the default source address and, when no destination is given,
	 * the DHCP server address.
	 */
	private WifiConfigManager mWifiConfigManager;

	private ProtocolManager() {
		mWifiConfigManager = WifiConfigManager.getInstance();
	}

	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each building an instance.
	 */
	public static ProtocolManager getInstance() {
		if (mInstance == null) {
			synchronized (ProtocolManager.class) {
				if (mInstance == null) {
					mInstance = new ProtocolManager();
				}
			}
		}
		return mInstance;
	}

	/* 设备发现 */
	public List<String> discoverGateway() {
		// The source is the phone's Wi-Fi address and the destination comes from the
		// "discover_address" preference, which defaults to the broadcast address 255.255.255.255.
		DiscoverDeviceProtocol discoverDeviceProtocol = new DiscoverDeviceProtocol();
		initRequestIp(discoverDeviceProtocol,
				IpUtils.ip2String(mWifiConfigManager.getDhcpInfo().ipAddress),
				(String) SharedPreferencesUtils.get("discover_address", "255.255.255.255"));
		discoverDeviceProtocol.setTimeOut(4000);
		// Stays null when send fails; searchLocalGateway treats a null list and an empty list the
		// same way.
		List<String> ipList = null;
		if (discoverDeviceProtocol.send()) {
			ipList = discoverDeviceProtocol.getIpString();
		}

		return ipList;
	}

	/* 根据ip获取设备信息 */
	public List<RespGatewayInfoBean> getGatewayListInfo(List<String> ip) {
		// IPs are queried one after another, so the total wait grows with every address that does
		// not answer. Addresses with no reply are dropped, so the result can be shorter than the
		// input, but it is never null.
		List<RespGatewayInfoBean> gatewayInfoList = new ArrayList<RespGatewayInfoBean>();
		for (int i = 0; i < ip.size(); i++) {
			RespGatewayInfoBean gatewayInfoBean = getGatewayInfo(ip.get(i));
			if (gatewayInfoBean == null) {
				continue;
			} else {
				gatewayInfoList.add(gatewayInfoBean);
			}
		}
		return gatewayInfoList;
	}

	/* 扫描周边AP */
	public boolean startScanAp(RespGatewayInfoBean info) {
		StartScanApProtocol startScanApProtocol = new StartScanApProtocol();
		// The scan uses the code of the network type chosen in DeviceManager, so it runs in the
		// same mode as the configuration.
		startScanApProtocol.setmConfigType(DeviceManager.getInstance().getCurrentNetworkType().getCode());
		initRequestIp(startScanApProtocol, info.getEffectiveIP());
		startScanApProtocol.setTimeOut(2000);
		startScanApProtocol.setSendCount(3);
		return startScanApProtocol.send();
	}

	/* 获取灯列表 */
	public List<RespLedInfoBean> getLampList(RespGatewayInfoBean info) {
		// Null means no reply, while an empty list means the gateway answered with no lamps;
		// configHubWithLocalProtocol relies on this difference.
		List<RespLedInfoBean> lampList = null;
		GetLampListProtocol getLampListProtocol = new GetLampListProtocol();
		getLampListProtocol.setGateway(info);
		getLampListProtocol.setTimeOut(3000);
		getLampListProtocol.setSendCount(3);
		LogUtils.e("alden add: getLampList info.getEffectiveIP() = "+info.getEffectiveIP());
		LogUtils.e("alden add: getLampList info.getWifiIP() = "+info.getWifiIP());
		// Falls back to the Wi-Fi IP when no effective IP is set; if that is null too,
		// initRequestIp sends to the DHCP server address.
		if (info.getEffectiveIP() != null) {
			initRequestIp(getLampListProtocol, info.getEffectiveIP());
		} else {
			initRequestIp(getLampListProtocol, info.getWifiIP());
		}
		if (getLampListProtocol.send()) {
			lampList = getLampListProtocol.getLampList();
		}
		return lampList;
	}

	/* 组网 */
	public List<RespGatewayInfoBean> confiureNewDevice() {

		// With no current gateway it returns null at once, without waiting or sending anything.
		RespGatewayInfoBean gateway = DeviceManager.getInstance().getCurrentGateway();
		if (gateway == null) {
			return null;
		}
		
		// For any network type other than WPS it blocks the calling thread for 3 seconds before
		// configuring.
		if (DeviceManager.getInstance().getCurrentNetworkType() != NetworkType.WPSNETWORK) {
			SystemClock.sleep(3000);
		}
		// The current gateway is read again after the wait, so a gateway replaced in DeviceManager
		// during the sleep is the one configured and returned as a one-item list.
		RespGatewayInfoBean nGateway = DeviceManager.getInstance()
				.getCurrentGateway();
		List<RespGatewayInfoBean> configuredGateway = new ArrayList<RespGatewayInfoBean>();
		configuredGateway.add(nGateway);
		return deviceGateway(nGateway) ? configuredGateway : null;
	}
	
	/**
	 * Because && short-circuits, the four steps run in order and stop at the first failure, and
	 * nothing is reset here. The user id string is parsed only after the first two steps succeed;
	 * a non-numeric id throws NumberFormatException at that point.
	 */
	private boolean deviceGateway(RespGatewayInfoBean info) {
		return startConfig(info, DeviceManager.getInstance()
				.getCurrentNetworkType().getCode())
				&& setGatewayAutoConfig(info)
				&& setGatewayAccount(info, DeviceManager.getInstance()
						.getGatewayToken(), Integer.valueOf(UserCenterManager.getInstance()
						.getUserId())) && endConfig(info);
	}

	/**
	 * Runs the same four configuration steps, then fetches the lamp list. Each failed step logs
	 * its own analytics event, and every failure path, a missing (null) lamp list included, ends
	 * in a factory reset attempt before returning null. An empty list is a hub with no bulbs.
	 */
	public List<RespLedInfoBean> configHubWithLocalProtocol() {
		// A missing current gateway returns null without an analytics event or a reset.
		RespGatewayInfoBean gateway = DeviceManager.getInstance().getCurrentGateway();
		if (gateway == null) {
			return null;
		}
		
		// Nested checks, rather than a chain of &&, let each failed step log its own event before
		// the shared reset below.
		if (startConfig(gateway, DeviceManager.getInstance().getCurrentNetworkType().getCode())) {
			if (setGatewayAutoConfig(gateway)) {
				if (setGatewayAccount(gateway, DeviceManager.getInstance().getGatewayToken(),
						Integer.valueOf(UserCenterManager.getInstance().getUserId()))) {
					if (endConfig(gateway)) {
						List<RespLedInfoBean> lampList = getLampList(gateway);
						if (lampList != null) {
							return lampList;
						}
						UmengUtils.onEvent("Element_Information_Hub_Fail",
								"GetLampListProtocol，获取灯列表为空");
					} else {
						UmengUtils.onEvent("Element_Information_Hub_Fail",
								"EndConfigProtocol本地协议失败");
					}
				} else {
					UmengUtils.onEvent("Element_Information_Hub_Fail",
							"setGatewayAccount本地协议失败，网关配置云端账户使其长连接失败");
				}
			} else {
				UmengUtils.onEvent("Element_Information_Hub_Fail",
						"SetDeviceAutoConfigProtocol本地协议失败，使网关自动组到根路由器失败");
			}
		} else {
			UmengUtils.onEvent("Element_Information_Hub_Fail",
					"StartConfigProtocol本地协议失败");
		}

		// Reached only on failure. The reset result only decides whether an extra event is logged,
		// and null is returned either way.
		if (!resetGatewayToFactory(gateway)) {
			UmengUtils.onEvent("Element_Information_Hub_Fail",
					"SetDefaultConfigProtocol本地协议失败,组网--reset网关失败");
		}

		return null;
	}

	/*
	 * 重置设备到出厂设置
	 */
	public boolean resetGatewayToFactory(RespGatewayInfoBean info) {
		LogUtils.i("组网--reset 网关");
		// Always sends to the effective IP, so getGatewayInfo must have set it on this bean.
		SetDefaultConfigProtocol setDefaultConfigProtocol = new SetDefaultConfigProtocol();
		initRequestIp(setDefaultConfigProtocol, info.getEffectiveIP());
		return setDefaultConfigProtocol.send() ? setDefaultConfigProtocol
				.getFlag() == 0 ? true : false : false;
	}

	/**
	 * 从网关中移除灯
	 * 
	 * @param lampInfo
	 *            -灯信息
	 */
	public boolean removeLampFromGateway(RespLedInfoBean lampInfo) {
		// Sends to the gateway IP stored on the lamp, not to a gateway bean.
		RemoveLampProtocol removeLampProtocol = new RemoveLampProtocol();
		initRequestIp(removeLampProtocol, lampInfo.getGatewayIP());
		removeLampProtocol.setInfo(lampInfo);
		LogUtils.e("alden", " Flag == "
				+ removeLampProtocol.getFlag());
		// The nested ternary equals send() && getFlag() == 0; the same pattern is used by every
		// boolean method below.
		return removeLampProtocol.send() ? removeLampProtocol.getFlag() == 0 ? true
				: false
				: false;
	}

	/* 开始配置 */
	public boolean startConfig(RespGatewayInfoBean info, int configType) {
		// configType is the NetworkType code, for example the one confiureNewDevice reads from
		// DeviceManager.
		StartConfigProtocol startConfigProtocol = new StartConfigProtocol();
		startConfigProtocol.setmConfigType(configType);

		initRequestIp(startConfigProtocol, info.getEffectiveIP());
		return startConfigProtocol.send() ? startConfigProtocol.getFlag() == 0 ? true
				: false
				: false;
	}

	/* 组网结束 */
	public boolean endConfig(RespGatewayInfoBean info) {
		LogUtils.i("组网--组网结束");
		EndConfigProtocol endConfigProtocol = new EndConfigProtocol();

		initRequestIp(endConfigProtocol, info.getEffectiveIP());
		return endConfigProtocol.send() ? endConfigProtocol.getFlag() == 0 ? true
				: false
				: false;
	}

	/* 设置网关自动联网 */
	public boolean setGatewayAutoConfig(RespGatewayInfoBean info) {
		SetDeviceAutoConfigProtocol setDeviceAutoConfigProtocol = new SetDeviceAutoConfigProtocol();

		initRequestIp(setDeviceAutoConfigProtocol, info.getEffectiveIP());
		return setDeviceAutoConfigProtocol.send() ? setDeviceAutoConfigProtocol
				.getFlag() == 0 ? true : false : false;
	}

	public boolean setGatewayAccount(RespGatewayInfoBean info,
			RespObtainTokenBean respObtainTokenBean, int userId) {
		SetGatewayAccountProtocol setGatewayAccountProtocol = new SetGatewayAccountProtocol();
		initRequestIp(setGatewayAccountProtocol, info.getEffectiveIP());
		// The gateway is bound to this user id and to the session token from the token response.
		setGatewayAccountProtocol.setUserId(userId);
		setGatewayAccountProtocol.setSessionID(respObtainTokenBean.getToken());

		String deviceUrl = HttpConnectionManager.BASE_URL_PATH;
		if(!HttpConnectionManager.BASE_URL_PATH.endsWith("/zigbee/")) {
			deviceUrl = HttpConnectionManager.BASE_URL_PATH+"/zigbee/";
		}
		
		LogUtils.e("组网修改端口 corin--->" + "" + info);
		LogUtils.e("组网修改端口 corin--->" + "" + ElementUtils.compareVersion(info.getSwVersion(), "V3.0.7"));
		// 旧版本固件使用 9000 端口
		if (ElementUtils.compareVersion(info.getSwVersion(), "V3.0.7") == -1) {
			deviceUrl = deviceUrl.replace("443", "9000");
		}
		
		LogUtils.e("alden add: 组网域名 HttpConnectionManager.BASE_URL_PATH = "+HttpConnectionManager.BASE_URL_PATH);
		LogUtils.e("alden add: 组网域名 deviceUrl = "+deviceUrl);
		
		setGatewayAccountProtocol.setDomainName(deviceUrl);
		// The port is sent as its own field, taken from the token response, apart from any port
		// written in the URL.
		setGatewayAccountProtocol.setDomainPort(respObtainTokenBean
				.getLoginPort());
		return setGatewayAccountProtocol.send() ? setGatewayAccountProtocol
				.getFlag() == 0 ? true : false : false;
	}

	/* 配置AP信息 */
	public boolean authApInfo(RespGatewayInfoBean info, RespNewApInfoBean apInfo) {

		AuthApInfoProtocol authApInfoProtocol = new AuthApInfoProtocol();
		initRequestIp(authApInfoProtocol, info.getEffectiveIP());
		authApInfoProtocol.setBssid(apInfo.getBssid());
		authApInfoProtocol.setSsid(apInfo.getSsid());
		authApInfoProtocol.setPwd(apInfo.getPassword());
		authApInfoProtocol.setAuthmode(apInfo.getAuthMode());
		// The channel is stored as text and parsed here; a non-numeric or null channel throws
		// before anything is sent.
		authApInfoProtocol.setChannel(Integer.parseInt(apInfo.getChannel()));
		authApInfoProtocol.setEncrypt(apInfo.getEncryption());
		return authApInfoProtocol.send() ? authApInfoProtocol.getFlag() == 0 ? true
				: false
				: false;
	}

	/* 配置AP结果 */
	public int autoApInfoResult(RespGatewayInfoBean info) {
		AuthApInfoResultProtocol authApInfoResultProtocol = new AuthApInfoResultProtocol();
		authApInfoResultProtocol.setTimeOut(4000);
		authApInfoResultProtocol.setSendCount(2);
		initRequestIp(authApInfoResultProtocol, info.getEffectiveIP());

		// Returns the gateway's raw flag so the caller can tell result codes apart; -1 stands for
		// no reply.
		return authApInfoResultProtocol.send() ? authApInfoResultProtocol
				.getFlag() : -1;
	}

	/* 是否禁止AP配置 */
	public boolean forbidenWifiConfigIfCalbleConfigNow(RespGatewayInfoBean info) {
		CapCongifOnProtocol capCongifOnProtocol = new CapCongifOnProtocol();

		capCongifOnProtocol.setTimeOut(2000);
		capCongifOnProtocol.setSendCount(2);
		initRequestIp(capCongifOnProtocol, info.getEffectiveIP());
		// True only when the gateway replies with flag 0.
		return capCongifOnProtocol.send() ? capCongifOnProtocol.getFlag() == 0 ? true
				: false
				: false;
	}

	/* 获取周边AP */
	public List<RespNewApInfoBean> getApListInfo(RespGatewayInfoBean info) {
		List<RespNewApInfoBean> apList = null;
		GetAPListInfoProtocol getAPListInfoProtocol = new GetAPListInfoProtocol();
		// Uses a 10000 timeout, longer than the other queries here, and the default send count,
		// since building the AP list takes the gateway longer.
		getAPListInfoProtocol.setTimeOut(10000);
		initRequestIp(getAPListInfoProtocol, info.getEffectiveIP());
		if (getAPListInfoProtocol.send()) {
			apList = getAPListInfoProtocol.getApList();
		}
		return apList;
	}

	/* 提交配置，网关不重启 */
	public boolean commitConfigNotReboot(RespGatewayInfoBean info) {
		LogUtils.i("组网--Socket提交配置完成");
		CommitConfigNotRebootProtocol commitConfigNotRebootProtocol = new CommitConfigNotRebootProtocol();
		initRequestIp(commitConfigNotRebootProtocol, info.getEffectiveIP());
		// Same success rule as endConfig; the method name says the gateway does not reboot after
		// this commit.
		return commitConfigNotRebootProtocol.send() ? commitConfigNotRebootProtocol
				.getFlag() == 0 ? true : false
				: false;
	}

	/* 根据ip获得单个网关信息 */
	public RespGatewayInfoBean getGatewayInfo(String ip) {
		// Each try waits up to 2000 and the request is sent up to 3 times, so an address that
		// never answers costs the longest of all the steps in getGatewayListInfo.
		GetGatewayAttributeProtocol gatewayAttributeProtocol = new GetGatewayAttributeProtocol();
		gatewayAttributeProtocol.setTimeOut(2000);
		gatewayAttributeProtocol.setSendCount(3);
		initRequestIp(gatewayAttributeProtocol, ip);
		if (gatewayAttributeProtocol.send()) {
			RespGatewayInfoBean gatewayInfoBean = new RespGatewayInfoBean();
			gatewayAttributeProtocol.initGatewayInfo(gatewayInfoBean);
			// The answering address becomes the effective IP that the configuration methods send
			// to later.
			gatewayInfoBean.setEffectiveIP(ip);
			return gatewayInfoBean;
		}
		return null;
	}

	/**
	 * 获得网关列表
	 */
	public List<RespGatewayInfoBean> searchLocalGateway() {
		// Returns null when discovery fails or finds nothing; otherwise it returns a list of
		// gateways that may be empty if none answered the attribute query.
		List<String> gatewayIp = discoverGateway();
		if (gatewayIp != null && !gatewayIp.isEmpty()) {
			return getGatewayListInfo(gatewayIp);
		}
		return null;
	}

	/**
	 * 搜索设备 ： 多次发包，一次收包
	 * 
	 * @param randomCount
	 *            -发包次数
	 */
	public List<RespGatewayInfoBean> seniorDiscoverDevice(int randomCount) {

		// One request object sends its packet randomCount times and collects replies once,
		// building gateway beans straight from the discovery replies without the per-IP attribute
		// query.
		SeniorDiscoverDeviceProtocol seniorDiscoverDeviceProtocol = new SeniorDiscoverDeviceProtocol();
		String srcIp = IpUtils
				.ip2String(mWifiConfigManager.getDhcpInfo().ipAddress);
		LogUtils.i("alden add: phone IP  is " + srcIp);
		LogUtils.i("alden add: router gateway  is "
				+ IpUtils.ip2String(mWifiConfigManager.getGateWay()));
		// Uses the same "discover_address" preference and broadcast default as discoverGateway.
		initRequestIp(seniorDiscoverDeviceProtocol, srcIp, (String) SharedPreferencesUtils.get("discover_address", "255.255.255.255"));
		seniorDiscoverDeviceProtocol.setSendCount(randomCount);
		seniorDiscoverDeviceProtocol.setTimeOut(4000);
		List<RespGatewayInfoBean> gateways = null;
		if (seniorDiscoverDeviceProtocol.send()) {
			gateways = seniorDiscoverDeviceProtocol.getGatewayList();
		}
		return gateways;
	}

	/* 开始添加灯 */
	public boolean startAddLamp(RespGatewayInfoBean info) {
		// The lamp-adding methods send to the gateway's Wi-Fi IP rather than the effective IP used
		// during configuration; a null Wi-Fi IP falls back to the DHCP server address.
		StartAddLampProtocol startAddLampProtocol = new StartAddLampProtocol();

		LogUtils.e("alden add: info.getEffectiveIP() = "+info.getEffectiveIP());
		LogUtils.e("alden add: info.getWifiIP() = "+info.getWifiIP());
		startAddLampProtocol.setTimeOut(2000);
		startAddLampProtocol.setSendCount(3);
		initRequestIp(startAddLampProtocol,  info.getWifiIP());
		return startAddLampProtocol.send() ? startAddLampProtocol.getFlag() == 0 ? true
				: false
				: false;
	}

	/* 添加灯 */
	public boolean addLamp(RespGatewayInfoBean info, DefaultInfoBean lampID) {

		// info.toString() runs before anything else, so a null info throws here, unlike
		// CommitAddLamp and TerminateAddLamp, which return false.
		LogUtils.i("addLamp info:" + info.toString() + " lampID:" + lampID);
		AddLampProtocol addLampProtocol = new AddLampProtocol();
		// The lamp's MAC code and product code identify which device the gateway should admit.
		addLampProtocol.setLampMacID(lampID.getMacCode());
		addLampProtocol.setLampMNCode(lampID.getProductCode());
		addLampProtocol.setTimeOut(2000);
		addLampProtocol.setSendCount(2);
		initRequestIp(addLampProtocol, info.getWifiIP());
		return addLampProtocol.send() ? addLampProtocol.getFlag() == 0 ? true
				: false : false;
	}

	/* 结束添加灯 */
	public boolean endAddLamp(RespGatewayInfoBean info) {
		LogUtils.i("endAddLamp info:" + info);
		EndAddLampProtocol endAddLampProtocol = new EndAddLampProtocol();
		endAddLampProtocol.setTimeOut(3000);
		endAddLampProtocol.setSendCount(2);
		initRequestIp(endAddLampProtocol, info.getWifiIP());
		return endAddLampProtocol.send() ? endAddLampProtocol.getFlag() == 0 ? true
				: false : false;
	}

	/* 添加灯结果提交 */
	public boolean CommitAddLamp(RespGatewayInfoBean info) {
		// A null gateway returns false without any network traffic.
		if (info == null) {
			return false;
		}
		CommitAddLampProtocol commitAddLampProtocol = new CommitAddLampProtocol();
		initRequestIp(commitAddLampProtocol, info.getWifiIP());
		commitAddLampProtocol.setTimeOut(4000);
		commitAddLampProtocol.setSendCount(3);
		return commitAddLampProtocol.send() ? commitAddLampProtocol.getFlag() == 0 ? true
				: false : false;
	}

	/* 终止添加灯 */
	public boolean TerminateAddLamp(RespGatewayInfoBean info) {
		// A null gateway returns false without any network traffic.
		if (info == null) {
			return false;
		}
		TerminateAddLampProtocol terminateAddLampProtocol = new TerminateAddLampProtocol();
		terminateAddLampProtocol.setTimeOut(10000);
		terminateAddLampProtocol.setSendCount(2);
		terminateAddLampProtocol.setmTerminateStyle(1);
		initRequestIp(terminateAddLampProtocol, info.getWifiIP());
		return terminateAddLampProtocol.send() ? terminateAddLampProtocol
				.getFlag() == 0 ? true : false : false;
	}

	/* 添加灯结果获取 */
	public GetAddLampResultProtocol getAddLampResult(RespGatewayInfoBean info) {
		// Returns the protocol object itself so the caller can read the result fields; null means
		// the single send got no reply.
		GetAddLampResultProtocol getAddLampResultProtocol = new GetAddLampResultProtocol();
		initRequestIp(getAddLampResultProtocol, info.getWifiIP());
		getAddLampResultProtocol.setTimeOut(2000);
		getAddLampResultProtocol.setSendCount(1);
		return getAddLampResultProtocol.send() ? getAddLampResultProtocol
				: null;
	}

	/* 检查灯类型 */
	public CheckLampTypeProtocol checkIfLampTypeSupport(
			RespGatewayInfoBean info, String typeCode) {
		LogUtils.i("addLamp info:" + info.toString() + " typeCode:" + typeCode);
		// Like getAddLampResult, it returns the protocol object for the caller to read, or null
		// when there is no reply.
		CheckLampTypeProtocol checkLampTypeProtocol = new CheckLampTypeProtocol();
		checkLampTypeProtocol.setLampTypeCode(typeCode);
		checkLampTypeProtocol.setTimeOut(2000);
		checkLampTypeProtocol.setSendCount(2);
		initRequestIp(checkLampTypeProtocol, info.getWifiIP());
		return checkLampTypeProtocol.send() ? checkLampTypeProtocol : null;
	}

	/* 更新设备类型列表 */
	public boolean updateDeviceTypeList(RespGatewayInfoBean info) {
		UpdateDeviceTypeListProtocol updateDeviceTypeListProtocol = new UpdateDeviceTypeListProtocol();
		updateDeviceTypeListProtocol.setTimeOut(3000);
		updateDeviceTypeListProtocol.setSendCount(3);
		updateDeviceTypeListProtocol.setFileDataPath(null);
		initRequestIp(updateDeviceTypeListProtocol, info.getWifiIP());
		// Sent to the Wi-Fi IP with 3000 and 3 sends; the result follows the same flag-0 rule.
		return updateDeviceTypeListProtocol
				.send() ? updateDeviceTypeListProtocol.getFlag() == 0 ? true
				: false : false;

	}

	/* 重置设备类型更新列表 */
	public boolean resetUpdateTypeList(String ip) {
		// Takes a bare IP rather than a gateway bean; a null IP falls back to the DHCP server
		// address.
		ResetUpdateTypeListProtocol resetUpdateTypeListProtocol = new ResetUpdateTypeListProtocol();
		initRequestIp(resetUpdateTypeListProtocol, ip);
		return resetUpdateTypeListProtocol.send() ? resetUpdateTypeListProtocol
				.getFlag() == 0 ? true : false : false;
	}

	private void initRequestIp(BaseProtocol protocol, String srcIp,
			String destIp) {
		if (srcIp == null) {
			srcIp = IpUtils.ip2String(mWifiConfigManager.getDhcpInfo().ipAddress);
		}
		if (destIp == null) {
			destIp = IpUtils.ip2String(mWifiConfigManager.getDhcpInfo().serverAddress);
		}

		List<String> list = new ArrayList<String>();
		list.add(srcIp);
		list.add(destIp);

		protocol.setSrcIp(srcIp);
		protocol.setDestIp(destIp);
		protocol.setIpList(list);
		protocol.setSendIp(list.get(1));
	}

	/**
	 * Unlike the three-argument overload, the source is always the phone's own DHCP address. The
	 * destination follows the same null fallback, and the request and destination are logged for
	 * every unicast call.
	 */
	private void initRequestIp(BaseProtocol protocol, String destIp) {
		String srcIp = IpUtils.ip2String(mWifiConfigManager.getDhcpInfo().ipAddress);
		if (destIp == null) {
			destIp = IpUtils.ip2String(mWifiConfigManager.getDhcpInfo().serverAddress);
		}

		List<String> list = new ArrayList<String>();
		list.add(srcIp);
		list.add(destIp);
		protocol.setSrcIp(srcIp);
		protocol.setDestIp(destIp);
		protocol.setIpList(list);
		protocol.setSendIp(list.get(1));
		LogUtils.i("requet:" + protocol);
		LogUtils.i("destIP:" + destIp);
	}
}

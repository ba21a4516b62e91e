/*
 * Models one Wi-Fi access point, either built from an Android ScanResult or filled field by field,
 * and turns it into a WifiConfiguration for joining. The ScanResult constructor derives the
 * security type, the PSK variant and a 0 to 3 signal level from the scan. update refreshes the
 * level and PSK variant from a newer scan of the same network. getWifiConfiguration reads
 * securityType and password to choose key management and key format, so both must be set before it
 * is called. compareTo orders beans by descending level, and clon copies another bean's fields
 * into this one.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;

import com.galnetia.zigbee.utils.StringUtils;

import java.io.Serializable;

@SuppressWarnings("serial")
public class RespApInfoBean  implements Serializable,Comparable<RespApInfoBean>{

	protected String ssid;
	protected String bssid;
	protected String capabilities;
	/**
	 * Starts at SECURITY_UNKNOWN (-1); getWifiConfiguration returns null until this is set to a
	 * known type.
	 */
	protected int securityType  = -1;
	/**
	 * Starts at PSK_UNKNOWN and is filled from a scan only when the security type is SECURITY_PSK.
	 */
	protected int pskType  = -1;
	/**
	 * When set from a scan this is a bucket from 0 to 3, not a raw RSSI in dBm.
	 */
	protected int level;
	protected String netMask;
	protected String gateWay;
	protected String dns1;
	protected String dns2;
	protected String staticLanIp;
	protected String staticWanIp;
	protected String encryptionType; 
	protected String securityMode;
	protected String pwdCode;
	/**
	 * Plain key read by getWifiConfiguration, where its length and hex content decide whether it
	 * is wrapped in quotes.
	 */
	protected String password;
	protected String defaultKey;
	protected String keyCode;
	protected int wepPwdCode = WEP_PASSWORD_HEX;
	protected boolean netWorking;
	protected int networkId;
	/**
	 * Not copied by clon, and neither is netWorking.
	 */
	private boolean isCheck;
	/**
	 * Transient, so Java serialization skips the scan and config objects and they are null after
	 * deserialization.
	 */
	protected transient ScanResult scanResult;
	protected transient WifiConfiguration wifiConfig;
	
	/**
	 * RSSI bounds in dBm for calculateSignalLevel: at or below -90 maps to the lowest level, at or
	 * above -55 to the highest.
	 */
	public static final int GALNETIA_WIFI_MIN_RSSI = -90;
    public static final int GALNETIA_WIFI_MAX_RSSI = -55;
    
	/**
	 * Network id used when no wifi configuration is bound
	 */
	public static final int INVALID_NETWORK_ID = -1;

	/**
	 * indicate password type is unknown or it is an open wifi
	 */
	public static final int PSK_UNKNOWN = -1;

	/**
	 * WPA PSK
	 */
	public static final int PSK_WPA = 0;

	/**
	 * WPA2 PSK
	 */
	public static final int PSK_WPA2 = 1;

	/**
	 * WPA and WPA2 PSK
	 */
	public static final int PSK_WPA_WPA2 = 2;

	/**
	 * indicate security type is unknown
	 */
	public static final int SECURITY_UNKNOWN = -1;

	/**
	 * indicate security type is none
	 */
	public static final int SECURITY_NONE = 0;

	/**
	 * indicate security type is WEP_OPEN
	 */
	public static final int SECURITY_WEP_OPEN = 1;

	/**
	 * indicate security type is PSK
	 */
	public static final int SECURITY_PSK = 2;

	/**
	 * indicate security type is EAP
	 */
	public static final int SECURITY_EAP = 3;
	/**
	 * indicate security type is WEP_SHARE
	 */
	public static final int SECURITY_WEP_SHARE = 4;

	/**
	 * Default HEX wep key
	 */
	public static final int WEP_PASSWORD_HEX = 0;

	/**
	 * ASCII wep key
	 */
	public static final int WEP_PASSWORD_ASCII = 1;

	/**
	 * indicate wep key is unknown
	 */
	public static final int WEP_PASSWORD_UNKNOWN = -1;
	
	/**
	 * Reads the ScanResult's fields directly, so a null argument throws NullPointerException.
	 */
	public RespApInfoBean(ScanResult scanResult) {
		loadResult(scanResult);
	}
	
	public RespApInfoBean() {}
	
	private void loadResult(ScanResult result) {
		ssid = result.SSID;
		bssid = result.BSSID;
		capabilities = result.capabilities;
		// The security type must be known first, because the PSK variant is read only for PSK
		// networks.
		securityType = getSecurity(result);
		if (securityType == SECURITY_PSK)
            pskType = getPskType(result);
		// A network built from a scan is not yet bound to a saved configuration.
		networkId = INVALID_NETWORK_ID;
		// Buckets the raw RSSI into four levels, 0 to 3.
		level = calculateSignalLevel(result.level, 4);
		scanResult = result;
	}
	
	/**
	 * Returns false and changes nothing when the scan is for another SSID or another security
	 * type; on a match only level and pskType change, while bssid, capabilities and scanResult
	 * keep their old values.
	 */
	public boolean update(ScanResult result) {
        if (StringUtils.isEquals(ssid, result.SSID) && securityType == getSecurity(result)) {
            level = calculateSignalLevel(result.level, 4);
            if (securityType == SECURITY_PSK) {
                pskType = getPskType(result);
            }
            return true;
        } else {
            return false;
        }
    }
	
	/**
	 * Checks substrings in the order WEP, PSK, EAP, and the first match wins; for example
	 * "[WPA2-PSK-CCMP][ESS]" yields SECURITY_PSK, and a string containing none of the three yields
	 * SECURITY_NONE. It never returns SECURITY_WEP_SHARE or SECURITY_UNKNOWN.
	 */
	public static int getSecurity(ScanResult result) {
        if (result.capabilities.contains("WEP")) {
            return SECURITY_WEP_OPEN;
        } else if (result.capabilities.contains("PSK")) {
            return SECURITY_PSK;
        } else if (result.capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }
	
	/**
	 * PSK is checked before EAP or 802.1X, and any config whose first WEP key is non-null counts
	 * as WEP open; everything else is SECURITY_NONE.
	 */
	public static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP_OPEN : SECURITY_NONE;
    }
	
	/**
	 * "WPA2-PSK" does not contain "WPA-PSK", so the two flags are independent;
	 * "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives PSK_WPA_WPA2, and a string with neither gives
	 * PSK_UNKNOWN.
	 */
	public static int getPskType(ScanResult result) {
        boolean wpa = result.capabilities.contains("WPA-PSK");
        boolean wpa2 = result.capabilities.contains("WPA2-PSK");
        if (wpa2 && wpa) {
            return PSK_WPA_WPA2;
        } else if (wpa2) {
            return PSK_WPA2;
        } else if (wpa) {
            return PSK_WPA;
        } else {
            return PSK_UNKNOWN;
        }
    }
	
	/**
	 * Builds a fresh configuration with the SSID in double quotes and networkId set to -1; for EAP
	 * nothing else is set.
	 */
	public WifiConfiguration getWifiConfiguration() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.networkId = INVALID_NETWORK_ID;
        switch (securityType) {
            case SECURITY_NONE:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                break;
            case SECURITY_WEP_OPEN:
            case SECURITY_WEP_SHARE:
                config.hiddenSSID = true;
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                // With no password, the WEP configuration is returned without any key.
                if (password == null || password.length() == 0) {
                    break;
                }
                // Only lengths 10, 26 and 58 made entirely of hex digits count as raw keys; a
                // 10-digit hex key stays bare, while a 5-character password such as abc12 is
                // stored inside double quotes.
                int length = password.length();
                // hex WEP keys are used as-is, anything else is quoted as ASCII
                if ((length == 10 || length == 26 || length == 58) &&
                        password.matches("[0-9A-Fa-f]*")) {
                    config.wepKeys[0] = password;
                } else {
                    config.wepKeys[0] = '"' + password + '"';
                }
                break;
            case SECURITY_PSK:
                config.hiddenSSID = true;
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                if (password == null || password.length() == 0) {
                    break;
                }
                // Exactly 64 hex digits is taken as a raw key; any other password, such as an
                // 8-character passphrase, is quoted.
                if (password.matches("[0-9A-Fa-f]{64}")) {
                    config.preSharedKey = password;
                } else {
                    config.preSharedKey = '"' + password + '"';
                }
                break;
            case SECURITY_EAP:
            	break;
            // Reached for SECURITY_UNKNOWN or any unlisted value, so callers must handle a null
            // result.
            default:
                return null;
        }
        return config;
    }

	/**
	 * Copies every field except netWorking and isCheck through the setters; scanResult and
	 * wifiConfig end up referring to the same objects as dev's, not to copies.
	 */
	public void clon(RespApInfoBean dev) {
		setBssid(dev.getBssid());
		setSsid(dev.getSsid());
		setNetworkId(dev.getNetworkId());
		setPassword(dev.getPassword());
		setStaticWanIp(dev.getStaticWanIp());
		setStaticLanIp(dev.getStaticLanIp());
		setCapabilities(dev.getCapabilities());
		setNetMask(dev.getNetMask());
		setGateWay(dev.getGateWay());
		setDns1(dev.getDns1());
		setDns2(dev.getDns2());
		setSecurityMode(dev.getSecurityMode());
		setEncryptionType(dev.getEncryptionType());
		setDefaultKey(dev.getDefaultKey());
		setKeyCode(dev.getKeyCode());
		setPwdCode(dev.getPwdCode());
		setLevel(dev.getLevel());
		setSecurityType(dev.getSecurityType());
		setPskType(dev.getPskType());
		setScanResult(dev.getScanResult());
		setWifiConfig(dev.getWifiConfig());
		setWepPwdCode(dev.getWepPwdCode());
	}

	public boolean isNetWorking() {
		return netWorking;
	}

	public void setNetWorking(boolean netWorking) {
		this.netWorking = netWorking;
	}

	public int getLevel() {
		return level;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStaticWanIp() {
		return staticWanIp;
	}

	public void setStaticWanIp(String staticWanIp) {
		this.staticWanIp = staticWanIp;
	}

	public String getStaticLanIp() {
		return staticLanIp;
	}

	public void setStaticLanIp(String staticLanIp) {
		this.staticLanIp = staticLanIp;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public String getNetMask() {
		return netMask;
	}

	public void setNetMask(String netMask) {
		this.netMask = netMask;
	}

	public String getGateWay() {
		return gateWay;
	}

	public void setGateWay(String gateWay) {
		this.gateWay = gateWay;
	}

	public String getDns1() {
		return dns1;
	}

	public void setDns1(String dns1) {
		this.dns1 = dns1;
	}

	public String getDns2() {
		return dns2;
	}

	public void setDns2(String dns2) {
		this.dns2 = dns2;
	}

	public String getSecurityMode() {
		return securityMode;
	}

	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}

	public String getEncryptionType() {
		return encryptionType;
	}

	public void setEncryptionType(String encryptionType) {
		this.encryptionType = encryptionType;
	}

	public String getDefaultKey() {
		return defaultKey;
	}

	public void setDefaultKey(String defaultKey) {
		this.defaultKey = defaultKey;
	}

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}

	public String getPwdCode() {
		return pwdCode;
	}

	public void setPwdCode(String pwdCode) {
		this.pwdCode = pwdCode;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSecurityType() {
		return securityType;
	}

	public void setSecurityType(int securityType) {
		this.securityType = securityType;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public int getPskType() {
		return pskType;
	}

	public void setPskType(int pskType) {
		this.pskType = pskType;
	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	public void setScanResult(ScanResult scanResult) {
		this.scanResult = scanResult;
	}

	public WifiConfiguration getWifiConfig() {
		return wifiConfig;
	}

	public void setWifiConfig(WifiConfiguration wifiConfig) {
		this.wifiConfig = wifiConfig;
	}


	public int getWepPwdCode() {
		return wepPwdCode;
	}

	public void setWepPwdCode(int wepPwdCode) {
		this.wepPwdCode = wepPwdCode;
	}

	/**
	 * Sorts stronger signals first: another.level - level is clamped to -1..1, so levels 1 against
	 * 3 give 2, clamped to 1, and this bean sorts after the stronger one.
	 */
	@Override
	public int compareTo(RespApInfoBean another) {
		int result = another.level- level;
		result = result < -1 ?  -1 : result;
		result = result > 1 ?  1 : result;  
		return result;
	}
	
	/**
	 * Maps RSSI linearly from the -90..-55 dBm range onto 0..numLevels-1 and truncates. With 4
	 * levels, -70 gives 20*3/35 = 1.71, so 1, and -56 gives 2.91, so 2, which means level 3 needs
	 * at least -55.
	 */
	public int calculateSignalLevel(int rssi, int numLevels) {
        if (rssi <= GALNETIA_WIFI_MIN_RSSI) {
            return 0;
        } else if (rssi >= GALNETIA_WIFI_MAX_RSSI) {
            return numLevels - 1;
        } else {
            // Float arithmetic keeps the fraction until the final cast; integer division here
            // would collapse most values to 0.
            float inputRange = (GALNETIA_WIFI_MAX_RSSI - GALNETIA_WIFI_MIN_RSSI);
            float outputRange = (numLevels - 1);
            return (int)((float)(rssi - GALNETIA_WIFI_MIN_RSSI) * outputRange / inputRange);
        }
    }

	
	

}

package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.bean.DeviceUuidBean;

/**
 * Asks for one device's power, on count and consumption time; the body is just {deviceUuid}.
 */
public class ReqPowerBean extends DeviceUuidBean {
}

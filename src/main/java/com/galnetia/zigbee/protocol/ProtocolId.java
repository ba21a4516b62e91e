/*
 * Maps every gateway command to a pair of subsystem and command ids plus a text label, and turns
 * ids read from the wire back into a constant. The constructor takes the subsystem id first, but
 * isSame and getFuncId take the command id first. The same command id can appear under several
 * subsystems, for example 0x7E under subsystems 0x00, 0x01 and 0x03. Only the pair of ids together
 * picks out one constant.
 */
package com.galnetia.zigbee.protocol;

public enum ProtocolId {
	/*
	 * cmdid 见名知意
	 */
	NONE(-1, -1, "NONE"),
	/**
	 * The first argument is the subsystem id and the second is the command id. Swapping them while
	 * adding a constant would register it under the wrong pair.
	 */
	START_CONFIG(0, 0x07, "START_CONFIG"), // 开始配置
	END_CONFIG(0, 0x08, "END_CONFIG"), // 结束配置
	SENIOR_DISCOVER_DEVICE(0x03, 0x18, "SENIOR_DISCOVER_DEVICE"), // 增强版发现设备
	DISCOVER_DEVICE(0x03, 0x01, "DISCOVER_DEVICE"), // 发现设备
	SET_DEVICE_AUTOCONFIG(0x03, 0x1A, "SET_DEVICE_AUTOCONFIG"), // 设备自动配置
	COMMIT_CONFIGURE_REBOOT(0x03, 0x0, "COMMIT_CONFIGURE_REBOOT"), // 配完密码结束配置
	COMMIT_CONFIGURE_NOT_REBOOT(0x03, 0x14, "COMMIT_CONFIGURE_NOT_REBOOT"), // 密码配置之后结束配置，不重启网关
	CANCEL_CURRENT_CONFIG(0x03, 0x17, "CANCEL_CURRENT_CONFIG"), //停止当前配置的过程，关闭socket连接，退出配置过程
	SET_SSID(0x03, 0x06, "SET_SSID"), // 通知网关连接ap ssid
	SET_SECURITY_SELF_CONFIG(0x03, 0x0e, "SET_SECURITY_SELF_CONFIG"),
	CHECK_LAMP_SELF_SECURITY(0x03, 0x15, "CHECK_LAMP_SELF_SECURITY"), // 获取灯泡当前用户名密码的hash值
	SET_LAMP_DIMMIG_RECALL(0x01, 0x05, "SET_LAMP_DIMMIG_RECALL"), // 设置灯泡渐亮渐暗时间
	GET_LAMP_DIMMIG_RECALL(0x01, 0x04, "GET_LAMP_DIMMIG_RECALL"), // 获取灯泡渐亮渐暗时间
	SET_DEFAULT_CONFIG(0x03, 0x0b, "SET_DEFAULT_CONFIG"), // 网关恢复出厂设置
	FIRM_WARE(0x00, 0x09, "FIRM_WARE"), // 软件固件升级
	GET_ADD_LAMP_RESULT_NEW(0x03, 0x96, "GET_ADD_LAMP_RESULT_NEW"),
	GET_ADD_LAMP_RESULT_SINGLE(0x03, 0x97, "GET_ADD_LAMP_RESULT_SINGLE"),
	ZIGBEE_SET_LAMP_NAME(0x00, 0x81, "SET_NODE_NAME"), // 修改节点 名称（广播）
	ZIGBEE_GET_GATEWAY_ATTRIBUTE(0x03, 0x7F, "ZIGBEE_GET_GATEWAY_ATTRIBUTE"),// 获取主机属性(版本号信息)
	ZIGBEE_ADD_LAMP(0x03, 0x7D, "ZIGBEE_ADD_LAMP"),// 增加灯泡
	ZIGBEE_GET_LAMP_ATTRIBUTE(0x00, 0x7E, "ZIGBEE_GET_LAMP_ATTRIBUTE"),// 获取灯泡属性
	ZIGBEE_SET_ACCOUNT(0x03, 0x7E, "ZIGBEE_SET_ACCOUNT"),// 设置网关账户
	ZIGBEE_GET_LAMP_LIST(0x03, 0x80, "ZIGBEE_GET_LAMP_LIST"),// 获取添加的灯列表
	ZIGBEE_GET_LAMPS_POWER_CONSUMP(0x03, 0x81, "ZIGBEE_GET_LAMPS_POWER_CONSUMP"),// 获取灯的功耗
	ZIGBEE_CREATE_NETWORK(0x03, 0x82, "ZIGBEE_CREATE_NETWORK"),// 创建网络
	ZIGBEE_REMOVE_LAMP(0x03, 0x83, "ZIGBEE_REMOVE_LAMP"),// 删除灯泡
	ZIGBEE_IDENTIFY_LAMP(0x01, 0x7D, "ZIGBEE_IDENTIFY_LAMP"),// 查看灯泡
	ZIGBEE_SET_LAMP_COLOR_TEMPERATURE(0x01, 0x7E, "ZIGBEE_SET_LAMP_COLOR_TEMPERATURE"),// 设置灯泡色温
	ZIGBEE_SET_LAMP_BRIGHTNESS(0x01, 0x7F, "ZIGBEE_SET_LAMP_BRIGHTNESS"),// 设置灯泡亮度
	ZIGBEE_SET_LAMP_ONOFF(0x01, 0x80, "ZIGBEE_SET_LAMP_ONOFF"),// 设置灯泡开关
	ZIGBEE_SET_ALL_LAMP_COLOR_TEMPERATURE(0x01, 0x8F, "ZIGBEE_SET_ALL_LAMP_COLOR_TEMPERATURE"),// 设置全局灯色温
	ZIGBEE_SET_ALL_LAMP_BRIGHTNESS(0x01, 0x8E, "ZIGBEE_SET_ALL_LAMP_BRIGHTNESS"),// 设置全局灯亮度
	ZIGBEE_SET_ALL_LAMP_ONOFF(0x01, 0x8D, "ZIGBEE_SET_ALL_LAMP_ONOFF"),// 设置全局灯开关
	ZIGBEE_SET_CAP_CONFIG_ON(0x03, 0x8C, "ZIGBEE_SET_CAP_CONFIG_ON"),// 设置网关零秒上下线功能
	ZIGBEE_GET_LAMP_POWER(0x03, 0x8E, "ZIGBEE_GET_LAMP_POWER"),// 查询灯泡功率
	ZIGBEE_TERMINATE_ADD_LAMP(0x03, 0x90, "ZIGBEE_TERMINATE_ADD_LAMP"),// 终止添加灯泡
	ZIGBEE_QUERY_LAMP_STATE(0x01, 0x81, "ZIGBEE_QUERY_LAMP_STATE"),// 查询灯泡状态
	
	ZIGBEE_SET_GATEWAY_WIFI_ROUTER(0x03, 0x84, "ZIGBEE_SET_GATEWAY_WIFI_ROUTER"),//设置网关WIFI工作模式
	ZIGBEE_START_ADD_LAMP(0x03, 0x85, "ZIGBEE_START_ADD_LAMP"),// 开始添加灯泡
	ZIGBEE_END_ADD_LAMP(0x03, 0x86, "ZIGBEE_END_ADD_LAMP"),// 结束添加灯泡
	ZIGBEE_START_SCAN_AP(0x03, 0x0c, "ZIGBEE_START_SCAN_AP"),//扫描附近的AP
	ZIGBEE_GET_APLIST_INFO(0x03, 0x0d, "ZIGBEE_GET APLIST_INFO"),//获取附近的AP列表
	ZIGBEE_AUTH_AP_INFO(0x03, 0x8a, "ZIGBEE_AUTH_AP_INFO"),//验证选中的AP
	ZIGBEE_AUTH_AP_INFO_RESULT(0x03, 0x8b, "ZIGBEE_AUTH_AP_INFO_RESULT"),//AP验证结果
	ZIGBEE_COMMIT_ADD_LAMP(0x03, 0x89, "ZIGBEE_COMMIT_ADD_LAMP"),// 添加灯泡
	ZIGBEE_GET_ADD_LAMP_RESULT(0x03, 0x87, "ZIGBEE_GET_ADD_LAMP_RESULT"),// 获取添加灯泡结果

	ZIGBEE_DEVICE_TYPE_LIST_UPDATE(0x00, 0x85, "ZIGBEE_DEVICE_TYPE_LIST_UPDATE"),// 更新设备类型列表
	ZIGBEE_CHECK_LAMP_TYPE_SUPPORT(0x01, 0x92, "ZIGBEE_CHECK_LAMP_TYPE_SUPPORT"),// 查询灯泡是否支持
	ZIGBEE_RESET_UPDATE_ZIGBEE_TYPE_LIST(0x02, 0x87, "ZIGBEE_RESET_UPDATE_ZIGBEE_TYPE_LIST");

	private int mCmdId;
	private int mSubsysId;
	/**
	 * The label passed in as the third argument can differ from name(); ZIGBEE_SET_LAMP_NAME
	 * carries "SET_NODE_NAME".
	 */
	private String mDescribe;

	private ProtocolId(int subsysId, int cmdId, String describe) {
		mCmdId = cmdId;
		mSubsysId = subsysId;
		mDescribe = describe;
	}

	public int getCmdId() {
		return mCmdId;
	}

	public int getSubsysId() {
		return mSubsysId;
	}

	public String getDescribe() {
		return mDescribe;
	}

	/**
	 * Takes the command id before the subsystem id, the reverse of the constructor's order.
	 */
	public boolean isSame(int cmdId, int subsysId) {
		return mCmdId == cmdId && mSubsysId == subsysId;
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose two ids both match.
	 * If nothing matches it returns null. For example (0x80, 0x01) gives ZIGBEE_SET_LAMP_ONOFF,
	 * (0x80, 0x03) gives ZIGBEE_GET_LAMP_LIST, and (-1, -1) gives NONE.
	 */
	public static ProtocolId getFuncId(int cmdId, int subsysId) {
		for (ProtocolId funcId : ProtocolId.values()) {
			if (funcId.getCmdId() == cmdId && funcId.getSubsysId() == subsysId) {
				return funcId;
			}
		}
		return null;
	}
}

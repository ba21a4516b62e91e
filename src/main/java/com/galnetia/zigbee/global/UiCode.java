package com.galnetia.zigbee.global;

/**
 * UI中使用的联网接口错误码
 * @ClassName: UiCode 
 */
public enum UiCode {
	/** 通用——成功*/
	COMMON_SUCCESS(400), 
	/** 通用——超时 */
	COMMON_TIMEOUT(401), 
	/** 通用——session过期 */
	COMMON_SESSION(402),
	/** 通用——失败 */
	COMMON_FAILL(410),
	/** 通用——逻辑错误 */
	COMMON_LOGIC_ERROR(403),
	/** 通用——参数错误 */
	COMMON_PARMETER_ERROR(404),
	/** 通用——没有权限 */
	COMMON_NO_PERMISSION(405),
	/** 通用——未知错误 */
	COMMON_UNKNOWN_ERROR(406),
	/** 通用——产品编码未找到 */
	COMMON_PRODOCT_CODE_NOT_FOUND(407),	
	/** 通用 ——灯处于离线状态，不能设置 */
	COMMON_LAMP_OFFLINE(408),
	
	UCENTER_TWO(500),
	/** ucenter——服务错误 */
	UCENTER_SERVIER_ERROR(501),
	/** ucenter——子服务关联错误重 */
	UCENTER_SUB_PARAM_ERROR(502),
	/** ucenter——    其他请求错误*/
	UCENTER_OTHER_ERROR(503),
	
	/** zigbee服务器——账户未登录 */
	ZIGBEE_DEVICE_NOT_LOGIN(600),
	/** zigbee服务器——该网关不在线 */
	ZIGBEE_GATEWAY_OFFLINE(601),
	/** zigbee服务器——查询时间范围非法 */
	ZIGBEE_QUERY_TIME_ILLEGAL(602),
	/** zigbee服务器——guest账号未注册 */
	ZIGBEE_GUEST_ACCOUNT_NOT_REGIST(603),
	/** zigbee服务器——权限id非法*/
	ZIGBEE_AUTHORITY_ID_ILLEGAL(604),
	
	/** 网关配置灯失败  */
    ZIGBEE_LAMP_SETUP_FAILURE(605);
	

	/**
	 * Codes are grouped by range: 4xx common, 5xx ucenter, 6xx zigbee server. COMMON_FAILL is 410
	 * but is declared before 403 to 408, so match on code, never on ordinal().
	 */
	public int code;

	UiCode(int code) {
		this.code = code;
	}
	
	
	public static void main(String[] args) {
	}	
}

package com.galnetia.zigbee.bean.ResponseBean;

/**
 * upStatus is a public field read directly: 1 update available, 2 up to date, 3 not fixed
 * firmware, 4 all upgraded, 5 upgrading, 6 query again.
 */
public class RespUpToLifeStatusBean extends RespBaseBean {
	
	/**
	 * 查询和处理结果 <br>
	 * 结果状态码：1-有升级，2-无升级，3-不是固定固件，4-固定固件已全部升级完成，5-正在升级，6-查询中<br>
	 * 结果状态说明：<br>
	 * 1-查询升级成功，本网关有新的升级版本，需要马上进行升级<br>
	 * 2-查询升级成功，本网关固件版本已经最新，不需要升级<br>
	 * 3-查询升级成功，本网关固件版本不是固定固件，不自动升级<br>
	 * 4-查询升级成功，本网关固件版本已经全部升级，本网关固件版本不是固定固件状态<br>
	 * 5-查询升级成功，本网关固件版本正在升级<br>
	 * 6-查询接口超过60秒并且未更新完成查询，需要再次进行查询
	 * */
	public int upStatus;
}

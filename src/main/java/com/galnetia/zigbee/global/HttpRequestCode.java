package com.galnetia.zigbee.global;

public interface HttpRequestCode {
	int REQUEST_OK = 0;
	int REQUEST_SYSTEMERROR = -1;
	int PARAMETERERROR = 1; // check parameter fail
	int ERROR = 2;
	int OK = 200; // ok

	/**
	 * Session expiry has two codes, 20005 and 100, and parameter error has two, 1 and 20002; a
	 * check may need both.
	 */
	int SESSIONEXPIRE = 20005; // session过期
	int PARAMETERERROR1 = 20002;
	int SESSIONEXPIRE1 = 100;
	int SYSTEMERROR = 10001; // 系统错误
	
	// ErrorInfo
	int GATEWAYOFFLINE = 20602; // 网关不在线
	int ALARMNOEXIST = 20609; // alarm 不存在
	int TYPECODENOEXIST = 20006; // 灯类型代码不存在

	/** add hub error (events) */
	int ADDHUBNOPERMISSION = 20003; 
	/** add hub error (status) */
	int UNKNOWNERROR = 20004; 
	
	/** 此房间名重复*/
	int ROOM_NAME_REPEAT = 20614;
	
	int GROUPCONTROLBULBFAILED = 20608;
	int GROUPCONTROLXBULBFAILED = 20611;
}

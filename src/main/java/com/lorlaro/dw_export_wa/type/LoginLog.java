/*
 * Defines the login record layout: the constructor registers 17 items whose names become the XML
 * keys and whose registration order becomes their output order; the Chinese strings are titles
 * only.
 */
package com.lorlaro.dw_export_wa.type;

public class LoginLog extends BaseType {

	public LoginLog() {
		// Callers must use these exact names with setValue, since unknown names are ignored.
		this.setItem("USER_ACCOUNT", "用户账号");
		this.setItem("USER_INTENRALID", "用户账号内部ID");	
		this.setItem("ACTION_TYPE", "动作类型");		
		this.setItem("LOGIN_SOURCE", "登录来源");		
		this.setItem("LOGIN_IP", "登录IP地址");			
		this.setItem("LOGIN_PORT", "登录端口号");		
		this.setItem("LOGIN_MAC", "登录MAC地址");		
		this.setItem("LOGIN_HARDWARESTRING", "登录硬件特征串");	
		this.setItem("LOGIN_LONGITUDE", "登录经度");	
		this.setItem("LOGIN_LATITUDE", "登录纬度");	
		this.setItem("LOGIN_IMEI", "移动终端IMEI");	
		this.setItem("LOGIN_IMSI", "移动终端IMSI");			
		this.setItem("TERMINAL_TYPE", "终端类型");			
		this.setItem("TERMINAL_ID", "终端型号");	
		this.setItem("TERMINAL_OS", "终端操作系统");		
		this.setItem("TERMINAL_OS_VERSION", "终端操作系统版本");	
		this.setItem("ACTION_TIME", "动作时间");	
	}

}

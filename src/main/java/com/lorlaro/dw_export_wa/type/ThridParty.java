/*
 * Defines an eight-item record layout whose registration order fixes output order and whose names
 * become the XML keys.
 */
package com.lorlaro.dw_export_wa.type;

public class ThridParty extends BaseType {

	public ThridParty() {
		this.setItem("USER_ACCOUNT","用户账号");
		this.setItem("USER_INTENRALID","用户账号内部ID");
		this.setItem("USER_TYPE","用户类型");		
		this.setItem("RELATIONACCOUNT_TYPE","关联账号类型");		
		this.setItem("RELATIONACCOUNT_INTENRALID","关联账号内部ID");				
		this.setItem("RELATIONACCOUNT","关联账号名");					
		this.setItem("ACTION_TYPE","动作类型");					
		this.setItem("ACTION_TIME","动作时间");					
	}

}

/*
 * Defines a seven-item record layout whose registration order fixes the order of its output items.
 */
package com.lorlaro.dw_export_wa.type;

public class Payment extends BaseType {

	public Payment() {
		this.setItem("USER_ACCOUNT","用户账号");
		this.setItem("USER_INTENRALID","用户账号内部ID");
		this.setItem("USER_TYPE","用户类型");		
		this.setItem("PAY_ACCOUNT_TYPE","支付账号类型");		
		this.setItem("PAY_ACCOUNT","支付账号");				
		this.setItem("ACTION_TYPE","动作类型");					
		this.setItem("ACTION_TIME","动作时间");					
	}

}

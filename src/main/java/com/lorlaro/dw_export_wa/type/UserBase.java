/*
 * Defines the 32-item user-base record filled by UserBaseExporter; registration order gives seq 0
 * to 31 and so sets the order of ITEM lines in each DATA block.
 */
package com.lorlaro.dw_export_wa.type;

public class UserBase extends BaseType {

	public UserBase() {
		// The trailing numbers are the result-set column positions UserBaseExporter reads for each
		// item, so inserting or moving a line here must be matched there and in the table.
		this.setItem("USER_ACCOUNT","用户账号");				// 1
		this.setItem("USER_INTENRALID","用户账号内部ID");		// 2
		// The empty title has no effect on output, since XMLFileWriter writes only name, value,
		// format and mark.
		this.setItem("USER_TYPE","");				// 3
		this.setItem("PASSWORD","用户密码");					// 4
		this.setItem("IDENTIFICATION_TYPE","证件类型");			// 5
		this.setItem("IDENTIFICATION_ID","证件ID");				// 6
		this.setItem("IDENTIFICATION_PICATTACHMENT","证件附件");	// 7
		this.setItem("EMAIL","电子邮箱");						// 8
		this.setItem("NICKNAME","用户昵称");					// 9
		this.setItem("SEX","性别");							// 10
		this.setItem("MOBILEPHONE","手机号");					// 11
		this.setItem("TELEPHONE","固话");						// 12
		this.setItem("USER_HEADATTACHMENT","用户头像");			// 13
		this.setItem("DEPART_CITY","常用出发城市");				// 14
		this.setItem("DEPART_CITY_AREACODE","常用出发城市行政区划");				// 15
		this.setItem("SHOP_ID","店铺ID");						// 16
		this.setItem("SHOP_NAME","店铺名称");					// 17
		this.setItem("CONTACT_ADDRESS","联系详细地址");			// 18
		this.setItem("REG_CITY","注册城市");					// 19
		this.setItem("REG_CITY_AREACODE","注册城市行政区划");	// 20
		this.setItem("REG_CITY_ADDRESS","注册城市详细地址");		// 21
		this.setItem("REG_IP","注册IP地址");					// 22
		this.setItem("REG_PORT","注册端口号");					// 23
		this.setItem("REG_MAC","注册MAC地址");					// 24
		this.setItem("REG_IMEI","注册IMEI");					// 25
		this.setItem("REG_IMSI","注册终端IMSI");				// 26
		this.setItem("REG_HARDWARESTRING","注册硬件特征串");	// 27
		this.setItem("REG_LONGITUDE","注册经度");				// 28
		this.setItem("REG_LATITUDE","注册纬度");				// 29
		this.setItem("REG_TIME","注册时间");					// 30
		this.setItem("ACTION_TYPE","动作类型");					// 31
		this.setItem("ACTION_TIME","动作时间");					// 32
	}

}

/*
 * Defines an order record layout by registering 26 items; registration order sets each item's seq
 * and so the order of ITEM lines in the output.
 */
package com.lorlaro.dw_export_wa.type;

public class Order extends BaseType {

	public Order() {
		// Names such as USER_INTENRALID are used as they stand as XML keys and must be matched
		// exactly by setValue calls, because BaseType ignores unknown names.
		this.setItem("USER_ACCOUNT","用户帐号");
		this.setItem("USER_INTENRALID","用户帐号内部ID");
		this.setItem("ORDER_ID","订单号");
		this.setItem("SHOP_ID","店铺ID");
		this.setItem("SHOP_NAME","店铺名称");
		this.setItem("ROOM_STAFF_INTENRALID","送餐人员ID");		
		this.setItem("GOODS_NAME","商品名称");	
		this.setItem("GOODS_TYPE","商品类别");	
		this.setItem("GOODS_NUM","商品数量");	
		this.setItem("USER_NAME","联系人姓名");	
		this.setItem("MOBILEPHONE","手机号");		
		this.setItem("TELEPHONE","固话");			
		this.setItem("RECEIVE_CITY","收货城市");		
		this.setItem("RECEIVE_CITY_AREACODE","收货城市行政区划");	
		this.setItem("RECEIVE_CITY_ADDRESS","收货城市详细地址");	
		this.setItem("PAY_STATUS","订单状态");		
		this.setItem("REMARK","备注");				
		this.setItem("ACTION_TIME","下单时间");			
		this.setItem("IP","下单客户端IP");		
		this.setItem("PORT","下单客户端端口");	
		this.setItem("MAC","下单客户端MAC");		
		this.setItem("IMEI","下单客户端IMEI");		
		this.setItem("IMSI","下单客户端IMSI");	
		this.setItem("HARDWARESTRING","下单客户端硬件特征串");	
		this.setItem("LONGITUDE","下单客户端经度");	
		this.setItem("LATITUDE","下单客户端纬度");		
	}

}

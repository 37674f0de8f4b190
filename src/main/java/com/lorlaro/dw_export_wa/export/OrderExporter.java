/*
 * Exports one date's rows from the order table to XML, following the same query, mapping and
 * closing steps as the other exporters. Each result row is read by position into an Order: action
 * time, IP, MAC and coordinates go through Cast helpers, and four text fields are marked base64.
 * The finished record goes to the writer, and App.DataHour and rowlimit shape the select.
 */
package com.lorlaro.dw_export_wa.export;

import com.lorlaro.dw_export_wa.App;
import com.lorlaro.dw_export_wa.file.XMLFileWriter;
import com.lorlaro.dw_export_wa.type.Order;
import com.lorlaro.dw_export_wa.utils.Cast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OrderExporter extends Exporter {

	/**
	 * Fallback table, used only when the constructor received null.
	 */
	public String defaultTable = "st_police_collect_order_info";

	public OrderExporter(String table) {
		super(table);
	}

	/**
	 * Returns false on SQLException or when a file could not be written. The writer is created
	 * before the query runs.
	 */
	@Override
	public boolean doExport(String dt, String path, String citycode, String apptype,
			String msgtype, long messgeid, String opcode, int rowlimit, long sizelimit) {
		XMLFileWriter writer =
			new XMLFileWriter(path, citycode, apptype, msgtype, messgeid, opcode, sizelimit);
		try {
			String exportTable = defaultTable;
			if (tableName != null) {
				exportTable = tableName;
			}

			// The schema prefix is the text up to the first underscore, giving
			// st.st_police_collect_order_info for the default table.
			String sql = String.format(
				"select * from %s.%s where dt=?",
				exportTable.substring(0, exportTable.indexOf("_")),
				exportTable);
			// This clause and the second bind below test the same condition, so the placeholder
			// count always matches the values set.
			if (App.DataHour != null) {
				sql += " and hour=?";
			}
			// Non-positive limits, including App's -1 default, leave the query unlimited.
			if (rowlimit > 0) {
				sql += String.format(" limit %d", rowlimit);
			}
			System.out.println(sql);
			PreparedStatement sta = conn.prepareStatement(sql);
			sta.setString(1, dt);
			if (App.DataHour != null) {
				sta.setString(2, App.DataHour);
			}
			ResultSet result = sta.executeQuery();
			// select * is read by position through column 26, so any change to the table's column
			// order moves values into the wrong fields.
			while (result.next()) {
				String user_account = result.getString(1);
				String user_intenralid = result.getString(2);
				String order_id = result.getString(3);
				String shop_id = result.getString(4);
				String shop_name = result.getString(5);
				String room_staff_intenralid = result.getString(6);
				String goods_name = result.getString(7);
				String goods_type = result.getString(8);
				String goods_num = result.getString(9);
				String user_name = result.getString(10);
				String mobilephone = result.getString(11);
				String telephone = result.getString(12);
				String receive_city = result.getString(13);
				String receive_city_areacode = result.getString(14);
				String receive_city_address = result.getString(15);
				String pay_status = result.getString(16);
				String remark = result.getString(17);
				String action_time = result.getString(18);
				String ip = result.getString(19);
				String port = result.getString(20);
				String mac = result.getString(21);
				String imei = result.getString(22);
				String imsi = result.getString(23);
				String hardwarestring = result.getString(24);
				String longitude = result.getString(25);
				String latitude = result.getString(26);
				Order order = new Order();
				order.setValue("USER_ACCOUNT", user_account);
				// USER_ACCOUNT, SHOP_NAME, GOODS_NAME and RECEIVE_CITY_ADDRESS are the only order
				// fields marked base64.
				order.setFormat("USER_ACCOUNT", "base64");
				order.setValue("USER_INTENRALID", user_intenralid);
				order.setValue("ORDER_ID", order_id);
				order.setValue("SHOP_ID", shop_id);
				order.setValue("SHOP_NAME", shop_name);
				order.setFormat("SHOP_NAME", "base64");
				order.setValue("ROOM_STAFF_INTENRALID", room_staff_intenralid);
				order.setValue("GOODS_NAME", goods_name);
				order.setFormat("GOODS_NAME", "base64");
				order.setValue("GOODS_TYPE", goods_type);
				order.setValue("GOODS_NUM", goods_num);
				order.setValue("USER_NAME", user_name);
				order.setValue("MOBILEPHONE", mobilephone);
				order.setValue("TELEPHONE", telephone);
				order.setValue("RECEIVE_CITY", receive_city);
				order.setValue("RECEIVE_CITY_AREACODE", receive_city_areacode);
				order.setValue("RECEIVE_CITY_ADDRESS", receive_city_address);
				order.setFormat("RECEIVE_CITY_ADDRESS", "base64");
				order.setValue("PAY_STATUS", pay_status);
				order.setValue("REMARK", remark);
				// The raw strings are replaced by the Cast results before they are stored, so the
				// record never holds the unconverted values.
				action_time = Cast.String2TimeInt(action_time);
				order.setValue("ACTION_TIME", action_time);
				ip = Cast.Ip2Int(ip);
				order.setValue("IP", ip);
				order.setValue("PORT", port);
				mac = Cast.FormatMAC(mac);
				order.setValue("MAC", mac);
				order.setValue("IMEI", imei);
				order.setValue("IMSI", imsi);
				order.setValue("HARDWARESTRING", hardwarestring);
				longitude = Cast.FormatGIS(longitude);
				order.setValue("LONGITUDE", longitude);
				latitude = Cast.FormatGIS(latitude);
				order.setValue("LATITUDE", latitude);
				writer.writeObject(order.getValues());
			}
			sta.close();
		} catch (SQLException e) {
			// On a failed query the writer is closed and nothing more is written.
			e.printStackTrace();
			writer.close();
			return false;
		}
		// Tags are closed only if the writer has not set completed itself; failed then decides the
		// result.
		if (!writer.completed) {
			writer.write("</DATASET>");
			writer.write("</MESSAGE>");
		}
		writer.close();
		return !writer.failed;
	}

}

/*
 * Exports one day of user-base rows, optionally narrowed to one hour, from a database table into
 * size-limited XML files. doExport builds a parameterised query and reads the 32 columns of each
 * row by position. It copies them into a UserBase, converting some values through Cast and marking
 * three as base64, and passes the ordered items to XMLFileWriter.writeObject, which opens and
 * rolls over files itself. After the loop it closes the last file's DATASET and MESSAGE elements
 * unless a rollover already did, then closes the writer. It reads the inherited conn and tableName
 * and the static App.DataHour.
 */
package com.lorlaro.dw_export_wa.export;

import com.lorlaro.dw_export_wa.App;
import com.lorlaro.dw_export_wa.file.XMLFileWriter;
import com.lorlaro.dw_export_wa.type.UserBase;
import com.lorlaro.dw_export_wa.utils.Cast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UserBaseExporter extends Exporter {
	/**
	 * Used when the constructor was given a null table name.
	 */
	public String defaultTable = "st_police_collect_user_base_info";

	public UserBaseExporter(String table) {
		super(table);
	}

	@Override
	public boolean doExport(String dt, String path, String citycode, String apptype,
			String msgtype, long messgeid, String opcode, int rowlimit, long sizelimit) {

		// 初始化xml文件输出器
		XMLFileWriter writer = new XMLFileWriter(path, citycode, apptype, msgtype, messgeid, opcode, sizelimit);

		try {
			// 执行查询动作
			String exportTable = defaultTable;
			if (this.tableName != null) {
				exportTable = this.tableName;
			}
			// The schema is the part of the table name before its first underscore, so the default
			// table gives select * from st.st_police_collect_user_base_info where dt=?.
			String sql = String.format("select * from %s.%s where dt=?",
					exportTable.substring(0, exportTable.indexOf("_")), exportTable);
			// The hour clause is added under the same condition that binds parameter 2 below; the
			// two checks must stay matched or the parameters will not fit the SQL.
			if (App.DataHour != null) {
				sql += " and hour=?";
			}
			// A rowlimit of zero or less means no limit; a rowlimit of 1000 appends limit 1000.
			if (rowlimit > 0) {
				sql += String.format(" limit %d", rowlimit);
			}
			System.out.println(sql);

			PreparedStatement statement = conn.prepareStatement(sql);
			statement.setString(1, dt);
			if (App.DataHour != null) {
				statement.setString(2, App.DataHour);
			}
			ResultSet result = statement.executeQuery();
			// Columns are read by position from select *, so the table's column order must match
			// the 32 items UserBase registers; a reordered table shifts values into the wrong
			// fields.
			while (result.next()) {
				// 为每个数据项赋值
				String user_account = result.getString(1);
				String user_intenralid = result.getString(2);
				String user_type = result.getString(3);
				String password = result.getString(4);
				String identification_type = result.getString(5);
				String identification_id = result.getString(6);
				String identification_picattachment = result.getString(7);
				String email = result.getString(8);
				String nickname = result.getString(9);
				String sex = result.getString(10);
				String mobilephone = result.getString(11);
				String telephone = result.getString(12);
				String user_headattachment = result.getString(13);
				String depart_city = result.getString(14);
				String depart_city_areacode = result.getString(15);
				String shop_id = result.getString(16);
				String shop_name = result.getString(17);
				String contact_address = result.getString(18);
				String reg_city = result.getString(19);
				String reg_city_areacode = result.getString(20);
				String reg_city_address = result.getString(21);
				String reg_ip = result.getString(22);
				String reg_port = result.getString(23);
				String reg_mac = result.getString(24);
				String reg_imei = result.getString(25);
				String reg_imsi = result.getString(26);
				String reg_hardwarestring = result.getString(27);
				String reg_longitude = result.getString(28);
				String reg_latitude = result.getString(29);
				String reg_time = result.getString(30);
				String action_type = result.getString(31);
				String action_time = result.getString(32);

				// 构造对像
				UserBase user = new UserBase();
				// setFormat makes the writer base64-encode this value and add a fmt attribute;
				// NICKNAME and CONTACT_ADDRESS below are handled the same way.
				user.setValue("USER_ACCOUNT", user_account);
				user.setFormat("USER_ACCOUNT", "base64");
				user.setValue("USER_INTENRALID", user_intenralid);
				user.setValue("USER_TYPE", user_type);
				user.setValue("PASSWORD", password);
				user.setValue("IDENTIFICATION_TYPE", identification_type);
				user.setValue("IDENTIFICATION_ID", identification_id);
				user.setValue("IDENTIFICATION_PICATTACHMENT", identification_picattachment);
				user.setValue("EMAIL", email);
				user.setValue("NICKNAME", nickname);
				user.setFormat("NICKNAME", "base64");
				user.setValue("SEX", sex);
				user.setValue("MOBILEPHONE", mobilephone);
				user.setValue("TELEPHONE", telephone);
				user.setValue("USER_HEADATTACHMENT", user_headattachment);
				user.setValue("DEPART_CITY", depart_city);
				user.setValue("DEPART_CITY_AREACODE", depart_city_areacode);
				user.setValue("SHOP_ID", shop_id);
				user.setValue("SHOP_NAME", shop_name);
				user.setValue("CONTACT_ADDRESS", contact_address);
				user.setFormat("CONTACT_ADDRESS", "base64");
				user.setValue("REG_CITY", reg_city);
				user.setValue("REG_CITY_AREACODE", reg_city_areacode);
				user.setValue("REG_CITY_ADDRESS", reg_city_address);
				// REG_IP, REG_MAC, both coordinates and both times are converted through Cast
				// before being stored; the other values go out as read.
				reg_ip = Cast.Ip2Int(reg_ip);
				user.setValue("REG_IP", reg_ip);
				user.setValue("REG_PORT", reg_port);
				reg_mac = Cast.FormatMAC(reg_mac);
				user.setValue("REG_MAC", reg_mac);
				user.setValue("REG_IMEI", reg_imei);
				user.setValue("REG_IMSI", reg_imsi);
				user.setValue("REG_HARDWARESTRING", reg_hardwarestring);
				reg_longitude = Cast.FormatGIS(reg_longitude);
				user.setValue("REG_LONGITUDE", reg_longitude);
				reg_latitude = Cast.FormatGIS(reg_latitude);
				user.setValue("REG_LATITUDE", reg_latitude);
				reg_time = Cast.String2TimeInt(reg_time);
				user.setValue("REG_TIME", reg_time);
				user.setValue("ACTION_TYPE", action_type);
				action_time = Cast.String2TimeInt(action_time);
				user.setValue("ACTION_TIME", action_time);

				// 写入xml文件
				writer.writeObject(user.getValues());
			}
			statement.close();
		} catch (SQLException e) {
			// On a query error the file is closed without its closing DATASET and MESSAGE tags,
			// and the export reports false.
			e.printStackTrace();
			writer.close();
			return false;
		}

		// 查询完成收尾写文件
		if (writer.completed == false) {
			writer.write("</DATASET>");
			writer.write("</MESSAGE>");
		}
		// 关闭文件
		writer.close();

		// failed is set by the writer on any open, write or close error, including one from the
		// close just above.
		return !writer.failed;
	}

}

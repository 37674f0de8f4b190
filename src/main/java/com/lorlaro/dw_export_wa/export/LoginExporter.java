/*
 * Exports one date's rows from the login log table to XML through XMLFileWriter. doExport builds a
 * select with a dt parameter and, when App.DataHour is set, an hour parameter. It reads seventeen
 * columns by position into a LoginLog, passes the IP, MAC, coordinates and action time through
 * Cast helpers first, and sends each record to the writer. The writer's completed and failed flags
 * decide whether closing tags are added and what doExport returns.
 */
package com.lorlaro.dw_export_wa.export;

import com.lorlaro.dw_export_wa.App;
import com.lorlaro.dw_export_wa.file.XMLFileWriter;
import com.lorlaro.dw_export_wa.type.LoginLog;
import com.lorlaro.dw_export_wa.utils.Cast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LoginExporter extends Exporter {

	/**
	 * Used when the constructor received a null table; a non-null inherited tableName replaces it
	 * in doExport.
	 */
	public String defaultTable = "st_police_collect_login_log";

	public LoginExporter(String table) {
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

			// The schema is the text before the first underscore, so st_police_collect_login_log
			// becomes st.st_police_collect_login_log. A name without an underscore makes substring
			// throw StringIndexOutOfBoundsException, which the SQLException handler does not
			// catch.
			String sql = String.format(
				"select * from %s.%s where dt=?",
				exportTable.substring(0, exportTable.indexOf("_")),
				exportTable);
			// The hour clause and the second bind below test the same App.DataHour condition, so
			// placeholder 2 exists exactly when it gets a value.
			if (App.DataHour != null) {
				sql += " and hour=?";
			}
			// The limit is formatted into the SQL text rather than bound, and a zero or negative
			// value adds no limit.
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
			// Columns are read by position from select *, so the table's column order must match
			// these seventeen indexes.
			while (result.next()) {
				String user_account = result.getString(1);
				String user_intenralid = result.getString(2);
				String action_type = result.getString(3);
				String login_source = result.getString(4);
				String login_ip = result.getString(5);
				String login_port = result.getString(6);
				String login_mac = result.getString(7);
				String login_hardwarestring = result.getString(8);
				String login_longitude = result.getString(9);
				String login_latitude = result.getString(10);
				String login_imei = result.getString(11);
				String login_imsi = result.getString(12);
				String terminal_type = result.getString(13);
				String terminal_id = result.getString(14);
				String terminal_os = result.getString(15);
				String terminal_os_version = result.getString(16);
				String action_time = result.getString(17);
				LoginLog login = new LoginLog();
				login.setValue("USER_ACCOUNT", user_account);
				// In login records only USER_ACCOUNT is marked with the base64 format.
				login.setFormat("USER_ACCOUNT", "base64");
				login.setValue("USER_INTENRALID", user_intenralid);
				login.setValue("ACTION_TYPE", action_type);
				login.setValue("LOGIN_SOURCE", login_source);
				login_ip = Cast.Ip2Int(login_ip);
				login.setValue("LOGIN_IP", login_ip);
				login.setValue("LOGIN_PORT", login_port);
				login_mac = Cast.FormatMAC(login_mac);
				login.setValue("LOGIN_MAC", login_mac);
				login.setValue("LOGIN_HARDWARESTRING", login_hardwarestring);
				login_longitude = Cast.FormatGIS(login_longitude);
				login.setValue("LOGIN_LONGITUDE", login_longitude);
				login_latitude = Cast.FormatGIS(login_latitude);
				login.setValue("LOGIN_LATITUDE", login_latitude);
				login.setValue("LOGIN_IMEI", login_imei);
				login.setValue("LOGIN_IMSI", login_imsi);
				login.setValue("TERMINAL_TYPE", terminal_type);
				login.setValue("TERMINAL_ID", terminal_id);
				login.setValue("TERMINAL_OS", terminal_os);
				login.setValue("TERMINAL_OS_VERSION", terminal_os_version);
				action_time = Cast.String2TimeInt(action_time);
				login.setValue("ACTION_TIME", action_time);
				writer.writeObject(login.getValues());
			}
			sta.close();
		} catch (SQLException e) {
			e.printStackTrace();
			writer.close();
			return false;
		}
		// Closing tags are added only when the writer has not already set completed. The result is
		// the negation of writer.failed, so a write failure after a successful query still returns
		// false.
		if (!writer.completed) {
			writer.write("</DATASET>");
			writer.write("</MESSAGE>");
		}
		writer.close();
		return !writer.failed;
	}

}

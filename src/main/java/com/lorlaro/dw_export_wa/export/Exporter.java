package com.lorlaro.dw_export_wa.export;

import com.lorlaro.dw_export_wa.App;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Base of the exporters: holds the table to read and the connection that App's URL opens.
 */
public abstract class Exporter {

	protected Connection conn = null;
	// Null means the exporter's own defaultTable.
	protected String tableName = null;

	public Exporter(String table) {
		tableName = table;
		try {
			// The URL picks the driver: jdbc:hive2:// is Hive's, jdbc:h2: the stand-in's.
			conn = DriverManager.getConnection(App.ConnectUrl, App.ConnectUser, App.ConnectPassword);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnect() {
		return null != conn;
	}

	public void close() {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public abstract boolean doExport(String dt, String path, String citycode, String apptype,
			String msgtype, long messgeid, String opcode, int rowlimit, long sizelimit);

}

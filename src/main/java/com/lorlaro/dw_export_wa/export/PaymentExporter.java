/*
 * Exports one date's rows from the payment table to XML. doExport builds a dt-filtered select,
 * with an hour filter and a row limit added when App.DataHour is set and rowlimit is positive.
 * Each row's seven columns go by position into a Payment with the action time converted through
 * Cast, and the writer receives each record. If the query fails, doExport closes the writer and
 * returns false; otherwise the writer's completed and failed flags decide the closing tags and the
 * result.
 */
package com.lorlaro.dw_export_wa.export;

import com.lorlaro.dw_export_wa.App;
import com.lorlaro.dw_export_wa.file.XMLFileWriter;
import com.lorlaro.dw_export_wa.type.Payment;
import com.lorlaro.dw_export_wa.utils.Cast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PaymentExporter extends Exporter {

	public String defaultTable = "st_police_collect_payment";

	public PaymentExporter(String table) {
		super(table);
	}

	/**
	 * Returns false when the query throws SQLException or when writer.failed is set after the
	 * closing tags are written.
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

			// With the default table this produces st.st_police_collect_payment, since the schema
			// is the text before the first underscore.
			String sql = String.format(
				"select * from %s.%s where dt=?",
				exportTable.substring(0, exportTable.indexOf("_")),
				exportTable);
			// Placeholder 2 exists only when App.DataHour is set, matching the bind below.
			if (App.DataHour != null) {
				sql += " and hour=?";
			}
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
			// Columns 1 to 7 of select * are mapped by position, so the table's column order must
			// match.
			while (result.next()) {
				String user_account = result.getString(1);
				String user_intenralid = result.getString(2);
				String user_type = result.getString(3);
				String pay_account_type = result.getString(4);
				String pay_account = result.getString(5);
				String action_type = result.getString(6);
				String action_time = result.getString(7);
				Payment pay = new Payment();
				pay.setValue("USER_ACCOUNT", user_account);
				// USER_ACCOUNT is the only payment field marked base64.
				pay.setFormat("USER_ACCOUNT", "base64");
				pay.setValue("USER_INTENRALID", user_intenralid);
				pay.setValue("USER_TYPE", user_type);
				pay.setValue("PAY_ACCOUNT_TYPE", pay_account_type);
				pay.setValue("PAY_ACCOUNT", pay_account);
				pay.setValue("ACTION_TYPE", action_type);
				// Only the action time passes through Cast in payment records; the other values
				// are stored as read.
				action_time = Cast.String2TimeInt(action_time);
				pay.setValue("ACTION_TIME", action_time);
				writer.writeObject(pay.getValues());
			}
			sta.close();
		} catch (SQLException e) {
			e.printStackTrace();
			writer.close();
			return false;
		}
		// Closing tags are skipped when the writer already reports completed.
		if (!writer.completed) {
			writer.write("</DATASET>");
			writer.write("</MESSAGE>");
		}
		writer.close();
		return !writer.failed;
	}

}

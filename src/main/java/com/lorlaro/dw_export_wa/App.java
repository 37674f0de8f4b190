/*
 * Command-line entry point that exports tables for one date into XML files, running one exporter
 * per table. main reads the connection settings, date, output path and optional limits into static
 * fields and locals. With a comma-separated table list it sends each named table to an exporter by
 * prefix; without one it runs all five exports in a fixed order against each exporter's default
 * table. Each export method builds its exporter, checks the connection, calls doExport with the
 * shared city, app and message type values and its own opcode, then closes the exporter. A
 * connection or export failure ends the process with status 1, so later exports never run.
 */
package com.lorlaro.dw_export_wa;

import com.lorlaro.dw_export_wa.export.LoginExporter;
import com.lorlaro.dw_export_wa.export.OrderExporter;
import com.lorlaro.dw_export_wa.export.PaymentExporter;
import com.lorlaro.dw_export_wa.export.ThirdPartyExporter;
import com.lorlaro.dw_export_wa.export.UserBaseExporter;
import com.lorlaro.dw_export_wa.utils.Cast;

public class App {

	/**
	 * Header values passed unchanged to every doExport call, together with MsgType and CityCode
	 * below.
	 */
	public static String AppType = "1520203";
	public static String MsgType = "3";
	public static String CityCode = "021";
	/**
	 * Assigned from the first three arguments in main before any export method runs.
	 */
	public static String ConnectUrl;
	public static String ConnectUser;
	public static String ConnectPassword;
	/**
	 * Optional hour filter taken from the eighth argument; exporters read this static field
	 * directly and add an hour condition only when it is non-null.
	 */
	public static String DataHour = null;

	/**
	 * Runs one export with opcode ACCOUNT; a null table makes the exporter use its own default
	 * table. On a failed connection check or a false doExport it calls System.exit(1) instead of
	 * returning, so close is reached only on success.
	 */
	public static void export_user(String dt, String path, int rowlimit, int sizelimit, String table) {
		// Each export call takes its own message id from Cast.GetTimeString.
		long message_id = Cast.GetTimeString();
		String opcode = "ACCOUNT";

		UserBaseExporter exporter = new UserBaseExporter(table);
		if (!exporter.isConnect()) {
			System.out.println("Error - failed connect hive!");
			System.exit(1);
		}
		if (!exporter.doExport(dt, path, CityCode, AppType, MsgType, message_id,
				opcode, rowlimit, sizelimit)) {
			System.out.println("Error - failed export user base data!");
			System.exit(1);
		}
		exporter.close();
	}

	/**
	 * Same flow as export_user, using LoginExporter and opcode LOGIN.
	 */
	public static void export_login(String dt, String path, int rowlimit, int sizelimit, String table) {
		long message_id = Cast.GetTimeString();
		String opcode = "LOGIN";

		LoginExporter exporter = new LoginExporter(table);
		if (!exporter.isConnect()) {
			System.out.println("Error - failed connect hive!");
			System.exit(1);
		}
		if (!exporter.doExport(dt, path, CityCode, AppType, MsgType, message_id,
				opcode, rowlimit, sizelimit)) {
			System.out.println("Error - failed export user base data!");
			System.exit(1);
		}
		exporter.close();
	}

	/**
	 * Same flow as export_user, using OrderExporter and opcode FOODORDER.
	 */
	public static void export_order(String dt, String path, int rowlimit, int sizelimit, String table) {
		long message_id = Cast.GetTimeString();
		String opcode = "FOODORDER";

		OrderExporter exporter = new OrderExporter(table);
		if (!exporter.isConnect()) {
			System.out.println("Error - failed connect hive!");
			System.exit(1);
		}
		if (!exporter.doExport(dt, path, CityCode, AppType, MsgType, message_id,
				opcode, rowlimit, sizelimit)) {
			System.out.println("Error - failed export user base data!");
			System.exit(1);
		}
		exporter.close();
	}

	/**
	 * Same flow as export_user, using PaymentExporter and opcode PAYACCOUNTINFO.
	 */
	public static void export_payment(String dt, String path, int rowlimit, int sizelimit, String table) {
		long message_id = Cast.GetTimeString();
		String opcode = "PAYACCOUNTINFO";

		PaymentExporter exporter = new PaymentExporter(table);
		if (!exporter.isConnect()) {
			System.out.println("Error - failed connect hive!");
			System.exit(1);
		}
		if (!exporter.doExport(dt, path, CityCode, AppType, MsgType, message_id,
				opcode, rowlimit, sizelimit)) {
			System.out.println("Error - failed export user base data!");
			System.exit(1);
		}
		exporter.close();
	}

	/**
	 * Same flow as export_user, using ThirdPartyExporter and opcode RELATIONACCOUNTINFO.
	 */
	public static void export_user_thirdpart(String dt, String path, int rowlimit, int sizelimit, String table) {
		long message_id = Cast.GetTimeString();
		String opcode = "RELATIONACCOUNTINFO";

		ThirdPartyExporter exporter = new ThirdPartyExporter(table);
		if (!exporter.isConnect()) {
			System.out.println("Error - failed connect hive!");
			System.exit(1);
		}
		if (!exporter.doExport(dt, path, CityCode, AppType, MsgType, message_id,
				opcode, rowlimit, sizelimit)) {
			System.out.println("Error - failed export user base data!");
			System.exit(1);
		}
		exporter.close();
	}

	public static void main(String[] args) {

		if (args.length < 5) {
			System.out.println("Usage: Url User Password Date Path [ROW-LIMIT] [SIZE-LIMIT]");
			System.exit(1);
		}

		ConnectUrl = args[0];
		ConnectUser = args[1];
		ConnectPassword = args[2];
		String date = args[3];
		String path = args[4];
		// Missing limits default to -1, and the exporters append a LIMIT only when rowlimit is
		// positive, so -1 exports every row. Both strings are parsed at each call, so a
		// non-numeric value throws NumberFormatException when the first export starts.
		String rowlimit = args.length > 5 ? args[5] : "-1";
		String sizelimit = args.length > 6 ? args[6] : "-1";
		DataHour = args.length > 7 ? args[7] : null;

		// A ninth argument selects the tables, in the given order; for example
		// "st_police_collect_payment,st_police_collect_login_log" runs the payment export and then
		// the login export.
		if (args.length > 8) {
			String[] tables = args[8].split(",");
			for (int i=0; i<tables.length; ++i) {
				String table = tables[i];
				// Matching by prefix lets suffixed table names reach the right exporter; a name
				// that matches no prefix is skipped without any message.
				if (table.startsWith("st_police_collect_user_base_info"))
					export_user(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), table);
				else if (table.startsWith("st_police_collect_login_log"))
					export_login(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), table);
				else if (table.startsWith("st_police_collect_order_info"))
					export_order(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), table);
				else if (table.startsWith("st_police_collect_payment"))
					export_payment(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), table);
				else if (table.startsWith("st_police_collect_user_thirdparty"))
					export_user_thirdpart(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), table);
			}
			// Returning here stops the full default run below from also executing.
			return;
		}

		// Without a table list all five exports run in this order with a null table, so each uses
		// its defaultTable.
		export_user(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), null);
		export_login(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), null);
		export_order(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), null);
		export_payment(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), null);
		export_user_thirdpart(date, path, Integer.parseInt(rowlimit), Integer.parseInt(sizelimit), null);
	}

}

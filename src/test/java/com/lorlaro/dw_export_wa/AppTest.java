/*
 * Drives App end to end against an in-memory H2 database that stubs/hive.sql fills on connect,
 * then reads the XML files the run writes. One default run in runDefault writes into the
 * class-wide folder day, and the five export tests and defaultRunWritesAllFive only read those
 * files. Tests that run App.main or an exporter again write into the per-test folder dir instead.
 * Files are picked by name prefix, and a file's rows are counted by its DATA blocks, the header's
 * one included. Exit status and messages are checked in a child JVM.
 */
package com.lorlaro.dw_export_wa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lorlaro.dw_export_wa.export.Exporter;
import com.lorlaro.dw_export_wa.export.LoginExporter;
import com.lorlaro.dw_export_wa.export.OrderExporter;
import com.lorlaro.dw_export_wa.export.PaymentExporter;
import com.lorlaro.dw_export_wa.export.ThirdPartyExporter;
import com.lorlaro.dw_export_wa.export.UserBaseExporter;

/**
 * Runs App.main on the stand-in for Hive and reads the XML files it writes.
 */
public class AppTest {

	/**
	 * NON_KEYWORDS=HOUR lets H2 accept HOUR as a plain identifier, and INIT runs the script when a
	 * connection opens, so each exporter's own connection finds the tables.
	 */
	static final String URL = "jdbc:h2:mem:st;NON_KEYWORDS=HOUR;INIT=RUNSCRIPT FROM 'stubs/hive.sql'";

	/**
	 * One folder for the whole class: runDefault fills it once and the read-only tests share it,
	 * so no test may write into it.
	 */
	@ClassRule
	public static TemporaryFolder day = new TemporaryFolder();
	/**
	 * A fresh folder per test, for runs whose files must not mix with the default run's.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	// The default run (five arguments) of dt 2026-12-01, shared by the tests of the five exports.
	@BeforeClass
	public static void runDefault() {
		// Cast.String2TimeInt converts in the JVM's default zone, so every expected epoch-second
		// value in these tests holds only under UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// The five arguments are URL, user, password, dt and output path, with no row limit, size
		// limit, hour or table list.
		App.main(new String[] { URL, "sa", "", "2026-12-01", day.getRoot().getPath() });
	}

	static List<File> files(File folder, String opcode) {
		List<File> list = new ArrayList<File>();
		for (File f : folder.listFiles()) {
			// The prefix is apptype_opcode_msgtype_ followed by citycode 021, so for ACCOUNT it is
			// 1520203_ACCOUNT_3_021, the start of every file the default run writes for that
			// export.
			if (f.getName().startsWith("1520203_" + opcode + "_3_021")) {
				list.add(f);
			}
		}
		return list;
	}

	static String read(File folder, String opcode) throws Exception {
		List<File> list = files(folder, opcode);
		// Fails unless exactly one file matches, so runs that split an export over several files
		// must use files instead.
		assertEquals(1, list.size());
		return text(list.get(0));
	}

	static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	static int count(String text, String part) {
		// The limit -1 keeps trailing empty strings, so a match at the very end still counts. For
		// example, "<DATA>x<DATA>" splits into three pieces and gives 2.
		return text.split(part, -1).length - 1;
	}

	// A quote in dt is bound as text: it matches no row, and the export still succeeds.
	void assertQuotedDtMatchesNothing(Exporter exporter, String opcode) throws Exception {
		// DataHour is static and outlives each App.main run, so it is cleared before exporters are
		// called directly, keeping the result independent of test order.
		App.DataHour = null;
		File out = dir.newFolder();
		// The arguments are dt, path, citycode, apptype, msgtype, message id 1, opcode, and -1 for
		// both the row limit and the size limit. A single DATA means the file holds only the
		// header block.
		boolean done = exporter.doExport("2026-12-01'", out.getPath(), "021", "1520203", "3", 1, opcode, -1, -1);
		// Closed before asserting, so the connection is released even when the export reports
		// failure.
		exporter.close();
		assertTrue(done);
		assertEquals(1, count(read(out, opcode), "<DATA>"));
	}

	@Test
	public void exportsUserBase() throws Exception {
		// The name is apptype_opcode_msgtype_, then citycode plus a 17-digit GetTimeString, then
		// the part number.
		String name = files(day.getRoot(), "ACCOUNT").get(0).getName();
		assertTrue(name, name.matches("1520203_ACCOUNT_3_021\\d{17}_0001_V2\\.xml"));
		// The prefix "1520203_ACCOUNT_3_" is 18 characters long, and "021" plus 17 digits is 20,
		// so characters 18 to 38 are the MSGID that the header must repeat.
		String msgid = name.substring(18, 38);
		String xml = read(day.getRoot(), "ACCOUNT");
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MESSAGE>\n"
				+ "<DATASET name=\"WA_COMMON_010000\">\n<DATA>\n"
				+ "<ITEM key=\"APPTYPE\" val=\"1520203\"/>\n<ITEM key=\"OPCODE\" val=\"ACCOUNT\"/>\n"
				+ "<ITEM key=\"MSGID\" val=\"" + msgid + "\"/>\n<ITEM key=\"MSGTYPE\" val=\"3\"/>\n"
				+ "</DATA>\n</DATASET>\n<DATASET name=\"WA_COMMON_010022\">\n"));
		// Each column goes through its own Cast conversion, and only the Base64 ones carry fmt.
		// The item order follows the exporter's column list.
		assertTrue(xml, xml.contains("<DATA>\n"
				+ "<ITEM key=\"USER_ACCOUNT\" val=\"5byg5LiJ\" fmt=\"base64\"/>\n"
				+ "<ITEM key=\"USER_INTENRALID\" val=\"u1001\"/>\n"
				+ "<ITEM key=\"USER_TYPE\" val=\"1\"/>\n"
				+ "<ITEM key=\"PASSWORD\" val=\"e10adc39\"/>\n"
				+ "<ITEM key=\"IDENTIFICATION_TYPE\" val=\"111\"/>\n"
				+ "<ITEM key=\"IDENTIFICATION_ID\" val=\"310101199001011234\"/>\n"
				+ "<ITEM key=\"EMAIL\" val=\"zs@example.com\"/>\n"
				+ "<ITEM key=\"NICKNAME\" val=\"5bCP5byg\" fmt=\"base64\"/>\n"
				+ "<ITEM key=\"SEX\" val=\"1\"/>\n"
				+ "<ITEM key=\"MOBILEPHONE\" val=\"13800000001\"/>\n"
				+ "<ITEM key=\"DEPART_CITY\" val=\"上海\"/>\n"
				+ "<ITEM key=\"DEPART_CITY_AREACODE\" val=\"310000\"/>\n"
				+ "<ITEM key=\"SHOP_ID\" val=\"s01\"/>\n"
				+ "<ITEM key=\"SHOP_NAME\" val=\"小笼包店\"/>\n"
				+ "<ITEM key=\"CONTACT_ADDRESS\" val=\"5LiK5rW35biC6buE5rWm5Yy65Y2X5Lqs5Lic6LevMeWPtw==\" fmt=\"base64\"/>\n"
				+ "<ITEM key=\"REG_CITY\" val=\"上海\"/>\n"
				+ "<ITEM key=\"REG_CITY_AREACODE\" val=\"310000\"/>\n"
				+ "<ITEM key=\"REG_CITY_ADDRESS\" val=\"上海市黄浦区\"/>\n"
				+ "<ITEM key=\"REG_IP\" val=\"3232235786\"/>\n"
				+ "<ITEM key=\"REG_PORT\" val=\"5001\"/>\n"
				+ "<ITEM key=\"REG_MAC\" val=\"AA-BB-CC-DD-EE-0F\"/>\n"
				+ "<ITEM key=\"REG_IMEI\" val=\"860000000000001\"/>\n"
				+ "<ITEM key=\"REG_IMSI\" val=\"460000000000001\"/>\n"
				+ "<ITEM key=\"REG_HARDWARESTRING\" val=\"hw-01\"/>\n"
				+ "<ITEM key=\"REG_LONGITUDE\" val=\"121.473700\"/>\n"
				+ "<ITEM key=\"REG_LATITUDE\" val=\"31.230400\"/>\n"
				+ "<ITEM key=\"REG_TIME\" val=\"1796113800\"/>\n"
				+ "<ITEM key=\"ACTION_TYPE\" val=\"1\"/>\n"
				+ "<ITEM key=\"ACTION_TIME\" val=\"1796113860\"/>\n"
				+ "</DATA>\n"));
	}

	@Test
	public void exportsLoginLog() throws Exception {
		String xml = read(day.getRoot(), "LOGIN");
		assertTrue(xml.contains("<ITEM key=\"USER_ACCOUNT\" val=\"5p2O5Zub\" fmt=\"base64\"/>"));
		assertTrue(xml.contains("<ITEM key=\"LOGIN_IP\" val=\"167772161\"/>"));
		assertTrue(xml.contains("<ITEM key=\"LOGIN_MAC\" val=\"00-1A-2B-3C-4D-5E\"/>"));
		assertTrue(xml.contains("<ITEM key=\"LOGIN_LATITUDE\" val=\"39.904200\"/>"));
		assertTrue(xml.contains("<ITEM key=\"ACTION_TIME\" val=\"1796114400\"/>"));
		// A null table makes the exporter use its defaultTable.
		assertQuotedDtMatchesNothing(new LoginExporter(null), "LOGIN");
	}

	@Test
	public void exportsOrder() throws Exception {
		String xml = read(day.getRoot(), "FOODORDER");
		assertTrue(xml.contains("<ITEM key=\"GOODS_NAME\" val=\"6J+557KJ5bCP56y8\" fmt=\"base64\"/>"));
		// Text columns that aren't Base64-encoded are XML-escaped, so & becomes &amp;.
		assertTrue(xml.contains("<ITEM key=\"REMARK\" val=\"少辣 &amp; 快送\"/>"));
		// Checks order as well as value: IP must come straight after ACTION_TIME.
		assertTrue(xml.contains("<ITEM key=\"ACTION_TIME\" val=\"1796126400\"/>\n"
				+ "<ITEM key=\"IP\" val=\"3232235786\"/>"));
		assertTrue(xml.contains("<ITEM key=\"MAC\" val=\"AA-BB-CC-DD-EE-0F\"/>"));
		assertTrue(xml.contains("<ITEM key=\"LONGITUDE\" val=\"121.473700\"/>"));
		assertQuotedDtMatchesNothing(new OrderExporter(null), "FOODORDER");
	}

	@Test
	public void exportsPayment() throws Exception {
		String xml = read(day.getRoot(), "PAYACCOUNTINFO");
		assertTrue(xml.contains("<ITEM key=\"USER_ACCOUNT\" val=\"5byg5LiJ\" fmt=\"base64\"/>\n"
				+ "<ITEM key=\"USER_INTENRALID\" val=\"u1001\"/>"));
		assertTrue(xml.contains("<ITEM key=\"PAY_ACCOUNT\" val=\"6222000000000001\"/>\n"
				+ "<ITEM key=\"ACTION_TYPE\" val=\"1\"/>\n<ITEM key=\"ACTION_TIME\" val=\"1796115000\"/>"));
		assertQuotedDtMatchesNothing(new PaymentExporter(null), "PAYACCOUNTINFO");
	}

	@Test
	public void exportsThirdParty() throws Exception {
		String xml = read(day.getRoot(), "RELATIONACCOUNTINFO");
		assertTrue(xml.contains("<ITEM key=\"USER_ACCOUNT\" val=\"5byg5LiJ\" fmt=\"base64\"/>"));
		assertTrue(xml.contains("<ITEM key=\"RELATIONACCOUNT_INTENRALID\" val=\"wx1001\"/>\n"
				+ "<ITEM key=\"RELATIONACCOUNT\" val=\"微信张三\"/>\n"
				+ "<ITEM key=\"ACTION_TYPE\" val=\"1\"/>\n<ITEM key=\"ACTION_TIME\" val=\"1796115300\"/>"));
		assertQuotedDtMatchesNothing(new ThirdPartyExporter(null), "RELATIONACCOUNTINFO");
	}

	@Test
	public void defaultRunWritesAllFive() throws Exception {
		// One file per exporter, and no exporter splits its output in the default run.
		assertEquals(5, day.getRoot().listFiles().length);
		for (String opcode : Arrays.asList("ACCOUNT", "LOGIN", "FOODORDER", "PAYACCOUNTINFO", "RELATIONACCOUNTINFO")) {
			// Two rows of dt 2026-12-01 and the header's DATA.
			assertEquals(opcode, 3, count(read(day.getRoot(), opcode), "<DATA>"));
		}
	}

	@Test
	public void tableListWithHour() throws Exception {
		// A suffixed copy of the login log whose rows are told apart by their internal id.
		String url = URL.replace("mem:st", "mem:bak") + "\\;CREATE TABLE st.st_police_collect_login_log_bak"
				+ " AS SELECT * FROM st.st_police_collect_login_log\\;UPDATE st.st_police_collect_login_log_bak"
				+ " SET user_intenralid = 'bak'";
		// The extra arguments set no row limit, no size limit, hour 08, and a comma-separated
		// table list whose middle entry matches no exporter.
		App.main(new String[] { url, "sa", "", "2026-12-01", dir.getRoot().getPath(), "-1", "-1", "08",
				"st_police_collect_login_log_bak,no_such_prefix,st_police_collect_payment" });
		// Only login and payment files appear: the unmatched entry writes nothing and doesn't stop
		// the run.
		assertEquals(2, dir.getRoot().listFiles().length);
		String login = read(dir.getRoot(), "LOGIN");
		// With hour 08 the login export holds one row plus the header, not the day's two.
		assertEquals(2, count(login, "<DATA>"));
		// The row comes from the _bak copy named in the table list, not from the default login
		// table.
		assertTrue(login.contains("<ITEM key=\"USER_INTENRALID\" val=\"bak\"/>"));
		assertTrue(login.contains("<ITEM key=\"ACTION_TIME\" val=\"1796114400\"/>"));
		String payment = read(dir.getRoot(), "PAYACCOUNTINFO");
		assertEquals(2, count(payment, "<DATA>"));
		// Of the day's two payment rows, u1002's is the one the hour leaves out.
		assertFalse(payment.contains("u1002"));
	}

	@Test
	public void limits() throws Exception {
		File rows = dir.newFolder();
		// Row limit 1 keeps one row of ACCOUNT's two, next to the header's DATA.
		App.main(new String[] { URL, "sa", "", "2026-12-01", rows.getPath(), "1" });
		assertEquals(2, count(read(rows, "ACCOUNT"), "<DATA>"));

		File size = dir.newFolder();
		// No row limit, size limit 100: ACCOUNT's output is split into parts _0001 and _0002.
		App.main(new String[] { URL, "sa", "", "2026-12-01", size.getPath(), "-1", "100" });
		List<File> parts = files(size, "ACCOUNT");
		assertEquals(2, parts.size());
		for (File f : parts) {
			String xml = text(f);
			assertTrue(f.getName(), f.getName().matches(".*_000[12]_V2\\.xml"));
			// Each part is a whole document, with its own header, one row and closing tags.
			assertEquals(2, count(xml, "<DATA>"));
			assertTrue(xml.endsWith("</DATA>\n</DATASET>\n</MESSAGE>\n"));
		}
	}

	@Test
	public void writeFailureFailsExport() throws Exception {
		// A full disk: the file the export writes is /dev/full.
		Files.createSymbolicLink(new File(dir.getRoot(), "1520203_ACCOUNT_3_0211_0001_V2.xml").toPath(),
				Paths.get("/dev/full"));
		App.DataHour = null;
		UserBaseExporter exporter = new UserBaseExporter(null);
		boolean done = exporter.doExport("2026-12-01", dir.getRoot().getPath(), "021", "1520203", "3", 1, "ACCOUNT", -1, -1);
		exporter.close();
		assertFalse(done);
	}

	/**
	 * The code checked is the exit status, so App runs in a child JVM on the same classpath and
	 * its exit can't end the test run.
	 */
	static void assertExits(String message, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), App.class.getName()));
		cmd.addAll(Arrays.asList(args));
		File log = File.createTempFile("app", ".log");
		log.deleteOnExit();
		// Output goes to a file rather than a pipe, so a child that writes a lot can't block on a
		// full buffer before waitFor returns.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		int status = p.waitFor();
		String out = text(log);
		assertEquals(out, 1, status);
		assertTrue(out, out.contains(message));
	}

	@Test
	public void errorsExitWithStatusOne() throws Exception {
		String path = dir.getRoot().getPath();
		// Nothing listens on port 1, so the connection fails.
		assertExits("Error - failed connect hive!", "jdbc:hive2://127.0.0.1:1/default", "u", "p", "2026-12-01", path);
		// A table list naming a missing table makes an export fail, not be skipped.
		assertExits("Error - failed export user base data!", URL, "sa", "", "2026-12-01", path, "-1", "-1", "08",
				"st_police_collect_payment_missing");
		// Four arguments are too few, so App prints its usage.
		assertExits("Usage: Url User Password Date Path", URL, "sa", "", "2026-12-01");
	}

}

package com.lorlaro.dw_export_wa.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.regex.Pattern;

/**
 * Conversions of column text for the XML files. Null comes back as null, and text that doesn't
 * fit a conversion comes back unchanged.
 */
public class Cast {

	// Compiled once: the conversions run for every row.
	private static final DateTimeFormatter MSGID = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern IP = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
	private static final Pattern MAC = Pattern.compile("[0-9A-Fa-f]{2}([:-]?[0-9A-Fa-f]{2}){5}");
	private static final Pattern GIS = Pattern.compile("-?\\d+(\\.\\d+)?");

	/**
	 * The message id: the current local time as the digits yyyyMMddHHmmssSSS.
	 */
	public static long GetTimeString() {
		return Long.parseLong(LocalDateTime.now().format(MSGID));
	}

	/**
	 * "192.168.1.10" gives "3232235786".
	 */
	public static String Ip2Int(String ip) {
		if (null == ip || !IP.matcher(ip).matches()) {
			return ip;
		}
		long value = 0;
		for (String part : ip.split("\\.")) {
			int n = Integer.parseInt(part);
			if (n > 255) {
				return ip;
			}
			value = value * 256 + n;
		}
		return String.valueOf(value);
	}

	/**
	 * "aa:bb:cc:dd:ee:0f", "aa-bb-cc-dd-ee-0f" and "aabbccddee0f" give "AA-BB-CC-DD-EE-0F".
	 */
	public static String FormatMAC(String mac) {
		if (null == mac || !MAC.matcher(mac).matches()) {
			return mac;
		}
		String hex = mac.replaceAll("[:-]", "").toUpperCase();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2) {
			if (i > 0) {
				sb.append('-');
			}
			sb.append(hex, i, i + 2);
		}
		return sb.toString();
	}

	/**
	 * "121.4737" gives "121.473700".
	 */
	public static String FormatGIS(String gis) {
		if (null == gis || !GIS.matcher(gis).matches()) {
			return gis;
		}
		return new BigDecimal(gis).setScale(6, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * A yyyy-MM-dd HH:mm:ss time in the JVM's time zone to seconds since the epoch.
	 */
	public static String String2TimeInt(String time) {
		if (null == time) {
			return null;
		}
		try {
			LocalDateTime t = LocalDateTime.parse(time, TIME);
			return String.valueOf(t.atZone(ZoneId.systemDefault()).toEpochSecond());
		} catch (DateTimeParseException e) {
			return time;
		}
	}

	/**
	 * Standard Base64 of the UTF-8 bytes: "张三" gives "5byg5LiJ".
	 */
	public static String String2Base64(String s) {
		if (null == s) {
			return null;
		}
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

}

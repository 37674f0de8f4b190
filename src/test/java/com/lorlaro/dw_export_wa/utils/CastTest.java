/*
 * Checks that each Cast conversion returns null for null and returns any text that doesn't fit its
 * pattern or fails to parse unchanged.
 */
package com.lorlaro.dw_export_wa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CastTest {

	@Test
	public void otherTextComesBackUnchanged() {
		assertNull(Cast.Ip2Int(null));
		assertNull(Cast.FormatMAC(null));
		assertNull(Cast.FormatGIS(null));
		assertNull(Cast.String2TimeInt(null));
		assertNull(Cast.String2Base64(null));
		for (String ip : new String[] { "256.1.1.1", "1.2.3", "1.2.3.4.5", "fe80::1", "" }) {
			assertEquals(ip, Cast.Ip2Int(ip));
		}
		for (String mac : new String[] { "aa:bb:cc:dd:ee", "aa:bb:cc:dd:ee:0g", "aa.bb.cc.dd.ee.0f" }) {
			assertEquals(mac, Cast.FormatMAC(mac));
		}
		for (String gis : new String[] { "121.4737E", "1,5", "-" }) {
			assertEquals(gis, Cast.FormatGIS(gis));
		}
		// Month 13 fits the text shape but fails parsing.
		for (String time : new String[] { "2026/12/01 08:30:00", "2026-12-01", "2026-13-01 08:30:00" }) {
			assertEquals(time, Cast.String2TimeInt(time));
		}
	}

}

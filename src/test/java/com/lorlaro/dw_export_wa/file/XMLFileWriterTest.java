/*
 * Writes one row through XMLFileWriter and compares the row's DATA block, checking that all five
 * XML special characters are escaped in values and marks, and that items with a null or empty
 * value are left out.
 */
package com.lorlaro.dw_export_wa.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lorlaro.dw_export_wa.type.BaseType;

public class XMLFileWriterTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void escapesAndLeavesOutEmptyValues() throws Exception {
		BaseType row = new BaseType();
		row.setItem("TEXT", "");
		row.setItem("NULL", "");
		row.setItem("EMPTY", "");
		row.setItem("CODED", "");
		row.setValue("TEXT", "<a href=\"x\">Tom & 'Jerry'</a>");
		row.setValue("EMPTY", "");
		row.setValue("CODED", "a&b");
		row.setFormat("CODED", "base64");
		row.setMark("CODED", "\"m\"");
		// The arguments are path, citycode, apptype, msgtype, message id 5, opcode and no size
		// limit, giving the name A_OP_3_0215_0001_V2.xml.
		XMLFileWriter writer = new XMLFileWriter(dir.getRoot().getPath(), "021", "A", "3", 5, "OP", -1);
		writer.writeObject(row.getValues());
		writer.close();
		File file = new File(dir.getRoot(), "A_OP_3_0215_0001_V2.xml");
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertEquals("<DATA>\n"
				+ "<ITEM key=\"TEXT\" val=\"&lt;a href=&quot;x&quot;&gt;Tom &amp; &apos;Jerry&apos;&lt;/a&gt;\"/>\n"
				+ "<ITEM key=\"CODED\" val=\"YSZi\" fmt=\"base64\" rmk=\"&quot;m&quot;\"/>\n"
				+ "</DATA>\n", xml.substring(xml.indexOf("<DATASET name=\"WA_COMMON_010022\">\n") + 34));
	}

}

/*
 * Streams records into one or more UTF-8 XML files. The first write opens a file lazily, naming it
 * from the constructor values and a running counter. It then emits a header with a
 * WA_COMMON_010000 dataset and opens the WA_COMMON_010022 dataset that holds the records.
 * writeObject turns one record into a DATA block and, once past sizelimit, closes the file so the
 * next write starts a new numbered one. The caller must write the closing tags when completed is
 * false and then call close.
 */
package com.lorlaro.dw_export_wa.file;

import com.lorlaro.dw_export_wa.type.BaseType;
import com.lorlaro.dw_export_wa.utils.Cast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class XMLFileWriter {

	private String citycode;
	private String apptype;
	private String msgtype;
	private long messgeid;
	private String opcode;
	private String path;

	private int filecount = 0;
	private String fileName = null;
	private OutputStreamWriter writer = null;

	/**
	 * Counts characters plus newlines since the header, not encoded bytes, so non-ASCII text makes
	 * files larger than this count.
	 */
	private long writebytes = 0;
	public boolean completed = false;
	// Set when a file could not be opened or written; the exporters then return false.
	public boolean failed = false;
	/**
	 * Zero or less turns rollover off.
	 */
	private long sizelimit = -1;

	public XMLFileWriter(String _path, String _citycode, String _apptype, String _msgtype, long _messgeid,
			String _opcode, long _sizelimit) {
		citycode = _citycode;
		apptype = _apptype;
		msgtype = _msgtype;
		messgeid = _messgeid;
		opcode = _opcode;
		path = _path;
		sizelimit = _sizelimit;
	}

	private void createFile() {
		FileOutputStream fos = null;
		try {
			File file = new File(fileName);
			fos = new FileOutputStream(file);
			writer = new OutputStreamWriter(fos, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
	}

	public void close() {
		try {
			// writer is null when the first file could not be opened.
			if (null != writer) {
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
	}

	public void write(String line) {

		// A null fileName means no file is open, both on the first call and after a rollover. With
		// apptype A, opcode B, msgtype C, citycode X and messgeid 7, the first name is
		// A_B_C_X7_0001_V2.xml.
		if (null == fileName) {
			filecount++;
			fileName = String.format("%s_%s_%s_%s%d_%04d_V2.xml", apptype, opcode, msgtype, citycode, messgeid,
					filecount);
			if (null != path && !path.equals("")) {
				fileName = path + File.separator + fileName;
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			createFile();

			// These nested calls see fileName already set, so they write straight through;
			// writebytes is reset afterwards, which leaves the header out of the size count.
			write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			write("<MESSAGE>");

			write("<DATASET name=\"WA_COMMON_010000\">");
			write("<DATA>");
			write(String.format("<ITEM key=\"APPTYPE\" val=\"%s\"/>", apptype));
			write(String.format("<ITEM key=\"OPCODE\" val=\"%s\"/>", opcode));
			write(String.format("<ITEM key=\"MSGID\" val=\"%s%d\"/>", citycode, messgeid));
			write(String.format("<ITEM key=\"MSGTYPE\" val=\"%s\"/>", msgtype));
			write("</DATA>");
			write("</DATASET>");

			write("<DATASET name=\"WA_COMMON_010022\">");

			completed = false;
			writebytes = 0;
			System.out.println(String.format("Write %s", fileName));
		}
		// After a failed open or write the file is incomplete, so nothing more is written.
		if (failed) {
			return;
		}
		try {
			writer.write(line + "\n");
			writebytes += line.length() + 1;
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
	}

	public void writeObject(ArrayList<BaseType.Item> list) {
		String object_xml = "<DATA>\n";
		for (int i = 0; i < list.size(); i++) {
			BaseType.Item item = list.get(i);
			// Null or empty values are left out entirely; any non-null format, not just base64,
			// causes the value to be base64-encoded.
			if (null == item.value || item.value.length() == 0) {
				continue;
			}
			String line = String.format("<ITEM key=\"%s\" val=\"%s\"", escapeAttr(item.name),
					escapeAttr(null == item.format ? item.value : Cast.String2Base64(item.value)));
			if (null != item.format) {
				line += String.format(" fmt=\"%s\"", escapeAttr(item.format));
			}
			if (null != item.mark) {
				line += String.format(" rmk=\"%s\"", escapeAttr(item.mark));
			}
			line += "/>";
			object_xml += line + "\n";
		}
		object_xml += "</DATA>";
		write(object_xml);
		// The check runs after the record is written, so a file can pass the limit by one record:
		// with sizelimit 1000 and 980 counted, a 50-character block brings the count to 1030 and
		// closes the file.
		if (sizelimit > 0 && writebytes > sizelimit) {
			write("</DATASET>");
			write("</MESSAGE>");
			close();
			fileName = null;
			completed = true;
		}
	}

	/**
	 * Escapes the five XML special characters so values stay inside the attribute quotes; for
	 * example x<y becomes x&lt;y.
	 */
	private static String escapeAttr(String s) {
		if (null == s) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}

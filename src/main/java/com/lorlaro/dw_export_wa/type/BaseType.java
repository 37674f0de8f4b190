/*
 * Holds a record as items keyed by name, each with a value, an optional format and an optional
 * mark. Subclass constructors register items with setItem, and the running count becomes each
 * item's seq. getValues returns the items sorted by seq, so output follows registration order
 * despite HashMap's arbitrary iteration.
 */
package com.lorlaro.dw_export_wa.type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BaseType {

	public class Item {
		public String name;
		/**
		 * title is not written by XMLFileWriter.writeObject.
		 */
		public String title;
		public String value;
		public String format;
		public String mark;
		public int seq;

		public Item(int _seq, String _name, String _title) {
			seq = _seq;
			name = _name;
			title = _title;
		}

		public void setValue(String _value) {
			value = _value;
		}

		public void setFmt(String _format) {
			format = _format;
		}

		public void setMark(String _mark) {
			mark = _mark;
		}
	}

	public HashMap<String, Item> object = null;

	public int count = 0;

	public BaseType() {
		object = new HashMap<String, Item>();
	}

	/**
	 * Registering a name again replaces the earlier item while count still advances, so that name
	 * moves to the end: registering A, B, A yields B then A.
	 */
	public void setItem(String name, String title) {
		object.put(name, new Item(count, name, title));
		count++;
	}

	/**
	 * Unknown names are ignored, so a misspelled name silently drops the value; setFormat and
	 * setMark behave the same way.
	 */
	public void setValue(String name, String value) {
		Item item = object.get(name);
		if (null != item) {
			item.setValue(value);
		}
	}

	public void setFormat(String name, String fmt) {
		Item item = object.get(name);
		if (null != item) {
			item.setFmt(fmt);
		}
	}

	public void setMark(String name, String mark) {
		Item item = object.get(name);
		if (null != item) {
			item.setMark(mark);
		}
	}

	public ArrayList<Item> getValues() {
		ArrayList<Item> list = new ArrayList<Item>();
		for (String key : object.keySet()) {
			list.add(object.get(key));
		}
		Collections.sort(list, new Comparator<Item>() {
			public int compare(Item o1, Item o2) {
				int seq1 = o1.seq;
				int seq2 = o2.seq;
				if (seq1 > seq2)
					return 1;
				else if (seq1 < seq2)
					return -1;
				else
					return 0;
			}
		});
		return list;
	}

}

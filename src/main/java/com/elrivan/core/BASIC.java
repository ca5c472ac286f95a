package com.elrivan.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import calrarel.CalraRel;

/**
 * The program store of the BASIC app: lines "N text", kept in the order of their numbers N.
 */
public class BASIC {

	private static Vector lines;

	static {
		CalraRel.classLoaded("com.elrivan.core.BASIC");
		lines = new Vector();
	}

	public static void newProgram() {
		lines.removeAllElements();
	}

	/**
	 * Reads lines "N text" to the end of the stream. A line replaces the one of the same number.
	 */
	public static void loadProgram(InputStream is) throws IOException {
		String line;
		while ((line = readLine(is)) != null) {
			if (line.trim().length() == 0)
				continue;
			int n = number(line);
			int k = 0;
			while (k < lines.size() && number((String) lines.elementAt(k)) < n)
				k++;
			if (k < lines.size() && number((String) lines.elementAt(k)) == n)
				lines.setElementAt(line, k);
			else
				lines.insertElementAt(line, k);
		}
	}

	/**
	 * Writes the lines numbered first to last, in order; close closes the stream afterwards.
	 */
	public static void saveProgram(OutputStream os, int first, int last, boolean close) throws IOException {
		for (int k = 0; k < lines.size(); k++) {
			String line = (String) lines.elementAt(k);
			int n = number(line);
			if (n >= first && n <= last)
				os.write((line + "\n").getBytes("UTF-8"));
		}
		if (close)
			os.close();
	}

	/**
	 * One line without its end; null at the end of the stream.
	 */
	public static String readLine(InputStream is) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = is.read()) != -1 && b != '\n') {
			if (b != '\r')
				line.write(b);
		}
		if (b == -1 && line.size() == 0)
			return null;
		return new String(line.toByteArray(), "UTF-8");
	}

	/**
	 * Label and value lines, in pairs, to the end of the stream; null when there are none.
	 */
	public static Vector readList(InputStream is) throws IOException {
		Vector items = new Vector();
		String line;
		while ((line = readLine(is)) != null)
			items.addElement(line);
		return items.size() == 0 ? null : items;
	}

	private static int number(String line) {
		line = line.trim();
		int end = line.indexOf(' ');
		return Integer.parseInt(end == -1 ? line : line.substring(0, end));
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("com.elrivan.core.BASIC");
		lines = new Vector();
	}

	public static void staticSuperCleaningRoutine() {
		lines = null;
	}
}

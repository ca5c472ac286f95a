/*
 * Runs the BASIC app inside the frame. startApp reads any serial number saved earlier, shows a
 * canvas that paints the program BASIC holds, and passes the Network command to a NetworkDialog.
 * That dialog's worker thread calls back into this object for the display, the main screen, the
 * serial number, the connections kept by channel number, and saveFile. On a channel,
 * openConnection has to come before the stream calls, and closeConnection drops the entry.
 * staticClinitSuperClone repeats the static initializer's registration with CalraRel.
 */
package com.elrivan.midlet;

import com.elrivan.core.BASIC;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import calrarel.CalraRel;
import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;

/**
 * The BASIC app: its main screen lists the program that BASIC holds; Network opens the
 * NetworkDialog, which reaches the server through the connections kept here by channel.
 */
public class Main extends FakeMIDlet implements CommandListener {

	/**
	 * NetworkDialog's default request sends this as MBVersion, and NetworkTest expects it at the
	 * start of the View answer.
	 */
	static final String version = "1.0";

	FakeDisplay display;
	Displayable mainScreen;
	/**
	 * Null until a saved record is read or the server assigns a number. NetworkDialog puts it into
	 * the default request URL and replaces it on a SERIALNUMBER reply.
	 */
	String serialNumber;

	private BASIC basic = new BASIC();
	private NetworkDialog network = new NetworkDialog();
	/**
	 * Open connections keyed by channel boxed as Integer; NetworkDialog uses only channel 0.
	 */
	private Hashtable channels = new Hashtable();
	private Command networkCommand = new Command("Network", Command.SCREEN, 1);
	private Command exitCommand = new Command("Exit", Command.EXIT, 2);

	static {
		// Registering the name with CalraRel puts this class among those whose statics are cleaned
		// when an app ends and set up again before the next app starts.
		CalraRel.classLoaded("com.elrivan.midlet.Main");
	}

	public void startApp() {
		display = FakeDisplay.getDisplay(this);
		try {
			// The number that the NetworkDialog saved after the server assigned it; none before the
			// first contact.
			RecordStore rs = CalraRel.openRecordStore(".SERIALNUM", false, "com.elrivan.midlet.Main");
			// The store's only record is written by saveFile, so its id is 1. Any failure,
			// including no store before first contact, leaves serialNumber null.
			serialNumber = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readUTF();
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		// A new Listing is built on each start and paints whatever BASIC holds when it is drawn.
		mainScreen = new Listing();
		mainScreen.addCommand(networkCommand);
		mainScreen.addCommand(exitCommand);
		mainScreen.setCommandListener(this);
		display.setCurrent(mainScreen);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command c, Displayable d) {
		// The frame gets the command first; its previewCommandAction returns false, so the command
		// falls through to the cases below.
		if (!CalraRel.previewCommandAction(this, c, d)) {
			// A null command makes the dialog send its default request.
			if (c == networkCommand)
				network.start(this, basic, null);
			else if (c == exitCommand) {
				destroyApp(false);
				// Hands control back to CalraRel, which cleans the loaded classes' statics and
				// shows the app list again.
				notifyDestroyed();
			}
		}
	}

	void openConnection(int channel, String url, boolean timeouts) throws IOException {
		// READ_WRITE lets one connection give both the request's output stream and the answer's
		// input stream.
		channels.put(new Integer(channel), Connector.open(url, Connector.READ_WRITE, timeouts));
	}

	OutputStream openOutputStream(int channel) throws IOException {
		// The channel must already be open: the map lookup of an unopened channel gives null.
		return ((OutputConnection) channels.get(new Integer(channel))).openOutputStream();
	}

	InputStream openInputStream(int channel) throws IOException {
		return ((InputConnection) channels.get(new Integer(channel))).openInputStream();
	}

	void closeConnection(int channel) throws IOException {
		// Because of remove, closing an unopened or already closed channel does nothing.
		Connection c = (Connection) channels.remove(new Integer(channel));
		if (c != null)
			c.close();
	}

	/**
	 * Keeps data as the only record of the record store of that name.
	 */
	void saveFile(String name, byte[] data) throws RecordStoreException {
		try {
			// Deleting first makes data the only record of a fresh store, with id 1, which is the
			// record startApp reads. A store that does not exist yet is ignored here.
			CalraRel.deleteRecordStore(name, "com.elrivan.midlet.Main");
		} catch (RecordStoreNotFoundException e) {
		}
		RecordStore rs = CalraRel.openRecordStore(name, true, "com.elrivan.midlet.Main");
		rs.addRecord(data, 0, data.length);
		rs.closeRecordStore();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("com.elrivan.midlet.Main");
	}

	public static void staticSuperCleaningRoutine() {
	}

	/**
	 * The main screen: the lines of the program that BASIC holds, listed each time it is painted.
	 */
	private static class Listing extends Canvas {

		static {
			CalraRel.classLoaded("com.elrivan.midlet.Main$Listing");
		}

		protected void paint(Graphics g) {
			g.setColor(0xFFFFFF);
			// Clears the whole canvas to white, then draws the text in black.
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0);
			try {
				ByteArrayOutputStream program = new ByteArrayOutputStream();
				BASIC.saveProgram(program, 0, 0xFFFF, false);
				InputStream is = new ByteArrayInputStream(program.toByteArray());
				String line;
				for (int y = 0; (line = BASIC.readLine(is)) != null; y += g.getFont().getHeight())
					g.drawString(line, 0, y, Graphics.TOP | Graphics.LEFT);
			} catch (IOException e) {
			}
		}

		/**
		 * Repeats the static initializer's registration with CalraRel.
		 */
		public static void staticClinitSuperClone() {
			CalraRel.classLoaded("com.elrivan.midlet.Main$Listing");
		}

		public static void staticSuperCleaningRoutine() {
		}
	}
}

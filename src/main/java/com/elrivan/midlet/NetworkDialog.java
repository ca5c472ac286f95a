/*
 * Runs one exchange with the server at a time on a worker thread. start spawns the thread only
 * when none is running. run sends a request, reads the reply, and shows a new form, the main
 * screen, or an error alert. After a header, the reply gives a method, a label and URL for a back
 * command, a label and URL prefix for an OK command, then lines that depend on the method. Those
 * two commands return through commandAction and start the next exchange, which sends the choice,
 * text or program held from the previous form.
 */
package com.elrivan.midlet;

import com.elrivan.core.BASIC;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public class NetworkDialog implements Runnable, CommandListener {

	private Command pendingCommand;
	private Form networkForm;
	private Alert errorAlert;
	private Form resultForm;
	/**
	 * Set by an UPLOAD reply. The next OK command then sends the whole program instead of a
	 * field's text. It is cleared once a request has been sent.
	 */
	private boolean uploadPending = false;
	private ChoiceGroup choiceGroup;
	private TextField inputField;
	private StringItem infoItem;
	private Command urlCommand, choiceCommand;
	private String urlText, requestText;
	private Vector choiceItems;
	/**
	 * Non-null while an exchange runs; start ignores calls until run sets it back to null.
	 */
	private Thread worker = null;
	private BASIC basicCore;
	private Main midlet;
	
	public NetworkDialog(){
		networkForm = new Form("Network");
		networkForm.append(new StringItem("","Please wait - accessing Network"));
	}
	
	public void start(Main midlet, BASIC basicCore, Command c){
		if(worker == null){
			this.midlet = midlet;
			this.basicCore = basicCore;
			// Null selects the default request; otherwise run compares it with urlCommand and
			// choiceCommand to build the URL.
			pendingCommand = c;
			worker = new Thread(this);
			worker.start();
		}
	}

	public void commandAction(Command c, Displayable d){
		if (!CalraRel.previewCommandAction(this, c, d)) {
			// Any command of the result form starts the next exchange with that command, and is
			// dropped while one is still running.
			start(midlet, basicCore, c);
		}
	}
	
	public void run(){
		errorAlert = null;
		// The wait form is shown before any network work, on the worker thread.
		midlet.display.setCurrent(networkForm);		
		StringBuffer url = new StringBuffer();
		if(pendingCommand != null){
			if(pendingCommand == choiceCommand){
				url.append(requestText);
				if(choiceGroup != null){
					int s = choiceGroup.getSelectedIndex();
					if(s >= 0){
						// choiceItems holds label and value pairs, so entry s has its value at
						// 2s+1. Choosing the third entry, s = 2, appends element 5 to the request
						// prefix.
						url.append((String)choiceItems.elementAt(s*2+1));
					}
				}
			}else if(pendingCommand == urlCommand){
				url.append(urlText);				
			}
		}
		// The default request also reports the device properties
		boolean sendData = false;
		// When nothing above filled the URL, as with the Network command, the default request is
		// sent with the serial number, and its body carries the device properties.
		if (url.length()==0) {
			url.append("http://www.interpreter.example/servlet/Interpreter?serialnumber="+midlet.serialNumber);
			sendData = true;
		}
		OutputStream os = null;
		InputStream is = null;
		try {
			midlet.openConnection(0, url.toString(), false);
			os = midlet.openOutputStream(0);
			if(sendData){
				// Each property goes on its own line as name=value.
				PrintStream ps = new PrintStream(os);
				ps.println("MBVersion="+Main.version);
				ps.println("microedition.platform="+System.getProperty("microedition.platform"));
				ps.println("microedition.configuration="+System.getProperty("microedition.configuration"));
				ps.println("microedition.profiles="+System.getProperty("microedition.profiles"));
				ps.println("microedition.locale="+System.getProperty("microedition.locale"));
				ps.println("microedition.encoding="+System.getProperty("microedition.encoding"));
			}
			// For the OK command the body is the whole program after an UPLOAD reply, and
			// otherwise the field's text. A list choice has no field, so it sends only its URL.
			if(pendingCommand == choiceCommand){
				PrintStream ps = new PrintStream(os);
				if(uploadPending){
					BASIC.saveProgram(os, 0, 0xFFFF, false);
				}else{
					if(inputField != null){
						ps.print(inputField.getString());
					}
				}
			}
			// Closing the output stream ends the request before the answer is read.
			os.close();
			os = null;
			
			resultForm = new Form("Network");
			// Resetting the per-form state before the reply is read means a failed reply leaves no
			// old field or choice to be sent next time.
			uploadPending = false;
			inputField = null;
			choiceGroup = null;
			is = midlet.openInputStream(0);
			// A reply whose first line lacks the expected header is handled as an I/O error.
			if(!BASIC.readLine(is).startsWith("Mobile BASIC")){
				throw new IOException("");
			}
			String method = BASIC.readLine(is);
			String helpLabel = BASIC.readLine(is);
			urlText = BASIC.readLine(is);
			String requestLabel = BASIC.readLine(is);
			requestText = BASIC.readLine(is);
			// NetworkTest gives these commands by the server's labels, View and OK.
			urlCommand = new Command(helpLabel,Command.BACK,2);
			choiceCommand = new Command(requestLabel,Command.OK,2);
			resultForm.addCommand(urlCommand);
			resultForm.addCommand(choiceCommand);
			resultForm.setCommandListener(this);
			if(method.compareTo("EXIT") == 0){
				// EXIT and DOWNLOAD skip the form code below, so they clear worker themselves. The
				// finally block still closes the connection on these returns.
				midlet.display.setCurrent(midlet.mainScreen);
				worker = null;
				return;
			}else if (method.compareTo("DOWNLOAD") == 0) {
				BASIC.newProgram();
				// The rest of the reply is the new program, loaded after the old one is cleared.
				BASIC.loadProgram(is);
				midlet.display.setCurrent(midlet.mainScreen);
				worker = null;
				return;
			}else if (method.compareTo("UPLOAD") == 0) {
				String label = BASIC.readLine(is);
				infoItem = new StringItem("", label);
				resultForm.append(infoItem);
				// Only an info line is shown; the program goes out when the OK command runs next.
				uploadPending = true;
			}else if(method.compareTo("EDIT") == 0){
				String label = BASIC.readLine(is);
				String content = BASIC.readLine(is);
				// The third line is the field's maximum size. A non-number throws
				// NumberFormatException, which the generic catch below turns into an alert.
				int size = Integer.parseInt(BASIC.readLine(is));
				inputField = new TextField(label, content, size, TextField.ANY);
				resultForm.append(inputField);
			}else if(method.compareTo("PASSWORD") == 0){
				String label = BASIC.readLine(is);
				String content = BASIC.readLine(is);
				int size = Integer.parseInt(BASIC.readLine(is));
				inputField = new TextField(label, content, size, TextField.PASSWORD);
				resultForm.append(inputField);
			}else if (method.compareTo("SERIALNUMBER") == 0) {
				midlet.serialNumber = BASIC.readLine(is);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				// Written with writeUTF, the form Main.startApp reads back with readUTF. The
				// number is also kept in memory for the next default request.
				dos.writeUTF(midlet.serialNumber);
				byte[] buf = baos.toByteArray();
				midlet.saveFile(".SERIALNUM", buf);
				String label = BASIC.readLine(is);
				infoItem = new StringItem("", label);
				resultForm.append(infoItem);
			}else if (method.compareTo("VIEW") == 0) {
				String label = BASIC.readLine(is);
				String text = BASIC.readLine(is);
				infoItem = new StringItem(label, text);
				resultForm.append(infoItem);
			}else if(method.compareTo("LIST") == 0){
				String label = BASIC.readLine(is);
				choiceItems = BASIC.readList(is);
				// readList returns null when no lines follow, so an empty list adds no choice
				// group.
				if(choiceItems != null){
					choiceGroup = new ChoiceGroup(label,Choice.EXCLUSIVE); 
					for(int j=0;j<choiceItems.size();j+=2){
						// Labels are at even indexes; stepping by 2 skips the values.
						choiceGroup.append((String)choiceItems.elementAt(j),null);
					}
					resultForm.append(choiceGroup);
				}
			}			
			is.close();
			is = null;
		} catch (ConnectionNotFoundException cnfe) {
			// ConnectionNotFoundException has to be caught before its superclass IOException to
			// get its own message.
			errorAlert = new Alert("Network Error","Failed to connect to http://www.interpreter.example/servlet/Interpreter",null,AlertType.ERROR);
		} catch (IOException ioe) {
			errorAlert = new Alert("Network Error","I/O Error",null,AlertType.ERROR);
		} catch (Exception e) {
			errorAlert = new Alert("Network Error",e.getClass().getName(),null,AlertType.ERROR);
		} finally {
			// Runs on every path, including the early returns, and drops channel 0 from Main's
			// map.
			try {midlet.closeConnection(0);} catch(Exception e){
				errorAlert = new Alert("Network Error",e.getClass().getName(),null,AlertType.ERROR);
			}
		}
		if(errorAlert != null){
			// The alert stays until the user dismisses it; then the main screen follows.
			errorAlert.setTimeout(Alert.FOREVER);
			midlet.display.setCurrent(errorAlert, midlet.mainScreen);			
		}else{
			midlet.display.setCurrent(resultForm);
		}
		// Clearing worker last lets start accept the next command.
		worker = null;
	}
	static {
		calrarel.CalraRel.classLoaded("com.elrivan.midlet.a");
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("com.elrivan.midlet.a");
	}

	public static void staticSuperCleaningRoutine() {}
}

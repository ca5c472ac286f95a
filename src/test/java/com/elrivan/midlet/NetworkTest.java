/*
 * Drives the BASIC app's network dialog against a local server started once for the class. Each
 * test opens BASIC, works the server's forms by their command labels, and leaves through Exit. The
 * helpers wait past the dialog's wait form, so each one returns the server's next screen. The
 * tests cover a serial number's first assignment and later reuse, downloads, uploads under a
 * password, the View of reported properties, and the alert when no server listens.
 */
package com.elrivan.midlet;

import static calrarel.Host.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import calrarel.Host;

import com.elrivan.core.BASIC;

import interpreter.InterpreterServer;

/**
 * The app asks for its server by name; the proxy setting sends that to the stand-in, started here
 * on a free port of 127.0.0.1 with stubs/programs.
 */
public class NetworkTest {
    private static InterpreterServer server;
    private Displayable main;

    @BeforeClass
    public static void startTheStandIn() throws Exception {
        server = new InterpreterServer(0, new File("stubs/programs"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopTheStandIn() {
        server.stop();
    }

    @Before
    public void openBasic() {
        // Every test starts on BASIC's main screen, and leave returns from it to the app list for
        // the next test.
        main = Host.choose("BASIC");
    }

    @After
    public void leave() {
        Host.leave(main, "Exit");
    }

    /** Gives a command and waits for the server's answer, past the "Please wait" form. */
    private Displayable answer(String label) {
        // Taken before the command, so the wait passes over both this screen and the wait form
        // shown in between.
        Displayable before = display().getCurrent();
        command(label);
        return waitFor(d -> d != before && !(d instanceof Form && ((Form) d).get(0) instanceof StringItem
                && "Please wait - accessing Network".equals(((StringItem) ((Form) d).get(0)).getText())));
    }

    /** The server's list; a first contact is answered with a serial number before it. */
    private Form list() {
        Form list = (Form) answer("Network");
        // On first contact, Network is answered with the serial number form instead of a list, and
        // its OK leads to the list.
        return list.get(0) instanceof ChoiceGroup ? list : (Form) answer("OK");
    }

    /** Chooses an entry of the server's list by its label and sends it. */
    private Displayable pick(Form list, String entry) {
        // The server's list form holds its choice group as the first item.
        ChoiceGroup choices = (ChoiceGroup) list.get(0);
        for (int i = 0; i < choices.size(); i++)
            if (choices.getString(i).equals(entry))
                choices.setSelectedIndex(i, true);
        // Fails right away if no entry had that label.
        assertEquals(entry, choices.getString(choices.getSelectedIndex()));
        return answer("OK");
    }

    /**
     * Joins the labels with a ';' after each one, as in "COUNT;HELLO;".
     */
    private static String entries(Form list) {
        ChoiceGroup choices = (ChoiceGroup) list.get(0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < choices.size(); i++)
            s.append(choices.getString(i)).append(';');
        return s.toString();
    }

    private static String program() throws Exception {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BASIC.saveProgram(os, 0, 0xFFFF, false);
        return os.toString("UTF-8");
    }

    /**
     * Leaving and choosing BASIC again makes startApp reread the serial number record.
     */
    private void reopen() {
        Host.leave(main, "Exit");
        main = Host.choose("BASIC");
    }

    private Form send(Form form, String text) {
        ((TextField) form.get(0)).setString(text);
        return (Form) answer("OK");
    }

    /**
     * Picks Upload, sends the name, then sends the password through a PASSWORD field. The last OK
     * sends the program and returns the server's verdict.
     */
    private Form upload(String name, String password) {
        Form asked = (Form) pick(list(), "Upload");
        assertEquals("Program name", asked.get(0).getLabel());
        Form secret = send(asked, name);
        assertEquals(TextField.PASSWORD, ((TextField) secret.get(0)).getConstraints());
        send(secret, password);
        return (Form) answer("OK");
    }

    @Test
    public void firstContactGetsASerialNumberThatIsSentAfterwards() throws Exception {
        try {
            // With the record gone, the reopened app has no serial number, so the server treats
            // the next contact as the first.
            RecordStore.deleteRecordStore(".SERIALNUM");
        } catch (RecordStoreNotFoundException e) {
        }
        reopen();
        Form assigned = (Form) answer("Network");
        String shown = ((StringItem) assigned.get(0)).getText();
        assertTrue(shown, shown.startsWith("Your serial number is "));
        String serial = shown.substring("Your serial number is ".length());
        RecordStore rs = RecordStore.openRecordStore(".SERIALNUM", false);
        // The number shown must match the one saved with writeUTF.
        assertEquals(serial, new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))).readUTF());
        rs.closeRecordStore();
        // OK on the serial form leads to the list; picking Exit there returns to BASIC's own main
        // screen.
        assertSame(main, pick((Form) answer("OK"), "Exit"));
        reopen();
        Form known = (Form) answer("Network");
        // Once the number is known, the server answers Network with its list directly.
        assertTrue(known.get(0) instanceof ChoiceGroup);
        assertSame(main, pick(known, "Exit"));
    }

    @Test
    public void aChosenProgramIsDownloadedIntoBasic() throws Exception {
        Form list = list();
        assertTrue(entries(list), entries(list).startsWith("COUNT;HELLO;"));
        // A download replaces the program and returns to the main screen.
        assertSame(main, pick(list, "HELLO"));
        assertEquals("10 PRINT \"HELLO\"\n20 END\n", program());
    }

    @Test
    public void anUploadIsKeptUnderItsNameAndPassword() throws Exception {
        // COUNT is downloaded and uploaded as MINE. HELLO is loaded in between, so downloading
        // MINE must bring back COUNT's exact text.
        pick(list(), "COUNT");
        String count = program();
        Form saved = upload("MINE", "secret");
        assertEquals("Saved MINE", ((StringItem) saved.get(0)).getText());
        Form list = (Form) answer("OK");
        assertTrue(entries(list), entries(list).contains("MINE;"));
        pick(list, "HELLO");
        assertSame(main, pick(list(), "MINE"));
        assertEquals(count, program());
        // The same name with a different password must be refused.
        Form refused = upload("MINE", "wrong");
        assertTrue(((StringItem) refused.get(0)).getText().startsWith("Refused"));
        pick((Form) answer("OK"), "Exit");
    }

    @Test
    public void viewShowsTheReportedProperties() {
        list();
        Form view = (Form) answer("View");
        String text = ((StringItem) view.get(0)).getText();
        // The View command shows the properties the default request sent, joined with "; ".
        assertTrue(text, text.startsWith("MBVersion=" + Main.version + "; microedition.platform="));
        assertTrue(text, text.contains("microedition.locale="));
        pick((Form) answer("OK"), "Exit");
    }

    @Test
    public void withNoServerNetworkShowsAnError() throws Exception {
        int closed;
        // A port just opened and closed has no listener, so the connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            Alert alert = (Alert) answer("Network");
            assertEquals("Network Error", alert.getTitle());
            // The alert waits for its OK. Dismissing it shows the main screen that the After
            // method expects.
            command("OK");
        } finally {
            // Restored in finally so later tests reach the server again.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }
}

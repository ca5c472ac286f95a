package unnamed;

import static calrarel.Host.*;
import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import calrarel.Host;

/** Sends only to 127.0.0.1, typed into the IP field first, where the test listens on port 9. */
public class WakeOnLanTest {
    private DatagramSocket listener;
    private Form form;

    @Before
    public void listenAndOpen() throws Exception {
        listener = new DatagramSocket(9, InetAddress.getByName("127.0.0.1"));
        // The three-second timeout makes receive throw instead of waiting forever when nothing is
        // sent.
        listener.setSoTimeout(3000);
        form = (Form) choose("WakeOnLan");
    }

    @After
    public void leave() {
        listener.close();
        Host.leave(form, "Exit");
    }

    private void type(String ip, String mac) {
        ((TextField) form.get(1)).setString(ip);
        ((TextField) form.get(2)).setString(mac);
    }

    private String status() {
        return ((StringItem) form.get(3)).getText();
    }

    private byte[] receive() throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[200], 200);
        listener.receive(packet);
        byte[] data = new byte[packet.getLength()];
        // Only the received length is copied, so the length check sees the datagram and not the
        // 200-byte buffer.
        System.arraycopy(packet.getData(), 0, data, 0, data.length);
        return data;
    }

    private Form reopen() {
        Host.leave(form, "Exit");
        return form = (Form) choose("WakeOnLan");
    }

    @Test
    public void sendDeliversTheMagicPacketAndTheValuesAreKept() throws Exception {
        byte[] mac = {0x00, 0x1A, 0x2B, 0x3C, 0x4D, 0x5E};
        // Dashes with upper case and colons with lower case both give the same six bytes.
        for (String typed : new String[]{"00-1A-2B-3C-4D-5E", "00:1a:2b:3c:4d:5e"}) {
            type("127.0.0.1", typed);
            command("Send");
            byte[] packet = receive();
            // A magic packet is six 0xFF bytes and then the MAC sixteen times: 6 + 16 × 6 = 102.
            assertEquals(102, packet.length);
            for (int i = 0; i < 6; i++)
                assertEquals((byte) 0xFF, packet[i]);
            for (int i = 6; i < 102; i++)
                assertEquals(mac[(i - 6) % 6], packet[i]);
            waitUntil("sent", () -> "Packet sent!".equals(status()));
        }
        // After a restart the fields show the last values exactly as typed.
        reopen();
        assertEquals("127.0.0.1", ((TextField) form.get(1)).getString());
        assertEquals("00:1a:2b:3c:4d:5e", ((TextField) form.get(2)).getString());
    }

    @Test
    public void aShortMacSendsNothingSaysSoAndIsSaved() throws Exception {
        type("127.0.0.1", "00-1A-2B");
        command("Send");
        try {
            // fail runs only if a datagram arrives; otherwise the expected timeout after three
            // seconds skips it.
            fail(receive().length + " bytes were sent");
        } catch (SocketTimeoutException expected) {
        }
        assertEquals("Failed to send packet: java.lang.IllegalArgumentException: Invalid MAC address.", status());
        reopen();
        // A MAC that was refused is saved all the same.
        assertEquals("00-1A-2B", ((TextField) form.get(2)).getString());
    }

    @Test
    public void anAddressThatIsNoneFailsToSend() {
        type("[bad]", "00-1A-2B-3C-4D-5E");
        command("Send");
        waitUntil("failed", () -> status().startsWith("Failed to send packet: "));
    }

    @Test
    public void aboutShowsItsAlert() {
        command("About");
        Alert about = (Alert) waitFor(d -> d instanceof Alert);
        assertTrue(about.getString().startsWith("WakeOnLan MIDlet."));
        command("OK");
    }
}

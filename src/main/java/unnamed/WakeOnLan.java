/*
 * Runs a form where the user enters a broadcast IP and a MAC address, and sends a Wake-on-LAN
 * magic packet to them over UDP. startApp restores both fields from a record store and shows the
 * form, and commandAction routes the Send, About and Exit commands. Sending builds the payload on
 * the command callback and hands the network work to a PacketSender thread, which reports back
 * through the shared status item. It then saves both fields as records 1 and 2 for the next start.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.Datagram;
import javax.microedition.io.UDPDatagramConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class WakeOnLan extends FakeMIDlet
implements CommandListener {

    /**
     * UDP port 9, the discard port, is the usual Wake-on-LAN target.
     */
    public static final int PORT = 9;
    public static final String STORE_NAME = "JibbleWakeOnLan";

    /**
     * 15 characters fit the longest dotted quad, 255.255.255.255.
     */
    private TextField ipField = new TextField(" Broadcast IP", "192.168.0.255", 15, TextField.ANY);
    /**
     * 17 characters fit 12 hex digits plus 5 separators.
     */
    private TextField macField = new TextField("MAC", "00-00-5E-00-53-01", 17, TextField.ANY);
    /**
     * Package-visible so that PacketSender can update it from its own thread.
     */
    StringItem stringItem = new StringItem("Status", "Ready to send");
    private Command exitCommand = new Command("Exit", Command.EXIT, 2);
    private Command helpCommand = new Command("About", Command.HELP, 3);
    /**
     * Priority 1 ranks Send ahead of Exit (2) and About (3).
     */
    private Command wakeCommand = new Command("Send", Command.OK, 1);
    private Form mainForm = new Form("WakeOnLan");

    static {
        CalraRel.classLoaded("WakeOnLan");
    }

    protected void startApp() {
        try {
            RecordStore rs = CalraRel.openRecordStore(STORE_NAME, false, "WakeOnLan");
            if (rs != null) {
                // Loads only a store with exactly two records: record 1 is the IP and record 2 is
                // the MAC, the order in which sendPacket writes them.
                if (rs.getNumRecords() == 2) {
                    ipField.setString(new String(rs.getRecord(1)));
                    macField.setString(new String(rs.getRecord(2)));
                }
            }
            rs.closeRecordStore();
        }
        catch (Exception e) {
        }

        mainForm.append("WakeOnLan MIDlet");
        mainForm.append(ipField);
        mainForm.append(macField);
        mainForm.append(stringItem);

        mainForm.addCommand(exitCommand);
        mainForm.addCommand(wakeCommand);
        mainForm.addCommand(helpCommand);
        mainForm.setCommandListener(this);
        FakeDisplay.getDisplay(this).setCurrent(mainForm);
    }

    public void commandAction(Command command, Displayable displayable) {
        // CalraRel sees every command first; a true result means it has consumed the command.
        if (CalraRel.previewCommandAction(this, command, displayable))
            return;

        if (command == exitCommand) {
            // destroyApp does nothing here; notifyDestroyed tells the platform that the MIDlet has
            // ended.
            destroyApp(false);
            notifyDestroyed();
        }
        else if (command == wakeCommand) {
            sendPacket(ipField.getString(), macField.getString());
        }
        else if (command == helpCommand) {
            Alert about = new Alert("About");
            about.setString("WakeOnLan MIDlet. Copyright Alex Sample 2005. http://www.wakeapp.example");
            FakeDisplay.getDisplay(this).setCurrent(about);
        }
    }


    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    private void sendPacket(String ipText, String macText) {
        // Send a Wake On Lan packet.
        try {
            // Construct the payload.
            byte[] macBytes = getMacBytes(macText);
            // With a 6-byte MAC, the payload is 6 + 16*6 = 102 bytes.
            byte[] bytes = new byte[6 + 16 * macBytes.length];

            // Add the header
            for (int i = 0; i < 6; i++) {
                bytes[i] = (byte) 0xff;
            }

            // Repeat the MAC 16 times.
            for (int i = 6; i < bytes.length; i += macBytes.length) {
                System.arraycopy(macBytes, 0, bytes, i, macBytes.length);
            }

            // Now send the payload.
            stringItem.setText("Sending packet");

            // The datagram is sent on a new thread so that the command callback returns at once;
            // PacketSender replaces this status text when it finishes.
            new PacketSender(this, ipText, bytes).start();
        }
        catch (Exception x) {
            // An invalid MAC from getMacBytes lands here before any thread starts.
            stringItem.setText("Failed to send packet: " + x);
        }
        // The settings are saved whether or not the packet was built.
        try {
            // Save the settings.
            try {
                // Deleting first leaves a new, empty store, so the two addRecord calls receive IDs
                // 1 and 2, which startApp reads.
                CalraRel.deleteRecordStore(STORE_NAME, "WakeOnLan");
            }
            catch (RecordStoreNotFoundException e) {
            }

            RecordStore rs = CalraRel.openRecordStore(STORE_NAME, true, "WakeOnLan");
            rs.addRecord(ipText.getBytes(), 0, ipText.getBytes().length);
            rs.addRecord(macText.getBytes(), 0, macText.getBytes().length);
            rs.closeRecordStore();
        }
        catch (Exception e) {
        }
    }

    /**
     * Lower-cases the text and keeps only hex digits, so any separator, or none, is accepted:
     * "00-00-5E-00-53-01" becomes "00005e005301".
     */
    private static byte[] getMacBytes(String mac) throws IllegalArgumentException {
        byte[] bytes = new byte[6];
        StringBuffer hex = new StringBuffer();
        char[] chars = mac.toLowerCase().toCharArray();
        for (int i=0 ; i<chars.length ; i++) {
            char c = chars[i];
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')) {
                hex.append(c);
            }
        }

        String macAddress = hex.toString();
        // Exactly 12 hex digits are required; letters beyond f have already been dropped silently
        // before this count.
        if (macAddress.length() != 12) {
            throw new IllegalArgumentException("Invalid MAC address.");
        }
        
        for (int i=0 ; i<6 ; i++) {
            String octet = macAddress.substring(i*2, i*2+2);
            int b = Integer.parseInt(octet, 16);
            // Each pair parses to 0..255, and the cast keeps the bit pattern, so 0xFF is stored as
            // -1.
            bytes[i] = (byte) b;
        }

        return bytes;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("WakeOnLan");
    }

    public static void staticSuperCleaningRoutine() {
    }

    /**
     * Sends one payload to one address once, then posts the outcome to the form's status item.
     */
    static class PacketSender extends Thread {
        private final WakeOnLan app; //necessary to access stringItem
        private final String ip;
        private final byte[] bytes;

        static {
            CalraRel.classLoaded("WakeOnLan$1");
        }

        PacketSender(WakeOnLan app, String ipText, byte[] bytes) {
            this.app = app;
            this.ip = ipText;
            this.bytes = bytes;
        }

        public void run() {
            try {
                String rcvAddr =  "datagram://" + ip + ":" + WakeOnLan.PORT;
                UDPDatagramConnection dgram = (UDPDatagramConnection) Connector.open(rcvAddr);
                try {
                    Datagram pack = dgram.newDatagram(bytes, bytes.length);
                    dgram.send(pack);
                }
                finally {
                    // The finally closes the connection even when send throws, and the outer catch
                    // then reports the error.
                    dgram.close();
                }
                // Reached only when open and send both succeeded.
                this.app.stringItem.setText("Packet sent!");
            }
            catch (Exception e) {
                this.app.stringItem.setText("Failed to send packet: " + e);
            }
        }

        public static void staticClinitSuperClone() {
            CalraRel.classLoaded("WakeOnLan$1");
        }

        public static void staticSuperCleaningRoutine() {
        }
    }
}

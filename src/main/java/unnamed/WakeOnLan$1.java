package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.Datagram;
import javax.microedition.io.UDPDatagramConnection;

import calrarel.CalraRel;

/**
 * Worker thread that sends one prepared datagram and reports the result in the owner's status
 * item.
 */
class WakeOnLan$1 extends Thread {
    private final WakeOnLan this$0; //necessary to access stringItem
    private final String ip;
    private final byte[] bytes;

    static {
        CalraRel.classLoaded("WakeOnLan$1");
    }

    WakeOnLan$1(WakeOnLan about, String ipText, byte[] bytes) {
        this.this$0 = about;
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
                dgram.close();
            }
            this.this$0.stringItem.setText("Packet sent!");
        }
        catch (Exception e) {
            // Any failure, including a malformed address, is shown to the user rather than thrown.
            this.this$0.stringItem.setText("Failed to send packet: " + e);
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("WakeOnLan$1");
    }

    public static void staticSuperCleaningRoutine() {
    }
}

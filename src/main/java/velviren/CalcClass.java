/*
 * Implements a subnet calculator screen: an address and a prefix go in, and the network,
 * broadcast, host range, inverse mask and host count come out. Edits to the hosts count, the mask
 * text or the mask-bits gauge are first turned into a prefix in itemStateChanged, which then
 * rewrites the mask text from that prefix and recomputes. subnetcalculate works on 32-character
 * strings of '0' and '1', builds masks and addresses character by character, and turns them back
 * into dotted decimal with b2o. Static fields and the VelviRen flags tstUpdt and tstIP are shared
 * with the Easy IP screen and with a timer task, which recomputes on request and shows queued
 * error messages as alerts.
 */
package velviren;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

/**
 * Acts as its own command and item listener; both are attached in jbInit.
 */
public class CalcClass extends Form implements CommandListener, ItemStateListener
{

    static
    {
        CalraRel.classLoaded("velviren.CalcClass");
        instance = null;
    }

    /**
     * jbInit runs before the timer is scheduled because the timer task reads the static txtIPadd
     * and gBits that jbInit assigns. If jbInit fails, the exception is only printed and
     * construction goes on.
     */
    public CalcClass()
    {
        super("Subnet Calculator");
        try
        {
            jbInit();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // The first run is after 100 ms and then every 1000 ms, on the timer's own thread. It
        // performs the recomputes and alerts that other screens request through VelviRen flags.
        tm = new Timer();
        tm.schedule(new DownloadTimer(this), 100L, 1000L);
        // Published for IPOctects and the timer task, which both send the display back to this
        // form.
        instance = this;
    }

    private void jbInit() throws Exception
    {
        // The gauge starts with a maximum of 10 and gets its real range below.
        gBits = new Gauge("", true, 10, 0);
        txtIPadd = new TextField("", "", 15, TextField.ANY);
        txtSubnt = new TextField("", "", 15, TextField.ANY);
        txtNet = new TextField("", "", 15, TextField.ANY);
        txtBroad = new TextField("", "", 15, TextField.ANY);
        // Only the hosts field is NUMERIC; the other fields hold dotted text.
        txtHosts = new TextField("", "", 15, TextField.NUMERIC);
        txtRangeFirst = new TextField("", "", 15, TextField.ANY);
        txtRangeLast = new TextField("", "", 15, TextField.ANY);
        txtInv = new TextField("", "", 15, TextField.ANY);
        txtInv.setLabel("Inverse Subnet Mask");
        txtRangeLast.setLabel("Last IP Address:");
        txtRangeFirst.setLabel("First IP Address:");
        txtHosts.setLabel("No Of Hosts:");
        txtBroad.setLabel("Broadcast Address:");
        txtNet.setLabel("Network Address:");
        gBits.setLabel("Mask Bits:");
        // The maximum must be raised before setValue(24), because a Gauge clamps any value above
        // its maximum, which would leave it at 10.
        gBits.setMaxValue(32);
        gBits.setValue(24);
        txtSubnt.setLabel("Subnet Mask:");
        txtSubnt.setString("255.255.255.0");
        txtIPadd.setLabel("IP Address:");
        txtIPadd.setString("10.10.10.10");
        setCommandListener(this);
        addCommand(new Command("Exit", Command.EXIT, 1));
        cmIP = new Command("Easy IP", Command.ITEM, 2);
        cmSub = new Command("Easy SubNet", Command.ITEM, 3);
        cmInstr = new Command("Instructions", Command.ITEM, 4);
        addCommand(cmIP);
        addCommand(cmSub);
        addCommand(cmInstr);
        append(txtIPadd);
        append(txtSubnt);
        append(gBits);
        append(txtHosts);
        append(txtNet);
        append(txtBroad);
        append(txtRangeFirst);
        append(txtRangeLast);
        append(txtInv);
        // The listener is attached only after every item is appended and filled. Programmatic
        // setString calls never fire itemStateChanged, so the result fields stay empty until the
        // user edits an item or a recompute is requested.
        setItemStateListener(this);
        txtIPadd.setString("10.10.10.10");
        txtSubnt.setString("255.255.255.0");
    }

    /**
     * Handles a command only when the preview call returns false. EXIT quits, OK recomputes, and
     * the three item commands switch the display to the Easy IP, subnet list or instructions
     * screen.
     */
    public void commandAction(Command command, Displayable displayable)
    {
        if(!CalraRel.previewCommandAction(this, command, displayable))
        {
            if(command.getCommandType() == Command.EXIT)
                VelviRen.quitApp();
            if(command.getCommandType() == Command.OK)
                subnetcalculate(txtIPadd.getString(), gBits.getValue(), 32 - gBits.getValue());
            if(command == cmIP)
                FakeDisplay.getDisplay(VelviRen.instance).setCurrent(ipoctets);
            if(command == cmSub)
                FakeDisplay.getDisplay(VelviRen.instance).setCurrent(sublist);
            if(command == cmInstr)
                FakeDisplay.getDisplay(VelviRen.instance).setCurrent(instructions);
        }
    }

    /**
     * Runs only for user edits. The setString and setValue calls made inside it do not fire it
     * again, so it cannot recurse. When the gauge itself changes, neither branch below matches,
     * and only the mask rewrite and the recompute run.
     */
    public synchronized void itemStateChanged(Item item)
    {
        if(item == txtHosts)
        {
            // strSub is scratch state that both branches reuse for the text they read.
            strSub = txtHosts.getString();
            try
            {
                // A count too large for int also throws NumberFormatException and is ignored like
                // an empty field. A negative count reaches the first test below and gives /32, and
                // 0 gives /31.
                IntHosts = Integer.parseInt(strSub);
            }
            catch(NumberFormatException e)
            {
                // An empty field is left empty for the next digit; the gauge and the results stay.
                return;
            }
            // Picks the longest prefix whose usable host count, 2^(32 - bits) - 2, still holds the
            // request. For example, 100 hosts gives /25 (126 hosts). Counts above 16777214 fall
            // back to /24.
            if(IntHosts <= -1)
                gBits.setValue(32);
            else
            if(IntHosts <= 0)
                gBits.setValue(31);
            else
            if(IntHosts <= 2)
                gBits.setValue(30);
            else
            if(IntHosts <= 6)
                gBits.setValue(29);
            else
            if(IntHosts <= 14)
                gBits.setValue(28);
            else
            if(IntHosts <= 30)
                gBits.setValue(27);
            else
            if(IntHosts <= 62)
                gBits.setValue(26);
            else
            if(IntHosts <= 126)
                gBits.setValue(25);
            else
            if(IntHosts <= 254)
                gBits.setValue(24);
            else
            if(IntHosts <= 510)
                gBits.setValue(23);
            else
            if(IntHosts <= 1022)
                gBits.setValue(22);
            else
            if(IntHosts <= 2046)
                gBits.setValue(21);
            else
            if(IntHosts <= 4094)
                gBits.setValue(20);
            else
            if(IntHosts <= 8190)
                gBits.setValue(19);
            else
            if(IntHosts <= 16382)
                gBits.setValue(18);
            else
            if(IntHosts <= 32766)
                gBits.setValue(17);
            else
            if(IntHosts <= 65534)
                gBits.setValue(16);
            else
            if(IntHosts <= 131070)
                gBits.setValue(15);
            else
            if(IntHosts <= 262142)
                gBits.setValue(14);
            else
            if(IntHosts <= 524286)
                gBits.setValue(13);
            else
            if(IntHosts <= 1048574)
                gBits.setValue(12);
            else
            if(IntHosts <= 2097150)
                gBits.setValue(11);
            else
            if(IntHosts <= 4194302)
                gBits.setValue(10);
            else
            if(IntHosts <= 8388606)
                gBits.setValue(9);
            else
            if(IntHosts <= 16777214)
                gBits.setValue(8);
            else
                gBits.setValue(24);
        }
        if(item == txtSubnt)
        {
            strSub = txtSubnt.getString();
            if(strSub.equals("255.255.255.255"))
                gBits.setValue(32);
            else
            if(strSub.equals("255.255.255.254"))
                gBits.setValue(31);
            else
            if(strSub.equals("255.255.255.252"))
                gBits.setValue(30);
            else
            if(strSub.equals("255.255.255.248"))
                gBits.setValue(29);
            else
            if(strSub.equals("255.255.255.240"))
                gBits.setValue(28);
            else
            if(strSub.equals("255.255.255.224"))
                gBits.setValue(27);
            else
            if(strSub.equals("255.255.255.192"))
                gBits.setValue(26);
            else
            if(strSub.equals("255.255.255.128"))
                gBits.setValue(25);
            else
            if(strSub.equals("255.255.255.0"))
                gBits.setValue(24);
            else
            if(strSub.equals("255.255.254.0"))
                gBits.setValue(23);
            else
            if(strSub.equals("255.255.252.0"))
                gBits.setValue(22);
            else
            if(strSub.equals("255.255.248.0"))
                gBits.setValue(21);
            else
            if(strSub.equals("255.255.240.0"))
                gBits.setValue(20);
            else
            if(strSub.equals("255.255.224.0"))
                gBits.setValue(19);
            else
            if(strSub.equals("255.255.192.0"))
                gBits.setValue(18);
            else
            if(strSub.equals("255.255.128.0"))
                gBits.setValue(17);
            else
            if(strSub.equals("255.255.0.0"))
                gBits.setValue(16);
            else
            if(strSub.equals("255.254.0.0"))
                gBits.setValue(15);
            else
            if(strSub.equals("255.252.0.0"))
                gBits.setValue(14);
            else
            if(strSub.equals("255.248.0.0"))
                gBits.setValue(13);
            else
            if(strSub.equals("255.240.0.0"))
                gBits.setValue(12);
            else
            if(strSub.equals("255.224.0.0"))
                gBits.setValue(11);
            else
            if(strSub.equals("255.192.0.0"))
                gBits.setValue(10);
            else
            if(strSub.equals("255.128.0.0"))
                gBits.setValue(9);
            else
            if(strSub.equals("255.0.0.0"))
            {
                gBits.setValue(8);
            } else
            {
                txtSubnt.setString("255.255.255.0");
                gBits.setValue(24);
                VelviRen.tstIP = "Incorrect SUBNET MASK.";
            }
        }
        // Rewrites the mask text from the gauge so the two always agree; for example, a gauge
        // value of 26 gives 255.255.255.192.
        switch(gBits.getValue())
        {
        case 8:
            txtSubnt.setString("255.0.0.0");
            break;

        case 9:
            txtSubnt.setString("255.128.0.0");
            break;

        case 10:
            txtSubnt.setString("255.192.0.0");
            break;

        case 11:
            txtSubnt.setString("255.224.0.0");
            break;

        case 12:
            txtSubnt.setString("255.240.0.0");
            break;

        case 13:
            txtSubnt.setString("255.248.0.0");
            break;

        case 14:
            txtSubnt.setString("255.252.0.0");
            break;

        case 15:
            txtSubnt.setString("255.254.0.0");
            break;

        case 16:
            txtSubnt.setString("255.255.0.0");
            break;

        case 17:
            txtSubnt.setString("255.255.128.0");
            break;

        case 18:
            txtSubnt.setString("255.255.192.0");
            break;

        case 19:
            txtSubnt.setString("255.255.224.0");
            break;

        case 20:
            txtSubnt.setString("255.255.240.0");
            break;

        case 21:
            txtSubnt.setString("255.255.248.0");
            break;

        case 22:
            txtSubnt.setString("255.255.252.0");
            break;

        case 23:
            txtSubnt.setString("255.255.254.0");
            break;

        case 24:
            txtSubnt.setString("255.255.255.0");
            break;

        case 25:
            txtSubnt.setString("255.255.255.128");
            break;

        case 26:
            txtSubnt.setString("255.255.255.192");
            break;

        case 27:
            txtSubnt.setString("255.255.255.224");
            break;

        case 28:
            txtSubnt.setString("255.255.255.240");
            break;

        case 29:
            txtSubnt.setString("255.255.255.248");
            break;

        case 30:
            txtSubnt.setString("255.255.255.252");
            break;

        case 31:
            txtSubnt.setString("255.255.255.254");
            break;

        case 32:
            txtSubnt.setString("255.255.255.255");
            break;

        // The gauge allows 0 to 32. A value from 0 to 7 lands here, is pushed back to /8, and is
        // reported.
        default:
            VelviRen.tstIP = "Host bits are less than 8!!";
            gBits.setValue(8);
            txtSubnt.setString("255.0.0.0");
            break;
        }
        // Every item change but an empty hosts field ends with a full recompute for the current
        // address and prefix.
        subnetcalculate(txtIPadd.getString(), gBits.getValue(), 0);
    }

    /**
     * Fills the result fields from a dotted address and a prefix length iNW. Errors are not
     * thrown; they are written to VelviRen.tstIP, which the timer later shows as an alert.
     */
    private void subnetcalculate(String sIP, int iNW, int iSN)
    {
        String octet[] = new String[4];
        // Unparsed octets stay 0, so an address with only two parts, such as "10.10", is queued as
        // an error and then computed as 10.10.0.0.
        int iOctet[] = new int[4];
        // The message is only queued; the calculation still runs.
        if(iNW == 0)
            VelviRen.tstIP = "Host bits are 0!!";
        try
        {
            StringTokenizer st = new StringTokenizer(sIP, ".");
            for(int i = 0; i != 4; i++)
            {
                octet[i] = st.nextToken();
                // A missing token or a non-numeric part throws and is caught below. Tokens after
                // the fourth are ignored, so "1.2.3.4.5" is read as 1.2.3.4.
                iOctet[i] = Integer.valueOf(octet[i]).intValue();
            }

        }
        catch(Exception e)
        {
            VelviRen.tstIP = "IP Incorrect - " + sIP;
        }
        // Mirrors the parsed octets into the Easy IP gauges, which IPOctects created when this
        // form's ipoctets field was initialized. A Gauge clamps values outside its range, so an
        // octet of 300 shows as 255 there.
        IPOctects.Oct4.setValue(iOctet[3]);
        IPOctects.Oct3.setValue(iOctet[2]);
        IPOctects.Oct2.setValue(iOctet[1]);
        IPOctects.Oct1.setValue(iOctet[0]);
        // The range check only queues a message; an out-of-range octet is still used in the bit
        // strings.
        for(int i = 0; i != 4; i++)
            if(iOctet[i] < 0 || iOctet[i] > 255)
                VelviRen.tstIP = "IP Incorrect - " + sIP;

        String sNWMask = getNetmaskStr(iNW, iSN);
        String nwMaskStr = getNetmaskStr(iNW, 0);
        // ipBits is the address as 32 characters of '0' and '1'.
        String ipBits = o2b(iOctet[0]) + o2b(iOctet[1]) + o2b(iOctet[2]) + o2b(iOctet[3]);
        String nwStr = getNetwork(ipBits, nwMaskStr);
        int iHosts = 1;
        int nHosts = 1;
        // Computes 2^(32 - iNW) by doubling, then subtracts the network and broadcast addresses:
        // /24 gives 256 - 2 = 254, /31 gives 0, and /32 gives -1. For a prefix of 8 or more, the
        // power is at most 2^24, well inside int.
        iHosts = 32 - iNW;
        for(nHosts = 1; iHosts > 0; iHosts--)
            nHosts *= 2;

        nHosts -= 2;
        String stub = nwStr.substring(0, iNW);
        String sSn = getSN(nwMaskStr);
        String sFirstHost = getFirstHost(nwStr);
        String bcAddress = getBcast(stub);
        String sLastHost = getLastHost(bcAddress);
        // Replaces whatever count the user typed with the usable count of the chosen prefix; for
        // example, 100 becomes 126.
        txtHosts.setString(Integer.toString(nHosts));
        txtNet.setString(decodeIP(nwStr));
        txtInv.setString(decodeIP(invBits(nwMaskStr)));
        txtBroad.setString(decodeIP(bcAddress));
        txtRangeFirst.setString(decodeIP(sFirstHost));
        txtRangeLast.setString(decodeIP(sLastHost));
    }

    // Converts an octet value into an 8 character binary string, most significant bit first
    private static String o2b(int iOctet)
    {
        // Each weight is subtracted only when it fits, so a value above 255 comes out as 11111111
        // and a negative value comes out as 00000000.
        String res = "";
        int val = iOctet;
        for(int t = 128; t > 0; t /= 2)
            if(val >= t)
            {
                res = res + "1";
                val -= t;
            } else
            {
                res = res + "0";
            }

        return res;
    }

    /**
     * Turns a 4-character bit string into one lowercase hex digit through b2o; for example, "1100"
     * gives c.
     */
    private static String b2h(String sBits)
    {
        String res = "";
        int val = b2o(sBits);
        switch(val)
        {
        case 10:
            res = "a";
            break;

        case 11:
            res = "b";
            break;

        case 12:
            res = "c";
            break;

        case 13:
            res = "d";
            break;

        case 14:
            res = "e";
            break;

        case 15:
            res = "f";
            break;

        default:
            res = "" + val;
            break;
        }
        return res;
    }

    /**
     * A 4-character input uses the weights 8, 4, 2 and 1. Any other length is read as 8 characters
     * with the weights 128 down to 1, so "00001010" gives 8 + 2 = 10.
     */
    private static int b2o(String sBits)
    {
        if(sBits.length() == 4)
            return Integer.valueOf(sBits.substring(0, 1)).intValue() * 8 + Integer.valueOf(sBits.substring(1, 2)).intValue() * 4 + Integer.valueOf(sBits.substring(2, 3)).intValue() * 2 + Integer.valueOf(sBits.substring(3, 4)).intValue();
        else
            return Integer.valueOf(sBits.substring(0, 1)).intValue() * 128 + Integer.valueOf(sBits.substring(1, 2)).intValue() * 64 + Integer.valueOf(sBits.substring(2, 3)).intValue() * 32 + Integer.valueOf(sBits.substring(3, 4)).intValue() * 16 + Integer.valueOf(sBits.substring(4, 5)).intValue() * 8 + Integer.valueOf(sBits.substring(5, 6)).intValue() * 4 + Integer.valueOf(sBits.substring(6, 7)).intValue() * 2 + Integer.valueOf(sBits.substring(7)).intValue();
    }

    private static String getNetmaskStr(int iNW, int iSN)
    {
        String res = "";
        int n = iNW + iSN;
        int i;
        // The first loop appends n ones and leaves i at n + 1. The second loop then appends 32 - n
        // zeros, so n = 24 gives 24 ones then 8 zeros, and n = 32 gives 32 ones.
        for(i = 0; i++ < n; res = res + "1");
        for(; i++ <= 32; res = res + "0");
        return res;
    }

    private static String invBits(String bits)
    {
        String res = "";
        for(int i = 0; i < 32; i++)
        {
            res = res + (bits.substring(i, i + 1).equals("1") ? "0" : "1");
        }

        return res;
    }

    /**
     * Performs a bitwise AND on bit strings: it keeps the address bit where the mask has a 1 and
     * writes 0 elsewhere.
     */
    private static String getNetwork(String sIPBits, String sNWMaskBits)
    {
        String res = "";
        for(int i = 0; i < 32; i++)
            if(sNWMaskBits.substring(i, i + 1).equals("1"))
                res = res + sIPBits.substring(i, i + 1);
            else
                res = res + "0";

        return res;
    }

    /**
     * Pads with zeros up to 32 characters, so a 32-character input comes back unchanged.
     */
    private static String getSN(String sNWBits)
    {
        String res;
        for(res = sNWBits; res.length() < 32; res = res + "0");
        return res;
    }

    /**
     * Pads the network prefix with ones up to 32 characters, which sets every host bit.
     */
    private static String getBcast(String sNWBits)
    {
        String res;
        for(res = sNWBits; res.length() < 32; res = res + "1");
        return res;
    }

    /**
     * Adds 1 to the last octet only and keeps the first 24 bits as they are.
     */
    private static String getFirstHost(String sSN)
    {
        return sSN.substring(0, 24) + o2b(b2o(sSN.substring(24)) + 1);
    }

    /**
     * Subtracts 1 from the last octet only and keeps the first 24 bits as they are.
     */
    private static String getLastHost(String sBcast)
    {
        return sBcast.substring(0, 24) + o2b(b2o(sBcast.substring(24)) - 1);
    }

    /**
     * Reads each 8-bit slice with b2o and joins the four values with dots; for example, 32 ones
     * give 255.255.255.255.
     */
    private static String decodeIP(String bits)
    {
        String octets[] = new String[4];
        String hex[] = new String[8];

        octets[0] = bits.substring(0, 8);
        hex[0] = b2h(octets[0].substring(0, 4));
        hex[1] = b2h(octets[0].substring(4));

        octets[1] = bits.substring(8, 16);
        hex[2] = b2h(octets[1].substring(0, 4));
        hex[3] = b2h(octets[1].substring(4));

        octets[2] = bits.substring(16, 24);
        hex[4] = b2h(octets[2].substring(0, 4));
        hex[5] = b2h(octets[2].substring(4));

        octets[3] = bits.substring(24, 32);
        hex[6] = b2h(octets[3].substring(0, 4));
        hex[7] = b2h(octets[3].substring(4));
        return b2o(octets[0]) + "." + b2o(octets[1]) + "." + b2o(octets[2]) + "." + b2o(octets[3]);
    }

    private int IntHosts = 0;
    private String strSub = null;
    private FakeDisplay display;
    /**
     * These are static so other code can reach them: DownloadTimer reads gBits and txtIPadd, and
     * IPOctects writes txtIPadd. staticSuperCleaningRoutine sets them to null.
     */
    static Gauge gBits;
    static TextField txtIPadd;
    static TextField txtSubnt;
    private TextField txtNet;
    private TextField txtBroad;
    static TextField txtHosts;
    private TextField txtRangeFirst;
    private TextField txtRangeLast;
    private Command cmIP;
    private Command cmSub;
    private Command cmInstr;
    /**
     * Field initializers run before the constructor calls jbInit, so IPOctects has already created
     * its static octet gauges when subnetcalculate first writes to them.
     */
    private IPOctects ipoctets = new IPOctects();
    private SubList sublist = new SubList();
    private Instructions instructions = new Instructions();
    static Displayable instance;
    private TextField txtInv;
    private Displayable next;
    /**
     * The timer task replaces it with a new Alert for each message.
     */
    private Alert alrt;
    /**
     * Cancelled by staticSuperCleaningRoutine.
     */
    public Timer tm;
    public DownloadTimer tt;

    /**
     * Repeats the static initializer's steps.
     */
    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("velviren.CalcClass");
        instance = null;
    }

    /**
     * Stops the timer of the screen that has ended and clears the static references shared with
     * other screens, including instance.
     */
    public static void staticSuperCleaningRoutine()
    {
        // The cast holds because only the constructor sets instance to a non-null value, and it
        // sets it to this form.
        if(instance != null)
            ((CalcClass)instance).tm.cancel();
        gBits = null;
        txtIPadd = null;
        txtSubnt = null;
        txtHosts = null;
        instance = null;
    }

    // Periodically recalculates when requested and shows pending input errors
    private static class DownloadTimer extends TimerTask
    {

        static
        {
            CalraRel.classLoaded("velviren.CalcClass$DownloadTimer");
        }

        /**
         * The task reads this form's fields and takes its lock.
         */
        private final CalcClass calc;

        private DownloadTimer(CalcClass calc)
        {
            this.calc = calc;
        }

        /**
         * Runs on the Timer thread, not on the thread that delivers item and command events.
         */
        public final void run()
        {
            // This is an identity test. It matches because the literal "false" assigned in
            // IPOctects is the same interned String. Resetting the flag to null means each request
            // causes exactly one recompute.
            if(VelviRen.tstUpdt == "false")
            {
                calc.subnetcalculate(CalcClass.txtIPadd.getString(), CalcClass.gBits.getValue(), 0);
                VelviRen.tstUpdt = null;
            }
            // tstIP is cleared before the alert is shown, so each message appears once. It is read
            // and cleared under the form's lock, which itemStateChanged holds while it may write a
            // newer message. After dismissal, the display returns to this form.
            if(VelviRen.tstIP != null)
            {
                calc.alrt = new Alert("Input Error");
                synchronized(calc)
                {
                    calc.alrt.setString(VelviRen.tstIP + " Results will be incorrect...");
                    calc.alrt.setType(AlertType.WARNING);
                    VelviRen.tstIP = null;
                }
                FakeDisplay.getDisplay(VelviRen.instance).setCurrent(calc.alrt, CalcClass.instance);
            }
        }

        /**
         * Repeats the nested class's static initializer step.
         */
        public static void staticClinitSuperClone()
        {
            CalraRel.classLoaded("velviren.CalcClass$DownloadTimer");
        }

        public static void staticSuperCleaningRoutine()
        {
        }

    }

}

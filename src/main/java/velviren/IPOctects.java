/*
 * Provides the Easy IP screen: four interactive gauges, one per address octet.
 * CalcClass.subnetcalculate writes the parsed address into these static gauges. Done writes the
 * gauge values back to CalcClass's address field as dotted text and returns the display to that
 * form.
 */
package velviren;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public class IPOctects extends Form implements CommandListener
{

    static
    {
        CalraRel.classLoaded("velviren.IPOctects");
    }

    public IPOctects()
    {
        super("Easy IP");
        try
        {
            jbInit();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        // Each gauge starts with a maximum of 10 and gets its real maximum below.
        Oct1 = new Gauge("", true, 10, 0);
        Oct2 = new Gauge("", true, 10, 0);
        Oct3 = new Gauge("", true, 10, 0);
        Oct4 = new Gauge("", true, 10, 0);
        Oct4.setLabel("4th Octet");
        Oct4.setMaxValue(255);
        Oct3.setLabel("3rd Octet");
        Oct3.setMaxValue(255);
        Oct2.setLabel("2nd Octet");
        Oct2.setMaxValue(255);
        Oct1.setLabel("1st Octet");
        // The first octet tops out at 254, and a Gauge clamps larger values, so a first octet of
        // 255 shows here as 254.
        Oct1.setMaxValue(254);
        setCommandListener(this);
        addCommand(new Command("Done", Command.EXIT, 1));
        append(Oct1);
        append(Oct2);
        append(Oct3);
        append(Oct4);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Done is an EXIT command.
        if(!CalraRel.previewCommandAction(this, command, displayable) && command.getCommandType() == Command.EXIT)
        {
            FakeDisplay.getDisplay(VelviRen.instance).setCurrent(CalcClass.instance);
            CalcClass.txtIPadd.setString(Oct1.getValue() + "." + Oct2.getValue() + "." + Oct3.getValue() + "." + Oct4.getValue());
            // setString does not fire CalcClass's item listener, so this flag asks the timer to
            // recompute within about a second.
            VelviRen.tstUpdt = "false";
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("velviren.IPOctects");
    }

    /**
     * After this, CalcClass.subnetcalculate would fail on the null gauges.
     */
    public static void staticSuperCleaningRoutine()
    {
        Oct1 = null;
        Oct2 = null;
        Oct3 = null;
        Oct4 = null;
    }

    private FakeDisplay display;
    /**
     * Static so CalcClass.subnetcalculate can set them from the parsed address.
     */
    static Gauge Oct1;
    static Gauge Oct2;
    static Gauge Oct3;
    static Gauge Oct4;

}

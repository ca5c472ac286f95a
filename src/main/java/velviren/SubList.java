package velviren;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

/**
 * The masks /8 to /32. Choosing one writes it to the main form's gauge and mask field.
 */
public class SubList extends List implements CommandListener
{

    static
    {
        CalraRel.classLoaded("velviren.SubList");
    }

    public SubList()
    {
        super("Easy SubNet", List.IMPLICIT);
        for(int bits = 8; bits <= 32; bits++)
            append("/" + bits + " " + mask(bits), null);
        setCommandListener(this);
    }

    /**
     * The dotted mask of bits ones, so 27 gives 255.255.255.224.
     */
    private static String mask(int bits)
    {
        long m = 0xFFFFFFFFL << (32 - bits);
        return ((m >> 24) & 255) + "." + ((m >> 16) & 255) + "." + ((m >> 8) & 255) + "." + (m & 255);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if(!CalraRel.previewCommandAction(this, command, displayable) && command == List.SELECT_COMMAND)
        {
            int bits = getSelectedIndex() + 8;
            CalcClass.gBits.setValue(bits);
            CalcClass.txtSubnt.setString(mask(bits));
            FakeDisplay.getDisplay(VelviRen.instance).setCurrent(CalcClass.instance);
            // Setting the items from code does not fire itemStateChanged. This flag asks the
            // CalcClass timer to recompute on its next run.
            VelviRen.tstUpdt = "false";
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("velviren.SubList");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}

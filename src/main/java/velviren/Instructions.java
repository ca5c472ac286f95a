/*
 * Shows a help Form with a ticker line and a paragraph on editing the IP address, subnet mask,
 * subnet bits or host count, followed by the address class ranges. The form is its own command
 * listener, and its Exit command returns to the calculator screen held in CalcClass.instance,
 * using the display of VelviRen.instance.
 */
package velviren;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Ticker;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public class Instructions extends Form implements CommandListener {
  private Ticker ticker1;

  static {
    CalraRel.classLoaded("velviren.Instructions");
  }

  public Instructions() {
    super("Instructions");
    try {
      // A failure in jbInit is printed and swallowed, so the form is still built, possibly without
      // its ticker, text or command.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    ticker1 = new Ticker("");
    setTicker(ticker1);
    ticker1.setString("Subnet Calculator - www.netcalc.example - by Alex  Morgan (alex@netcalc.example)");
    setCommandListener(this);
    append("Edit IP address and Subnet Mask to get results." +
                "If needed, the Subnet bits can be changed directly instead of editing the Subnet mask." +
                "Or enter the number of hosts wanted and the calculator will find the best mask" +
                "Use Options to get Easy IP address input or Easy Subnet input" +
                " NOTE: Subnet classes are ignored to enable Classless Interdomain Routing masks for supernets." +
                " Class A - 0.0.0.0 to 127.255.255.255 " +
                " Class B - 128.0.0.0 to 191.255.255.255 " +
                " Class C - 192.0.0.0 to 223.255.255.255 " +
                " Class D - 224.0.0.0 to 239.255.255.255 (for multicasting) Class E - 240.0.0.0" +
                " to 247.255.255.255 (reserved)");
    addCommand(new Command("Exit", Command.EXIT, 1));

  }

  public void commandAction(Command command, Displayable displayable) {
    if (!CalraRel.previewCommandAction(this, command, displayable)) {
      // Any EXIT-type command returns to the calculator; other commands do nothing here.
      if (command.getCommandType() == Command.EXIT) {
        FakeDisplay.getDisplay(VelviRen.instance).setCurrent(CalcClass.instance);
      }
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("velviren.Instructions");
  }

  public static void staticSuperCleaningRoutine() {
  }

}

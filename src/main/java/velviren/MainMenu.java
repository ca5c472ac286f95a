/*
 * Shows a start Form with a centred image and a caption, offering Go and Exit. The calculator form
 * is built as a field when the menu is constructed, and the same form is shown each time Go is
 * pressed; Exit hands off to VelviRen.quitApp.
 */
package velviren;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;

import calrarel.FakeDisplay;
import calrarel.CalraRel;

public class MainMenu extends Form implements CommandListener {
  private FakeDisplay display;
  private Displayable next;
  /**
   * This is constructed while the menu is being constructed, which VelviRen does before it sets
   * instance, so CalcClass's constructor is bound by the same limit on using VelviRen.instance.
   */
  private CalcClass calcclass = new CalcClass();
  private ImageItem imageItem1;

  static {
    CalraRel.classLoaded("velviren.MainMenu");
  }

  public MainMenu() {
    super("");
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    imageItem1 = new ImageItem("", null, ImageItem.LAYOUT_DEFAULT, "");
    setTitle("www.netcalc.example");
    imageItem1.setImage(CalraRel.createImage("/velviren/netcfgb.png","velviren.MainMenu"));
    imageItem1.setLayout(ImageItem.LAYOUT_CENTER);
    setCommandListener(this);
    addCommand(new Command("Go", Command.OK, 1));
    addCommand(new Command("Exit", Command.EXIT, 2));
    append(imageItem1);
    append("Networking Excellence");

  }

  public void commandAction(Command command, Displayable displayable) {
    if (!CalraRel.previewCommandAction(this, command, displayable)) {
      // OK opens the calculator. EXIT quits the whole app through VelviRen.quitApp.
      if (command.getCommandType() == Command.OK)
        FakeDisplay.getDisplay(VelviRen.instance).setCurrent(calcclass);
      else if (command.getCommandType() == Command.EXIT)
        VelviRen.quitApp();
    }
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("velviren.MainMenu");
  }

  public static void staticSuperCleaningRoutine() {
  }

}

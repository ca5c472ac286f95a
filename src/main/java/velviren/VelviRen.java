package velviren;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import calrarel.FakeDisplay;
import calrarel.FakeMIDlet;
import calrarel.CalraRel;

public class VelviRen extends FakeMIDlet{

  static {
    CalraRel.classLoaded("velviren.VelviRen");
  }

  public static VelviRen instance;
  public static FakeDisplay display;
  private Displayable next;
  static String tstUpdt = "false",tstIP = null;
  static Alert alHelp;

  /**
   * This field is initialized before the constructor body sets instance, so the MainMenu
   * constructor must not use VelviRen.instance.
   */
  private MainMenu mainMenu = new MainMenu();

  public VelviRen() {
    instance = this;
	display = FakeDisplay.getDisplay(this);
  }

  public void startApp() {
	display.setCurrent(mainMenu);
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  /**
   * Once instance is nulled, any later FakeDisplay.getDisplay(VelviRen.instance) call receives
   * null.
   */
  public static void quitApp() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }


  public static void showAlert(Exception exc){
    showAlert(exc.getMessage(), null);
  }

  public static void showAlert(String s, Displayable d) {
  }

  // This will get the Display instance for this MIDlet.
 
  public FakeDisplay getDisplay() {
    return display;
  }

  /**
   * Resets the statics to their declared initial values.
   */
  public static void staticClinitSuperClone() {
	CalraRel.classLoaded("velviren.VelviRen");
	tstUpdt = "false";
	tstIP = null;
  }

  /**
   * Drops every static reference.
   */
  public static void staticSuperCleaningRoutine() {
	instance = null;
	display = null;
	tstUpdt = null;
	tstIP = null;
	alHelp = null;
  }
  
}

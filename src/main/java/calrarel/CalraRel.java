package calrarel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The start: the one real MIDlet that the host launches. It lists the apps that run inside it and
 * serves them the host's display, resources and record stores. An app that ends has the statics
 * of every loaded class cleaned; they are set up again before the next app is created.
 */
public class CalraRel extends MIDlet implements CommandListener {
    private static final String[] APPS = {"velviren.VelviRen", "unnamed.HotSpots", "unnamed.WakeOnLan",
                                          "com.elrivan.midlet.Main"};
    static CalraRel instance;
    private static Vector loaded = new Vector();

    private List appList = new List("CalraRel", List.IMPLICIT,
                                    new String[]{"Subnet Calculator", "HotSpots", "WakeOnLan", "BASIC"}, null);
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);

    public CalraRel() {
        instance = this;
        appList.addCommand(exitCommand);
        appList.setCommandListener(this);
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(appList);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
        } else if (c == List.SELECT_COMMAND) {
            // Every loaded name was cleaned when the last app ended; set them up again first.
            for (int k = 0; k < loaded.size(); k++)
                ClassManager.reinitClass((String) loaded.elementAt(k));
            try {
                ((FakeMIDlet) Class.forName(APPS[appList.getSelectedIndex()]).newInstance()).startApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by FakeMIDlet.notifyDestroyed: cleans the statics of every loaded class and shows the
     * list again.
     */
    static void appDestroyed() {
        for (int k = 0; k < loaded.size(); k++)
            ClassManager.cleanClass((String) loaded.elementAt(k));
        Display.getDisplay(instance).setCurrent(instance.appList);
    }

    public static void classLoaded(String name) {
        if (!loaded.contains(name))
            loaded.addElement(name);
    }

    /**
     * The frame adds no commands of its own, so it consumes none.
     */
    public static boolean previewCommandAction(Object listener, Command c, Displayable d) {
        return false;
    }

    public static Image createImage(String path, String callerName) throws IOException {
        return Image.createImage(path);
    }

    /**
     * Loads from the bundle: the class that callers pass may be one whose loader cannot see it.
     */
    public static InputStream getResourceAsStream(Class c, String path, String callerName) {
        return CalraRel.class.getResourceAsStream(path);
    }

    public static RecordStore openRecordStore(String name, boolean create, String callerName)
    throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, String callerName) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }
}

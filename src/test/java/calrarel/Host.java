package calrarel;

import java.util.Enumeration;
import java.util.function.Predicate;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Boots MicroEmulator headless with the start, once for all tests, and works its screens as the
 * host does: commands go to the host's display, which hands them to the screen's listener.
 */
public final class Host {
    private static boolean booted;

    /** The start's list of apps, once it is shown. */
    public static synchronized List start(String... options) {
        if (!booted) {
            String[] args = {"--rms", "memory", "--appclassloader", "system", "calrarel.CalraRel"};
            String[] all = new String[options.length + args.length];
            System.arraycopy(options, 0, all, 0, options.length);
            System.arraycopy(args, 0, all, options.length, args.length);
            Headless.main(all);
            booted = true;
        }
        return (List) waitFor(d -> d instanceof List && "CalraRel".equals(d.getTitle()));
    }

    /** Chooses an app by its label in the start's list and returns its first screen. */
    public static Displayable choose(String label) {
        List apps = start();
        for (int i = 0; i < apps.size(); i++)
            if (apps.getString(i).equals(label))
                select(apps, i);
        return waitFor(d -> d != apps);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(CalraRel.instance).getDisplayAccess();
    }

    /** Waits for an app's screen, gives its exit command there and waits for the start's list. */
    public static void leave(Displayable screen, String exitLabel) {
        waitFor(d -> d == screen);
        command(exitLabel);
        start();
    }

    /** Waits up to five seconds for the host to show a screen that passes the test. */
    public static Displayable waitFor(Predicate<Displayable> test) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Displayable d = display().getCurrent();
            if (d != null && test.test(d))
                return d;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("not shown; the screen is " + d + (d == null ? "" : " " + d.getTitle()));
            sleep(20);
        }
    }

    /** Waits up to five seconds for a condition of the shown screen's contents. */
    public static void waitUntil(String what, java.util.function.BooleanSupplier test) {
        long end = System.currentTimeMillis() + 5000;
        while (!test.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("never: " + what);
            sleep(20);
        }
    }

    /** Gives the shown screen's command of that label, as a user picking it. */
    public static void command(String label) {
        Displayable d = display().getCurrent();
        for (Enumeration e = display().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements(); ) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d.getTitle());
    }

    /** Selects an entry of an implicit list. */
    public static void select(List list, int index) {
        list.setSelectedIndex(index, true);
        display().commandAction(List.SELECT_COMMAND, list);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Tests the frame end to end on Host's headless emulator. It checks the app list's labels, that
 * Exit ends a separate JVM with status 0, that each app shows its first screen and its exit brings
 * the list back, and that an app run twice starts from its first state each time. All tests share
 * one booted emulator, so each ends with the list showing.
 */
package calrarel;

import static calrarel.Host.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class StartTest {

    @Test
    public void theListNamesTheFourApps() {
        List apps = start();
        assertEquals(4, apps.size());
        String[] labels = {"Subnet Calculator", "HotSpots", "WakeOnLan", "BASIC"};
        for (int i = 0; i < 4; i++)
            assertEquals(labels[i], apps.getString(i));
    }

    /** Run in a JVM of its own, as the user's start runs: Exit there ends the program. */
    public static class ExitFromTheList {
        public static void main(String[] args) {
            // Boots the emulator in this child JVM, then gives Exit on the app list.
            start("--quit");
            command("Exit");
            sleep(20000);
            // Status 3 is reached only if Exit did not end the process within 20 seconds.
            System.exit(3);
        }
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        // A child JVM on the same classpath, because Exit there would otherwise end the test
        // runner itself.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                ExitFromTheList.class.getName()).inheritIO().start();
        // waitFor gives false after 15 seconds. Exit value 0 tells a real exit apart from the
        // fallback status 3.
        assertTrue("the program did not end", p.waitFor(15, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    @Test
    public void eachAppShowsItsFirstScreenAndItsExitBringsTheListBack() {
        Form menu = (Form) choose("Subnet Calculator");
        assertEquals("www.netcalc.example", menu.getTitle());
        assertNotNull(((ImageItem) menu.get(0)).getImage());
        assertEquals("Networking Excellence", ((StringItem) menu.get(1)).getText());
        leave(menu, "Exit");

        List spots = (List) choose("HotSpots");
        assertEquals(3, spots.size());
        // The host's List.getImage answers null: the icons are the tiles that HotSpots gave it.
        assertEquals(6 + 3 + 1, unnamed.HotSpots.icons.length);
        // Each icon must be a 16-pixel-wide tile.
        for (int i = 0; i < unnamed.HotSpots.icons.length; i++)
            assertEquals(16, unnamed.HotSpots.icons[i].getWidth());
        leave(spots, "Выход");

        Form wake = (Form) choose("WakeOnLan");
        assertEquals("WakeOnLan", wake.getTitle());
        assertTrue(wake.get(1) instanceof TextField && wake.get(2) instanceof TextField);
        assertEquals("Status", wake.get(3).getLabel());
        leave(wake, "Exit");

        Displayable basic = choose("BASIC");
        assertEquals("com.elrivan.midlet.Main$Listing", basic.getClass().getName());
        leave(basic, "Exit");
    }

    @Test
    public void anAppStartedAgainStartsFromItsFirstState() {
        // The second run passes only if the first run's statics were cleaned and set up again.
        for (int run = 0; run < 2; run++) {
            choose("Subnet Calculator");
            command("Go");
            Form calc = (Form) waitFor(d -> d.getTitle().equals("Subnet Calculator"));
            // The result appears some time after Go, so the test polls for it for up to five
            // seconds.
            waitUntil("computed", () -> "10.10.10.0".equals(((TextField) calc.get(4)).getString()));
            assertEquals("254", ((TextField) calc.get(3)).getString());
            leave(calc, "Exit");
        }
        for (int run = 0; run < 2; run++) {
            Form wake = (Form) choose("WakeOnLan");
            // The form must have the same four items on both runs.
            assertEquals(4, wake.size());
            leave(wake, "Exit");
        }
    }
}

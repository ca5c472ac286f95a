/*
 * Tests the subnet calculator form, whose items are the IP address, the mask, a prefix gauge and
 * six results: host count, network, broadcast, first host, last host and wildcard mask. Results
 * follow an edit within about a second, so checks wait for a field to read a value rather than
 * reading it at once. Edits reach the form's listener as a user's would, and input errors show as
 * warning alerts that OK dismisses back to the form.
 */
package velviren;

import static calrarel.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import calrarel.Host;

public class CalculatorTest {
    private Form calc;

    @Before
    public void openTheCalculator() {
        choose("Subnet Calculator");
        command("Go");
        calc = (Form) waitFor(d -> d.getTitle().equals("Subnet Calculator"));
        // The timer's first recompute writes the last IP address last; a test edits after it.
        expect(7, "10.10.10.254");
    }

    @After
    public void leave() {
        Host.leave(calc, "Exit");
    }

    private String text(int index) {
        return ((TextField) calc.get(index)).getString();
    }

    /** Waits for the field at index to read value, as the results come within a second. */
    private void expect(int index, String value) {
        // The failure message is built before waiting, so it shows what the field held at the
        // start.
        waitUntil(calc.get(index).getLabel() + " reads " + value + ", not " + text(index), () -> value.equals(text(index)));
    }

    private void expectResults(String... values) {
        for (int i = 0; i < values.length; i++)
            if (values[i] != null)
                expect(i, values[i]);
    }

    /** Changes an item as a user does: the host then tells the form's listener. */
    private void edit(int index, String value) {
        ((TextField) calc.get(index)).setString(value);
        // Under MIDP, setString alone does not reach the item state listener, so the change is
        // reported by hand.
        calc.get(index).notifyStateChanged();
    }

    private void moveGauge(int value) {
        ((Gauge) calc.get(2)).setValue(value);
        calc.get(2).notifyStateChanged();
    }

    private void expectAlert(String message) {
        Alert alert = (Alert) waitFor(d -> d instanceof Alert);
        assertEquals(message + " Results will be incorrect...", alert.getString());
        assertEquals(AlertType.WARNING, alert.getType());
        command("OK");
        waitFor(d -> d == calc);
    }

    private int gauge() {
        return ((Gauge) calc.get(2)).getValue();
    }

    @Test
    public void theFirstResultsAreForTheDefaultAddress() {
        expectResults("10.10.10.10", "255.255.255.0", null, "254", "10.10.10.0", "10.10.10.255", "10.10.10.1",
                      "10.10.10.254", "0.0.0.255");
        assertEquals(24, gauge());
    }

    @Test
    public void editingTheAddressAndMaskRecomputes() {
        edit(0, "172.16.5.77");
        edit(1, "255.255.255.192");
        assertEquals(26, gauge());
        expectResults(null, null, null, "62", "172.16.5.64", "172.16.5.127", "172.16.5.65", "172.16.5.126",
                      "0.0.0.63");
        moveGauge(20);
        expectResults(null, "255.255.240.0", null, "4094", "172.16.0.0", "172.16.15.255", "172.16.0.1",
                      "172.16.15.254");
    }

    @Test
    public void theHostsFieldPicksTheSmallestMask() {
        // The smallest block with room is chosen: 100 hosts need /25, since 2^7 − 2 = 126, and 1
        // host gets /30 with 2. A count of 0 gives /31.
        edit(3, "100");
        assertEquals(25, gauge());
        expectResults(null, "255.255.255.128", null, "126");
        edit(3, "1");
        assertEquals(30, gauge());
        expect(3, "2");
        edit(3, "0");
        assertEquals(31, gauge());
        expect(3, "0");
    }

    @Test
    public void inputErrorsAreShownOnceAndCorrected() {
        // The mask's one bits are not contiguous, so it is refused, and the previous mask and
        // gauge come back.
        edit(1, "255.255.0.255");
        expectAlert("Incorrect SUBNET MASK.");
        assertEquals("255.255.255.0", text(1));
        assertEquals(24, gauge());

        edit(0, "10.10.x.1");
        expectAlert("IP Incorrect - 10.10.x.1");

        edit(0, "10.10.10.10");
        // A gauge below 8 is raised to 8, with mask 255.0.0.0.
        moveGauge(5);
        expectAlert("Host bits are less than 8!!");
        assertEquals(8, gauge());
        assertEquals("255.0.0.0", text(1));
        // Waiting past the recompute second checks that the alert is not raised again.
        sleep(1500);
        assertSame("an alert came twice", calc, display().getCurrent());
    }

    @Test
    public void easyIpSetsTheAddress() {
        command("Easy IP");
        Form octets = (Form) waitFor(d -> d.getTitle().equals("Easy IP"));
        int[] shown = {10, 10, 10, 10};
        int[] chosen = {192, 168, 1, 200};
        for (int i = 0; i < 4; i++) {
            assertEquals(shown[i], ((Gauge) octets.get(i)).getValue());
            ((Gauge) octets.get(i)).setValue(chosen[i]);
        }
        command("Done");
        waitFor(d -> d == calc);
        expectResults("192.168.1.200", null, null, "254", "192.168.1.0", "192.168.1.255");
    }

    @Test
    public void easySubnetSetsTheMask() {
        command("Easy SubNet");
        List masks = (List) waitFor(d -> d.getTitle().equals("Easy SubNet"));
        // The 25 entries run from /8 to /32, so /27 sits at index 27 − 8 = 19, giving 32 addresses
        // and 30 hosts.
        assertEquals(25, masks.size());
        assertEquals("/8 255.0.0.0", masks.getString(0));
        assertEquals("/32 255.255.255.255", masks.getString(24));
        select(masks, 27 - 8);
        waitFor(d -> d == calc);
        assertEquals(27, gauge());
        expectResults(null, "255.255.255.224", null, "30", "10.10.10.0", "10.10.10.31");
    }

    @Test
    public void instructionsReturnToTheCalculatorAsItWas() {
        edit(0, "172.16.5.77");
        expect(4, "172.16.5.0");
        command("Instructions");
        Displayable help = waitFor(d -> d.getTitle().equals("Instructions"));
        assertTrue(help.getTicker().getString().startsWith("Subnet Calculator"));
        assertTrue(((StringItem) ((Form) help).get(0)).getText().startsWith("Edit IP address"));
        command("Exit");
        waitFor(d -> d == calc);
        // Leaving the instructions keeps both the edited address and its result.
        assertEquals("172.16.5.77", text(0));
        assertEquals("172.16.5.0", text(4));
    }
}

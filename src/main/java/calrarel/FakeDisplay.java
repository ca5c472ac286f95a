package calrarel;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The host's display of CalraRel, shared by every app.
 */
public class FakeDisplay {
    private static final FakeDisplay display = new FakeDisplay();

    /**
     * The app may be null (an app that has quit): the display is the same for all.
     */
    public static FakeDisplay getDisplay(FakeMIDlet midlet) {
        return display;
    }

    public void setCurrent(Displayable next) {
        Display.getDisplay(CalraRel.instance).setCurrent(next);
    }

    public void setCurrent(Alert alert, Displayable next) {
        Display.getDisplay(CalraRel.instance).setCurrent(alert, next);
    }
}

/*
 * Drives the HotSpots app from its menu through the host's display. Entry 0 searches by address,
 * entry 1 by metro station, and entry 2 opens the list of place types, which filters both
 * searches. Each test first deletes the SelectedTypes record store, so no choice saved by an
 * earlier test carries over. The helpers select or command, then wait for the screen to change;
 * back() steps one screen toward the menu, where After exits.
 */
package unnamed;

import static calrarel.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import calrarel.Host;

/** Runs on the shipped /data.dbx: its types are Кафе, Гостиница, Бизнес-центр. */
public class HotSpotsTest {
    private List menu;

    @Before
    public void firstStart() throws Exception {
        start();
        try {
            // A store missing on the first run is no error, so that exception is ignored.
            RecordStore.deleteRecordStore("SelectedTypes");
        } catch (RecordStoreNotFoundException e) {
        }
        menu = (List) choose("HotSpots");
    }

    @After
    public void leave() {
        Host.leave(menu, "Выход");
    }

    private Displayable open(int entry) {
        select(menu, entry);
        return waitFor(d -> d != menu);
    }

    private List find(int entry, String text) {
        TextBox box = (TextBox) open(entry);
        box.setString(text);
        command("Найти");
        return (List) waitFor(d -> d != box);
    }

    private static String[] entries(List list) {
        String[] s = new String[list.size()];
        for (int i = 0; i < s.length; i++)
            s[i] = list.getString(i);
        return s;
    }

    private Displayable back() {
        // The current screen is taken before the command, so the wait is for whichever screen
        // comes next.
        Displayable from = display().getCurrent();
        command("Назад");
        return waitFor(d -> d != from);
    }

    private void restart() {
        Host.leave(menu, "Выход");
        menu = (List) choose("HotSpots");
    }

    /** Clears (or sets) a type in the placement list and goes back to the menu. */
    private void placement(int type, boolean selected) {
        // The type list takes several choices at once. The searches that follow in the tests show
        // the change in effect once back() has returned to the menu.
        List types = (List) open(2);
        types.setSelectedIndex(type, selected);
        back();
    }

    @Test
    public void addressSearchListsMatchesAndShowsDetails() {
        List found = find(0, "тверская");
        assertEquals("Найдено: 2", found.getTitle());
        assertArrayEquals(new String[]{"ул. Тверская, 12", "ул. Тверская, 20"}, entries(found));
        select(found, 1);
        Form detail = (Form) waitFor(d -> d.getTitle().equals("HotSpots") && d instanceof Form);
        String[] texts = {"Гостиница Северная", "ул. Тверская, 20", "Пушкинская", "круглосуточно", "+7 495 000-00-02",
                          "www.severnaya.example"};
        // The six texts sit at odd indexes 1 to 11, after the image at 0.
        for (int i = 0; i < 6; i++)
            assertEquals(texts[i], ((StringItem) detail.get(2 * i + 1)).getText());
        // assertSame wants the very icon object that HotSpots holds, not merely an equal image.
        assertSame(HotSpots.icons[6 + 1], ((ImageItem) detail.get(0)).getImage());
        // Each back steps one screen: the result list, then the search box, then the menu.
        assertSame(found, back());
        assertTrue(back() instanceof TextBox);
        assertSame(menu, back());
    }

    @Test
    public void metroSearchListsStationsOnceThenTheirPlaces() {
        // An upper-case fragment still matches, so matching ignores case; a station with two
        // places is listed once.
        List stations = find(1, "СКАЯ");
        assertArrayEquals(new String[]{"Пушкинская", "Арбатская", "Таганская"}, entries(stations));
        select(stations, 0);
        List places = (List) waitFor(d -> d != stations);
        assertArrayEquals(new String[]{"ул. Тверская, 12", "ул. Тверская, 20"}, entries(places));
        select(places, 0);
        Form detail = (Form) waitFor(d -> d instanceof Form);
        assertEquals("Кофейня Лира", ((StringItem) detail.get(1)).getText());
        assertSame(places, back());
        assertSame(stations, back());
        assertTrue(back() instanceof TextBox);
        back();
    }

    @Test
    public void aClearedTypeLeavesBothSearches() {
        List types = (List) open(2);
        assertArrayEquals(new String[]{"Кафе", "Гостиница", "Бизнес-центр"}, entries(types));
        back();
        // Clearing Кафе drops the place at Тверская 12 from both the address results and the
        // station results.
        placement(0, false);
        List found = find(0, "Тверская");
        assertArrayEquals(new String[]{"ул. Тверская, 20"}, entries(found));
        // Two backs lead from the results through the search box to the menu; the station search
        // needs three.
        back();
        back();
        List stations = find(1, "Пушкинская");
        select(stations, 0);
        assertArrayEquals(new String[]{"ул. Тверская, 20"}, entries((List) waitFor(d -> d != stations)));
        back();
        back();
        back();
    }

    @Test
    public void theChoiceIsKeptFromOneStartToTheNext() {
        restart();
        assertEquals("Найдено: 2", find(0, "тверская").getTitle());
        back();
        back();
        // The third type is cleared and then must survive two starts.
        placement(2, false);
        restart();
        restart(); // a start that only exits keeps the restored choice
        boolean[] flags = new boolean[3];
        ((List) open(2)).getSelectedFlags(flags);
        assertTrue(flags[0] && flags[1] && !flags[2]);
        back();
    }

    @Test
    public void mistakesAreShown() {
        TextBox box = (TextBox) open(0);
        // An empty search text gives an alert, and OK returns to the same box.
        box.setString("");
        command("Найти");
        assertEquals("Введите информацию для поиска", ((Alert) waitFor(d -> d instanceof Alert)).getString());
        command("OK");
        waitFor(d -> d == box);
        back();
        // With every type cleared, choosing a search shows an alert instead of the search box.
        for (int type = 0; type < 3; type++)
            placement(type, false);
        select(menu, 0);
        assertEquals("Выберите размещение", ((Alert) waitFor(d -> d instanceof Alert)).getString());
        command("OK");
    }
}
